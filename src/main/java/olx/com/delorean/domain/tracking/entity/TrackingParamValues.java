package olx.com.delorean.domain.tracking.entity;

/** Values the tracking events take. */
public final class TrackingParamValues {

    private TrackingParamValues() {
    }

    /** Where a picture came from. */
    public static final class PhotoOrigin {
        public static final String CAMERA = "camera";
        public static final String GALLERY = "gallery";
    }
}
