package olx.com.delorean.domain.interactor;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import olx.com.delorean.domain.entity.exception.PanameraApiException;
import olx.com.delorean.domain.entity.exception.UnknownApiException;

/**
 * A use case's observer: callers override only the callbacks they need; the others do nothing. An error goes to
 * the callback of its kind: network, the backend's refusal, an unexplained backend error, or anything else.
 */
public class UseCaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            onNetworkException((IOException) e);
        } else if (e instanceof PanameraApiException) {
            onPanameraApiException((PanameraApiException) e);
        } else if (e instanceof UnknownApiException) {
            onUnknownApiException((UnknownApiException) e);
        } else {
            onUnknownException(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onNetworkException(IOException e) {
    }

    public void onPanameraApiException(PanameraApiException e) {
    }

    public void onUnknownApiException(UnknownApiException e) {
    }

    public void onUnknownException(Throwable e) {
    }
}
