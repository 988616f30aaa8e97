package unnamed;

/**
 * EventBus event. Posted when the posting draft's category was set (PostingManager holds the new one).
 */
public class CategoryChangedEvent {
}
