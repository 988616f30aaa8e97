package com.syletia.panamera.app.users.auth.activities;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that saves a credential to Smart Lock. */
public abstract class BaseSmartLockSaveActivity extends AppCompatActivity {
}
