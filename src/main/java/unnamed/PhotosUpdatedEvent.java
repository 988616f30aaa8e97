package unnamed;

/**
 * EventBus event: the posting draft's photos changed (one was uploaded or failed to upload).
 */
public class PhotosUpdatedEvent {
}
