package unnamed;

/**
 * The tracking code's time source, in epoch milliseconds.
 */
public class Clock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
