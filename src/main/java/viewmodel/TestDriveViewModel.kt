/*
 * Keeps the state of the test-drive booking for one conversation. load fetches the meeting record
 * for the opened conversation and keeps the seller's profile, the invite, the free slots and the
 * showroom's operating details; the tabs and the home location screen fill meetingDetails through
 * the setters; and a UserVerified event posts the meeting and, on success, opens the chat. The
 * screen observes states, navigation and permissionRequests as LiveData.
 */
package viewmodel

import action.TestDriveAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInfo
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInvite
import com.solrarel.ragnarok.domain.entity.meeting.MeetingType
import com.solrarel.ragnarok.domain.entity.meeting.MeetingsAction
import com.solrarel.ragnarok.domain.entity.meeting.Showroom
import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import com.solrarel.ragnarok.domain.util.common.JsonUtils
import di.AppComponent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import state.TestDriveEvent
import state.TestDriveNavigation
import state.TestDriveState
import tabs.TestDriveTabType
import unnamed.ApiProvider
import user.LoggedInUser

/**
 * The test drive of the conversation the screen was opened with: loads the seller's showroom, the free days and
 * the meeting already asked for; books the meeting the tabs set up once the lead form has verified the user.
 */
class TestDriveViewModel(private val opened: Conversation?) : ViewModel() {

    interface Api {
        @GET("meetings")
        fun meeting(@Query("adId") adId: String, @Query("sellerId") sellerId: String, @Query("buyerId") buyerId: String): Call<JsonObject>

        @POST("meetings")
        fun book(@Body meeting: JsonObject): Call<JsonObject>
    }

    /**
     * Built on the panamera Retrofit instance once per view model; its calls run asynchronously
     * and answer through callbacks.
     */
    private val api = ApiProvider.getInstance().panameraRetrofit.create(Api::class.java)
    private val states = MutableLiveData<TestDriveState>()
    private val navigation = MutableLiveData<TestDriveNavigation>()
    private val permissionRequests = MutableLiveData<Boolean>()
    /**
     * The conversation rebuilt from the loaded record; null until load succeeds, which
     * getUpdatedConversation relies on.
     */
    private var loaded: Conversation? = null
    /**
     * Filled by load and copied into each MeetingInfo given to setMeetingInfo, so one set before
     * load finishes gets empty lists.
     */
    private var slots: List<SlotsItem> = emptyList()
    private var operatingDetails: List<Showroom.OperatingDetail> = emptyList()
    /**
     * The meeting being built: setters change it in place, clearData and setMeetingInfo replace
     * it, and book reads its date, time and location.
     */
    private var meetingDetails = MeetingInfo()

    fun states(): LiveData<TestDriveState> = states

    fun navigation(): LiveData<TestDriveNavigation> = navigation

    /** Whether the user turned the location on when asked. */
    fun permissionRequests(): LiveData<Boolean> = permissionRequests

    /** The buyer's place the home test drive comes to, once saved. */
    var homeLocation: Center? = null

    /**
     * Events other than these three are ignored.
     */
    fun processEvent(event: TestDriveEvent) {
        when (event) {
            TestDriveEvent.Load -> load()
            is TestDriveEvent.UserVerified -> book(event)
            is TestDriveEvent.RequestResult -> permissionRequests.value = event.granted
            else -> Unit
        }
    }

    /**
     * Only SelectMeetingType is handled: the type is stored before the form for it opens.
     */
    fun onAction(action: TestDriveAction) {
        if (action is TestDriveAction.SelectMeetingType) {
            meetingDetails.meetingType = action.meetingType
            navigation.value = TestDriveNavigation.OpenDynamicForm(action.meetingType)
        }
    }

