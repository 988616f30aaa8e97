/*
 * Background service that clears stored push notifications when a notification is dismissed,
 * choosing what to clear from the intent's type and ad_id extras.
 */
package com.norravia.olx.push;

import android.app.IntentService;
import android.content.Intent;

import com.norravia.olx.smaug.AppConfig;

public class NotificationDeletionService extends IntentService{
	
	public NotificationDeletionService() {
		super("Notification_deletion_service");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		String type = intent.getStringExtra("type");
		int id = intent.getIntExtra("ad_id", 0);
		
		// A missing ad_id reads as 0, so a Comments intent without an id clears nothing. For ad 42
		// the tag is "Comments42"; any other type is ignored.
		if(type.equals("Comments") && id != 0){
			AppConfig.clearNotification(getApplicationContext(), "Comments" + id);
			AppConfig.clearCommentNotifications(getApplicationContext());
			
		}else if(type.equals("Reply to add")){
			AppConfig.clearReplyNotifications(getApplicationContext());
		}
		
	}

}
