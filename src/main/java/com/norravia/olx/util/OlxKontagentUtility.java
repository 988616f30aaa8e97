/*
 * Turns analytics events into log lines. Each public method names a fixed event group and passes
 * the event's constant name to track, sometimes with a category id or a first-view mark, and track
 * writes "group: event" through AnalyticsSetup. A static flag records whether a session is open,
 * and heartbeats are logged only while it is. The enums hold the events each method accepts, and
 * their constant names are the logged text.
 */
package com.norravia.olx.util;

import android.content.Context;

import com.norravia.olx.smaug.AnalyticsSetup;

/**
 * The older generation's Kontagent analytics events; the Kontagent service is gone, so each event
 * goes to the log (AnalyticsSetup).
 */
public class OlxKontagentUtility {

    /**
     * Shared by all callers. startSession sets it and stopSession clears it, and it gates only the
     * heartbeat.
     */
    private static boolean sessionStarted;

    /**
     * Constant names are logged exactly as written, so renaming one changes the log output.
     */
    public enum KEnumUserErrorsOther {
        Connection_Error
    }
    public enum KEnumAdPostingEdits {
        Edit_Category, Edit_Location, Edit_Picture
    }
    public enum KEnumAroundMePageViews {
        Around_Me_Choose_Category, Around_Me_Map
    }
    public enum KEnumBrowseSearchPageViews {
        Contact_Seller_Form, Item_Page, Listing_Browse, Listing_Search, Map_Item_Page, Photo_Gallery, Subcategory_List
    }
    /**
     * Select_Reply also appears in other enums; only the group written by each method tells these
     * events apart in the log.
     */
    public enum KEnumCategoryToReply {
        Select_Reply
    }
    public enum KEnumFirstTimesViews {
        Post
    }
    public enum KEnumGeneralPageViews {
        Homepage
    }
    public enum KEnumItemPageClicksViews {
        Tap_Pictures
    }
    public enum KEnumLocationPageViews {
        City_Selection, Country_Selection, State_Selection
    }
    public enum KEnumMapsToReply {
        Choose_Map, Select_Reply
    }
    public enum KEnumMyOlxPageViews {
        Forgot_Password, Language_selection, Login, My_Messages, My_OLX, Read_My_Messages, Register_Form, Reply_Messages, Settings, Terms_and_Conditions
    }
    public enum KEnumMyOlxUsageGeneral {
        Tap_MyOLX
    }
    public enum KEnumMyOlxUsageUX {
        Tap_Contact_Support, Tap_MyMessages
    }
    public enum KEnumPictureAdding {
        Select_Picture, Take_Picture
    }
    public enum KEnumPostAnAdd {
        Select_City, Submit_Form, Tap_Next, Tap_Post
    }
    public enum KEnumPostingByCategory {
        Submit_Form
    }
    public enum KEnumPostingPageViews {
        Category_List, Edit_Ad_Form, Photo_Selection, Post_Ad_Form, Post_Ad_Success_Message
    }
    public enum KEnumPreferences {
        Select_Reply, Tap_Call, Tap_Send_Message, Tap_Send_SMS
    }
    public enum KEnumPreferencesPosting {
        Tap_Post_Action_Bar, Tap_Post_Menu
    }
    public enum KEnumReplyByCategory {
        Select_Reply
    }
    public enum KEnumReplyBySubCategorySubEvent {
        Browse, Search
    }
    public enum KEnumSearchByCategory {
        Select_Reply
    }
    public enum KEnumSearchToReply {
        Choose_Search, Select_Reply
    }
    public enum KEnumSendMessage {
        Tap_Send_Message, Tap_Send_SMS
    }
    public enum KEnumSendMessageByCategory {
        Tap_Send_Message, Tap_Send_SMS
    }
    public enum KEnumSerachResults {
        Empty_Search_Results
    }
    public enum KEnumUserErrorsReply {
        Reply_Form_Error_Comments, Reply_Form_Error_Email, Reply_Form_Error_Name
    }
    public enum KenumLoadingTimesItemPageEvent {
        Select_Ad_Start
    }
    /**
     * The _Start and _End constants are logged as separate lines like any other event; no time is
     * measured here.
     */
    public enum KenumLoadingTimesLocationAuto {
        Autolocation_End, Autolocation_Start
    }
    public enum KenumLoadingTimesLocationManual {
        Manual_Location_End, Manual_Location_Start
    }
    public enum KenumLoadingTimesPosting {
        Select_Photo_End, Select_Photo_Start
    }
    public enum KenumLoadingTimesReply {
        Select_Photo_End, Select_Photo_Start
    }
    /**
     * Callers pass event.name(), so a null event throws NullPointerException before reaching this
     * method.
     */
    private static void track(String group, Object event) {
        AnalyticsSetup.info(group + ": " + event);
    }

    /**
     * Opening a session again just logs another start; there is no nesting count.
     */
    public static void startSession(Context context) {
        sessionStarted = true;
        track("Session", "start");
    }

    /**
     * Before startSession, or after stopSession, this logs nothing at all.
     */
    public static void startHearthBeat(Context context) {
        if (sessionStarted) {
            track("Session", "heartbeat");
        }
    }

    /**
     * Logs a stop even when no session was open.
     */
    public static void stopSession() {
        sessionStarted = false;
        track("Session", "stop");
    }

    /**
     * Example: Connection_Error logs "User_Errors_Other: Connection_Error".
     */
    public static void trackUserErrorsOther(Context context, KEnumUserErrorsOther event) {
        track("User_Errors_Other", event.name());
    }

