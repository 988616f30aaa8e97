package unnamed;

/**
 * Posted on the EventBus when a deep link carries a location URL (kept in UserSession) that is
 * still to be resolved.
 */
public class DeeplinkLocationEvent {
}
