/*
 * Header for a collapsible section: a title text view with a trailing arrow that points up while
 * expanded and down while collapsed. The title comes from the first styled attribute of the layout
 * tag. expand and collapse only swap the arrow and the flag. The listener is told of the state
 * only when it is restored after a save.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import utils.DrawableUtils;
import vr.StyleableAttrs;

public class TitleWithArrowTextView extends LinearLayout {

  @BindView(R.id.title_text_view)
  TextView titleTextView;

  /**
   * Starts expanded, matching the up arrow that init sets.
   */
  private boolean expanded = true;
  private ExpandListener listener;

  public interface ExpandListener {

    void onExpandedChanged(boolean expanded);

  }

  public TitleWithArrowTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    inflate(getContext(), R.layout.title_with_arrow_text_view, this);
    ButterKnife.bind(this);
    TypedArray attributes = context.obtainStyledAttributes(attrs,
        StyleableAttrs.TITLE_WITH_ARROW);
    // A missing attribute falls back to an empty title.
    String text = attributes.getString(0);
    if (text == null) {
      text = "";
    }
    titleTextView.setText(text);
    DrawableUtils
        .setTintedCompoundDrawables(titleTextView, R.color.textColorPrimaryDark, 0, 0, R.drawable.ic_arrow_up,
            0);
    attributes.recycle();
  }

  public void collapse() {
    expanded = false;
    DrawableUtils
        .setTintedCompoundDrawables(titleTextView, R.color.textColorPrimaryDark, 0, 0, R.drawable.ic_down_arrow,
            0);
  }

  public void expand() {
    expanded = true;
    DrawableUtils
        .setTintedCompoundDrawables(titleTextView, R.color.textColorPrimaryDark, 0, 0, R.drawable.ic_arrow_up,
            0);
  }

  @Override
  public void onRestoreInstanceState(Parcelable savedState) {
    Parcelable superState = savedState;
    // Only a Bundle produced by onSaveInstanceState is unpacked; any other state goes to the
    // superclass unchanged. The super state wrapped inside the Bundle must be handed back to the
    // superclass.
    if (savedState instanceof Bundle) {
      Bundle bundle = (Bundle) savedState;
      expanded = bundle.getBoolean(IS_EXPANDED);
      if (isExpanded()) {
        expand();
      } else {
        collapse();
      }

      if (listener != null) {
        listener.onExpandedChanged(expanded);
      }

      superState = bundle.getParcelable("superState");
    }
    super.onRestoreInstanceState(superState);
  }

  private static final String IS_EXPANDED = "IS_EXPANDED";

  @Override
  public Parcelable onSaveInstanceState() {
    // The super state is nested under its own key so that restoring can pass it back to
    // LinearLayout.
    Bundle bundle = new Bundle();
    bundle.putParcelable("superState", super.onSaveInstanceState());
    bundle.putBoolean(IS_EXPANDED, expanded);
    return bundle;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setListener(ExpandListener listener) {
    this.listener = listener;
  }
}
