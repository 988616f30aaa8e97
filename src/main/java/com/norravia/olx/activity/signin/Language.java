/*
 * Lists the available languages in a single-choice list. After inflating a titled header and the
 * language content into the main layout, it registers the data module and takes the language store
 * from StoreLoader. That same store goes both to the adapter that draws the rows and to the click
 * listener that handles a choice. Page views are reported to both tracking utilities on creation.
 */
package com.norravia.olx.activity.signin;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.adapter.LanguageAdapter;
import com.norravia.olx.generated.StoreLoader;
import com.norravia.olx.models.DLLanguage;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;

import hr.taltevio.data.core.Store;
import hr.taltevio.data.registry.DataModule;
import hr.taltevio.data.registry.DataRegistry;

public class Language extends OlxActivity {
	
	private ListView languageList;
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackMyOlxPageView(this, OlxKontagentUtility.KEnumMyOlxPageViews.Language_selection);
		OlxAtInternetUtility.getInstance().trackAccountPage(getApplicationContext(), "language_selection");
		ViewStub stub = (ViewStub) findViewById(R.id.header_placeholder); 
		stub.setLayoutResource(R.layout.header_title);
		stub.inflate();
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.Language);
		
		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder); 
		content.setLayoutResource(R.layout.language);
		content.inflate();
		
		// Runs on every onCreate, so a recreated activity registers a new DataModule each time.
		DataRegistry.register(new DataModule());
		Store<DLLanguage>store = StoreLoader.getInstance(this).getLanguageStore();
		
		languageList = (ListView) findViewById(R.id.languageList);
		// Single choice mode lets the list mark at most one row as checked at a time.
		languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		LanguageAdapter languageAdapter = new LanguageAdapter(this, store);
		languageList.setAdapter(languageAdapter);
		// The adapter and the listener share one store, so a clicked position indexes the same
		// data that was drawn.
		languageList.setOnItemClickListener(new LanguageClickListener(this, store));
	}
	
}
