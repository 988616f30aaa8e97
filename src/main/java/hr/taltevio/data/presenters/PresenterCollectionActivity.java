/*
 * Activity that lists a field's collection so the user can pick an item. It reads the
 * PresenterField from the "extras_field" extra and a selectable flag from "extras_selectable",
 * which defaults to true. It shows the collection through a StoreAdapter and hands item clicks to
 * a CollectionItemClickListener built with this activity.
 */
package hr.taltevio.data.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import hr.taltevio.data.LayoutIds;
import hr.taltevio.data.adapters.StoreAdapter;

public abstract class PresenterCollectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activityPresenterCollection);
		// The intent must carry extras that include the field, or onCreate throws.
		field = (PresenterField)getIntent().getExtras().get("extras_field");
		selectable = getIntent().getExtras().getBoolean("extras_selectable", true);
		StoreAdapter adapter = new StoreAdapter(this, LayoutIds.collectionItem, field.getCollection(), (byte) 0);
		
		ListView listView = (ListView)findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
		
	}

	/**
	 * Package-private, so other classes in this package, such as the click listener, can read
	 * these.
	 */
	boolean selectable;
	PresenterField field;
}
