package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostDataResponseSuccessEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import olx.com.delorean.view.dynamicform.DynamicFormSuccessActivity;

/** J46, a project's enquiry: the success page shows the backend's answer and continuing closes it with success. */
@RunWith(RobolectricTestRunner.class)
public class RealEstateProjectsTest {

    @Test
    public void enquirySuccessPageShowsTheAnswerAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicFormSuccessActivity.class)
                .putExtra("formSuccessData", new DynamicFormPostDataResponseSuccessEntity("Enquiry sent",
                        "The builder will call you soon", "Back to projects"));
        Activity success = Robolectric.buildActivity(DynamicFormSuccessActivity.class, intent).setup().get();
        assertEquals("Enquiry sent", ((TextView) success.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("The builder will call you soon", ((TextView) success.findViewById(R.id.tv_message_description)).getText().toString());
        TextView button = success.findViewById(R.id.btn_continue_browsing);
        assertEquals("Back to projects", button.getText().toString());

        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
    }
}
