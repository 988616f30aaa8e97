package helpers;

/** The posting rules the steps share: the current category's photo limits. */
public class FieldValidator {

    private static final FieldValidator INSTANCE = new FieldValidator();

    private int maxPhotos;
    private int minPhotos;

    public static FieldValidator getInstance() {
        return INSTANCE;
    }

    public int getMaxPhotos() {
        return maxPhotos;
    }

    public void setMaxPhotos(int maxPhotos) {
        this.maxPhotos = maxPhotos;
    }

    public int getMinPhotos() {
        return minPhotos;
    }

    public void setMinPhotos(int minPhotos) {
        this.minPhotos = minPhotos;
    }

    /** Whether a sign-in id is an e-mail address (else it is a phone). */
    public boolean isEmail(String id) {
        return unnamed.DeviceInfo.isValidEmail(id);
    }
}
