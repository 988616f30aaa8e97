package olx.com.autosposting.presentation.booking.viewmodel;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/** The scope that background work (the location look-up) runs on. */
public class CoroutineScopeProvider {

    private final CoroutineScope backgroundThreadScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    public CoroutineScope getBackgroundThreadScope() {
        return backgroundThreadScope;
    }
}
