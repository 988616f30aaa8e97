/*
 * A frame layout that inflates a scrollable form container and places a caller-built LinearLayout
 * inside it. ButterKnife binds the container and scroll view right after inflation, so both are
 * ready once the constructor returns. The interactive flag and the click listener are only stored
 * here.
 */
package olx.com.delorean.view.dynamicform.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class DynamicFormView extends FrameLayout {

    @BindView(R.id.scrollviewDynamicForm)
    ScrollView scrollviewDynamicForm;
    boolean interactive;
    ClickListener listener;
    @BindView(R.id.layoutDynamicForm)
    LinearLayout layoutDynamicForm;

    public DynamicFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.view_dynamic_form, this);
        ButterKnife.bind(this);
    }

    public void setViewsInLinearLayout(final LinearLayout linearLayout) {
        // Old children are removed at once, so the container stays empty until the posted add
        // runs.
        layoutDynamicForm.removeAllViews();
        // The new layout is added on a later pass of the main loop
        new Handler().post(() -> addLayout(linearLayout));
    }

    /**
     * Runs from the posted task, never directly from the setter.
     */
    private void addLayout(LinearLayout linearLayout) {
        layoutDynamicForm.addView(linearLayout);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setOnClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
    }
}
