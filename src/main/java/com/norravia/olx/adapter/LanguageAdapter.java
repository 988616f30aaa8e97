/*
 * Shows DLLanguage names in the platform's single-choice list row.
 */
package com.norravia.olx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norravia.olx.models.DLLanguage;

import java.util.List;

/**
 * Single-choice rows of the language list: each language's name.
 */
public class LanguageAdapter extends ArrayAdapter<DLLanguage> {

	public LanguageAdapter(Context context, List<DLLanguage> languages) {
		// The text1 id tells ArrayAdapter which view to fill with the item's toString; getView
		// then overwrites that text with the language's name.
		super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, languages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		return row;
	}
}
