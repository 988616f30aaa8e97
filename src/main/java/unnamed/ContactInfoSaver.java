/*
 * Hook given to form steps through setContactInfoSaver to save contact details.
 */
package unnamed;

public interface ContactInfoSaver {

    void saveContactInformation();

}
