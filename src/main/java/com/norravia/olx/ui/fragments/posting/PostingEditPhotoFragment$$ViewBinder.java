/*
 * Binds the photo preview of PostingEditPhotoFragment and wires three buttons to its navigateBack,
 * rotateImage and selectPhoto methods. bind returns an InnerUnbinder: its constructor does the
 * lookups and listener setup, and unbind undoes them. A second unbind throws.
 */
package com.norravia.olx.ui.fragments.posting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class PostingEditPhotoFragment$$ViewBinder<T extends PostingEditPhotoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends PostingEditPhotoFragment> implements Unbinder {
    protected T target;

    /**
     * The three clicked views are kept so that unbind can remove their listeners.
     */
    private View navigateBackView;

    private View rotateButtonView;

    private View selectPhotoButtonView;

    protected  InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      // The view must exist and be an ImageView; the quoted text names the field in the failure
      // message.
      target.imgSelectedPhoto = finder.findRequiredViewAsType(source, R.id.selected_photo, "field 'imgSelectedPhoto'", ImageView.class);
      navigateBackView = finder.findRequiredView(source, R.id.navigate_back, "method 'navigateBack'");
      // Each debouncing listener absorbs rapid repeat taps, so one action does not run twice for a
      // double tap.
      navigateBackView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.navigateBack();
        }
      });
      rotateButtonView = finder.findRequiredView(source, R.id.rotate_button, "method 'rotateImage'");
      rotateButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.rotateImage();
        }
      });
      selectPhotoButtonView = finder.findRequiredView(source, R.id.select_photo_button, "method 'selectPhoto'");
      selectPhotoButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectPhoto();
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgSelectedPhoto = null;
      // Listeners are removed before the views are dropped. The anonymous listeners capture
      // target, so without this the views would keep the fragment reachable.
      navigateBackView.setOnClickListener(null);
      navigateBackView = null;
      rotateButtonView.setOnClickListener(null);
      rotateButtonView = null;
      selectPhotoButtonView.setOnClickListener(null);
      selectPhotoButtonView = null;
      target = null;
    }
  }
}
