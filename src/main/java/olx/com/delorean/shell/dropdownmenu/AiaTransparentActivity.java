package olx.com.delorean.shell.dropdownmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Hands the app-in-app link (the autos app's buy, sell or home link) over to the app that opens it, and closes. */
public class AiaTransparentActivity extends Activity {

    private static final String EXTRA_DEEPLINK = "deeplink";

    public static Intent createIntent(Context context, String deeplink) {
        return new Intent(context, AiaTransparentActivity.class).putExtra(EXTRA_DEEPLINK, deeplink);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(EXTRA_DEEPLINK))));
        finish();
    }
}
