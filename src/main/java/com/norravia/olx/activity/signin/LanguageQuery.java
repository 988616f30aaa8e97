package com.norravia.olx.activity.signin;

import com.norravia.olx.generated.StoreLoader;
import com.norravia.olx.models.DLLanguage;
import com.norravia.olx.smaug.AppConfig;

import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

/**
 * Picks the app's current language out of the language store: the one chosen in the language
 * list, else the one of the device, else the first.
 */
class LanguageQuery implements StoreLoader.QueryListener {

	private final Settings settings;

	LanguageQuery(Settings settings) {
		this.settings = settings;
	}

	@Override
	public Model query(StoreLoader loader) {
		Store<DLLanguage> languages = loader.getLanguageStore();
		String setting = AppConfig.getLocaleSetting(settings);
		String current = setting == null || setting.trim().equalsIgnoreCase("default")
				? AppConfig.getLanguage(settings) : setting.trim();
		for (DLLanguage language : languages) {
			if (language.getSymbol() != null && language.getSymbol().equalsIgnoreCase(current)) {
				return language;
			}
		}
		return languages.getFirst();
	}
}
