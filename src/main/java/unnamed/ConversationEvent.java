package unnamed;

/**
 * Posted on the EventBus when the chat conversations changed; the inbox redraws on it.
 */
public class ConversationEvent {
}
