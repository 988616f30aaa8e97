/*
 * Builds a dialog from a grid of color swatches, using the list, selection, title and column count
 * given to configure. configure must be called before the dialog is shown; otherwise the grid is
 * empty and has four columns. A tapped swatch calls onColorSelected, which records the color,
 * passes it to the registered listener and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norravia.olx.R;
import com.norravia.olx.util.colorpicker.ColorPickerSwatch;

/**
 * Dialog with a grid of colour swatches; picking one reports it to the listener and closes the
 * dialog.
 */
public class ColorPickerDialogFragment extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    private int titleResId;
    private int[] colors = new int[0];
    private int selectedColor;
    private int columns = 4;
    private ColorPickerSwatch.OnColorSelectedListener listener;

    /**
     * Reads the app's full color palette resource. It does not depend on what configure stored.
     */
    public int[] getColors(Context context) {
        return context.getResources().getIntArray(R.array.color_picker_colors);
    }

    /**
     * size is how many of the colours are offered.
     */
    public void configure(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        this.titleResId = titleResId;
        // Keeps only the first size entries and clamps to the array length. For example, size 10
        // with 6 colors keeps all 6, and size 3 keeps the first 3. A negative size makes copyOf
        // throw.
        this.colors = java.util.Arrays.copyOf(colors, Math.min(size, colors.length));
        this.selectedColor = selectedColor;
        this.columns = columns;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        // Each swatch is 48 dp converted to pixels, with a margin of one sixth of that on every
        // side. For example, at density 2 a swatch is 96 px with a 16 px margin.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 6;
        for (int color : colors) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            // A swatch is drawn as selected when its color equals selectedColor exactly, and this
            // fragment receives its tap.
            grid.addView(new ColorPickerSwatch(context, color, color == selectedColor, this), params);
        }
        return new AlertDialog.Builder(context).setTitle(titleResId).setView(grid).create();
    }

    @Override
    public void onColorSelected(int color) {
        // The selection is stored before the listener runs, so a listener that reads it back sees
        // the new color.
        selectedColor = color;
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismiss();
    }
}
