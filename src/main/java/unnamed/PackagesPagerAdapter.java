/*
 * Pages through the payment packages with one tab per entry in packageTitles. Each page gets a new
 * package landing fragment, and each tab is labeled from the matching string resource.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norravia.olx.R;
import com.norravia.olx.ui.fragments.PaymentHouseBannerLandingPackageFragment;

public class PackagesPagerAdapter extends FragmentStatePagerAdapter {

    private int[] packageTitles = new int[]{R.string.package_furioso, R.string.package_rapido, R.string.package_reposicionado, R.string.package_basico};

    public PackagesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return packageTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Package numbers start at 1: page 0 opens package 1, and the last of the four pages opens
        // package 4.
        return PaymentHouseBannerLandingPackageFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DisplayUtils.getString(packageTitles[position]);
    }
}
