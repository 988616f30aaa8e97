/*
 * Binds the merge-account fragment's fields to views in its inflated layout and connects the three
 * tappable views to the fragment's click methods. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. The clickable views are also kept in this
 * object's own fields, so unbind can remove their listeners later. unbind clears every bound field
 * and listener and can run only once.
 */
package olx.com.delorean.view.posting.mergeaccount;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class PostingMergeAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PostingMergeAccountFragment target;

  private View mergeButtonView;
  private View switchButtonView;
  private View changePhoneButtonView;

  public PostingMergeAccountFragment_ViewBinding(final PostingMergeAccountFragment target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    // The message names both the field and the click method, so a missing view reports which
    // binding needs it.
    View view = Utils.findRequiredView(source, R.id.merge_button, "field 'mergeButton' and method 'mergeAccount'");
    target.mergeButton = Utils.castView(view, R.id.merge_button, "field 'mergeButton'", Button.class);
    mergeButtonView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so one tap reaches mergeAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mergeAccount();
      }
    });
    // The local view variable is reused for each clickable view; each value is first copied into
    // its own field, so reassigning the variable loses nothing.
    view = Utils.findRequiredView(source, R.id.switch_button, "field 'switchButton' and method 'switchAccount'");
    target.switchButton = Utils.castView(view, R.id.switch_button, "field 'switchButton'", Button.class);
    switchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.another_phone_button, "field 'changePhoneButton' and method 'changeNumber'");
    target.changePhoneButton = Utils.castView(view, R.id.another_phone_button, "field 'changePhoneButton'", TextView.class);
    changePhoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNumber();
      }
    });
    target.linkAccountImage = Utils.findRequiredViewAsType(source, R.id.link_account_image, "field 'linkAccountImage'", ImageView.class);
    target.postingImage = Utils.findRequiredViewAsType(source, R.id.posting_image, "field 'postingImage'", LinearLayout.class);
    target.postingImageForReceiveCallFeature = Utils.findRequiredViewAsType(source, R.id.posting_image_for_receive_call_feature, "field 'postingImageForReceiveCallFeature'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostingMergeAccountFragment target = this.target;
    // Fails loudly on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.mergeButton = null;
    target.switchButton = null;
    target.changePhoneButton = null;
    target.linkAccountImage = null;
    target.postingImage = null;
    target.postingImageForReceiveCallFeature = null;

    // Listeners are removed through the saved views because the fragment's button fields were
    // already set to null above.
    mergeButtonView.setOnClickListener(null);
    mergeButtonView = null;
    switchButtonView.setOnClickListener(null);
    switchButtonView = null;
    changePhoneButtonView.setOnClickListener(null);
    changePhoneButtonView = null;
  }
}
