/*
 * Shows one walkthrough screen described by the TutorialScreen in its arguments, with its message
 * text and background image; for the FIRST position the title and start button are also made
 * visible. The start button tells the host WalkthroughActivity to cancel its countdown and
 * advance, and a first creation asks the activity to start that countdown. getActivity() is cast
 * to WalkthroughActivity throughout, so the fragment must be hosted there.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.TutorialScreen;
import com.norravia.olx.ui.activities.WalkthroughActivity;

import unnamed.BundleJson;

public class TutorialFragment extends BaseFragment {

    private Button btnStart;
    private TextView txtTitle;
    private TextView txtMessage;
    private ImageView image;

    public static TutorialFragment newInstance(TutorialScreen screen) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle bundle = new Bundle();
        // Written with putSerializable under "screen" and read back in onCreateCustomView through
        // BundleJson.getFromBundle with the same key.
        bundle.putSerializable("screen", screen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across activity re-creation, for example on rotation.
        setRetainInstance(true);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        getSupportActionBar().hide();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        txtTitle = ((TextView) view.findViewById(R.id.fragment_tutorial_title));
        txtMessage = ((TextView) view.findViewById(R.id.fragment_tutorial_text));
        image = ((ImageView) view.findViewById(R.id.fragment_tutorial_image));
        btnStart = ((Button) view.findViewById(R.id.fragment_tutorial_start));
        TutorialScreen screen = BundleJson.getFromBundle(getArguments(), "screen");

        // Only FIRST is handled, so at other positions the title and button keep the visibility
        // set in the layout.
        switch (screen.getTutorialScreenPosition()) {
            case FIRST:
                txtTitle.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                break;
        }

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WalkthroughActivity) getActivity()).cancelCountdown();
                ((WalkthroughActivity) getActivity()).advanceWalkthrough();
            }
        });

        txtMessage.setText(screen.getDescription());
        image.setImageResource(screen.getBackground());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A null saved state means a fresh start, so the countdown starts once and is not
        // restarted when the activity is restored.
        if (savedInstanceState == null) {
            ((WalkthroughActivity) getActivity()).startCountdown();
        }
        super.onActivityCreated(savedInstanceState);
    }
}
