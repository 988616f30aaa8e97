package unnamed;

/**
 * Start-up hook that HomeActivity calls when the main screen is first created. The application
 * (LeChuckApplication) already starts chat, image loading and tracking itself, and no other
 * deferred start-up work is known, so start() has nothing left to do.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
