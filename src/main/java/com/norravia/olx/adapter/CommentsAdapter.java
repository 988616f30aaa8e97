/*
 * Fills comment_item rows from a list of Comment, reusing recycled rows. The manage flag, fixed at
 * construction, decides whether email lines can appear at all.
 */
package com.norravia.olx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.Comment;

import java.util.List;

/**
 * Rows of an ad's comments: author, date and text; the ad's owner (manage) also sees the author's
 * email.
 */
public class CommentsAdapter extends ArrayAdapter<Comment> {

	/**
	 * Fixed for the adapter's life, so showing or hiding emails for a different viewer needs a new
	 * adapter.
	 */
	private final boolean manage;

	public CommentsAdapter(Context context, List<Comment> comments, boolean manage) {
		super(context, R.layout.comment_item, comments);
		this.manage = manage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.comment_item, parent, false);
		Comment comment = getItem(position);
		((TextView) row.findViewById(R.id.comment_name)).setText(comment.getName());
		((TextView) row.findViewById(R.id.comment_date)).setText(comment.getDate());
		((TextView) row.findViewById(R.id.comment_text)).setText(comment.getMessage());
		TextView email = (TextView) row.findViewById(R.id.comment_email);
		email.setText(comment.getEmail());
		// Set on every bind because a recycled row may come from a comment that had an email; a
		// null email hides the line even for the owner.
		email.setVisibility(manage && comment.getEmail() != null ? View.VISIBLE : View.GONE);
		return row;
	}
}
