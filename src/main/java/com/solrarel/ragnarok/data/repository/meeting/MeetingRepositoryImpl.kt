/*
 * Supplies meeting data in three ways. It computes the straight-line distance between two
 * coordinates using Android Location objects. It provides a stream of the meeting invite for an ad
 * and user, derived from the conversation repository. It also converts showroom operating details
 * from reference data. The injected conversation repository is the only state the methods share.
 */
package com.solrarel.ragnarok.data.repository.meeting

import android.location.Location
import com.solrarel.ragnarok.common.rx.ErrorConsumer
import com.solrarel.ragnarok.data.repository.transformer.XmppTransformer
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInvite
import com.solrarel.ragnarok.domain.entity.meeting.Showroom
import com.solrarel.ragnarok.domain.repository.conversation.ConversationRepository
import com.solrarel.ragnarok.domain.repository.meetings.MeetingRepository
import im.ReferenceDataProvider
import io.reactivex.Flowable
class MeetingRepositoryImpl(val conversationRepository: ConversationRepository) : MeetingRepository {
    override fun getDistanceBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        // Location objects are built only so that distanceTo can be called, which returns the
        // distance in metres; the provider strings are just labels.
        val location = Location("location1")
        location.latitude = lat1
        location.longitude = lon1
        val location1 = Location("location2")
        location1.latitude = lat2
        location1.longitude = lon2
        return location.distanceTo(location1)
    }

    override fun getMeetingInviteFor(adId: Long, userId: String): Flowable<ErrorConsumer<MeetingInvite>> {
        // Maps the conversation to its meeting invite, if any, and emits only on change
        return conversationRepository.getConversationByAdIdUserId(adId = adId, userId = userId).map {
            // A missing conversation and a conversation without an invite both become
            // ErrorConsumer.empty(). The !! is reached only after isEmpty() was false.
            if (it.isEmpty() || it.get()!!.meetingInvite == null) {
                ErrorConsumer.empty()
            } else {
                ErrorConsumer.of(it.get()!!.meetingInvite)
            }
        }.distinctUntilChanged()
    }

    override fun getOperatingDetail(): List<Showroom.OperatingDetail> {
        return XmppTransformer.getShowroomOperatingDetailsFromDbEntity(ReferenceDataProvider.getOperatingDetails())
    }
}
