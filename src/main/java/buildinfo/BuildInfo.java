package buildinfo;

/** The build's number, appended to the version name. */
public final class BuildInfo {
    public static final int BUILD_NUMBER = 1;

    private BuildInfo() {
    }
}
