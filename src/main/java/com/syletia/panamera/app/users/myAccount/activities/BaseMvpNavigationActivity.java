package com.syletia.panamera.app.users.myAccount.activities;

import com.syletia.panamera.app.common.activities.BaseActivity;

/** A settings screen that lays itself out, opens others for a result and hands its events to a presenter. */
public abstract class BaseMvpNavigationActivity extends BaseActivity {
}
