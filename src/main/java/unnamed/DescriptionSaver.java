/*
 * Hook given to form steps through setDescriptionSaver to save the description step.
 */
package unnamed;

public interface DescriptionSaver {

    void saveDescriptionStep();

}
