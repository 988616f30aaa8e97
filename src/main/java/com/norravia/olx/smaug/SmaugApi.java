package com.norravia.olx.smaug;

import java.util.Locale;

import com.norravia.olx.activity.OlxApplication;

import unnamed.DeviceInfo;

/**
 * The older generation's Smaug client: one shared instance, on its own base URL setting
 * (AppConfig.getSmaugUrl), read again each time the instance is handed out.
 */
public class SmaugApi extends com.norravia.smaug.api.contract.SmaugApi {

    private static SmaugApi instance;

    SmaugApi(String url, String version, String platform, String languageCode) {
        super(url, version, platform, languageCode);
    }

    public static synchronized SmaugApi getInstance() {
        String url = AppConfig.getSmaugUrl(OlxApplication.getInstance());
        if (instance == null) {
            instance = new SmaugApi(url, DeviceInfo.getVersionName(), "android", Locale.getDefault().getLanguage());
        }
        instance.setUrl(url);
        return instance;
    }
}
