/*
 * Shows the FAQ screen from the fragment_faq_items layout with the drawer indicator hidden and an
 * empty options menu; the understood button and the home button both slide back to the previous
 * fragment, and only the button also sets the show-FAQ flag in UserSession to false.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.ServiceActivity;

import unnamed.UserSession;

public class FaqItemFragment extends BaseFragment {

    private View view;
    private Button btnUnderstood;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faq_items, container, false);
        return view;
    }

    public FaqItemFragment() {
    }

    public static FaqItemFragment newInstance() {
        return new FaqItemFragment();
    }

    @Override
    public void initialize() {
        super.initialize();
        ((ServiceActivity) getActivity()).disableDrawerIndicator();
        getSupportActionBar().setTitle(R.string.help_title);
        // view is assigned in onCreateCustomView, so this lookup needs initialize to run after it.
        btnUnderstood = (Button) view.findViewById(R.id.faq_btn_understood);
        btnUnderstood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.setShowFaq(false);
                slidePreviousFragment();
            }
        });
    }

    //Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every item already in the menu is removed, so this screen shows no action items.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                slidePreviousFragment();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
