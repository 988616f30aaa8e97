/*
 * Binds PostingFragment's cover image field and wires three clickable views to its upNavigation,
 * addMoreDetail and publish methods. bind hands everything to InnerUnbinder, whose constructor
 * does each lookup and listener setup once against the given source. The unbinder keeps the
 * clickable views so unbind can later detach their listeners and drop its hold on the fragment.
 */
package com.norravia.olx.ui.fragments.posting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingFragment$$ViewBinder<T extends PostingFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends PostingFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove this view's listener; the fragment keeps no field for it.
     */
    private View upNavigationView;

    private View addMoreDetailView;

    private View seeMyAdView;

    /**
     * The description strings name the field or method each id feeds, so a lookup can be matched
     * to the member it fills.
     */
    protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      target.coverPhoto = finder.findRequiredViewAsType(source, R.id.cover_photo, "field 'coverPhoto'", ImageView.class);
      upNavigationView = finder.findRequiredView(source, R.id.up_navigation, "method 'upNavigation'");
      upNavigationView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.upNavigation();
        }
      });
      addMoreDetailView = finder.findRequiredView(source, R.id.add_more_detail, "method 'addMoreDetail'");
      addMoreDetailView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.addMoreDetail();
        }
      });
      seeMyAdView = finder.findRequiredView(source, R.id.see_my_ad, "method 'publish'");
      seeMyAdView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.publish();
        }
      });
    }

    /**
     * A second call returns at once, because target is set to null at the end; after unbind the
     * fragment's coverPhoto is null again.
     */
    @Override public void unbind() {
      if (target == null) {
        return;
      }
      target.coverPhoto = null;
      // Removing the listener drops the anonymous listener's captured target, so the view no
      // longer refers to the fragment.
      upNavigationView.setOnClickListener(null);
      upNavigationView = null;
      addMoreDetailView.setOnClickListener(null);
      addMoreDetailView = null;
      seeMyAdView.setOnClickListener(null);
      seeMyAdView = null;
      target = null;
    }
  }
}
