/*
 * Holds a placeholder row whose image view gets a randomized height, so these rows vary in size.
 * PlaceholderHeight picks the height once when it is constructed, and bind applies it as the
 * image's layout height at full parent width.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norravia.olx.R;

import java.util.Random;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    private View imageView;

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.home_item_image);
    }

    public void bind(PlaceholderHeight height) {
        applyHeight(height.getHeight());
    }

    private void applyHeight(int height) {
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        imageView.setLayoutParams(parms);
    }

    public static class PlaceholderHeight {


        /**
         * One shared Random serves every PlaceholderHeight instance.
         */
        private static Random random = new Random();
        private int height;

        /**
         * nextInt(80) - 40 ranges from -40 to 39, so the factor runs from 0.60 to 1.39 of the base
         * dimension. With a base of 200 px and a draw of 10, the height is round(0.70 × 200) =
         * 140.
         */
        public PlaceholderHeight() {

            /**
             * re calculate height, base on the default and subtract/add up to 40%
             */

            height = Math.round(((random.nextInt(80) - 40) / 100.0f + 1.0f) * DisplayUtils.getIntOrDimension(R.dimen.home_placeholder_image_height));
        }

        public int getHeight() {
            return height;
        }
    }
}
