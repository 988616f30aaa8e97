/*
 * Shows the comments on one item, loading them on a worker thread each time the screen starts and
 * attaching the adapter through the UI-thread handler. The right button opens AddComment with
 * request code 10, and a successful post there sets this screen's own result to 11 for whatever
 * screen opened it. When opened from a push notification, the screen first clears that
 * notification.
 */
package com.norravia.olx.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.adapter.CommentsAdapter;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.Comment;
import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

public class Comments extends OlxActivity implements View.OnClickListener {

    private String itemTitle;
    private String backAction;
    ListView commentsList;
    long itemId;
    CommentsAdapter adapter;
    protected ArrayList<Comment> comments;

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadComments();
        }
    };

    Runnable showRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on the UI thread through handler.post, so the list view is only touched there.
            commentsList.setAdapter(adapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
        header.setLayoutResource(R.layout.header_title_subtitle_two_buttons);
        header.inflate();

        ViewStub comments = (ViewStub) findViewById(R.id.content_placeholder);
        comments.setLayoutResource(R.layout.item_comments);
        comments.inflate();

        TextView title = (TextView) findViewById(R.id.title);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        Button leftButton = (Button) findViewById(R.id.btnLeft);
        Button rightButton = (Button) findViewById(R.id.btnRight);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        title.setText(R.string.Comments);
        leftButton.setText(R.string.View_Ad);
        rightButton.setText(R.string.Add_a_Comment);

        itemTitle = this.getIntent().getStringExtra("item_title");
        itemId = this.getIntent().getLongExtra("item_id", -1);
        
        backAction = this.getIntent().getStringExtra("back");
        // The notification key joins "Comments" with the item id, for example "Comments42" for
        // item 42.
        if ((backAction != null) && (backAction.equals("push"))) {
        	AppConfig.clearPushNotification(this, "Comments"+Long.toString(itemId));
        }

        subtitle.setText(itemTitle);

        commentsList = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void onStart() {
        // onStart runs again after returning from AddComment, so the list reloads and a newly
        // posted comment shows up.
        super.onStart();

        (new Thread(loadRunnable)).start();
    }

    // runs on a background thread; the adapter is attached on the UI thread
    private void loadComments() {
        try {
            comments = Comment.getComments(this, itemId);
            adapter = new CommentsAdapter(this, comments, false);
            // If getComments throws IOException, nothing is posted and the list keeps its previous
            // adapter, or has none on first load.
            handler.post(showRunnable);
        } catch (IOException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btnRight:
                Intent intent = new Intent(Comments.this, AddComment.class);

                intent.putExtra("item_id", itemId);
                intent.putExtra("item_title", itemTitle);

                // Request code 10 is matched in onActivityResult.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only sets the result code and leaves the screen open. The refreshed list comes from
        // the reload in onStart.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(11);
        }
    }
}
