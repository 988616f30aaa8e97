/*
 * A RecyclerView row for one friend. The constructor makes the whole row clickable and binds the
 * name and avatar views. bindUser stores the user and shows its display name and image, and a
 * click hands the last bound user to the FriendClickListener if one was given.
 */
package com.norravia.olx.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.norravia.olx.R;
import com.norravia.olx.model.PublicUser;

import unnamed.ImageLoaderHelper;

public class FriendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private FriendClickListener listener;

    /**
     * The user last passed to bindUser, which is the one a click reports.
     */
    private PublicUser user;

    @BindView(R.id.friend_name)
    TextView txtFriendName;

    @BindView(R.id.friend_avatar)
    CircularImageView imgFriendAvatar;


    public FriendsViewHolder(View itemView, FriendClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;

        // Binding fills txtFriendName and imgFriendAvatar, and bindUser needs both of them.
        ViewFinder.bind(this, itemView);
    }

    /**
     * Each call replaces the stored user, so a recycled row reports whichever user it shows now.
     */
    public void bindUser(PublicUser user) {
        this.user = user;
        txtFriendName.setText(user.getDisplayName());
        ImageLoaderHelper.displayImageDefault(user.getImageUri(), imgFriendAvatar);
    }


    @Override
    public void onClick(View v) {
        // With a null listener clicks are ignored, and a click before any bindUser passes a null
        // user.
        if (listener != null) {
            listener.onFriendClicked(user);
        }
    }

    public interface FriendClickListener {
        void onFriendClicked(PublicUser item);
    }

}
