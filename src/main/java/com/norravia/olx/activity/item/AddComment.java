/*
 * Form for posting a comment on an item whose id and title arrive in the intent extras. Name and
 * email are prefilled from the saved user when there is one. The post button validates the fields,
 * shows a progress dialog and posts the comment on a worker thread. The result returns to the UI
 * thread through finishRunnable, which closes the screen with RESULT_OK, or through errorRunnable,
 * which dismisses the dialog and shows an error message. The shared progressDialog is created in
 * onClick before either runnable can run.
 */
package com.norravia.olx.activity.item;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.Comment;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.MessageBox;

import java.io.IOException;

public class AddComment extends OlxActivity implements View.OnClickListener {

    private String itemTitle;
    private long itemId;
    EditText nameField;

    private User2 user;

    private Button leftButton;
    TextView rightButton;
    private EditText emailField;
    EditText messageField;

    Comment comment;

    ProgressDialog progressDialog;

    // the post button is enabled only when name and message are filled in
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace counts as content here because the text is not trimmed.
            if (nameField.getText().toString().isEmpty() || messageField.getText().toString().isEmpty()) {
                rightButton.setEnabled(false);
            } else {
                rightButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {  }

        @Override
        public void afterTextChanged(Editable s) {  }
    };

    Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            // This touches the dialog and the activity, so it runs on the UI thread. RESULT_OK
            // lets the opening screen react to the new comment.
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
    };

    Runnable errorRunnable = new Runnable() {

        @Override
        public void run() {
            progressDialog.dismiss();
            // The message box receives the handler that OlxActivity.onCreate created.
            MessageBox.showMessage(handler, AddComment.this, R.string.Unable_To_Post_Comment);
        }
    };

    private Runnable postRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on a worker thread. A false return and any exception both lead to
            // errorRunnable, and each outcome is posted to the UI thread.
            try {
                if (comment.post()) {
                    runOnUiThread(finishRunnable);
                } else {
                    runOnUiThread(errorRunnable);
                }
            } catch (Exception ex) {
                runOnUiThread(errorRunnable);
            }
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
        comments.setLayoutResource(R.layout.item_comment);
        comments.inflate();

        itemTitle = this.getIntent().getStringExtra("item_title");
        // The id defaults to -1 when the extra is missing.
        itemId = this.getIntent().getLongExtra("item_id", -1);

        TextView title = (TextView) findViewById(R.id.title);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);

        nameField = (EditText) findViewById(R.id.username);
        emailField = (EditText) findViewById(R.id.email);
        messageField = (EditText) findViewById(R.id.message);
        leftButton = (Button) findViewById(R.id.btnLeft);
        rightButton = (Button) findViewById(R.id.btnRight);

        leftButton.setText(R.string.Cancel);
        rightButton.setText(R.string.POST);
        title.setText(R.string.Add_a_Comment);
        subtitle.setText(itemTitle);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // An IOException from getUser leaves both fields as the layout defines them and leaves
        // user null. The comment is then posted with the typed name and email.
        try {
            user = AppConfig.getUser(this);

            // With a saved user the fields show that user's name and email. Without one, they are
            // enabled and given hints for manual entry.
            if (user != null) {
                nameField.setText(user.getName());
                emailField.setText(user.getEmail());
            } else {
                nameField.setEnabled(true);
                nameField.setHint(R.string.Name);

                emailField.setEnabled(true);
                emailField.setHint(R.string.Email_Address);
            }
        } catch (IOException e) {

        }

        // The watcher is registered after the prefill, so the setText calls above do not trigger
        // it. The button's state changes only on the first edit.
        nameField.addTextChangedListener(textWatcher);
        messageField.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btnRight:
                // The name is checked before the message, so when both are empty only the name
                // field shakes.
                if (nameField.getText().length() == 0) {
                    nameField.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.shake));
                } else if (messageField.getText().length() == 0) {
                    messageField.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.shake));
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle(R.string.app_name);
                    progressDialog.setMessage(getResources().getString(
                            R.string.Posting));
                    // The dialog is shown before the worker starts, so postRunnable's callbacks
                    // always find progressDialog set.
                    progressDialog.show();
                    try {
                        // Without a saved user, the comment carries the typed name and email. With
                        // one, the user object is passed instead and the typed fields are not
                        // used.
                        if (user == null) {
                            comment = new Comment(itemId, messageField.getText()
                                    .toString(), nameField.getText().toString(),
                                    emailField.getText().toString());
                        } else {
                            comment = new Comment(itemId, messageField.getText()
                                    .toString(), user);
                        }

                        (new Thread(postRunnable)).start();
                    } catch (IOException e) {
                        // The Comment constructor's IOException is caught here on the UI thread,
                        // so errorRunnable is called directly rather than posted.
                        errorRunnable.run();
                    }
                }
                break;
        }
    }
}
