/*
 * Shows a settings screen of three editable version strings and a spell switch, and relays each
 * user change to the presenter. initializeViews hands this fragment to the presenter and starts
 * it. showFeedSettings fills the controls from given values and only then attaches listeners.
 * After that, every text edit or switch toggle is forwarded as one setter call on the same
 * presenter instance.
 */
package olx.com.delorean.view.preferences.relevance;

import base.BaseFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.norravia.olx.R;

public class RelevanceHiddenFeatureFragment extends BaseFragment implements AbTestService {

    /**
     * Created with the fragment and shared by every listener below, so all edits reach the same
     * object that initializeViews started.
     */
    BaseFieldView presenter = new BaseFieldView();

    @BindView(R.id.preference_relevance_feed_spell_switch)
    SwitchCompat feedSpellSwitch;

    @BindView(R.id.preference_home_feed_version_input)
    EditText homeFeedVersionInput;

    @BindView(R.id.preference_search_feed_version_input)
    EditText searchFeedVersionInput;

    @BindView(R.id.preference_relevance_carousel_version)
    EditText carouselVersionInput;

    @Override
    protected int getLayout() {
        return R.layout.relevance_hidden_feature;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showFeedSettings(String homeFeedVersion, String searchFeedVersion, String carouselVersion, boolean isSpellEnabled) {
        homeFeedVersionInput.setText(homeFeedVersion);
        homeFeedVersionInput.addTextChangedListener(createHomeFeedWatcher());

        searchFeedVersionInput.setText(searchFeedVersion);
        searchFeedVersionInput.addTextChangedListener(createSearchFeedWatcher());

        carouselVersionInput.setText(carouselVersion);
        carouselVersionInput.addTextChangedListener(createCarouselVersionWatcher());

        feedSpellSwitch.setChecked(isSpellEnabled);
        feedSpellSwitch.setOnCheckedChangeListener(createSpellSwitchListener());
    }

    @Override
    protected void initializeViews() {
        // The view is registered before start so that anything start triggers can already call
        // back into this fragment.
        presenter.setView(this);
        presenter.start();
    }

    /**
     * Receives the new checked state only after the user toggles the switch, because the listener
     * is attached after setChecked in showFeedSettings.
     */
    private void onSpellSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        presenter.setSpellEnabled(isChecked);
    }

    public static RelevanceHiddenFeatureFragment newInstance() {
        return new RelevanceHiddenFeatureFragment();
    }

    private TextWatcher createCarouselVersionWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every edit and sends the whole current text, not the changed span.
                // Clearing the field therefore sends an empty string.
                presenter.setCarouselVersion(arg0.toString());
            }
        };
    }

    /**
     * The method reference adapts onSpellSwitchChanged to the listener interface; the
     * CompoundButton argument is ignored there.
     */
    private CompoundButton.OnCheckedChangeListener createSpellSwitchListener() {
        return this::onSpellSwitchChanged;
    }

    private TextWatcher createHomeFeedWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Same pattern as the carousel watcher: the full text is pushed after each change.
                presenter.setHomeFeedVersion(arg0.toString());
            }
        };
    }

    private TextWatcher createSearchFeedWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Sends the complete search feed text after each change, including an empty string
                // when the field is cleared.
                presenter.setSearchFeedVersion(arg0.toString());
            }
        };
    }
}
