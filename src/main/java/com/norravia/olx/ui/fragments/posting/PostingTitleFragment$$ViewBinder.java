/*
 * Connects a PostingTitleFragment to its inflated layout and later disconnects it. bind returns an
 * InnerUnbinder whose constructor finds each required view by id, stores it in the fragment's
 * field, and attaches debounced click listeners that call goNext and upNavigation on the fragment.
 * The unbinder keeps the two clickable views so that unbind can detach their listeners, then
 * clears the fragment fields and its own target.
 */
package com.norravia.olx.ui.fragments.posting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingTitleFragment$$ViewBinder<T extends PostingTitleFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
        return new PostingTitleFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends PostingTitleFragment> implements Unbinder {
        /**
         * Non-null only between construction and the first unbind; unbind uses it as its
         * already-cleared flag.
         */
        protected T target;

        private View goNextView;

        private View upNavigationView;

        protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
            this.target = target;

            View view;
            target.imgContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'imgContainer'", ImageView.class);
            target.edtTitle = finder.findRequiredViewAsType(source, R.id.posting_title, "field 'edtTitle'", EditText.class);
            // The Next button backs both the btnNext field and the goNext handler, so it is found
            // once as a plain View and then cast.
            view = finder.findRequiredView(source, R.id.posting_title_button, "field 'btnNext' and method 'goNext'");
            target.btnNext = (CircularProgressButton) finder.castView(view, R.id.posting_title_button, "field 'btnNext'");
            goNextView = view;
            // Clicks reach goNext through DebouncingOnClickListener.doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.goNext();
                }
            });
            target.txtRemainingCharacters = finder.findRequiredViewAsType(source, R.id.posting_title_remaining_characters, "field 'txtRemainingCharacters'", TextView.class);
            target.txtErrorMessage = finder.findRequiredViewAsType(source, R.id.posting_title_error_message, "field 'txtErrorMessage'", TextView.class);
            target.lineDivider = finder.findRequiredView(source, R.id.posting_title_line_divider, "field 'lineDivider'");
            // The up-navigation view has no field on the fragment; only its click handler is
            // bound, and the view is kept so unbind can detach it.
            view = finder.findRequiredView(source, R.id.up_navigation, "method 'upNavigation'");
            upNavigationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.upNavigation();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind finds target null and throws instead of clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.imgContainer = null;
            target.edtTitle = null;
            target.btnNext = null;
            target.txtRemainingCharacters = null;
            target.txtErrorMessage = null;
            target.lineDivider = null;

            // Removing the listeners drops the anonymous listeners, which hold the final target,
            // from the views.
            goNextView.setOnClickListener(null);
            goNextView = null;
            upNavigationView.setOnClickListener(null);
            upNavigationView = null;

            this.target = null;
        }
    }
}
