/*
 * Pages through preview images given either as URLs or as resource ids. Each page gets a new
 * preview fragment whose arguments carry the one image to show.
 */
package unnamed;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norravia.olx.ui.fragments.PreviewImageFragment;

public class PreviewImagePagerAdapter extends FragmentStatePagerAdapter {

    private String[] imageUrls;
    private int[] imageResources;


    public PreviewImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
        super(fm);

        this.imageUrls = imageUrls;
    }


    public PreviewImagePagerAdapter(FragmentManager fm, int[] imageResources) {
        super(fm);

        this.imageResources = imageResources;
    }

    @Override
    public int getCount() {
        // Each constructor fills only one array: when imageUrls is non-null it is the source, and
        // otherwise the resource array is used.
        return imageUrls == null ? imageResources.length : imageUrls.length;
    }

    @Override
    public Fragment getItem(int position) {
        PreviewImageFragment fragment = new PreviewImageFragment();
        Bundle args = new Bundle();
        // A URL is stored under "image" and a resource id under "imageResource"; each fragment
        // gets only one of the two keys.
        if(imageUrls == null)
            args.putInt("imageResource", imageResources[position]);
        else
            args.putString("image", imageUrls[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
