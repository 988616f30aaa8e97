/*
 * Renders a title row with an optional subtitle, a left icon and a right arrow, either for a
 * generic list item or for one of five filter field types. Each populate overload fills the title
 * and subtitle from the field and hides the left icon. It then makes the whole row call the
 * field's onSelected with the inherited selection listener and shows the right icon. bind serves
 * plain list items, whose clicks go through onClick to the inherited click listener instead.
 * setIcon hides the right icon on every call, so callers that want it must show it afterwards.
 */
package olx.com.delorean.adapters.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.viewHolders.FilterFieldViewHolder;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.CategoryFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.LocationFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterFieldV2;

import di.AppComponent;

import olx.com.delorean.domain.entity.IListItem;

import tw.DrawableUtils;

public class ListItemHolder extends FilterFieldViewHolder {


    @BindView(R.id.item_preference_image)
    ImageView icon;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.item_preference_title)
    TextView title;
    @BindView(R.id.item_preference_subtitle)
    TextView subtitle;

    public ListItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * An icon of 0 means none, and the image view is hidden; any other value is a resource that is
     * tinted with the primary dark text color and shown.
     */
    private void setIcon(int icon) {
        if (icon != 0) {
            DrawableUtils.setIconWithTint(this.icon, icon, R.color.textColorPrimaryDark);
            this.icon.setVisibility(View.VISIBLE);
        } else {
            this.icon.setVisibility(View.GONE);
        }
        // This runs on both branches, so the right icon is reset to hidden on every call.
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * With no subtitle, the subtitle view is removed and the title is centered vertically in the
     * row. With a subtitle, the title's gravity is cleared and the subtitle is shown with its
     * text.
     */
    private void setSubtitle(String subtitle) {
        if (subtitle == null) {
            this.subtitle.setVisibility(View.GONE);
            title.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            this.subtitle.setVisibility(View.VISIBLE);
            title.setGravity(Gravity.NO_GRAVITY);
            this.subtitle.setText(subtitle);
        }
    }

    /**
     * Plain list items never show the right icon, since setIcon hides it and nothing here shows it
     * again.
     */
    public void bind(IListItem listItem) {
        setTitle(listItem.getTitle());
        setSubtitle(listItem.getSubtitle());
        setIcon(listItem.getItemIcon());
        // Passing 0 clears any left drawable left on the subtitle.
        setSubtitleDrawable(0);
    }

    @Override
    public void onClick(View view) {
        // Reads the current layout position so a row at NO_POSITION is ignored; clicks are also
        // dropped while no click listener is set.
        int position = getLayoutPosition();
        if (position != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    @Override
    public void populate(LocationFilterField filterField) {
        setTitle(filterField.getTitle());
        // Location subtitles are derived from the field's own data.
        setSubtitle(filterField.getSubtitle(filterField.getData()));
        setIcon(0);
        // Replaces any click listener an earlier bind set on the row, so a reused row reports to
        // this field.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterField.onSelected(selectionListener);
            }
        });
        // Must follow setIcon(0), which hides the right icon.
        rightIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void populate(RangeFilterField filterField) {
        setTitle(filterField.getTitle());
        // Range subtitles are built with the localized min and max labels supplied here, read from
        // the app-wide context.
        setSubtitle(filterField.getSubtitle(AppComponent.appContext.getString(R.string.field_min),
                AppComponent.appContext.getString(R.string.field_max)));
        setSubtitleDrawable(0);
        setIcon(0);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterField.onSelected(selectionListener);
            }
        });
        rightIcon.setVisibility(View.VISIBLE);

    }

    /**
     * Select fields receive the localized view-all label from the app context to build their
     * subtitle; the right icon is shown only after setIcon has run.
     */
    @Override
    public void populate(SelectFilterField filterField) {
        setTitle(filterField.getTitle());
        setSubtitle(filterField.getSubtitle(AppComponent.appContext.getString(R.string.notif_action_view_all)));
        setSubtitleDrawable(0);
        setIcon(0);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterField.onSelected(selectionListener);
            }
        });
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as the SelectFilterField overload, for the second select field type.
     */
    @Override
    public void populate(SelectFilterFieldV2 filterField) {
        setTitle(filterField.getTitle());
        setSubtitle(filterField.getSubtitle(AppComponent.appContext.getString(R.string.notif_action_view_all)));
        setSubtitleDrawable(0);
        setIcon(0);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterField.onSelected(selectionListener);
            }
        });
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as the select overloads; the category field also gets the view-all label for its
     * subtitle.
     */
    @Override
    public void populate(CategoryFilterField filterField) {
        setTitle(filterField.getTitle());
        setSubtitle(filterField.getSubtitle(AppComponent.appContext.getString(R.string.notif_action_view_all)));
        setSubtitleDrawable(0);
        setIcon(0);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterField.onSelected(selectionListener);
            }
        });
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sets only the left drawable and always clears the other three sides; 0 means no drawable.
     */
    private void setSubtitleDrawable(int drawable) {
        subtitle.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * Sets only the text; the subtitle and the title's gravity are left untouched.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
