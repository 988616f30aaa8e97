package com.syletia.panamera.app.users.auth.activities;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that signs in with a credential Smart Lock keeps. */
public abstract class BaseSmartLockActivity extends AppCompatActivity {
}
