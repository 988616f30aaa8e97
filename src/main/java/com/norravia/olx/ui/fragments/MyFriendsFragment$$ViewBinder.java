/*
 * Binds the friends screen's views into a MyFriendsFragment and clears them again. The
 * InnerUnbinder constructor looks up the four views in the source and assigns them to the
 * fragment's package-visible fields. It wires the sync button so taps call syncFriends. unbind
 * nulls those same fields, detaches the click listener and may be called only once.
 */
package com.norravia.olx.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class MyFriendsFragment$$ViewBinder<T extends MyFriendsFragment> implements ViewBinder<T>
{
  @Override
  public Unbinder bind(final ViewFinder finder, final T target, Object source)
  {
    return new InnerUnbinder(target, finder, source);
  }

  public static class InnerUnbinder<T extends MyFriendsFragment> implements Unbinder
  {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's button field has been
     * cleared.
     */
    private View viewSyncFriends;

    protected InnerUnbinder(final T target, ViewFinder finder, Object source)
    {
      this.target = target;

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.friends, "field 'recyclerView'", RecyclerView.class);
      target.noFriendsResult = finder.findRequiredViewAsType(source, R.id.no_friends_result, "field 'noFriendsResult'", ScrollView.class);
      target.emptyStateMessage = finder.findRequiredViewAsType(source, R.id.empty_state_message, "field 'emptyStateMessage'", TextView.class);

      View view;
      view = finder.findRequiredView(source, R.id.sync_friends, "field 'btnSyncFriends' and method 'syncFriends'");
      // The view is looked up once and then cast; the same instance is assigned to the field and
      // given the listener.
      target.btnSyncFriends = (Button) finder.castView(view, R.id.sync_friends, "field 'btnSyncFriends'");
      viewSyncFriends = view;
      // Taps go through DebouncingOnClickListener, whose doClick forwards to syncFriends.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.syncFriends();
        }
      });
    }

    @Override
    public void unbind()
    {
      // A second unbind, or an unbind after the target has been released, fails here instead of
      // silently doing nothing.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.recyclerView = null;
      this.target.noFriendsResult = null;
      this.target.emptyStateMessage = null;
      this.target.btnSyncFriends = null;

      // Removing the listener drops the anonymous listener's reference to the fragment.
      viewSyncFriends.setOnClickListener(null);
      viewSyncFriends = null;

      this.target = null;
    }
  }
}
