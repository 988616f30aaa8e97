package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import meeting.B2CMeetingDateTimeViewModel
import viewmodel.TestDriveViewModel

/** Builds the test-drive view models for the conversation a screen was opened with. */
class ViewModelFactory(private val conversation: Conversation?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        TestDriveViewModel::class.java -> TestDriveViewModel(conversation)
        else -> B2CMeetingDateTimeViewModel()
    } as T
}
