/*
 * Event bus shared by the whole process: post pushes any object into one subject, and execute
 * subscribes an observer to the events of one class posted from then on.
 */
package olx.com.delorean.domain.interactor;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** Hands the app's events of one type, as they are posted, to an observer until disposed. */
public class EventListenerUseCase<T> implements Disposable {

    /**
     * Serialized so posts from several threads reach observers one at a time, and nothing posted
     * earlier is replayed.
     */
    private static final Subject<Object> EVENTS = PublishSubject.create().toSerialized();

    private Disposable subscription;

    public static void post(Object event) {
        EVENTS.onNext(event);
    }

    public void execute(UseCaseObserver<T> observer, Class<T> type) {
        // Drops any earlier observer, so one instance feeds at most one.
        dispose();
        subscription = EVENTS.ofType(type).subscribeWith(observer);
    }

    @Override
    public void dispose() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return subscription == null || subscription.isDisposed();
    }
}
