/*
 * Lists the children of the category on top of the application's shared category stack. The back
 * button is labelled with the parent category's name, or Home. The stack mirrors this activity's
 * back stack: onCreate reads it, and both the back key and the back button pop one entry before
 * the screen closes, so the previous screen finds its own category on top. A missing or empty
 * stack closes the screen straight away.
 */
package com.norravia.olx.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumBrowseSearchPageViews;

public class SubcategoryList extends OlxActivity implements View.OnClickListener {
	private TextView title;
	private Button leftBtn;
	private ListView listview;
	/**
	 * Holds the id of the bottom category on the stack, which is the root of the current browse
	 * path. It stays -1 if the stack is empty.
	 */
	long rootCatId = -1;
	EditText search;

	@Override
	protected void onStart() {
		super.onStart();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Page views are tracked only on first creation, not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null) {
			OlxKontagentUtility.trackBrowseSearchPageView(this,
					KEnumBrowseSearchPageViews.Subcategory_List, false);
			
            //ATINTERNET
			OlxAtInternetUtility.getInstance().trackStaticPage(getApplicationContext(), "subcategory_list");

		}

		ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
		header.setLayoutResource(R.layout.header_title_back_right);
		header.inflate();

		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.subcategory_list);
		content.inflate();

		title = (TextView) findViewById(R.id.title);
		leftBtn = (Button) findViewById(R.id.btnBack);

		Button rightBtn = (Button) findViewById(R.id.btnRight);
		rightBtn.setVisibility(View.INVISIBLE);

		// With no category to show the screen finishes, and the else branch with all the view
		// setup is skipped.
		if (((OlxApplication) getApplication()).getCategoryStack() == null
				|| (((OlxApplication) getApplication()).getCategoryStack() != null && ((OlxApplication) getApplication())
						.getCategoryStack().size() == 0))
			finish();
		else {
			if (((OlxApplication) getApplication()).getCategoryStack() != null
					&& ((OlxApplication) getApplication()).getCategoryStack()
							.size() == 1) {
				// A single entry means the parent is the home screen. Otherwise the label is the
				// entry below the top: for the stack [Vehicles, Cars] that is index 0, "Vehicles".
				leftBtn.setText(R.string.Home);
			} else {
				leftBtn.setText(((OlxApplication) getApplication()).getCategoryStack()
						.get(((OlxApplication) getApplication()).getCategoryStack()
								.size() - 2).getDisplayName());
			}

			if (((OlxApplication) getApplication()).getCategoryStack() != null
					&& ((OlxApplication) getApplication()).getCategoryStack()
							.size() > 0) {
				rootCatId = ((OlxApplication) getApplication()).getCategoryStack()
						.get(0).getId();
			}

			leftBtn.setOnClickListener(this);

			listview = (ListView) findViewById(R.id.list_view);
			listview.setOnItemClickListener(new ItemClickListener(this));

			search = (EditText) findViewById(R.id.search);
			search.setOnEditorActionListener(new SearchActionListener(this));

			// The title and the list both come from the top entry. ArrayAdapter fills each row
			// with the toString text of one child category.
			title.setText(((OlxApplication) getApplication()).getCategoryStack().peek()
					.getDisplayName());

			ArrayAdapter<SmaugCategory> listrowadapter = new ArrayAdapter<SmaugCategory>(
					this,
					android.R.layout.simple_list_item_1,
					((OlxApplication) getApplication()).getCategoryStack().peek()
							.getChildren());
			listview.setAdapter(listrowadapter);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the index of the top entry under "currentCategoryId", for example 1 for a
		// two-entry stack.
		savedInstanceState.putLong("currentCategoryId",
				((OlxApplication) getApplication()).getCategoryStack().size() - 1);
		super.onSaveInstanceState(savedInstanceState);
	}

	// handle the back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event pops, because repeats from a held key are skipped. The super
		// call then handles the key as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& !((OlxApplication) getApplication()).getCategoryStack()
						.empty())
			((OlxApplication) getApplication()).getCategoryStack().pop();

		ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Pops the same way the back key does, so the shared stack stays in step with the open
			// screens.
			if (((OlxApplication) getApplication()).getCategoryStack() != null)
				((OlxApplication) getApplication()).getCategoryStack().pop();
			finish();
			break;
		}
	}

}
