package com.syletia.panamera.app.users.linkaccount.activities;

import androidx.databinding.ViewDataBinding;

import base.BaseActivity;

/** A screen that links a social account over its binding (named after a use case in the code that uses it). */
public abstract class UpdateLeadUseCase<B extends ViewDataBinding> extends BaseActivity<B> {
}
