/*
 * Holds the host activity and empty lifecycle hooks, which LoginController forwards to its
 * Facebook and auth parts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseLoginController {

    Activity activity;

    BaseLoginController(Activity activity) {
        this.activity = activity;
    }

    void onCreate(Bundle savedInstanceState) {
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
