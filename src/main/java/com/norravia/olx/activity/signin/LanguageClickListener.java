package com.norravia.olx.activity.signin;

import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.models.DLLanguage;
import com.norravia.olx.smaug.AppConfig;

import hr.taltevio.data.core.Store;

/**
 * A language tap makes it the app's language (applied from the next screen on) and closes the
 * list.
 */
class LanguageClickListener implements AdapterView.OnItemClickListener {

	private final Language activity;
	private final Store<DLLanguage> store;

	LanguageClickListener(Language activity, Store<DLLanguage> store) {
		this.activity = activity;
		this.store = store;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DLLanguage language = store.get(position);
		AppConfig.saveLocaleSetting(activity, language.getSymbol());
		activity.setResult(Language.RESULT_OK);
		activity.finish();
	}
}
