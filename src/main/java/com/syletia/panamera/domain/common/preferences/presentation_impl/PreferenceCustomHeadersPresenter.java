/*
 * Keeps the custom headers as one JSON list in the default shared preferences under a single key.
 * Each save or delete reads the whole list, changes it, writes it back and then reports to the
 * view. The preferences are therefore the only state, and nothing is held between calls.
 */
package com.syletia.panamera.domain.common.preferences.presentation_impl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syletia.panamera.domain.common.preferences.presentation_contract.PreferenceCustomHeadersContract;

import java.util.ArrayList;
import java.util.List;

import di.AppComponent;

import models.CustomHeader;

/**
 * Keeps the custom headers as a setting; a header of a known key is updated.
 */
public class PreferenceCustomHeadersPresenter {

    private static final String HEADERS = "dev_custom_headers";

    /**
     * Must be set before start or any save or delete, since all of them call it.
     */
    private PreferenceCustomHeadersContract.IView view;

    public void setView(PreferenceCustomHeadersContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.loadCustomHeaders(load());
    }

    public void stop() {
    }

    /** Each change is kept as it is made, so none is ever left unsaved. */
    public boolean headersChanged() {
        return false;
    }

    public void saveCustomHeader(CustomHeader customHeader) {
        List<CustomHeader> headers = load();
        for (int i = 0; i < headers.size(); i++) {
            // Keys match by equals; the first stored header with the key is replaced in place,
            // keeping its position.
            if (headers.get(i).getKey().equals(customHeader.getKey())) {
                headers.set(i, customHeader);
                store(headers);
                view.onHeaderUpdateSuccess(customHeader);
                return;
            }
        }
        // A new key is appended at the end.
        headers.add(customHeader);
        store(headers);
        view.onHeaderSaveSuccess(customHeader);
    }

    public void deleteCustomHeader(CustomHeader customHeader) {
        List<CustomHeader> headers = load();
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getKey().equals(customHeader.getKey())) {
                headers.remove(i);
                store(headers);
                view.onHeaderDeleteSuccess(customHeader);
                return;
            }
        }
        // No header had the key, so nothing is written.
        view.showErrorToast();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppComponent.context);
    }

    /** The custom headers kept (none when none is). */
    public static List<CustomHeader> load() {
        // With nothing stored, the default [] parses to an empty list.
        List<CustomHeader> headers = new Gson().fromJson(preferences().getString(HEADERS, "[]"), new TypeToken<List<CustomHeader>>() { }.getType());
        // Gson gives null for empty or null JSON, so an empty list is returned instead.
        return headers == null ? new ArrayList<>() : headers;
    }

    private void store(List<CustomHeader> headers) {
        preferences().edit().putString(HEADERS, new Gson().toJson(headers)).apply();
    }
}
