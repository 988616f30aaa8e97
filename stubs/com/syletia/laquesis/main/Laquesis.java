/*
 * STAND-IN for the maker's A/B testing and survey SDK (Laquesis), which can't be had here: under the name the code
 * uses, with the members it calls. It runs no experiments, shows no surveys and has no developer panel.
 */
package com.syletia.laquesis.main;

import android.app.Activity;

public final class Laquesis {

    private Laquesis() {
    }

    /** Would show the survey with this id; the stand-in has none. */
    public static void startSurveyForId(String surveyId) {
    }

    /** Would open the SDK's developer panel; the stand-in has none. */
    public static void startDevPanel(Activity activity) {
    }
}
