package users;

import android.view.View;
import android.widget.ImageView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.PhotoSize;
import com.syletia.panamera.domain.users.common.entity.User;

import image.AppImageLoader;

import olx.com.delorean.adapters.holder.BaseViewHolder;

import utils.ImageOptionsFactory;

/** A list row that shows a user: their photo, or the default avatar while they have none. */
public class BaseUserHolder extends BaseViewHolder {

    public BaseUserHolder(View view) {
        super(view);
    }

    protected void loadAvatar(ImageView image, User user, String userId) {
        AppImageLoader.Companion.getInstance().displayImage(user.getFirstImage(PhotoSize.BIG), image,
                ImageOptionsFactory.withPlaceholder(R.drawable.pic_avatar_1));
    }
}
