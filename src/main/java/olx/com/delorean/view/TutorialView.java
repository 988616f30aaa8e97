/*
 * Tutorial overlay that highlights one view and shows an info box with an optional image, title
 * and subtitle and a call-to-action button. Each measure pass records the overlay height. Each
 * size change posts a task that moves the info box into whichever half of the screen the
 * highlighted view leaves free. The action and close buttons both end in dismiss, which reports to
 * the listener and then hides the overlay.
 */
package olx.com.delorean.view;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.norravia.olx.R;

public class TutorialView extends FrameLayout implements View.OnClickListener {

  public interface ActionListener {

    void onClosed(boolean closedByUser);

    void onActionClicked();
  }

  @BindView(R.id.action_required_button)
  TextView actionButton;
  @BindView(R.id.action_required_close_button)
  ImageButton closeButton;
  @BindView(R.id.action_required_image)
  ImageView image;
  @BindView(R.id.action_required_title)
  TextView titleTextView;
  @BindView(R.id.action_required_subtitle)
  TextView subtitleTextView;
  @BindView(R.id.action_required_placeholder)
  LinearLayout placeholderContainer;
  @BindView(R.id.highlight)
  HighLightView highLightView;

  /**
   * Height from the latest onMeasure; setInfoViewPosition compares positions against half of it.
   */
  private int viewHeight;

  private ActionListener listener;

  protected TutorialView() {
    super(null);
  }

  /**
   * Assumes the placeholder sits in a RelativeLayout, since its params are cast to
   * RelativeLayout.LayoutParams. The margin keeps the box that far from the chosen edge.
   */
  private void alignPlaceholderBottom(int y) {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) placeholderContainer.getLayoutParams();
    params.setMargins(0, 0, 0, y);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    placeholderContainer.setLayoutParams(params);
    placeholderContainer.setVisibility(View.VISIBLE);
  }

  private void alignPlaceholderTop(int y) {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) placeholderContainer.getLayoutParams();
    params.setMargins(0, y, 0, 0);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    placeholderContainer.setLayoutParams(params);
    placeholderContainer.setVisibility(View.VISIBLE);
  }

  // Places the info box in the half of the screen not occupied by the highlighted view
  private void setInfoViewPosition(View birdView) {
    final int[] birdLocation = new int[2];
    birdView.getLocationInWindow(birdLocation);
    // Example: with viewHeight 1000, a view at y 700 with height 100 gets a bottom margin of 1000
    // - 700 = 300. A view at y 200 with height 100 gets a top margin of 300.
    if (birdLocation[1] >= viewHeight / 2) {
      alignPlaceholderBottom(viewHeight - birdLocation[1]);
    } else {
      alignPlaceholderTop(birdLocation[1] + birdView.getHeight());
    }
  }

  /**
   * The listener is told before the overlay is hidden. closedByUser separates the close button
   * (true) from the action path (false).
   */
  public void dismiss(boolean closedByUser) {
    if (listener != null) {
      listener.onClosed(closedByUser);
    }
    setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.action_required_button:
        // Without a listener the action button does nothing, not even dismiss.
        if (listener != null) {
          listener.onActionClicked();
          dismiss(false);
        }
        break;
      case R.id.action_required_close_button:
        dismiss(true);
        break;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewHeight = getDefaultSize(getHeight(), heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Posting defers the positioning to a later message on this thread's looper, after the current
    // layout pass.
    Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        setInfoViewPosition(highLightView.getHiglightView());
      }
    });
  }

  private void setSubtitle(@StringRes int subtitleId) {
    // Resource id 0 hides the subtitle; any other id is parsed as HTML before it is displayed.
    if (subtitleId != 0) {
      CharSequence subtitle = Html.fromHtml(getResources().getString(subtitleId));
      subtitleTextView.setText(subtitle);
      subtitleTextView.setVisibility(View.VISIBLE);
    } else {
      subtitleTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Same rule as setSubtitle: id 0 hides the title, and any other id is shown as HTML.
   */
  private void setTitle(@StringRes int titleId) {
    if (titleId != 0) {
      CharSequence title = Html.fromHtml(getResources().getString(titleId));
      titleTextView.setText(title);
      titleTextView.setVisibility(View.VISIBLE);
    } else {
      titleTextView.setVisibility(View.GONE);
    }
  }

  public void setImage(@DrawableRes int imageId) {
    // Id 0 hides the image instead of loading a drawable.
    if (imageId != 0) {
      image.setImageDrawable(getResources().getDrawable(imageId));
      image.setVisibility(View.VISIBLE);
    } else {
      image.setVisibility(View.GONE);
    }
  }

  public void setCTA(@StringRes int actionId) {
    actionButton.setText(actionId);
  }

  public void setOnActionRequiredListener(ActionListener listener) {
    this.listener = listener;
  }
}
