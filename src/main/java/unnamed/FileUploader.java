/*
 * Starts one ImageUploadTask per chat message and keeps each running task until it calls remove.
 * The task gets this uploader so it can reach the connection service and create partial wake
 * locks.
 */
package unnamed;

import android.os.PowerManager;

import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uploads chat pictures and files; each message is then sent with the URL of its upload.
 */
public class FileUploader {

    private final XmppConnectionService service;
    private final List<UploadTask> tasks = new CopyOnWriteArrayList<>();

    public FileUploader(XmppConnectionService service) {
        this.service = service;
    }

    public void sendFile(ChatMessage message, boolean force) {
        // A message that already has a task is not uploaded twice. The task is set on the message
        // before its upload starts.
        if (message.getUploadTask() != null) {
            return;
        }
        ImageUploadTask task = new ImageUploadTask(this);
        tasks.add(task);
        message.setUploadTask(task);
        task.upload(message, force);
    }

    public XmppConnectionService getConnectionService() {
        return service;
    }

    public void remove(UploadTask task) {
        tasks.remove(task);
    }

    public PowerManager.WakeLock createWakeLock(String name) {
        return service.getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
    }
}
