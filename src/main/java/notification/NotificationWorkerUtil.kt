/*
 * Packs a reminder's content into WorkManager input data and wraps it in a one-time request
 * delayed by whole hours. It then enqueues the request under a single unique name, so a new
 * request takes the place of any still pending. Callers build the data, then the request, then
 * enqueue it, and cancelWork drops the pending request by the same name. When the delay ends,
 * ReminderWorker reads the keys back and posts the notification. WORK_NAME is the work name, the
 * channel id and name, and, through its hash, the notification id.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.norravia.olx.R
import di.AppComponent
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import java.util.concurrent.TimeUnit

/** The sell-instantly reminder: one pending push at a time (WorkManager), shown after the configured hours. */
class NotificationWorkerUtil(private val context: Context = AppComponent.context) {

    /**
     * The keys must match the ones ReminderWorker reads back. The fields map goes in as one Gson
     * JSON string because Data holds only primitives, strings and their arrays. Data also has a
     * size limit, and build throws when it is exceeded.
     */
    fun buildNotificationData(
        title: String?,
        description: String?,
        logo: String?,
        imageUrl: String?,
        deeplink: String?,
        leadId: String,
        flowType: Int,
        fields: HashMap<String, CarAttributeValue>,
        categoryId: String?,
        adIndexId: String?
    ): Data = Data.Builder()
        .putString("title", title)
        .putString("description", description)
        .putString("logo", logo)
        .putString("imageUrl", imageUrl)
        .putString("deeplink", deeplink)
        .putString("leadId", leadId)
        .putInt("flowType", flowType)
        .putString("fields", Gson().toJson(fields))
        .putString("categoryId", categoryId)
        .putString("adIndexId", adIndexId)
        .build()

    /**
     * Example: delayHours 24 makes the reminder eligible to run a day after enqueueing, and
     * WorkManager may run it later than that.
     */
    fun buildWorkRequest(delayHours: Int, data: Data): OneTimeWorkRequest =
        OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .setInitialDelay(delayHours.toLong(), TimeUnit.HOURS)
            .setInputData(data)
            .build()

    fun enqueueWork(workRequest: OneTimeWorkRequest) {
        // REPLACE cancels a pending request with this name before adding this one, so at most one
        // reminder waits at a time.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, workRequest)
    }

    fun cancelWork() {
        // Cancels by the shared unique name; if nothing is pending, nothing changes.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    /** Shows the reminder; a tap opens its deep link. */
    class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        /**
         * Always reports success, so WorkManager never retries a reminder.
         */
        override fun doWork(): Result {
            val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26, and creating the same channel id again
            // on later runs is allowed.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(NotificationChannel(WORK_NAME, WORK_NAME, NotificationManager.IMPORTANCE_DEFAULT))
            }
            // The view intent is limited to this app's package, so only its own activities can
            // handle the deep link. With no deeplink, the notification has no content intent.
            val open = inputData.getString("deeplink")?.let {
                PendingIntent.getActivity(
                    applicationContext, 0, Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(applicationContext.packageName),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            // A fixed id means a later reminder replaces an earlier one still in the shade.
            manager.notify(
                WORK_NAME.hashCode(), NotificationCompat.Builder(applicationContext, WORK_NAME)
                    .setSmallIcon(R.drawable.notification_icon_small)
                    .setContentTitle(inputData.getString("title"))
                    .setContentText(inputData.getString("description"))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build()
            )
            return Result.success()
        }
    }

    companion object {
        const val WORK_NAME = "sell_instantly_draft_reminder"
    }
}
