package unnamed;

/**
 * The static resource getters under their other name: every member is DisplayUtils'.
 */
public class ResourceProvider extends DisplayUtils {
}
