/*
 * Shows the final screen of a wizard: a title, an optional description, a call-to-action button
 * and a close button, with the background colour and icon picked by a Status value. The
 * constructor inflates the layout and binds its views. setContent then fills those views and
 * stores the listener that both click handlers forward to, so it must be called before the user
 * can tap either button.
 */
package olx.com.delorean.view.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norravia.olx.R;

public class WizardFinishStepView extends FrameLayout {

    @BindView(R.id.cta)
    TextView cta;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.icon)
    ImageView icon;

    private ActionListener listener;

    public WizardFinishStepView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Binding must follow inflation, because the views are looked up in the hierarchy just
        // inflated.
        inflate(getContext(), R.layout.view_wizard_finish_view, this);
        ButterKnife.bind(this);
    }

    /**
     * A null description hides that view. WARNING sets only the background, leaving the icon as
     * the layout or an earlier call left it. SUCCESS and any unlisted status share the default
     * branch.
     */
    public void setContent(Status status, String title, String description, String onClickText,
            ActionListener listener) {
        this.title.setText(title);
        if (description != null) {
            this.description.setText(description);
        } else {
            this.description.setVisibility(GONE);
        }
        this.cta.setText(onClickText);
        this.listener = listener;

        switch (status) {
            case WARNING:
                setBackgroundColor(getResources().getColor(R.color.bg_wizard_warning));
                break;
            case FAIL:
                setBackgroundColor(getResources().getColor(R.color.bg_wizard_fail));
                icon.setImageResource(R.drawable.ic_wizard_fail);
                break;
            case SUCCESS:
            default:
                setBackgroundColor(getResources().getColor(R.color.bg_wizard_success));
                icon.setImageResource(R.drawable.ic_wizard_success);
                break;
        }
    }
    @OnClick(R.id.close_button)
    public void closeClick() {
        listener.onClose();
    }

    @OnClick(R.id.cta)
    public void ctaClick() {
        listener.onCta();
    }

    public enum Status {
        SUCCESS, WARNING, FAIL
    }

    public interface ActionListener {
        void onClose();

        void onCta();
    }
}
