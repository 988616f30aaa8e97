/*
 * Binds a friend row. bind delegates to createUnbinder, which builds a FriendsViewHolderUnbinder
 * that fills the holder's name text and circular avatar from source. No clicks are bound here,
 * because the holder sets its own listener. unbind nulls both fields and then target, and a second
 * call throws IllegalStateException.
 */
package com.norravia.olx.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class FriendsViewHolder$$ViewBinder<T extends FriendsViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(ViewFinder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }


    /**
     * As a public, non-final method, createUnbinder can be overridden to supply a different
     * unbinder while bind stays unchanged.
     */
    public Unbinder createUnbinder(ViewFinder finder, final T target, Object source) {
        return new FriendsViewHolderUnbinder<>(target, finder, source);
    }

    public static class FriendsViewHolderUnbinder<T extends FriendsViewHolder> implements Unbinder {
        protected T target;


        protected FriendsViewHolderUnbinder(final T target, ViewFinder finder, Object source) {
            super();

            this.target = target;


            // Both views are required and must have the stated types, TextView and
            // CircularImageView.
            target.txtFriendName = finder.findRequiredViewAsType(source, R.id.friend_name, "field 'txtFriendName'", TextView.class);
            target.imgFriendAvatar = finder.findRequiredViewAsType(source, R.id.friend_avatar, "field 'imgFriendAvatar'", CircularImageView.class);

        }

        @Override
        public void unbind() {
            // target is read into a local first, and a null value means the bindings were already
            // cleared.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtFriendName = null;
            target.imgFriendAvatar = null;
            this.target = null;
        }
    }
}
