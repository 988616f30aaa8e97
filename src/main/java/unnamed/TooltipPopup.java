/*
 * Shows a message in a full-width tooltip popup next to a view. The constructor inflates the
 * layout, sets the text and makes a tap on the text dismiss the popup. showAt measures the content
 * against the screen and centers it horizontally. It places the popup below the anchor, or above
 * it when there is no room below, and switches the background drawable to match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;

public class TooltipPopup extends PopupBase {
    private LayoutInflater inflater;
    private LinearLayout tooltipContainer;
    private RelativeLayout container;
    private TextView textView;
    private Drawable defaultBackground;
    private int widthOverride = -1;
    private int heightOverride = -1;
    private String text;

    public TooltipPopup(Context context, String mesage) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.text = mesage;
        initViews();
    }

    public void initViews() {
        container = (RelativeLayout) inflater.inflate(R.layout.view_material_tooltip_popup, null);
        tooltipContainer = (LinearLayout) container.findViewById(R.id.tooltip_popup_container);
        defaultBackground = tooltipContainer.getBackground();
        textView = (TextView) container.findViewById(R.id.tooltip_popup_text);
        // The message must be stored before initViews runs, because it is read here.
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(container);
    }

    public void showAt(View button) {
        final int[] location = new int[2];
        this.show();

        int xPos;
        int yPos;

        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        button.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + button.getWidth(), location[1]
                + button.getHeight());
        int screenWidth;
        int screenHeight;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measures with the screen width as an upper bound and no height limit, so the measured
        // height is the content's natural height before the popup appears.
        container.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int containerWidth = container.getMeasuredWidth();
        int containerHeight = container.getMeasuredHeight();
        // Centers horizontally: a 1080 px screen and 900 px wide content give x 90.
        xPos = (screenWidth - containerWidth) / 2;
        yPos = anchorRect.bottom;
        // On a 1920 px screen with content 300 px high, any anchor whose bottom is at 1620 or
        // lower makes the popup flip above.
        boolean isLowerPartOfScreen = anchorRect.bottom >= screenHeight - containerHeight;

        if(isLowerPartOfScreen) {
            int extraToSize = DisplayUtils.getIntOrDimension(R.dimen.tooltip_popup_fixheight);
            // Above the anchor, the popup's bottom sits a further dimension's distance above the
            // anchor's top edge.
            yPos = anchorRect.top - containerHeight - extraToSize;
            // The flipped background is used only in the flipped case.
            tooltipContainer.setBackgroundResource(R.drawable.tooltip_popup);
        } else {
            // Restores the layout's original background, because the same popup may have been
            // flipped on an earlier call.
            tooltipContainer.setBackgroundDrawable(defaultBackground);
        }
        applyAnimation();
        this.popup.showAtLocation(button, Gravity.NO_GRAVITY, xPos, yPos);
    }

    private void applyAnimation() {
        popup.setAnimationStyle(R.style.Animations_PopDownMenu);
    }
}
