// Stand-in for the push-services registry the Ninja tracker reads (a push service, not rebuilt): push is off,
// with no session id and no channel.
package unnamed;

public class PushServices {
    private static final PushServices INSTANCE = new PushServices();
    private final Config config = new Config();

    public static PushServices getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public boolean isPushEnabled() {
            return false;
        }

        public String getSessionId() {
            return null;
        }

        public String getChannelName() {
            return null;
        }
    }
}
