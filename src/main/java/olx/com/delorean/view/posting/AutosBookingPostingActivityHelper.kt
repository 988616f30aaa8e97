package olx.com.delorean.view.posting

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository

/** What the seller's posting hands on to the autos booking: the place its draft is posted from. */
class AutosBookingPostingActivityHelper(private val postingDraftRepository: PostingDraftRepository) {

    val selectedPlace: PlaceDescription?
        get() = postingDraftRepository.postingDraft?.location?.placeDescription
}
