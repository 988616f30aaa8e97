/*
 * Tooltip popup that shows one line of text near an anchor view. The constructor inflates the
 * layout and sets the text, and tapping the text dismisses the popup. show(View) first calls the
 * base show, then measures the content at full screen width and places it horizontally centred
 * just below the anchor, or above the anchor with another background when it would not fit below.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

public class TooltipPopup2 extends PopupBase {

    private LinearLayout container;
    private LinearLayout popupView;
    private LayoutInflater inflater;
    private TextView textView;
    private int defaultWidth = -1;
    private int defaultHeight = -1;
    private String text;

    public TooltipPopup2(Context context, String text) {
        super(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.text = text;
        setupViews();
    }

    public void setupViews() {
        popupView = (LinearLayout) inflater.inflate(R.layout.view_tooltip_popup, null);
        container = (LinearLayout) popupView.findViewById(R.id.tooltip_popup_container);
        textView = (TextView) popupView.findViewById(R.id.tooltip_popup_text);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(popupView);
    }

    public void show(View root) {
        int xOffset = 0;
        int yOffset = 0;
        int[] location = new int[2];
        show();
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        root.getLocationOnScreen(location);
        Rect r = new Rect(location[0], location[1], location[0] + root.getWidth(),
                location[1] + root.getHeight());

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        popupView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // An exact screen width with an unspecified height gives the wrapped height of the
        // content, which the placement check below needs.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();


        // Centres horizontally: a screen 1080 wide with a popup 1000 wide gives an x offset of 40.
        xOffset = (screenWidth - popupWidth) / 2;
        yOffset = r.bottom;

        // Not enough room below the anchor: show the popup above it
        if (r.bottom >= screenHeight - popupHeight) {
            // For example, with a screen 1920 high, a popup 300 high and an anchor bottom at 1700,
            // 1700 is at least 1620, so the popup moves above the anchor to anchor top minus 300
            // minus this extra gap.
            int fixHeight = DisplayUtils.getIntOrDimension(R.dimen.tooltip_popup_fixheight);
            yOffset = r.top - popupHeight - fixHeight;
            container.setBackgroundResource(R.drawable.tooltip_popup);
        }
        applyPopAnimation();
        popup.showAtLocation(root, Gravity.NO_GRAVITY, xOffset, yOffset);
    }


    private void applyPopAnimation() {
        popup.setAnimationStyle(R.style.Animations_PopDownMenu);
    }

}
