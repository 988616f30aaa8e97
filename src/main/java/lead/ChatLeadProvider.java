package lead;

/** The app's lead forms as the chat reaches them; the chat screens hand it to their views. */
public class ChatLeadProvider {
}
