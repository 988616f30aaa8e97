package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import di.AppComponent;

import olx.com.delorean.view.preferences.PreferenceActivity;

import unnamed.ApiProvider;

/** J49: the developer preferences' environment screen points the later client at a custom host. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperPreferencesTest {

    @Test
    public void customEnvironmentIsTheLaterClientsHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class);
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_delorean_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        screen.findViewById(R.id.preference_environment_list_custom).performClick();
        ((EditText) screen.findViewById(R.id.custom_environment_input)).setText(" http://127.0.0.1:9999/panamera/ ");
        screen.findViewById(R.id.custom_environment_input_save).performClick();

        assertEquals("http://127.0.0.1:9999/panamera/", ApiProvider.getInstance().getPanameraBaseUrl());
        assertEquals("http://127.0.0.1:9999/panamera/", AppComponent.instance.getRetrofit().baseUrl().toString());
    }

    /** J49: the environment screen's custom headers list each header kept in a row (CustomHeaderHolder), whose button deletes it. */
    @Test
    public void aCustomHeadersRowDeletesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class);
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_delorean_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.custom_header_input).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.key_field)).setText("X-Test");
        ((EditText) screen.findViewById(R.id.value_field)).setText("on");
        screen.findViewById(R.id.add_btn).performClick();
        RecyclerView headers = screen.findViewById(R.id.custom_headers_list);
        headers.measure(0, 0);
        headers.layout(0, 0, 1080, 1920);
        android.view.View row = headers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("X-Test on", ((TextView) row.findViewById(R.id.key)).getText() + " " + ((TextView) row.findViewById(R.id.value)).getText());
        row.findViewById(R.id.delete_btn).performClick();

        assertEquals(0, headers.getAdapter().getItemCount());
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(screen).getString("dev_custom_headers", null));
    }
}
