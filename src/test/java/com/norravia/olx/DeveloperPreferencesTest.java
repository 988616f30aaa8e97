/*
 * Drives the developer preferences screen under Robolectric and checks the client that
 * AppComponent builds afterwards. openRow builds the screen, lays out its list so a row's view
 * holder exists, clicks the row and idles the main looper. One test saves a custom environment URL
 * and reads it back from ApiProvider and from a new Retrofit's base URL. The other test points the
 * base URL at a local HttpServer, adds a header on row 6's screen, sends one request and checks
 * what arrived, then deletes the header.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import di.AppComponent;

import olx.com.delorean.view.preferences.PreferenceActivity;

import okhttp3.Request;

import retrofit2.Retrofit;

import unnamed.ApiProvider;

/** The developer preferences' environment screen points the later client at a custom host; their custom headers go with its requests. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperPreferencesTest {

    /** The developer preferences, on the screen that their row at position opens. */
    private static PreferenceActivity openRow(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class);
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_delorean_list);
        // A RecyclerView binds rows only after measure and layout. Without these two calls,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the click's queued work, so the row's screen is shown before the caller
        // looks up its views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void customEnvironmentIsTheLaterClientsHost() {
        PreferenceActivity screen = openRow(0);

        screen.findViewById(R.id.preference_environment_list_custom).performClick();
        ((EditText) screen.findViewById(R.id.custom_environment_input)).setText(" http://127.0.0.1:9999/panamera/ ");
        screen.findViewById(R.id.custom_environment_input_save).performClick();

        assertEquals("http://127.0.0.1:9999/panamera/", ApiProvider.getInstance().getPanameraBaseUrl());
        // The Retrofit is taken from AppComponent only after saving, so it is built on the new
        // host.
        assertEquals("http://127.0.0.1:9999/panamera/", AppComponent.instance.getRetrofit().baseUrl().toString());
    }

    /** A header added on the custom headers screen goes with each request of the later client; its row's button deletes it. */
    @Test
    public void customHeadersGoWithTheLaterClientsRequestsUntilDeleted() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            // Each request records its X-Test-Group header, or null if the header is absent.
            // Status 204 with length -1 sends an empty reply.
            received.add(exchange.getRequestHeaders().getFirst("X-Test-Group"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        backend.start();
        // The base URL is stored under ApiProvider's key before any client is built, so later
        // requests reach this server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiProvider.PANAMERA_BASE_URL, "http://127.0.0.1:" + backend.getAddress().getPort() + "/").commit();

        // Row 6 opens the custom headers screen.
        PreferenceActivity screen = openRow(6);
        ((EditText) screen.findViewById(R.id.key_field)).setText("X-Test-Group");
        ((EditText) screen.findViewById(R.id.value_field)).setText("b");
        screen.findViewById(R.id.add_btn).performClick();

        Retrofit later = AppComponent.instance.getRetrofit();
        // A single request goes to the base URL and is closed at once; only its headers matter.
        later.callFactory().newCall(new Request.Builder().url(later.baseUrl()).build()).execute().close();
        // The handler recorded the header before the reply was sent, so the list is complete once
        // execute has returned.
        backend.stop(0);
        // Exactly one request arrived, carrying the header's value b.
        assertEquals(Collections.singletonList("b"), received);

        RecyclerView headers = screen.findViewById(R.id.custom_headers_list);
        headers.measure(0, 0);
        headers.layout(0, 0, 1080, 1920);
        android.view.View row = headers.findViewHolderForAdapterPosition(0).itemView;
        // The row shows key and value in separate text views, joined here with a space.
        assertEquals("X-Test-Group b", ((TextView) row.findViewById(R.id.key)).getText() + " " + ((TextView) row.findViewById(R.id.value)).getText());
        row.findViewById(R.id.delete_btn).performClick();
        assertEquals(0, headers.getAdapter().getItemCount());
        // Deleting the only header leaves the string "[]" stored under dev_custom_headers.
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(screen).getString("dev_custom_headers", null));
    }
}
