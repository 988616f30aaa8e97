/*
 * Lets the user walk a category tree and pick a category, either for posting an ad or for the
 * "Around Me" search. onCreate reads the back-button text, an optional country URL and the
 * choose_post flag, sets a cancelled result in advance, builds the header and list, and downloads
 * the categories on a named thread. showCategories fills the list with the top-level categories,
 * either the general ones or those of the given country. categoryStack is public, so other classes
 * can record the path taken, and the back key in onKeyDown walks that path back up.
 */
package com.norravia.olx.activity.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.adapter.CategoryAdapter;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.smaug.model.SmaugClient;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.smaug.api.model.Country;

import java.util.ArrayList;
import java.util.Stack;

public class ChooseCategory extends OlxActivity {

	public Stack<SmaugCategory> categoryStack;

	ListView categoryList;

	boolean choosePost;

    String countryUrl;

	String backText;

	long pendingCategoryId;

	Runnable refreshTask = new RefreshCategoriesTask(ChooseCategory.this);
	private Runnable downloadTask = new DownloadCategoriesTask(ChooseCategory.this);
	private Button rightButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		backText = getIntent().getStringExtra("back_text");
		
		// The posting page view is tracked only when the caller labelled the back button with the
		// "Post an Ad" text.
		if (backText != null && backText.equals(getString(R.string.Post_an_Ad))) {
			OlxKontagentUtility.trackPostingPageView(
					ChooseCategory.this, 
					OlxKontagentUtility.KEnumPostingPageViews.Category_List);
		}
		

		countryUrl = getIntent().getStringExtra("extra_country_url");

		choosePost = getIntent().getBooleanExtra("choose_post", false);

		categoryStack = new Stack<SmaugCategory>();

		// Setting RESULT_CANCELED first means any exit without a choice reports a cancel to the
		// caller.
		setResult(RESULT_CANCELED);
	
		// make header
		ViewStub vs = (ViewStub)findViewById(R.id.header_placeholder);
		vs.setLayoutResource(R.layout.header_title_subtitle_two_buttons);
		vs.inflate();

		// make content
		vs = (ViewStub)findViewById(R.id.content_placeholder);
		vs.setLayoutResource(R.layout.list_categories);
		vs.inflate();

		TextView title = (TextView) findViewById(R.id.title);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		
		title.setText(R.string.Select_a_Category);
		// The back text also tells which flow opened the screen: "Around Me" gets its own subtitle
		// and analytics event.
		if (backText != null && backText.equals(getResources().getString(R.string.Around_Me))) {
			subtitle.setText(R.string.Select_a_Category);
			OlxKontagentUtility.trackAroundMePageView(
					this, 
					OlxKontagentUtility.KEnumAroundMePageViews.Around_Me_Choose_Category);
		} else {
			subtitle.setText(R.string.Select_a_category_for_your_ad);
		}
		
		Button leftButton = (Button)findViewById(R.id.btnLeft);
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setVisibility(View.INVISIBLE);

		leftButton.setText(backText);

		leftButton.setOnClickListener(new BackClickListener(this));
		categoryList = (ListView)findViewById(R.id.list_view);
		categoryList.setOnItemClickListener(new CategoryClickListener(this));
		new Thread(null, downloadTask, "downloading categories").start();
	}

	// Loads the top level categories, for the given country if one was passed, and shows them
	static void showCategories(ChooseCategory chooser) {
		CategoryAdapter adapter;

		// TextUtils.isEmpty is true for both null and "", so a missing country URL loads the
		// general categories.
		if (TextUtils.isEmpty(chooser.countryUrl)) {
			ArrayList<SmaugCategory> categories = SmaugCategory.loadCategories(chooser);
			adapter = new CategoryAdapter(chooser, R.layout.list_item_with_image, categories);
		} else {
			try {
				ArrayList<SmaugCategory> categories = SmaugCategory.loadCountryCategories(chooser,
						new SmaugClient(new Country(chooser.countryUrl)));
				adapter = new CategoryAdapter(chooser, R.layout.list_item_with_image, categories);
			} catch (Exception e) {
				Log.e("ChooseCategory", "Could not load country categories", e);
				// If the country's categories cannot be loaded, the screen closes with the
				// cancelled result set in onCreate.
				chooser.finish();
				return;
			}
		}

		chooser.categoryList.setAdapter(adapter);
	}


	// Catch the Android back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean catched = false;

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The top of the stack is discarded, and then the next entry is popped too and its
			// children are shown. For example, [A, B] shows A's children and leaves the stack
			// empty, [A] shows the top level again, and an empty stack closes the screen as
			// cancelled.
			if (!categoryStack.empty()) {

				categoryStack.pop();
				if (categoryStack.size() > 0) {

					SmaugCategory c = categoryStack.pop();
					CategoryAdapter adapter = new CategoryAdapter(this,
					R.layout.list_item_with_image, c.getChildren());
					categoryList.setAdapter(adapter);	
					catched = true;
				}
				else if(categoryStack.empty()) {
							showCategories(this);
							catched = true;
				}
				
			} else {
				setResult(RESULT_CANCELED);
				finish();
				catched = true;
			}	
		}

		// Keys other than back return false without calling super.onKeyDown.
		return catched;
	}
}
