package repository

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import di.AppComponent
import olx.com.autosposting.domain.data.common.AutosPostingDraft

/** The sell-instantly draft, kept in the app's local store as JSON so that it outlives the screen and the session. */
class BookingDraftRepository(private val context: Context = AppComponent.context) {

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    fun getDraft(): AutosPostingDraft? =
        preferences.getString(KEY, null)?.let { Gson().fromJson(it, AutosPostingDraft::class.java) }

    fun saveDraft(draft: AutosPostingDraft) {
        preferences.edit().putString(KEY, Gson().toJson(draft)).apply()
    }

    private companion object {
        const val KEY = "autos_posting_draft"
    }
}
