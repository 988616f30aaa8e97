/*
 * Gives the account flows their generic and network error messages, read from the app's string
 * resources through the supplied Context, so they follow its current locale.
 */
package olx.com.delorean.data.repository;

import android.content.Context;

import com.norravia.olx.R;
import com.syletia.panamera.domain.users.auth.repository.LoginResourcesRepository;

/** The account screens' error messages, from the app's strings. */
public class LoginResourcesDataRepository implements LoginResourcesRepository {

    private final Context context;

    public LoginResourcesDataRepository(Context context) {
        this.context = context;
    }

    @Override
    public String getGenericErrorMessage() {
        return context.getString(R.string.error_subtitle);
    }

    @Override
    public String getNetworkErrorMessage() {
        return context.getString(R.string.error_connection_problem);
    }
}
