package butterknife.internal;

/**
 * Test-only: ButterKnife turns its clicks off for one frame in a static flag and turns them on again with a message on
 * the main looper; a test that ends right after a click drops that message, and every later test's clicks would be
 * ignored. Each test's application starts with clicks on.
 */
public final class ClickDebounce {

    private ClickDebounce() {
    }

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
