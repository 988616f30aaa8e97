/*
 * Shows the comments for one listing, with the listing title as the subtitle and header texts
 * styled through TextStyler. onCreate reads the item id, title and back label from the intent and
 * sets up the two-button header. It then shows a loading dialog and starts CommentsFetchTask on a
 * new thread, passing this activity. Either header button closes the screen with RESULT_OK.
 */
package com.norravia.olx.activity.signin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.Comment;

import java.util.ArrayList;

import hr.taltevio.text.TextStyler;

public class ManageComments extends OlxActivity implements View.OnClickListener {

	long itemId;
	private String itemTitle;
	ProgressDialog progressDialog;
	ListView commentList;
	ArrayList<Comment> comments;
	/**
	 * Compared with the back extra through equals, so it matches the string "push".
	 */
	private static final Object pushMarker = "push";
	private String backText;
	Runnable loadTask = new CommentsLoadTask(this);
	Runnable sendTask = new CommentsSendTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Falls back to 0 when the intent has no item_id extra.
		itemId = this.getIntent().getLongExtra("item_id", 0);
		itemTitle = this.getIntent().getStringExtra("item_title");
		backText = this.getIntent().getStringExtra("back");
		
		ViewStub stub = (ViewStub) findViewById(R.id.header_placeholder); 
		stub.setLayoutResource(R.layout.header_title_subtitle_two_buttons);
		stub.inflate();
		
		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder); 
		content.setLayoutResource(R.layout.item_comments);
		content.inflate();
		
		TextView title = (TextView) findViewById(R.id.title);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		title.setText(TextStyler.style(this,this.getResources().getString(R.string.Comments)));
		subtitle.setText(itemTitle);
		
		Button btnLeft = (Button) findViewById(R.id.btnLeft);
		Button btnRight = (Button) findViewById(R.id.btnRight);
		// With the push label, only an OK button shows, and the left button is hidden but still
		// laid out. Otherwise the buttons read Accept and My OLX.
		if (backText != null && backText.equals(pushMarker)) {
			btnRight.setText(TextStyler.style(this,this.getResources().getString(R.string.OK)));
			btnLeft.setVisibility(View.INVISIBLE);
		} else {
			btnRight.setText(TextStyler.style(this,this.getResources().getString(R.string.Accept)));
			btnLeft.setText(TextStyler.style(this,this.getResources().getString(R.string.My_OLX)));
		}
		
		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		
		commentList = (ListView) findViewById(R.id.list);
		
		// Kept in a field, so it remains reachable through the activity handed to the fetch task.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(TextStyler.style(this,this.getResources().getString(R.string.Loading)));
		progressDialog.show();
		new Thread(new CommentsFetchTask(this)).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btnRight:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btnLeft:
			setResult(RESULT_OK);
			finish();
			break;
		}
		
	}

	
}
