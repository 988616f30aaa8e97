/*
 * Shows a wizard header with a title and an optional subtitle stacked vertically. The constructor
 * inflates and binds the layout, and setContent fills it.
 */
package olx.com.delorean.view.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import text.HtmlText;

public class WizardHeaderView extends LinearLayout {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.sub_title)
    TextView subTitle;

    public WizardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_wizard_header, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setContent(String title, String subTitle) {
        this.title.setText(title);
        if (subTitle != null) {
            // The text is parsed as HTML markup through HtmlText. Visibility is set explicitly so
            // that a subtitle hidden by an earlier null call shows again.
            this.subTitle.setText(HtmlText.fromHtml(subTitle));
            this.subTitle.setVisibility(VISIBLE);
        } else {
            this.subTitle.setVisibility(GONE);
        }
    }
}
