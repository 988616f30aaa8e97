/*
 * Binds the five view fields of an ItemSellerInformationView by looking each one up by id through
 * a ViewFinder, and clears them again on unbind. bind casts the target and hands off to
 * createUnbinder, whose ViewUnbinder constructor does every lookup at once and keeps the target so
 * that unbind can later null the same fields.
 */
package com.norravia.olx.ui.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class ItemSellerInformationView$$ViewBinder<T extends ItemSellerInformationView> implements ViewBinder {
  @Override
  public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  public static class ViewUnbinder<T extends ItemSellerInformationView> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      // Each id here must match the id in the field's @BindView annotation. The quoted string
      // names the target field for the finder.
      target.imgAvatar = finder.findRequiredViewAsType(source, R.id.item_seller_profile_image, "field 'imgAvatar'", ImageView.class);
      target.btnEdit = finder.findRequiredViewAsType(source, R.id.item_seller_information_edit_btn, "field 'btnEdit'", TextView.class);
      target.txtName = finder.findRequiredViewAsType(source, R.id.item_seller_name, "field 'txtName'", TextView.class);
      target.friendPhotosContainer = finder.findRequiredViewAsType(source, R.id.friends_photos_container, "field 'friendPhotosContainer'", LinearLayout.class);
      target.txtFriendsInCommon = finder.findRequiredViewAsType(source, R.id.friends_in_common_title, "field 'txtFriendsInCommon'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one ends by setting target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgAvatar = null;
      target.btnEdit = null;
      target.txtName = null;
      target.friendPhotosContainer = null;
      target.txtFriendsInCommon = null;
      // Clearing the reference both releases the view and arms the already-cleared check above.
      this.target = null;
    }
  }
}
