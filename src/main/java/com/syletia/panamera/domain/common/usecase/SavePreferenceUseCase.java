package com.syletia.panamera.domain.common.usecase;

import com.google.gson.Gson;

import io.reactivex.Completable;
import unnamed.UserSession;

/** Saves a value, as JSON, under a key of the app's preferences (the session's store). */
public class SavePreferenceUseCase {

    private final Gson gson = new Gson();

    public Completable invoke(String key, Object value) {
        return Completable.fromAction(() -> UserSession.putString(key, gson.toJson(value)));
    }
}
