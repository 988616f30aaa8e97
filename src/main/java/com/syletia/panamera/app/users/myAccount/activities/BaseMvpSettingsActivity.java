package com.syletia.panamera.app.users.myAccount.activities;

import com.syletia.panamera.app.common.activities.BaseActivity;

/** The settings hub's base: a later screen that lays itself out and hands its events to a presenter. */
public abstract class BaseMvpSettingsActivity extends BaseActivity {
}
