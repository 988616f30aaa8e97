package unnamed;

/**
 * The network-state checker under its other name: every member is ConnectionChecker's.
 */
public class Connectivity extends ConnectionChecker {
}
