package com.norravia.olx.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.norravia.olx.R;

import unnamed.ay;
import unnamed.az;

public class FriendsViewHolder$$ViewBinder<T extends FriendsViewHolder> implements az<T> {

    @Override
    public Unbinder bind(ay finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }


    /**
     * No click handler is bound here, because the holder sets its own listener on itemView.
     */
    public Unbinder createUnbinder(ay finder, final T target, Object source) {
        return new FriendsViewHolderUnbinder<>(target, finder, source);
    }

    public static class FriendsViewHolderUnbinder<T extends FriendsViewHolder> implements Unbinder {
        protected T target;


        protected FriendsViewHolderUnbinder(final T target, ay finder, Object source) {
            super();

            this.target = target;


            target.txtFriendName = finder.findRequiredViewAsType(source, R.id.friend_name, "field 'txtFriendName'", TextView.class);
            target.imgFriendAvatar = finder.findRequiredViewAsType(source, R.id.friend_avatar, "field 'imgFriendAvatar'", CircularImageView.class);

        }
    }
}
