/*
 * Shows a dropdown list in a popup anchored to a view. The constructor inflates the list layout
 * and makes it the popup's content. Callers set an adapter and a click listener, then call showAt.
 * A tap on an accepted row reports its index, view and the item's toString value to the listener,
 * then dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norravia.olx.R;

/**
 * Simple spinner popup
 */
public class SpinnerPopup extends PopupBase {

    public interface Selectable {
        public boolean isSelectable();
    }
    public interface ItemClickListener {
        void onItemClick(int index, View view, String value);
    }

    private LayoutInflater inflater;
    private View spinnerView;
    private ListView listView;
    private ItemClickListener itemClickListener;
    /**
     * scrollLimit, heightOverride and widthOverride use -1 to mean unset; only widthOverride has a
     * setter here.
     */
    private int scrollLimit = -1;
    private int heightOverride = -1;
    private int widthOverride = -1;

    public SpinnerPopup(Context context) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    public void initViews() {
        spinnerView = (ViewGroup) inflater.inflate(R.layout.custom_spinner_list, null);
        listView = (ListView) spinnerView.findViewById(R.id.spinner_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row view that implements Selectable decides for itself whether it can be
                // chosen; other rows fall back to the adapter's isEnabled. A rejected tap returns
                // without dismissing the popup.
                if (view instanceof Selectable) {
                    if (!((Selectable) view).isSelectable()) {
                        return;
                    }
                }else{
                    if(!listView.getAdapter().isEnabled(position)){
                        return;
                    }
                }

                if(itemClickListener != null){
                    String value = listView.getAdapter().getItem(position).toString();
                    itemClickListener.onItemClick(position, view, value);
                }
                // The popup closes after every accepted tap, even when no listener is set.
                dismiss();
            }

        });
        setContentView(spinnerView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showAt(View spinner) {
        final int[] location = new int[2];

        // Scrolls the list back to its top before showing, so reopening starts at the first item.
        listView.smoothScrollToPosition(0);
        this.show();
        spinner.getLocationOnScreen(location);

        int xPos = location[0];
        // The popup starts 5 px above the anchor's bottom edge, so it overlaps the anchor
        // slightly.
        int yPos = location[1] + spinner.getHeight() - 5;

        int height;
        int width = widthOverride;

        if (scrollLimit != -1) {
        } else if (listView.getAdapter() != null) {
            if (listView.getAdapter().getCount() > 5) {
            }
        }


        if (heightOverride != -1) {
            height = heightOverride;
        } else {
            height = spinner.getHeight();
        }

        if (widthOverride != -1) {
            width = widthOverride;
        } else {
            // Without an override, the popup is as wide as the anchor.
            width = spinner.getWidth();
        }


        popup.setWidth(width);
        applyAnimation();
        int extraToSize = DisplayUtils.getResources().getDimensionPixelSize(R.dimen.myads_menu_fixalignment);
        // Places the popup left of the anchor, shifted right by a dimension. An anchor at x 600
        // with width 300 and a shift of 20 gives x 320, so the popup's right edge sits 20 px past
        // the anchor's left edge.
        xPos = xPos - width + extraToSize;
        popup.showAtLocation(spinner, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void applyAnimation() {
        popup.setAnimationStyle(R.style.Animations_PopDownMenu);

    }


    public void setPopupWidth(int width) {
        this.widthOverride = width;
    }

    public void hideScrollbar() {
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Sets the list's minimum width, separately from the popup width set in showAt.
     */
    public void setMinWidth(int width) {
        listView.setMinimumWidth(width);
    }
}
