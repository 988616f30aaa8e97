/*
 * RecyclerView subclass that adds nothing beyond running an empty private configure step from its
 * constructor.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TrackedRecyclerView extends RecyclerView {

  public TrackedRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    configure();
  }

  private void configure() {

  }

}
