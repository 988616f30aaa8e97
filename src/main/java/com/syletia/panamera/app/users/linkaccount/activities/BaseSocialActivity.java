package com.syletia.panamera.app.users.linkaccount.activities;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that links a social account; it sets its own layout. */
public abstract class BaseSocialActivity extends AppCompatActivity {
}
