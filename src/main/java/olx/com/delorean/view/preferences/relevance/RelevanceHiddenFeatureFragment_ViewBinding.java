/*
 * Connects the fragment's four annotated view fields to views in an inflated layout, and later
 * clears them. The constructor looks up each required id and casts it to the field's type. unbind
 * empties those fields and may be called only once.
 */
package olx.com.delorean.view.preferences.relevance;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class RelevanceHiddenFeatureFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses the null value to detect a second call.
   */
  private RelevanceHiddenFeatureFragment target;

  public RelevanceHiddenFeatureFragment_ViewBinding(RelevanceHiddenFeatureFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the source view or has a different
    // type, so a mismatched layout breaks binding here rather than later.
    target.feedSpellSwitch = Utils.findRequiredViewAsType(source, R.id.preference_relevance_feed_spell_switch, "field 'feedSpellSwitch'", SwitchCompat.class);
    target.homeFeedVersionInput = Utils.findRequiredViewAsType(source, R.id.preference_home_feed_version_input, "field 'homeFeedVersionInput'", EditText.class);
    target.searchFeedVersionInput = Utils.findRequiredViewAsType(source, R.id.preference_search_feed_version_input, "field 'searchFeedVersionInput'", EditText.class);
    target.carouselVersionInput = Utils.findRequiredViewAsType(source, R.id.preference_relevance_carousel_version, "field 'carouselVersionInput'", EditText.class);
  }

  @Override
  public void unbind() {
    RelevanceHiddenFeatureFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer holds the
    // fragment.
    this.target = null;

    target.feedSpellSwitch = null;
    target.homeFeedVersionInput = null;
    target.searchFeedVersionInput = null;
    target.carouselVersionInput = null;
  }
}
