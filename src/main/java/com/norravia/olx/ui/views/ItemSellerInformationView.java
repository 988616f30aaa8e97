/*
 * Shows a listing's seller: the name, an avatar, a profile button label and a row of overlapping
 * photos of friends in common. init inflates the layout and calls ViewFinder.bind at construction,
 * after which the @BindView fields are expected to be set, so every other method relies on it
 * having run. bindSeller hides the whole view when the item has no user and otherwise fills the
 * name, avatar and button. showFriendsInCommon fills the friends row with up to five photos, plus
 * a count badge for the rest.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PublicUser;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class ItemSellerInformationView extends LinearLayout {

    @BindView(R.id.item_seller_profile_image)
    ImageView imgAvatar;
    @BindView(R.id.item_seller_name)
    TextView txtName;
    @BindView(R.id.item_seller_information_edit_btn)
    TextView btnEdit;
    @BindView(R.id.friends_photos_container)
    LinearLayout friendPhotosContainer;
    @BindView(R.id.friends_in_common_title)
    TextView txtFriendsInCommon;

    public ItemSellerInformationView(Context context) {
        super(context);
        init();
    }

    public ItemSellerInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemSellerInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children to this view, and that must
        // happen before binding, since the ids are looked up among those children.
        inflate(getContext(), R.layout.view_item_seller_information, this);
        ViewFinder.bind(this);
    }

    /**
     * item must not be null, because its user is read without a check.
     */
    public void bindSeller(Item item, boolean isCurrentUser) {
        User seller = item.getUser();
        if (seller != null) {
            setVisibility(VISIBLE);
            bindUser(item, seller, isCurrentUser);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The null list takes the empty branch of showFriendsInCommon, so this only sets the
     * no-friends title.
     */
    public void showSellerWithFragment(Item item, Fragment fragmentContext) {
        showFriendsInCommon(null, item, fragmentContext);
    }

    /**
     * Photos are appended to the container without clearing it first, so each call adds to the
     * views earlier calls added. The empty branch changes only the title and leaves the
     * container's visibility as it was.
     */
    public void showFriendsInCommon(ArrayList<PublicUser> friendsInCommon, Item item,
            Fragment fragmentContext) {
        if (friendsInCommon == null || friendsInCommon.isEmpty()) {
            txtFriendsInCommon.setText(R.string.no_friends_in_common);
        } else {
            txtFriendsInCommon.setText(R.string.friends_in_common);
            friendPhotosContainer.setVisibility(VISIBLE);
            addFriendPhotos(friendsInCommon);
            // For example, 8 friends give 5 photos plus a badge reading 3, while exactly 5 friends
            // give 5 photos and no badge.
            if (friendsInCommon.size() > 5) {
                addFriendsCountBadge(friendsInCommon);
            }
        }
    }

    public void addFriendPhotos(ArrayList<PublicUser> friendsInCommon) {
        // Stops at five photos even when the list is longer. The badge covers the remainder.
        for (int i = 0; i < friendsInCommon.size() && i < 5; i++) {
            CircularImageView circularImageView = new CircularImageView(getContext());
            int dimensionFriendIcon = DisplayUtils.getIntOrDimension(R.dimen.huge_padding);
            LinearLayout.LayoutParams dragViewParams = new LinearLayout.LayoutParams(dimensionFriendIcon,
                    dimensionFriendIcon);
            // overlap each photo with the previous one
            if (i != 0) {
                // With a 40 px icon the margin is -10 px, so each photo covers a quarter of the
                // one before it. The first photo keeps a zero margin.
                dragViewParams.setMargins(-dimensionFriendIcon / 4, 0, 0, 0);
            }
            circularImageView.setLayoutParams(dragViewParams);

            circularImageView.setBorderWidth(DisplayUtils.getIntOrDimension(R.dimen.one_dp));

            ImageLoaderHelper.displayImageDefault(friendsInCommon.get(i).getImageUri(), circularImageView);

            friendPhotosContainer.addView(circularImageView);
        }
    }

    /**
     * The badge shows size minus 5, so it is only meaningful when there are more than five
     * friends. showFriendsInCommon calls it only in that case.
     */
    public void addFriendsCountBadge(ArrayList<PublicUser> friendsInCommon) {
        TextView circleTextBgView = new TextView(getContext());
        int dimensionFriendIcon = DisplayUtils.getIntOrDimension(R.dimen.huge_padding);
        LinearLayout.LayoutParams dragViewParams = new LinearLayout.LayoutParams(dimensionFriendIcon,
                dimensionFriendIcon);
        // The badge always follows the photos, so it always gets the same quarter-width overlap as
        // they do.
        dragViewParams.setMargins(-dimensionFriendIcon / 4, 0, 0, 0);
        circleTextBgView.setLayoutParams(dragViewParams);
        circleTextBgView.setBackground(
                DisplayUtils.getDrawable(R.drawable.circle_white_shape));
        circleTextBgView.setGravity(Gravity.CENTER);
        circleTextBgView.setText(
                DisplayUtils.getStringWithArgs(R.string.friends_count, new Object[]{friendsInCommon.size() - 5}));

        friendPhotosContainer.addView(circleTextBgView);
    }

    private void bindUser(Item item, User user, boolean isCurrentUser) {
        // Falls back to the item's contact name when the public name is null or empty.
        txtName.setText(TextUtils.isEmpty(user.getPublicName()) ? item.getContactName() : user.getPublicName());
        // The profile image is requested at 200 by 200.
        String imgUrl = user.getProfileImage(200, 200);
        // A non-empty professional logo wins over the profile photo. If that logo is null or
        // empty, the profile photo is loaded instead.
        if (user.getProfessional() != null && !TextUtils.isEmpty(user.getProfessional().getLogo())) {
            String logoUrl = user.getProfessional().getLogo();
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoaderHelper.displayImageDefault(user.getProfessional().getLogo(), imgAvatar);
            }
        } else {
            // With an empty profile URL nothing is loaded, and the avatar keeps whatever image it
            // already showed.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoaderHelper.displayImageDefault(imgUrl, imgAvatar);
            }
        }
        btnEdit.setText(isCurrentUser ? R.string.edit_profile : R.string.view_profile);
        // The seller's own listing hides the friends-in-common title.
        txtFriendsInCommon.setVisibility(isCurrentUser ? GONE : VISIBLE);
    }
}
