/*
 * Shows the posting form's category field, a text input with an icon and error display, and turns
 * taps on an overlay view into a request to open the category picker. Each constructor stores the
 * context and inflates the layout, and the binder fills the @BindView fields before the click
 * handler is attached. On a tap, the tracking event depends on whether PostingManager already
 * holds an item id. The picker intent goes to the registered CategoriesListener and is not started
 * here. Thin setters let callers set the displayed text, icon URL and error message.
 */
package com.norravia.olx.ui.views.posting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.CategoriesActivity;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.NavigationIntents;
import unnamed.PostingManager;
import unnamed.TintedImageLoadingListener;
import unnamed.Tracking;

public class PostingCategorySelectorView extends FrameLayout {

    private Context context;

    private CategoriesListener showCategoriesListener;

    @BindView (R.id.posting_categories_layout)
    TextInputLayout layoutCategories;

    @BindView (R.id.posting_categories_text)
    EditText edtCategories;

    @BindView (R.id.posting_categories_icon)
    ImageView imgCategoriesIcon;

    @BindView (R.id.posting_categories_click_listener)
    View vwClickListener;

    public PostingCategorySelectorView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public PostingCategorySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public PostingCategorySelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostingCategorySelectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = inflate(getContext(),
                R.layout.view_categories_posting,
                this);

        // Binding must come before bindClickListener, because vwClickListener stays null until
        // then.
        ViewFinder.bind(this, rootView);

        bindClickListener();
    }

    private void bindClickListener() {
        vwClickListener.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered a tap does nothing, and no tracking happens either.
                if (showCategoriesListener != null) {
                    // A null item id means a new listing is being posted. An id means an existing
                    // one is being edited, which is tracked with its current category and
                    // subcategory.
                    if (PostingManager.INSTANCE.getItemId() == null) {
                        Tracking.trackStartCategorySelect(PostingManager.INSTANCE.getPostingOrigin());
                    } else {
                        // Editing
                        Tracking.trackEditCategory(PostingManager.INSTANCE.getPostingOrigin(),
                                PostingManager.INSTANCE.getCategoryId(),
                                PostingManager.INSTANCE.getSubcategoryId());
                    }
                    // The intent is only built here, and starting it is left to the listener.
                    showCategoriesListener.showCategories(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromPosting));
                }

            }
        });
    }

    public void setShowCategoriesCallback(CategoriesListener listener) {
        this.showCategoriesListener = listener;
    }

    public void setImageUrl(String url) {
        // A null URL clears the icon instead of loading one.
        if (url == null) {
            imgCategoriesIcon.setImageDrawable(null);
        } else {
            // The loaded image is tinted green through the loading listener.
            ImageLoaderHelper.displayImageWithDefaultListener(url, imgCategoriesIcon, new TintedImageLoadingListener(DisplayUtils.getColor(R.color.material_green)));
        }
    }

    public void setText(CharSequence text) {
        edtCategories.setText(text);
    }

    public Editable getText() {
        return edtCategories.getText();
    }

    public void setError(CharSequence error) {
        layoutCategories.setError(error);
    }

    public interface CategoriesListener {
        void showCategories(Intent postingCategoriesIntent);
    }
}
