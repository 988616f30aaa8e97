package unnamed;

/**
 * EventBus event. Posted when the posting form's optional fields must drop the focus (their value is then recorded).
 */
public class ClearFocusEvent {
}
