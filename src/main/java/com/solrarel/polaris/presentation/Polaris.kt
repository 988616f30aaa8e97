package com.solrarel.polaris.presentation

import android.content.Context
import com.google.gson.Gson
import com.solrarel.polaris.domain.inspectiondraft.datasource.SILocalDraftDataSource
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import di.AppComponent

/** The self-inspection's entry for the host app: the draft the journey keeps on the device. */
object Polaris {

    /** The draft, which the journey's steps read and write. */
    val draftRepository: Lazy<SILocalDraftRepository> = lazy {
        SILocalDraftRepository(DraftPreferences())
    }

    private val localDraftUseCase = SILocalDraftUseCase(draftRepository)

    @JvmStatic
    fun isLocationDataExists(): Boolean = localDraftUseCase.getSILocalDraft().valuePropInfo["itemLocation"] != null

    @JvmStatic
    fun isResumingSIJourney(): Boolean = localDraftUseCase.getSILocalDraft().systemInfo.currentActiveGroupId != null

    @JvmStatic
    fun clearSILocalDraft() = localDraftUseCase.clearSILocalDraft()

    @JvmStatic
    fun updateSILocalDraft(value: String, key: String) = localDraftUseCase.updateDraft {
        it.valuePropInfo[key] = value
        it
    }

    /** The draft as JSON in the "self_inspection" preferences. */
    private class DraftPreferences : SILocalDraftDataSource {
        private val preferences
            get() = AppComponent.appContext.getSharedPreferences("self_inspection", Context.MODE_PRIVATE)

        override fun getSILocalDraft(): SILocalDraft =
            preferences.getString("draft", null)?.let { Gson().fromJson(it, SILocalDraft::class.java) } ?: SILocalDraft()

        override fun setSILocalDraft(draft: SILocalDraft) {
            preferences.edit().putString("draft", Gson().toJson(draft)).apply()
        }

        override fun clearSILocalDraft() {
            preferences.edit().remove("draft").apply()
        }
    }
}
