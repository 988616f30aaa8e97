/*
 * Binds the fragment's seven view fields to views found by id under a given root, failing if a
 * view is missing or has the wrong type; unbind clears them again.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.views.PostingTextFieldView;
import com.syletia.panamera.app.seller.posting.views.PostingTextViewWithButton;

public class PostingAttributesWithTitleFragment_ViewBinding implements Unbinder {
  private PostingAttributesWithTitleFragment target;

  /**
   * Each lookup fails with an error naming the described field when the id is absent or the view's
   * type does not match, so a layout missing any of these views cannot be bound.
   */
  public PostingAttributesWithTitleFragment_ViewBinding(PostingAttributesWithTitleFragment target,
      View source) {
    this.target = target;

    target.attributesContainer = Utils.findRequiredViewAsType(source, R.id.attributes, "field 'attributesContainer'", LinearLayout.class);
    target.requiredFieldsWarning = Utils.findRequiredViewAsType(source, R.id.required_fields_warning, "field 'requiredFieldsWarning'", TextView.class);
    target.dummyItem = Utils.findRequiredView(source, R.id.dummy_item, "field 'dummyItem'");
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", Button.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", PostingTextFieldView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", PostingTextViewWithButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.attributes_scroll_layout, "field 'scrollView'", NestedScrollView.class);
  }

  /**
   * Clears this binder's reference before nulling the fields, so a second call throws. The
   * fragment must not touch these fields after unbinding, which is why onDestroyView detaches
   * listeners before calling super.
   */
  @Override
  public void unbind() {
    PostingAttributesWithTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attributesContainer = null;
    target.requiredFieldsWarning = null;
    target.dummyItem = null;
    target.nextBtn = null;
    target.description = null;
    target.title = null;
    target.scrollView = null;
  }
}
