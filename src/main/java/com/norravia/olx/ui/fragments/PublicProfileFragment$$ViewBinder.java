/*
 * Binds the four views of the public profile layout into a PublicProfileFragment. bind hands the
 * finder, target and source to a new InnerUnbinder, whose constructor writes each finder lookup
 * result into the matching field of the target. The returned Unbinder holds the target until
 * unbind is called, and a second unbind call throws.
 */
package com.norravia.olx.ui.fragments;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.norravia.olx.ui.views.ProfessionalProfileBasicInformationView;
import com.norravia.olx.ui.views.ProfileBasicInformationView;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class PublicProfileFragment$$ViewBinder<T extends PublicProfileFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final ViewFinder finder, final T target, final Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends PublicProfileFragment> implements Unbinder {

        protected T target;

        /**
         * Each lookup is by layout id and expected class, with the field name passed as a
         * descriptive string, and the four fields are filled in declaration order.
         */
        protected InnerUnbinder(final T target, final ViewFinder finder, final Object source) {
            this.target = target;

            target.viewProfileBasicInfo = finder
                    .findRequiredViewAsType(source, R.id.public_profile_basic_information, "field 'viewProfileBasicInfo'",
                            ProfileBasicInformationView.class);

            target.tabLayout = finder.findRequiredViewAsType(source, R.id.public_profile_tabs, "field 'tabLayout'",
                    TabLayout.class);

            target.viewPager = finder.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'viewPager'",
                            ViewPager.class);

            target.viewProfessionalProfileBasicInfo = finder
                    .findRequiredViewAsType(source, R.id.public_profile_professional_profile_basic_info, "field 'viewProfessionalProfileBasicInfo'",
                            ProfessionalProfileBasicInformationView.class);
        }

        @Override
        public void unbind() {
            // Clearing target marks the unbinder as spent, so calling unbind twice fails with
            // IllegalStateException instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }
    }
}