    public static void trackLoadingTimesLocationAuto(Context context, KenumLoadingTimesLocationAuto event) {
        track("Loading_Times_Location_Auto", event.name());
    }

    public static void trackLocationPageView(Context context, KEnumLocationPageViews event) {
        track("Location_Page_Views", event.name());
    }

    /**
     * The Context argument of these methods is not read; the log line depends only on the event
     * and the extra arguments.
     */
    public static void trackMyOlxPageView(Context context, KEnumMyOlxPageViews event) {
        track("My_OLX_Page_Views", event.name());
    }

    public static void trackAroundMePageView(Context context, KEnumAroundMePageViews event) {
        track("Around_Me_Page_Views", event.name());
    }

    public static void trackLoadingTimesLocationManual(Context context, KenumLoadingTimesLocationManual event) {
        track("Loading_Times_Location_Manual", event.name());
    }

    public static void trackGeneralPageView(Context context, KEnumGeneralPageViews event) {
        track("General_Page_Views", event.name());
    }

    /**
     * Logged under the group Post_An_Ad, whatever the method and enum are called.
     */
    public static void postAnAddFunnelEvent(Context context, KEnumPostAnAdd event) {
        track("Post_An_Ad", event.name());
    }

    public static void trackPreferencesPosting(Context context, KEnumPreferencesPosting event) {
        track("Preferences_Posting", event.name());
    }

    public static void trackMapsToReply(Context context, KEnumMapsToReply event) {
        track("Maps_To_Reply", event.name());
    }

    public static void postSearchToReplyEvent(Context context, KEnumSearchToReply event) {
        track("Search_To_Reply", event.name());
    }

    public static void trackSearchResults(Context context, KEnumSerachResults event) {
        track("Search_Results", event.name());
    }

    public static void trackPostingPageView(Context context, KEnumPostingPageViews event) {
        track("Posting_Page_Views", event.name());
    }

    public static void trackAdPostingEdits(Context context, KEnumAdPostingEdits event) {
        track("Ad_Posting_Edits", event.name());
    }

    public static void trackPictureAdding(Context context, KEnumPictureAdding event) {
        track("Picture_Adding", event.name());
    }

    public static void trackLoadingTimesPosting(Context context, KenumLoadingTimesPosting event) {
        track("Loading_Times_Posting", event.name());
    }

    public static void trackFirstTimesView(Context context, KEnumFirstTimesViews event) {
        track("First_Times_Views", event.name());
    }

    public static void trackUserErrorsReply(Context context, KEnumUserErrorsReply event) {
        track("User_Errors_Reply", event.name());
    }

    public static void trackLoadingTimesReply(Context context, KenumLoadingTimesReply event) {
        track("Loading_Times_Reply", event.name());
    }

    public static void trackItemPageClicksView(Context context, KEnumItemPageClicksViews event) {
        track("Item_Page_Clicks_Views", event.name());
    }

    public static void trackLoadingTimesItemPage(Context context, KenumLoadingTimesItemPageEvent event) {
        track("Loading_Times_Item_Page", event.name());
    }

    public static void postCategoryToReplyEvent(Context context, KEnumCategoryToReply event) {
        track("Category_To_Reply", event.name());
    }

    public static void trackPreferences(Context context, KEnumPreferences event) {
        track("Preferences", event.name());
    }

    public static void postSendMessageEvent(Context context, KEnumSendMessage event) {
        track("Send_Message", event.name());
    }

    /**
     * firstView adds a mark: Item_Page on a first view logs "Browse_Search_Page_Views: Item_Page
     * (first)".
     */
    public static void trackBrowseSearchPageView(Context context, KEnumBrowseSearchPageViews event, boolean firstView) {
        track("Browse_Search_Page_Views", event.name() + (firstView ? " (first)" : ""));
    }

    /**
     * The two trackUX overloads are chosen by the enum type and log under different groups,
     * My_OLX_Usage_General or My_OLX_Usage_UX.
     */
    public static void trackUX(Context context, KEnumMyOlxUsageGeneral event) {
        track("My_OLX_Usage_General", event.name());
    }

    public static void trackUX(Context context, KEnumMyOlxUsageUX event) {
        track("My_OLX_Usage_UX", event.name());
    }

    /**
     * The category id is appended after a space, whatever its type; a null id prints as null.
     * Example: Submit_Form with id 12 logs "Posting_By_Category: Submit_Form 12".
     */
    public static void postPostingByCategoryEvent(Context context, KEnumPostingByCategory event, Object categoryId) {
        track("Posting_By_Category", event.name() + " " + categoryId);
    }

    public static void postSearchByCategoryEvent(Context context, KEnumSearchByCategory event, Object categoryId) {
        track("Search_By_Category", event.name() + " " + categoryId);
    }

    public static void postReplyByCategoryEvent(Context context, KEnumReplyByCategory event, Object categoryId) {
        track("Reply_By_Category", event.name() + " " + categoryId);
    }

    public static void postSendMessageByCategoryEvent(Context context, KEnumSendMessageByCategory event, Object categoryId) {
        track("Send_Message_By_Category", event.name() + " " + categoryId);
    }

    /**
     * Both ids follow the event, joined by a slash: Browse with 3 and 17 logs
     * "Reply_By_SubCategory: Browse 3/17".
     */
    public static void postReplyBySubCategoryEvent(Context context, KEnumReplyBySubCategorySubEvent event, Object categoryId, Object subCategoryId) {
        track("Reply_By_SubCategory", event.name() + " " + categoryId + "/" + subCategoryId);
    }
}
