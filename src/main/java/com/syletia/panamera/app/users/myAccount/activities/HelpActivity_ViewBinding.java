/*
 * Wires the help screen's views into a HelpActivity. The constructor finds each view by id under
 * the source view and stores it in the activity's fields. For nine list rows it also adds a click
 * listener that calls the matching click method on the activity. It keeps its own reference to
 * each clickable row so that unbind can remove those listeners after the activity's fields are
 * cleared. The constructor binds once; unbind may run only once, and afterwards every bound field
 * on the activity is null.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListItem;

public class HelpActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private HelpActivity target;

  /**
   * This and the eight fields below hold the clickable rows only for unbind. By the time the
   * listeners are removed, unbind has already set the activity's own fields to null.
   */
  private View viewHelpSupport;

  private View viewRate;

  private View viewReferFriends;

  private View viewTermsCond;

  private View viewPrivacyPolicy;

  private View viewBetaTester;

  private View viewVersion;

  private View viewDeveloper;

  private View viewCookiesPolicy;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout has no view with this id or the view is not a
    // Toolbar. The quoted description names the field in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One view serves both a field and a click method, so it is looked up once, cast for the
    // field, and reused for the listener. The combined description names both in any lookup error.
    view = Utils.findRequiredView(source, R.id.help_support, "field 'helpSupportItem' and method 'clickHelp'");
    target.helpSupportItem = Utils.castView(view, R.id.help_support, "field 'helpSupportItem'", ListItem.class);
    viewHelpSupport = view;
    // The debouncing listener is the library's guard against repeated rapid taps, so a burst of
    // taps does not run clickHelp several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "field 'rateItem' and method 'clickRate'");
    target.rateItem = Utils.castView(view, R.id.rate, "field 'rateItem'", ListItem.class);
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.refer_friends, "field 'referFriendsItem' and method 'clickRefer'");
    target.referFriendsItem = Utils.castView(view, R.id.refer_friends, "field 'referFriendsItem'", ListItem.class);
    viewReferFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickRefer();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_cond, "field 'termsCondItem' and method 'clickTerms'");
    target.termsCondItem = Utils.castView(view, R.id.terms_cond, "field 'termsCondItem'", ListItem.class);
    viewTermsCond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicyItem' and method 'clickPrivacyPolicy'");
    target.privacyPolicyItem = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicyItem'", ListItem.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cookies_policy, "field 'cookiesPolicyItem' and method 'clickCookiesPolicy'");
    target.cookiesPolicyItem = Utils.castView(view, R.id.cookies_policy, "field 'cookiesPolicyItem'", ListItem.class);
    viewCookiesPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickCookiesPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.beta_tester, "field 'betaTesterItem' and method 'clickBetaTester'");
    target.betaTesterItem = Utils.castView(view, R.id.beta_tester, "field 'betaTesterItem'", ListItem.class);
    viewBetaTester = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickBetaTester();
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "field 'versionItem' and method 'clickVersion'");
    target.versionItem = Utils.castView(view, R.id.version, "field 'versionItem'", ListItem.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.developer, "field 'developerItem' and method 'clickDeveloper'");
    target.developerItem = Utils.castView(view, R.id.developer, "field 'developerItem'", ListItem.class);
    viewDeveloper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickDeveloper();
      }
    });
    // The password field gets no click handler, so no view is kept for it and unbind has no
    // listener to remove here.
    target.password = Utils.findRequiredViewAsType(source, R.id.preference_testing_password, "field 'password'", EditText.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable so its fields can still be cleared after
    // this.target is set to null.
    HelpActivity target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.helpSupportItem = null;
    target.rateItem = null;
    target.referFriendsItem = null;
    target.termsCondItem = null;
    target.privacyPolicyItem = null;
    target.cookiesPolicyItem = null;
    target.betaTesterItem = null;
    target.versionItem = null;
    target.developerItem = null;
    target.password = null;

    // Each listener captures the activity, so removing the listeners through the stored views
    // stops the rows from holding on to the activity after unbind.
    viewHelpSupport.setOnClickListener(null);
    viewHelpSupport = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewReferFriends.setOnClickListener(null);
    viewReferFriends = null;
    viewTermsCond.setOnClickListener(null);
    viewTermsCond = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewCookiesPolicy.setOnClickListener(null);
    viewCookiesPolicy = null;
    viewBetaTester.setOnClickListener(null);
    viewBetaTester = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewDeveloper.setOnClickListener(null);
    viewDeveloper = null;
  }
}
