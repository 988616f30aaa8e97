package com.syletia.panamera.app.seller.posting.views;

import android.content.Context;
import android.util.AttributeSet;

/** A posting text field with an action at its end (the title's suggestions), shown while it is offered. */
public class PostingTextViewWithButton extends PostingTextFieldView {

    public PostingTextViewWithButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableSingleLine() {
        edtContent.setSingleLine(true);
    }

    public void setAction(boolean visible) {
        edtContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? android.R.drawable.ic_menu_search : 0, 0);
    }
}
