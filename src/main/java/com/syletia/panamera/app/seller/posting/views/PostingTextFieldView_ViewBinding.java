/*
 * ButterKnife binding for the text field: finds the required EditText by id and stores it in
 * edtContent; unbind nulls it.
 */
package com.syletia.panamera.app.seller.posting.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PostingTextFieldView_ViewBinding implements Unbinder {
    private PostingTextFieldView target;

    public PostingTextFieldView_ViewBinding(PostingTextFieldView target, View source) {
        this.target = target;

        target.edtContent = Utils.findRequiredViewAsType(source, R.id.posting_text_view, "field 'edtContent'", EditText.class);
    }

    @Override
    public void unbind() {
        PostingTextFieldView target = this.target;
        // A second unbind throws because the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtContent = null;
    }
}
