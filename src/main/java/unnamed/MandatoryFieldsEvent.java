package unnamed;

/**
 * EventBus event. Posted when the posting form checks its mandatory optional fields; each field shows its error.
 */
public class MandatoryFieldsEvent {
}
