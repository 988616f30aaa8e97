package unnamed;

/**
 * Posted on the EventBus when the splash screen's wait for deep link data runs out.
 */
public class SplashTimeoutEvent {
}
