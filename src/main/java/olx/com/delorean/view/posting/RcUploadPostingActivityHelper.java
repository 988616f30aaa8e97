package olx.com.delorean.view.posting;

/**
 * The car registration (RC) upload of posting: its photos step asks for the car's pictures. No flow of this
 * app starts that upload, so the photos step is the ad's own.
 */
public class RcUploadPostingActivityHelper {

    public boolean isCarUpload() {
        return false;
    }
}
