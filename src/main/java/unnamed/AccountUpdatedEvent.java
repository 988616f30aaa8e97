package unnamed;

/**
 * EventBus event of the chat service.
 */
public class AccountUpdatedEvent {
}
