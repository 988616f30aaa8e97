/*
 * Callbacks for clicking or deleting a ProfessionalLocation shown as a branch.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.ProfessionalLocation;

public interface BranchListener {

    void onBranchClick(ProfessionalLocation location);

    void onBranchDelete(ProfessionalLocation location);

}
