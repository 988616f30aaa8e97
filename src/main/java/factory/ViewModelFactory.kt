package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import meeting.B2CMeetingDateTimeViewModel
import rr.HomeTestDriveDateSelectionViewModel
import viewmodel.FeedbackViewModel
import viewmodel.HomeLocationViewModel
import viewmodel.LoaderUseCase
import viewmodel.TestDriveViewModel
import viewmodel.VideoCallViewModel

/**
 * Builds the test-drive, video call and meeting feedback view models for the conversation a screen was opened with;
 * the home tab's share the screen's test drive (of the activity that owns it).
 */
class ViewModelFactory(private val conversation: Conversation?, private val owner: ViewModelStoreOwner) : ViewModelProvider.Factory {

    private fun testDrive() = ViewModelProvider(owner, this).get(TestDriveViewModel::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        TestDriveViewModel::class.java -> TestDriveViewModel(conversation)
        HomeLocationViewModel::class.java -> HomeLocationViewModel(conversation!!, testDrive())
        HomeTestDriveDateSelectionViewModel::class.java -> HomeTestDriveDateSelectionViewModel(conversation!!, testDrive())
        LoaderUseCase::class.java -> LoaderUseCase()
        VideoCallViewModel::class.java -> VideoCallViewModel()
        FeedbackViewModel::class.java -> FeedbackViewModel()
        else -> B2CMeetingDateTimeViewModel()
    } as T
}
