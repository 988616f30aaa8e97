package dl;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Where the chat use cases deliver their results: the main thread (named so by the files that take it). */
public class BaseFragment {

    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
