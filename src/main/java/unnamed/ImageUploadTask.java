/*
 * Uploads the image attached to a chat message through the Jarvis API and, when the call succeeds,
 * turns the returned image path into a full URL and sends or queues the message. A wake lock named
 * after the message is held from the start of upload until either callback runs. The callback
 * reads the message and file that upload stored in this task, so upload must run first and set
 * them. On failure the task detaches itself from the host and the message and updates the
 * message's status.
 */
package unnamed;

import android.os.PowerManager;

import com.zenvovik.xmppchat.services.XmppConnectionService;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.smaug.model.Image;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ImageUploadTask implements UploadTask {
    
    private FileUploader host;
    private ChatMessage image;
    /**
     * Null until upload runs, which is why getTotalSize and getProgressPercent fall back to 0.
     */
    private ImageFile file;
    private boolean cancelled = false;
    private long bytesSent = 0;
    private XmppConnectionService connectionService;
    
    public ImageUploadTask(FileUploader host) {
        this.host = host;
        this.connectionService = host.getConnectionService();
    }

    @Override
    public boolean isCancelable() {
        // The task cannot be cancelled, and onCancel has nothing to do.
        return false;
    }

    @Override
    public int getUploadType() {
        return 519;
    }

    @Override
    public long getTotalSize() {
        return file == null ? 0 : file.getSize();
    }

    @Override
    public int getProgressPercent() {
        // Progress is bytesSent as a share of the file size, truncated to an int; for example, 512
        // of 2048 bytes gives 25.
        return file == null ? 0 : (int)(((double) bytesSent / (double) file.getSize()) * 100d);
    }

    @Override
    public void onCancel() {
    }
    
    /**
     * Only the failure callback calls this: it removes the task from the host, clears the
     * message's upload task and sets message status 3.
     */
    private void resetUpload() {
        this.host.remove(this);
        this.image.setUploadTask((UploadTask)null);
        this.connectionService.setMessageStatus(this.image, 3);
    }
    
    public void upload(ChatMessage image, final boolean queue) {
        Logger.log("uploading image");
        // The tag includes the message UUID, so each upload gets its own lock; one of the two
        // callbacks releases it.
        final PowerManager.WakeLock wakeLock = this.host.createWakeLock("http_upload_" + image.getUuid());
        wakeLock.acquire();
        JarvisApi api = ServiceLocator.getInstance().getJarvisApi();
        // image and file must be assigned before addImage, because the asynchronous callbacks read
        // both fields.
        this.image = image;
        this.connectionService.getFileManager();
        this.file = FileTransferManager.getImageFile(image);
        api.addImage(file.getPath(), new CallId(this, CallType.ADD_IMAGE), createUploadCallback(wakeLock, queue));
    }
    
    private Callback<Image> createUploadCallback(final PowerManager.WakeLock lock, final boolean queue) {
        return new Callback<Image>() {
            @Override
            public void success(Image image, Response response) {
                Logger.log("finished uploading file");
                ImageUploadTask.this.connectionService.notifyMessagesUpdated();
                // The full URL is the base URI of the catalog's "images" service with the relative
                // path from the response appended to it.
                String base = CatalogManager.INSTANCE.getService("images").getUri();
                String url = base + image.getUrl();
                ImageUploadTask.this.connectionService.getFileManager().setUrl(ImageUploadTask.this.image, url);
                ImageUploadTask.this.connectionService.getFileManager().updateFile(ImageUploadTask.this.file);
                // The task is detached before sending, so the message no longer refers to this
                // upload.
                ImageUploadTask.this.image.setUploadTask((UploadTask)null);
                ImageUploadTask.this.image.setSender(ImageUploadTask.this.image.getConversation().getAccount().getJid());
                // The queue flag passed to upload decides whether the message is sent now or
                // queued.
                ImageUploadTask.this.connectionService.sendOrQueueMessage(ImageUploadTask.this.image, queue);
                lock.release();
            }

            @Override
            public void failure(RetrofitError error) {
                ImageUploadTask.this.connectionService.notifyMessagesUpdated();
                Logger.log("http upload failed because response code was " + error.toString());
                ImageUploadTask.this.resetUpload();
                lock.release();
            }
        };
    }

    
}
