package com.norravia.olx.smaug;

import java.util.Locale;

import unnamed.ApiProvider;
import unnamed.DeviceInfo;

/**
 * The older generation's Smaug client: one shared instance, on the app's Smaug base URL setting
 * (ApiProvider).
 */
public class SmaugApi extends com.norravia.smaug.api.contract.SmaugApi {

    private static SmaugApi instance;

    SmaugApi(String url, String version, String platform, String languageCode) {
        super(url, version, platform, languageCode);
    }

    public static synchronized SmaugApi getInstance() {
        if (instance == null) {
            instance = new SmaugApi(ApiProvider.getInstance().getSmaugBaseUrl(),
                    DeviceInfo.getVersionName(), "android", Locale.getDefault().getLanguage());
        }
        return instance;
    }
}
