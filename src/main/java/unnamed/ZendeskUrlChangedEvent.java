package unnamed;

/**
 * Posted on the EventBus when the help center (Zendesk) URL of the user's country changes.
 */
public class ZendeskUrlChangedEvent {
    private String zendeskUrl;

    public ZendeskUrlChangedEvent(String zendeskUrl) {
        this.zendeskUrl = zendeskUrl;
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }
}
