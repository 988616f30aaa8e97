package w30

import com.syletia.panamera.data.seller.posting.PostingDataRepository
import com.syletia.panamera.domain.seller.posting.entity.O2OBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hands the car's ad, kept from the self-inspection, to the seller's posting. */
class NotifyAdPostUseCase(private val postingRepository: PostingDataRepository = PostingDataRepository()) {
    suspend fun notifyAdPost(o2OBundle: O2OBundle) = withContext(Dispatchers.IO) {
        postingRepository.createAd(o2OBundle).blockingFirst()
    }
}
