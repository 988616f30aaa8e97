/*
 * Builds a plain Dialog, not a fragment, that asks the user for a display name before chatting.
 * The field is prefilled with the stored name. Accept saves a non-empty trimmed name to the
 * session and the conversation, and clears the stored nickname. Cancel, by button or back press,
 * finishes the host activity.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.messaging.Conversation;

import unnamed.Tracking;
import unnamed.DialogHelper;
import unnamed.UserSession;

public class NameDialogFragment
{
  public void showDialog(final Activity activity, final Conversation conversation)
  {
    final Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back press cancels the dialog, which finishes the activity through the cancel listener
    // below. Touches outside are ignored, so a tap cannot skip the name.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(R.layout.dialog_chat_name_request);

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      @Override
      public void onCancel(DialogInterface dialog)
      {
        activity.finish();
      }
    });

    setupEditText(dialog);
    setupAcceptButton(dialog, conversation, activity);
    setupCancelButton(dialog, activity);

    dialog.show();
  }

  private void setupCancelButton(final Dialog dialog, final Activity activity)
  {
    Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
    btnCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Dismissing does not fire the cancel listener, so the activity is finished here
        // explicitly.
        dialog.dismiss();
        activity.finish();
      }
    });
  }

  private void setupAcceptButton(final Dialog dialog, final Conversation conversation, final Activity activity)
  {
    Button btnAccept = (Button) dialog.findViewById(R.id.btn_accept);
    btnAccept.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        EditText editText = (EditText) dialog.findViewById(R.id.editText);
        // Trimming makes an all-space entry count as empty, so it gets the required-name toast and
        // the dialog stays open.
        String name = editText.getText().toString().trim();

        if(!TextUtils.isEmpty(name))
        {
          UserSession.setMyName(name);
          // The nickname is cleared whenever a name is set, so the stored name is what remains.
          UserSession.setMyNickname("");
          conversation.setMyName(name);
          Tracking.trackContactModalCompleted();
          dialog.dismiss();
        }
        else
        {
          DialogHelper.showToastRes(R.string.messaging_name_is_required);
        }
      }
    });
  }

  private void setupEditText(Dialog dialog)
  {
    EditText editText = (EditText) dialog.findViewById(R.id.editText);
    // Prefills the field with the name already stored in the session.
    editText.setText(UserSession.getMyName());
  }
}
