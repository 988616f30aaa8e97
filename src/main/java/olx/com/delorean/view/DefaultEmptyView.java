/*
 * An empty or error panel inflated from view_default_empty. setContent fills the picture, title
 * and subtitle, setEmptyTitle fills the title alone, and setAction adds the button with its
 * listener. Each setter only turns its own parts visible, so a caller switching between states
 * calls reset first to hide every part and drop the button's listener, as AdsEmptyView does.
 * needToShow is only stored here and read back through shouldShow for the EmptyView interface.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

/**
 * The later screens' empty and error state, shown in place of their content: a picture, a title,
 * a subtitle and, when the screen offers one, an action button.
 */
public class DefaultEmptyView extends LinearLayout implements RecyclerViewWithEmptyView.EmptyView {

    public interface EmptyViewActionListener {
        void onEmptyViewAction();
    }

    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final Button action;
    /**
     * Shown by default until a caller sets it to false.
     */
    private boolean needToShow = true;

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_default_empty, this, true);
        image = findViewById(R.id.empty_view_image);
        title = findViewById(R.id.empty_view_title);
        subtitle = findViewById(R.id.empty_view_subtitle);
        action = findViewById(R.id.empty_view_action);
    }

    public void setContent(String titleText, String subtitleText, int imageRes) {
        image.setImageResource(imageRes);
        image.setVisibility(VISIBLE);
        setEmptyTitle(titleText);
        subtitle.setText(subtitleText);
        // A null or empty subtitle hides the row instead of leaving a blank gap.
        subtitle.setVisibility(subtitleText == null || subtitleText.isEmpty() ? GONE : VISIBLE);
    }

    public void setEmptyTitle(String titleText) {
        title.setText(titleText);
        title.setVisibility(VISIBLE);
    }

    public void setAction(String actionText, EmptyViewActionListener listener) {
        action.setText(actionText);
        // Each call replaces the last listener, and the button shows again even after reset hid
        // it.
        action.setOnClickListener(v -> listener.onEmptyViewAction());
        action.setVisibility(VISIBLE);
    }

    @Override
    public void setNeedToShow(boolean needToShow) {
        this.needToShow = needToShow;
    }

    @Override
    public boolean shouldShow() {
        return needToShow;
    }

    /** Back to nothing shown. */
    public void reset() {
        for (View part : new View[]{image, title, subtitle, action}) {
            part.setVisibility(GONE);
        }
        action.setOnClickListener(null);
    }
}
