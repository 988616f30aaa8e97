/*
 * Shows users in a RecyclerView with one inflated row per user, bound through a holder that
 * receives the click listener given at construction.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.ui.viewholder.FriendsViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsViewHolder> {

  private List<PublicUser> users = new ArrayList<PublicUser>();
  private FriendsViewHolder.FriendClickListener listener;

  public FriendsAdapter(final FriendsViewHolder.FriendClickListener listener) {
    this.listener = listener;
  }


  @Override
  public FriendsViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(
      R.layout.viewholder_friends_in_common, viewGroup, false);
    return new FriendsViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(final FriendsViewHolder friendsViewHolder, final int i) {
    friendsViewHolder.bindUser(users.get(i));
  }

  @Override
  public int getItemCount() {
    return users == null ? 0 : users.size();
  }


  /**
   * Copies the given users into the adapter's own list, so the caller's collection is not kept;
   * passing null throws from addAll after the old users were already cleared.
   */
  public void setUsers(Collection<PublicUser> users) {
    this.users.clear();
    this.users.addAll(users);
    notifyDataSetChanged();
  }
}
