package unnamed;

/**
 * The error reporter under its other name: every member is CrashReporter's.
 */
public class ErrorReporter extends CrashReporter {
}
