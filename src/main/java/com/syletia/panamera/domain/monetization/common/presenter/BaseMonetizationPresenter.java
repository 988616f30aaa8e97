package com.syletia.panamera.domain.monetization.common.presenter;

import io.reactivex.disposables.CompositeDisposable;

/** A monetization screen's presenter: it holds its view and drops its pending answers when stopped. */
public abstract class BaseMonetizationPresenter<V> {

    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected V view;

    public void setView(V view) {
        this.view = view;
    }

    public void start() {
    }

    public void stop() {
        disposables.clear();
    }
}
