package com.syletia.panamera.app.users.auth.activities;

import androidx.databinding.ViewDataBinding;

import base.BaseActivity;

/** A Google sign-in screen over its binding (the later activity base). */
public abstract class BaseGoogleAuthActivity<B extends ViewDataBinding> extends BaseActivity<B> {
}
