package unnamed;

/**
 * EventBus event. Posted when a nested optional value was chosen; the optional views read their value again.
 */
public class SelectionCompleteEvent {
}
