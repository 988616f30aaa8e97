/*
 * Connects the wait and error views of LastPostingStepFragment to its fields and wires the retry
 * button. bind returns an InnerUnbinder, and that constructor does every lookup. unbind only drops
 * the target reference.
 */
package com.norravia.olx.ui.fragments.posting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class LastPostingStepFragment$$ViewBinder<T extends LastPostingStepFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends LastPostingStepFragment> implements Unbinder {
    protected T target;

    private View retryView;

    protected  InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      // Each required lookup finds the view by id in source and casts it to the given class. The
      // quoted text names the field in the error raised when the view is missing.
      target.errorPublish = finder.findRequiredViewAsType(source, R.id.error_publish, "field 'errorPublish'", LinearLayout.class);
      target.waitPublishContent = finder.findRequiredViewAsType(source, R.id.wait_publish_content, "field 'waitPublishContent'", ImageView.class);
      target.waitPublishCounter = finder.findRequiredViewAsType(source, R.id.wait_publish_counter, "field 'waitPublishCounter'", TextView.class);
      target.waitPublish = finder.findRequiredViewAsType(source, R.id.wait_publish, "field 'waitPublish'", LinearLayout.class);
      // No type cast is needed here, because only setOnClickListener is called on this view.
      retryView = finder.findRequiredView(source, R.id.retry, "method 'retry'");
      // The debouncing listener absorbs rapid repeat taps, so one double tap does not start retry
      // twice.
      retryView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry();
        }
      });
    }

    @Override
    public void unbind() {
      // A second call to unbind fails fast instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
