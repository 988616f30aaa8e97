package com.solrarel.ragnarok.common.rx;

import dl.AbTestService;
import dl.BaseFragment;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * A chat use case: builds its stream from the params, runs it on the worker threads and delivers
 * on the main thread until disposed.
 */
public abstract class UseCase<T, P> {

    private final AbTestService threadExecutor;
    private final BaseFragment postExecutionThread;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected UseCase(AbTestService threadExecutor, BaseFragment postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    protected abstract Flowable<T> buildUseCaseObservable(P params);

    public void execute(DisposableSubscriber<T> subscriber, P params) {
        disposables.add(buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribeWith(subscriber));
    }

    public void dispose() {
        disposables.clear();
    }
}