    private fun load() {
        // Without a conversation nothing happens, not even the loading state.
        val conversation = opened ?: return
        states.value = TestDriveState.Loading
        api.meeting(conversation.itemId, conversation.currentAd.sellerId, LoggedInUser().getUserId()).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                // Retrofit gives a null body for unsuccessful responses, so those end in Error
                // here as well.
                if (body == null) {
                    states.postValue(TestDriveState.Error)
                    return
                }
                val gson = JsonUtils.getGson()
                // The profile comes from the record while the ad stays the opened conversation's;
                // the invite is set on the new conversation.
                loaded = Conversation(gson.fromJson(body.get("profile"), ChatProfile::class.java), conversation.currentAd).apply {
                    meetingInvite = gson.fromJson(body.get("meetingInvite"), MeetingInvite::class.java)
                }
                // The TypeToken keeps the list's element type, which Gson needs to build SlotsItem
                // objects rather than generic maps.
                slots = gson.fromJson(body.get("slots"), object : TypeToken<List<SlotsItem>>() {}.type)
                operatingDetails = gson.fromJson(body.get("operatingDetails"), object : TypeToken<List<Showroom.OperatingDetail>>() {}.type)
                states.postValue(TestDriveState.Success)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                states.postValue(TestDriveState.Error)
            }
        })
    }

    /** The meeting the tabs set up, asked for under the verified user's name and contact; refused when its day is taken. */
    private fun book(event: TestDriveEvent.UserVerified) {
        val meeting = JsonObject()
        meeting.addProperty("adId", event.ad.id)
        meeting.addProperty("sellerId", event.profile.id)
        meeting.addProperty("buyerId", LoggedInUser().getUserId())
        // The type comes from the event, not from the one onAction stored in meetingDetails.
        meeting.addProperty("type", event.meetingType.name)
        // Date, time and location are whatever the tabs set; a value never set is added as JSON
        // null.
        meeting.addProperty("date", meetingDetails.meetingDate)
        meeting.addProperty("time", meetingDetails.meetingTime)
        meeting.addProperty("location", meetingDetails.location)
        meeting.addProperty("name", event.name)
        meeting.addProperty("phone", event.phone)
        meeting.addProperty("email", event.email)
        states.value = TestDriveState.Loading
        api.book(meeting).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (!response.isSuccessful) {
                    states.postValue(TestDriveState.Error)
                    return
                }
                // The invite lands on meetingDetails' conversation only if setConversation was
                // called, otherwise it is dropped; the shared booking flag is set before the chat
                // opens.
                meetingDetails.conversation?.meetingInvite = JsonUtils.getGson().fromJson(response.body(), MeetingInvite::class.java)
                AppComponent.Instances.bookingStatusRepository().value.isBookingConfirmed = true
                navigation.postValue(TestDriveNavigation.OpenChat)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                states.postValue(TestDriveState.Error)
            }
        })
    }

    /**
     * The loaded conversation wins; before load succeeds the caller's one is returned unchanged.
     */
    fun getUpdatedConversation(conversation: Conversation): Conversation = loaded ?: conversation

    /**
     * The new MeetingInfo goes through setMeetingInfo so it gets the loaded slots and operating
     * details.
     */
    fun clearData() {
        meetingDetails = MeetingInfo()
        setMeetingInfo(meetingDetails)
    }

    fun setConversation(conversation: Conversation) {
        meetingDetails.conversation = conversation
    }

    fun getMeetingDetails(): MeetingInfo = meetingDetails

    fun setMeetingInfo(meetingInfo: MeetingInfo) {
        // Writes the loaded slots and operating details onto the caller's object itself before
        // keeping it.
        meetingInfo.slots = slots
        meetingInfo.operatingDetails = operatingDetails
        meetingDetails = meetingInfo
    }

    /**
     * HomeLocationViewModel's save sets this to the joined house number, address and landmark.
     */
    fun setLocation(location: String?) {
        meetingDetails.location = location
    }

    fun setDateTime(date: String?, time: String?) {
        meetingDetails.meetingDate = date
        meetingDetails.meetingTime = time
    }

    fun setMeetingType(type: MeetingType?) {
        meetingDetails.meetingType = type ?: MeetingType.NONE
    }

    fun setBookingId(bookingId: String?) {
        meetingDetails.bookingId = bookingId
    }

    fun setAppointmentId(appointmentId: String) {
        meetingDetails.appointmentId = appointmentId
    }

    fun setMeetingAction(action: MeetingsAction) {
        meetingDetails.meetingAction = action
    }

    fun setProfile(profile: ChatProfile) {
        // Does nothing while no conversation has been set.
        meetingDetails.conversation?.profile = profile
    }

    /** The finance answers of the lead form, handed on to the chat. */
    fun getFinanceParams(financeOption: String?, exchangeCar: String?): HashMap<String, String> {
        // Keys are added only for answers that aren't null, e.g. "loan" and null give
        // {finance_option=loan}.
        val params = HashMap<String, String>()
        financeOption?.let { params["finance_option"] = it }
        exchangeCar?.let { params["exchange_car"] = it }
        return params
    }

    /** The showroom tab, then the home tab. */
    fun getTestDriveViewTypes(): List<TestDriveTabType> = listOf(TestDriveTabType.Store, TestDriveTabType.Home)
}
