/*
 * Shows a builder's name, description and logo, which a presenter supplies through
 * setBuilderInformationInView. initializeViews registers the view, swaps the activity's action bar
 * for this layout's toolbar, and then starts the presenter. onStop and onDestroy forward to the
 * presenter before calling the superclass.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectBuilderInfoContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BuilderInformationEntity;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectBuilderInfoPresenter;

import olx.com.delorean.domain.utils.TextUtils;

import imageloader.ImageLoaderProvider;

public class RealEstateProjectAboutBuilderFragment extends BaseAboutBuilderFragment implements RealEstateProjectBuilderInfoContract.IView
{

    /**
     * The single presenter instance returned by getPresenter and used throughout the fragment
     * lifecycle.
     */
    RealEstateProjectBuilderInfoPresenter presenter = new RealEstateProjectBuilderInfoPresenter();

    @BindView(R.id.builderImage)
    ImageView builderImage;

    @BindView(R.id.builderName)
    TextView builderName;

    @BindView(R.id.builderDescription)
    TextView builderDescription;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_real_estate_project_about_builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void loadBuilderLogo(final String logoUrl)
    {
        // An empty logo URL skips the load, so the image view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(logoUrl))
        {
            // The drawable argument is shown while the image loads or when loading fails.
            ImageLoaderProvider.INSTANCE.getImageLoader()
                    .load(logoUrl, builderImage, R.drawable.default_product_transparent);
        }
    }

    private void setupToolbar()
    {
        // The cast assumes the host is an AppCompatActivity; the null check covers a fragment that
        // is not attached.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        if (activity != null)
        {
            // The activity's action bar is hidden so that only this layout's own toolbar shows,
            // and its navigation icon goes back.
            activity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(view -> navigateBack(view));
        }
    }

    @Override
    protected void initializeViews()
    {
        // setView must precede start so that a presenter callback can reach this view.
        getPresenter().setView(this);
        setupToolbar();
        getPresenter().start();
    }

    @Override
    public void onDestroy()
    {
        // The presenter is cleaned up before the fragment itself is torn down.
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        getPresenter().stop();
        super.onStop();
    }

    @Override
    public RealEstateProjectBuilderInfoPresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public void setBuilderInformationInView(final BuilderInformationEntity builderInformation)
    {
        builderName.setText(builderInformation.getDisplayName());
        builderDescription.setText(builderInformation.getDescription());
        // The logo goes through loadBuilderLogo so that an empty URL is skipped.
        loadBuilderLogo(builderInformation.getLogoUrl());
    }

    private void navigateBack(View view)
    {
        // Back navigation is delegated to the activity's back handling rather than to a fragment
        // transaction here.
        getActivity().onBackPressed();
    }

    public static RealEstateProjectAboutBuilderFragment newInstance()
    {
        return new RealEstateProjectAboutBuilderFragment();
    }

}
