/*
 * Shows a user in a follow list with a name, a round avatar and a follow action view. The
 * showActions flag given at construction decides whether the action view is hidden or becomes the
 * click source that reports its layout position to the inherited clickListener. bindUser fills the
 * name and avatar and passes the user id to the action view.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.users.common.entity.User;

import de.hdodenhof.circleimageview.CircleImageView;

import olx.com.delorean.view.follow.FollowActionView;

import users.BaseUserHolder;

public class UserToFollowHolder extends BaseUserHolder {

    @BindView(R.id.follow_name)
    TextView mName;

    @BindView(R.id.follow_image)
    CircleImageView mImage;

    @BindView(R.id.follow_action)
    FollowActionView mAction;

    public UserToFollowHolder(View view, boolean showActions) {
        super(view);
        ButterKnife.bind(this, view);
        if(!showActions){
            mAction.hide();
        }else {
            mAction.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks while the row has no position, or with no listener set, are ignored.
        int absoluteAdapterPosition = getLayoutPosition();
        if (absoluteAdapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(view, absoluteAdapterPosition);
        }
    }

    public void bindUser(User user){
        mName.setText(user.getName());
        loadAvatar(mImage,user,user.getId());
        mAction.setCurrentStatus(user.getId());
    }
}
