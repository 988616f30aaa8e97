package olx.com.delorean.domain.interactor;

import io.reactivex.observers.DisposableObserver;

/** A use case's observer: callers override only the callbacks they need; the others do nothing. */
public class UseCaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
