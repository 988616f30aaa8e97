/*
 * Sets up the post-ad home-screen widget so that tapping its button opens PostAdWidgetActivity.
 */
package com.norravia.olx.services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.PostAdWidgetActivity;

public class PostAdWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // The same RemoteViews, built from widget_post_ad, is applied to every widget id in the
        // update batch.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_post_ad);

        Intent intent = new Intent(context, PostAdWidgetActivity.class);
        // Request code 0 and an unchanged intent make each update resolve to the same
        // PendingIntent, and FLAG_IMMUTABLE stops the widget host from altering it.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.home_post_button, pi);


        // Tell the AppWidgetManager to perform an update on the current app widget

        appWidgetManager.updateAppWidget(appWidgetIds, views);

    }

}
