/*
 * Shows a follow indicator for a user, with one state for followed and one for not followed. The
 * view stays invisible, but keeps its layout space, when it has been hidden, when no one is logged
 * in, or when the shown user is the logged-in user.
 */
package olx.com.delorean.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import helpers.UserIdentity;

import utils.FollowStatusUtils;

public class FollowActionView extends RelativeLayout {
    @BindView(R.id.follow_action_inactive)
    View followActionInactive;
    @BindView(R.id.follow_action_active)
    View followActionActive;

    /**
     * Once set by hide, this flag is never reset, and every later status update leaves the view
     * invisible.
     */
    private boolean hidden = false;

    public FollowActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_follow_action, this);
        ButterKnife.bind(this);
    }

    /**
     * Example: logged in as user A and called with B. If B is followed, the active indicator shows
     * and the inactive one is removed; otherwise the reverse.
     */
    public void setCurrentStatus(String followedUserId) {
         if (hidden) {
            setVisibility(INVISIBLE);
        } else {
            if (UserIdentity.isLoggedIn()) {
                 // If getUserId returns null while logged in, this line throws.
                 if(UserIdentity.getUserId().equals(followedUserId)) {
                     setVisibility(INVISIBLE);
                 } else {
                     setVisibility(VISIBLE);
                     if (FollowStatusUtils.isFollowed(followedUserId)) {
                         followActionActive.setVisibility(VISIBLE);
                         followActionInactive.setVisibility(GONE);
                     } else {
                         followActionInactive.setVisibility(VISIBLE);
                         followActionActive.setVisibility(GONE);
                     }
                 }
            } else {
                 setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Changes nothing on screen by itself; it takes effect on the next setCurrentStatus call.
     */
    public void hide() {
        hidden = true;
    }
}
