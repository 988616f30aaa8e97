package unnamed;

/**
 * The session and preferences store under its other name: every member is UserSession's.
 */
public class AppPreferences extends UserSession {
}
