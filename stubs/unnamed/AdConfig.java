// Stand-in: the A/B-flag wrapper (see ApptimizeExperiments) under the name AdConfig; every member is
// ApptimizeExperiments'.
package unnamed;

public class AdConfig extends ApptimizeExperiments {
}
