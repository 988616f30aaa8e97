/*
 * Binds and unbinds the fragment's category RecyclerView field by view id. Binding fails if the
 * view is missing, and unbind clears the field once.
 */
package olx.com.delorean.view.posting.category;

import butterknife.internal.Utils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PostingCategoryFirstFragment_ViewBinding implements Unbinder {
    private PostingCategoryFirstFragment target;

    public PostingCategoryFirstFragment_ViewBinding(PostingCategoryFirstFragment target, View view) {
        this.target = target;

        target.selectCategoryList = Utils.findRequiredViewAsType(view, R.id.select_category_list, "field 'selectCategoryList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PostingCategoryFirstFragment target = this.target;
        // A second unbind throws because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectCategoryList = null;
    }
}
