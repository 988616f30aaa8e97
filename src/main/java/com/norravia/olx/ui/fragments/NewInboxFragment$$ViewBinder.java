/*
 * Binds the four views NewInboxFragment uses to its fields by resource id and clears them again.
 * bind returns an InnerUnbinder whose constructor does every lookup, each one required and checked
 * against the field's type, and keeps the target so unbind can null the same fields.
 */
package com.norravia.olx.ui.fragments;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class NewInboxFragment$$ViewBinder<T extends NewInboxFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(ViewFinder finder, final T target, Object source) { return new InnerUnbinder<T>(target, finder, source); }

	public static class InnerUnbinder<T extends NewInboxFragment> implements Unbinder {

		protected T target;

		protected InnerUnbinder(T target, ViewFinder finder, Object source) {
			this.target = target;

			target.btnSearch = finder.findRequiredViewAsType(source, R.id.inbox_empty_search_btn, "field 'btnSearch'", Button.class);
			target.lvConversations = finder.findRequiredViewAsType(source, R.id.conversations_list, "field 'lvConversations'", ListView.class);
			target.layoutEmptyScreen = finder.findRequiredViewAsType(source, R.id.inbox_empty_state_layout, "field 'layoutEmptyScreen'", LinearLayout.class);
			target.progressWaiting = finder.findRequiredViewAsType(source, R.id.inbox_progress, "field 'progressWaiting'", ProgressBar.class);
		}

	    @Override
	    public void unbind() {
	        // unbind works once: it nulls target last, so a second call throws
	        // IllegalStateException.
	        if (target == null) throw new IllegalStateException("Bindings already cleared.");
	        target.btnSearch = null;
	        target.lvConversations = null;
	        target.layoutEmptyScreen = null;
	        target.progressWaiting = null;
	        target = null;
	    }
	}
}
