package com.syletia.panamera.app.users.auth.activities;

import androidx.databinding.ViewDataBinding;

import base.BaseActivity;

/** A Facebook login screen over its binding (the later activity base). */
public abstract class BaseFacebookAuthActivity<B extends ViewDataBinding> extends BaseActivity<B> {
}
