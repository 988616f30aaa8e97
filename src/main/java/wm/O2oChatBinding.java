/*
 * Gives typed access to the O2O chat screen's views, each found by id once when the binding is
 * built from an already inflated root. The two message rows share one shape, so Message is built
 * twice, each from its own container, and looks for tv_message and tv_time only inside that
 * container. AdHeader does the same under ad_header. A top-level field is null when its id is not
 * in the layout.
 */
package wm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;
import com.solrarel.ragnarok.universal.ui.ui.widget.message.MessageCTAViewGroup;

/** Binding of ragnarok_activity_o2o_chat (written by hand, as the data binding compiler would), with its ad header and two messages. */
public class O2oChatBinding extends ViewDataBinding {

    /** The ad's title and its recommended price range. */
    public static class AdHeader {
        public final TextView tvAdTitle;
        public final TextView tvPriceRange;

        AdHeader(View root) {
            tvAdTitle = root.findViewById(R.id.tv_ad_title);
            tvPriceRange = root.findViewById(R.id.tv_price_range);
        }
    }

    /** A message bubble: its text and time. */
    public static class Message {
        public final View messageContainer;
        public final TextView tvMessage;
        public final TextView tvTime;

        Message(View root) {
            // The container itself is kept, so the whole bubble can be shown, hidden or styled as
            // one view.
            messageContainer = root;
            tvMessage = root.findViewById(R.id.tv_message);
            tvTime = root.findViewById(R.id.tv_time);
        }
    }

    public final Toolbar toolbar;
    public final ImageView ivAd;
    public final ImageView ivUser;
    public final AdHeader adHeader;
    public final Message priceMessage;
    public final Message greetingMessage;
    public final MessageCTAViewGroup ctaGroup;

    public O2oChatBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        ivAd = root.findViewById(R.id.iv_ad);
        ivUser = root.findViewById(R.id.iv_user);
        adHeader = new AdHeader(root.findViewById(R.id.ad_header));
        priceMessage = new Message(root.findViewById(R.id.price_message));
        greetingMessage = new Message(root.findViewById(R.id.greeting_message));
        ctaGroup = root.findViewById(R.id.cta_group);
    }
}
