/*
 * Turns an incoming link into a TaskStackBuilder whose intents form the back stack, with the last
 * intent added as the screen that opens. buildTaskStack handles app links with host "action" by
 * matching the first path segment, and handles other URLs by searching the whole string with the
 * patterns. buildBranchStack reads DL_deeplink from BranchParams and sends it to its own builders,
 * or back through buildTaskStack for other action links. Each add or build helper appends to the
 * builder it is given. Where a city is missing from UserSession, many routes open location
 * selection first, and parse failures usually fall back to the home screen.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.BranchParams;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.ProfileActivity.ActivationAction;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkRouter {
    /**
     * Any URL this finds also contains "/edititem?editid=…&sk=…", so addLegacyEditHub can read its
     * id and key with LEGACY_EDIT_PATTERN's groups. Group 2 stops at the next '&'.
     */
    private static final Pattern EDIT_ITEM_PATTERN = Pattern.compile("myolx\\/edititem\\?editid=(\\d+)&sk=([^&]+)"); // /myolx/edititem?editid=1111&sk=AAA
    /**
     * The word boundary lets "/posting?x=1" and "/posting/new" match but not "/postings".
     */
    private static final Pattern POSTING_PATTERN = Pattern.compile("/posting\\b"); // /posting?*
    private static final Pattern TAKE_PICTURE_PATTERN = Pattern.compile("/takepicture\\b"); // /takepicture?*
    /**
     * Group 1 stops before any query, so "/search/red-car?page=2" yields "red-car".
     */
    private static final Pattern SEARCH_PATTERN = Pattern.compile("/search/([^?]+)"); // /search/{search_query}?*
    /**
     * Found anywhere in the URL. Only digits are captured, so "/iid-42-bike" yields "42".
     */
    private static final Pattern ITEM_PATTERN = Pattern.compile("/iid-(\\d+)"); // /iid-{item_id}?*
    private static final Pattern LEGACY_EDIT_PATTERN = Pattern.compile("/edititem\\?editid=(\\d+)&sk=([^&]+)"); // /edititem?editid=1111&sk=AAA
    /**
     * The greedy group takes everything between "hash=" and the last "&invite=mailc2c". For
     * "…mail?hash=abc&invite=mailc2c" it yields "abc", and "hash=&invite=mailc2c" yields "".
     */
    private static final Pattern CONVERSATION_HASH_PATTERN = Pattern.compile("(?:myolx\\/conversation\\/mail\\?hash=)(.*)(?:&invite=mailc2c)"); // /myolx/conversation/mail?hash=AAA&invite=mailc2c

    public static TaskStackBuilder buildTaskStack(Uri uri, Context context) {
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        try {
            final String url = uri.toString();
            final List<String> pathSegments = uri.getPathSegments();
            // Logging, clearing the posting inbox and tracking happen for every received link
            // before any routing.
            GrogLog.logDeeplink("Received", url);
            PostingNotifications.clearInbox();
            // The source is tracked only when both query parameters are non-empty.
            final String newDlSource = uri.getQueryParameter("DL_source");
            final String newDlIdentifier = uri.getQueryParameter("DL_identifier");
            if (!TextUtils.isEmpty(newDlSource) && !TextUtils.isEmpty(newDlIdentifier)) {
                trackSource(newDlSource, newDlIdentifier);
            }
            // Every URL is tracked as a screen open, including ones that fall back to home.
            Tracking.trackScreenOpened(url);
            // Uri.getHost() is null for a URI without an authority, so equals throws here and the
            // catch routes to home.
            if (uri.getHost().equals("action")) {
                // handle action deeplinks
                if (pathSegments.size() >= 1 && pathSegments.get(0).equals("home")) {
                    return addHome(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("posting")) {
                    return addPosting(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("takepicture")) {
                    return addTakePicture(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("inbox")) {
                    return addInbox(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("vas_landing")) {
                    return addVasLanding(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("wallet_landing")) {
                    return addWalletLanding(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("myads")) {
                    return addMyAds(url, stackBuilder);
                } else if (pathSegments.size() >= 2 && pathSegments.get(0).equals("profile")) {
                    return addProfile(url, pathSegments, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("myfavs")) {
                    return addMyFavorites(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("house_banner")) {
                    return addHouseBanner(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("conversation")) {
                    // The hash may be null when the query lacks it. addConversationByHash then
                    // opens the plain inbox.
                    return addConversation(url, uri.getQueryParameter("hash"), stackBuilder);
                } else if (pathSegments.size() >= 2 && pathSegments.get(0).equals("category")) {
                    return addCategory(url, pathSegments, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("confirm")) {
                    return addEmailConfirmation(uri, url, pathSegments, stackBuilder);
                } else if (pathSegments.size() >= 2 && pathSegments.get(0).equals("search")) {
                    return addSearch(url, pathSegments, stackBuilder);
                } else if (pathSegments.size() >= 2 && pathSegments.get(0).equals("item")) {
                    return addItem(uri, url, pathSegments, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).contains("iid-")) {
                    return addLegacyItem(url, stackBuilder);
                } else if (matches(url, EDIT_ITEM_PATTERN)) {
                    return addLegacyEditHub(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("myfriends")) {
                    return addMyFriends(url, stackBuilder);
                } else if (pathSegments.size() >= 1 && pathSegments.get(0).equals("edit_profile")) {
                    return addEditProfile(url, stackBuilder);
                }
            } else {
                // handle web url deeplinks
                if (matches(url, POSTING_PATTERN)) {
                    return addPosting(url, stackBuilder);
                } else if (matches(url, TAKE_PICTURE_PATTERN)) {
                    return addTakePicture(url, stackBuilder);
                } else if (matches(url, SEARCH_PATTERN)) {
                    return addLegacySearch(url, stackBuilder);
                } else if (matches(url, ITEM_PATTERN)) {
                    return addLegacyItem(url, stackBuilder);
                } else if (matches(url, LEGACY_EDIT_PATTERN)) {
                    return addLegacyEditHub(url, stackBuilder);
                } else if (matches(url, CONVERSATION_HASH_PATTERN)) {
                    return addLegacyConversationByHash(url, stackBuilder);
                }
            }
            // Reached when no branch matched, including action links with too few segments.
            GrogLog.logDeeplink("Unrecognized Action", url);
            return addHome(url, stackBuilder);
        } catch (Exception e) {
            // Any exception from routing lands here. The home intent is appended to the same
            // builder that was passed along.
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            CrashReporter.logMessage("Url: " + uri.toString());
            CrashReporter.logException(e);
            return stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        }
    }

    /**
     * userid and hash are passed on as they are and may be null. The route is a single intent with
     * no parent beneath it.
     */
    private static TaskStackBuilder addEmailConfirmation(Uri uri, String url, List<String> pathSegments, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Email Confirmation Action", url);
        String user = uri.getQueryParameter("userid");
        String hash = uri.getQueryParameter("hash");
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntentForUser(user, hash));
        return stackBuilder;
    }

    private static TaskStackBuilder addHome(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Home Action", url);
        return stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
    }

    /**
     * Home is added first so that going back from posting returns to home.
     */
    private static TaskStackBuilder addPosting(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Posting Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createPostingIntent(PostingOrigin.fromDeeplink));
        return stackBuilder;
    }

    /**
     * A single intent with no home beneath it.
     */
    private static TaskStackBuilder addTakePicture(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Picture Action", url);
        return stackBuilder.addNextIntent(NavigationIntents.createPublishDeeplinkIntent());
    }

    private static TaskStackBuilder addInbox(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Inbox Action", url);
        // The inbox entry is tracked before the intent is added.
        Tracking.trackEnterInboxFromPush();
        return stackBuilder.addNextIntent(NavigationIntents.createMessagingIntent());
    }

    /**
     * If building the conversation route throws, the inbox route is appended instead.
     */
    private static TaskStackBuilder addConversation(String url, String hash, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Conversation Action", url);
        try {
            addConversationByHash(stackBuilder, hash);
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addInbox(url, stackBuilder);
        }
        return stackBuilder;
    }

    /**
     * A null or empty hash opens the messaging screen alone. A non-empty hash puts city selection
     * or home beneath the conversation.
     */
    private static TaskStackBuilder addConversationByHash(TaskStackBuilder stackBuilder, String hash) {
        if (!TextUtils.isEmpty(hash)) {
            addCityOrHome(stackBuilder);
            stackBuilder.addNextIntent(NavigationIntents.createMessagingDeeplinkIntent(hash));
        } else {
            stackBuilder.addNextIntent(NavigationIntents.createMessagingIntent());
        }
        return stackBuilder;
    }

    private static TaskStackBuilder addSearch(String url, List<String> pathSegments, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Search Action", url);
        final StringBuilder query = buildSearchQuery(pathSegments);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createDeeplinkListingIntent(query.toString(), true));
        return stackBuilder;
    }

    /**
     * Skips index 0 (the route name), turns hyphens into spaces and joins segments with single
     * spaces. ["search", "red-car", "used"] gives "red car used". A one-element list gives an
     * empty query.
     */
    private static StringBuilder buildSearchQuery(List<String> pathSegments) {
        final StringBuilder query = new StringBuilder();
        for (int i = 1; i < pathSegments.size(); i++) {
            query.append(query.length() > 0 ? " " : "");
            query.append(pathSegments.get(i).replaceAll("-", " "));
        }
        return query;
    }

    /**
     * The second segment may carry a "cat-" prefix: "cat-12" and "12" both give 12. Parsing
     * happens before any intent is added, so "cat-x" throws NumberFormatException and leaves only
     * the home route.
     */
    private static TaskStackBuilder addCategory(String url, List<String> pathSegments, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Category Action", url);
        try {
            final String categoryIdString = pathSegments.get(1);
            final int categoryId = Integer.parseInt(categoryIdString.replace("cat-", ""));
            stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
            stackBuilder.addNextIntent(NavigationIntents.createListingIntentForCategoryId(categoryId));
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }
        return stackBuilder;
    }

    /**
     * The guard in buildTaskStack ensures a second segment exists. It is passed as the profile id
     * without checks.
     */
    private static TaskStackBuilder addProfile(String url, List<String> pathSegments, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Profile Action", url);
        try {
            String profileId = pathSegments.get(1);
            stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
            stackBuilder.addNextIntent(NavigationIntents.createPublicProfileIntentById(profileId));
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }
        return stackBuilder;
    }

    /**
     * The find result is not checked here. If nothing matched, group(1) throws
     * IllegalStateException, which is caught and routes to home. Unlike addSearch, no home intent
     * is placed beneath the listing.
     */
    private static TaskStackBuilder addLegacySearch(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Legacy Search Action", url);
        final Matcher matcher = SEARCH_PATTERN.matcher(url);
        matcher.find();
        try {
            final String query = matcher.group(1).replaceAll("-", " ");
            stackBuilder.addNextIntent(NavigationIntents.createDeeplinkListingIntent(query, true));
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }
        return stackBuilder;
    }

    private static TaskStackBuilder addItem(Uri uri, String url, List<String> pathSegments, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Item/Edit Action", url);
        try {
            // Parsed before any intent is added, so a non-numeric id goes straight to the home
            // fallback.
            final Long itemId = Long.parseLong(pathSegments.get(1).replace("iid-", ""));
            if ((pathSegments.size() >= 3) && pathSegments.get(2).equals("edit")) {
                GrogLog.logDeeplink("Edit Action", url);
                stackBuilder.addNextIntent(NavigationIntents.createEditHubIntentById(itemId, uri.getQueryParameter("sk"), true));
            } else if ((pathSegments.size() >= 3) && pathSegments.get(2).equals("delete")) {
                GrogLog.logDeeplink("Delete Action", url);
                // When the link has no "sk" parameter, addDeleteItem adds nothing and the builder
                // is returned unchanged.
                addDeleteItem(stackBuilder, itemId, uri.getQueryParameter("sk"));
            } else if ((pathSegments.size() >= 3) && pathSegments.get(2).equals("deactivate")) {
                GrogLog.logDeeplink("Deactivate Action", url);
                String sk = uri.getQueryParameter("sk");
                // The profile intents take the id as a string, so the parsed Long is turned back
                // into text.
                stackBuilder.addNextIntent(NavigationIntents.createProfileDeeplinkIntent(true, ActivationAction.DEACTIVATE, String.valueOf(itemId), sk));
            } else if ((pathSegments.size() >= 3) && pathSegments.get(2).equals("reactivate")) {
                GrogLog.logDeeplink("Reactivate Action", url);
                String sk = uri.getQueryParameter("sk");
                stackBuilder.addNextIntent(NavigationIntents.createProfileDeeplinkIntent(true, ActivationAction.REACTIVATE, String.valueOf(itemId), sk));
            } else {
                GrogLog.logDeeplink("Item Action", url);
                stackBuilder = addItemById(stackBuilder, itemId);
            }
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }

        return stackBuilder;
    }

    /**
     * The Long is unboxed for the comparison with 0. An id of 0 adds nothing, so the caller gets
     * the builder back unchanged.
     */
    private static TaskStackBuilder addItemById(TaskStackBuilder stackBuilder, Long itemId) {
        if (itemId != 0) {
            addCityOrHome(stackBuilder);
            stackBuilder.addNextIntent(NavigationIntents.createDeeplinkItemIntent(itemId, true));
        }
        return stackBuilder;
    }

    /**
     * The group holds only digits, so parsing fails only when the number exceeds the long range,
     * for example at 20 digits. That throws NumberFormatException and routes to home.
     */
    private static TaskStackBuilder addLegacyItem(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Legacy Item Action", url);
        final Matcher matcher = ITEM_PATTERN.matcher(url);
        matcher.find();
        try {
            final long itemId = Long.parseLong(matcher.group(1));
            stackBuilder.addNextIntent(NavigationIntents.createDeeplinkItemIntent(itemId, true));
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }
        return stackBuilder;
    }

    /**
     * Both groups come from one match: "/edititem?editid=1111&sk=AAA" gives id 1111 and key "AAA".
     * The same find-then-catch handling as in addLegacySearch applies.
     */
    private static TaskStackBuilder addLegacyEditHub(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Legacy EditHub Action", url);
        Matcher matcher = LEGACY_EDIT_PATTERN.matcher(url);
        matcher.find();
        try {
            long itemId = Long.parseLong(matcher.group(1));
            String sk = matcher.group(2);
            stackBuilder.addNextIntent(NavigationIntents.createEditHubIntentById(itemId, sk, true));
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }
        return stackBuilder;
    }

    /**
     * Both the id and the key must be non-null. Otherwise neither the parent nor the delete intent
     * is added.
     */
    private static void addDeleteItem(TaskStackBuilder stackBuilder, Long itemId, String sk) {
        if (itemId != null && sk != null) {
            addCityOrHome(stackBuilder);
            stackBuilder.addNextIntent(NavigationIntents.createDeleteItemIntent(itemId, true, true, sk));
        }
    }

    /**
     * An empty captured hash routes to home instead of opening the messaging deep link.
     */
    private static TaskStackBuilder addLegacyConversationByHash(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Legacy Conversation With Hash Action", url);
        final Matcher matcher = CONVERSATION_HASH_PATTERN.matcher(url);
        matcher.find();
        try {
            final String hash = matcher.group(1);
            if (!TextUtils.isEmpty(hash)) {
                stackBuilder.addNextIntent(NavigationIntents.createMessagingDeeplinkIntent(hash));
            } else {
                stackBuilder = addHome(url, stackBuilder);
            }
        } catch (Exception e) {
            GrogLog.logDeeplink("Parsing Exception", e.getMessage());
            stackBuilder = addHome(url, stackBuilder);
        }
        return stackBuilder;
    }

    /**
     * Uses find, so the pattern may match anywhere in the URL, not only the whole string.
     */
    private static boolean matches(String url, Pattern pattern) {
        final Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Exact string equality: "action/posting?x=1" or "/action/posting" returns false.
     */
    public static boolean isPostingOrConversation(String url) {
        return url.equals("action/posting") || url.equals("action/conversation");
    }

    /**
     * Returns null when params are absent, so callers must handle null. Parse errors in the builders below are not caught here.
     */
    public static TaskStackBuilder buildBranchStack(BranchParams branchParams, Context context) {
        // Stays null unless the params exist and DL_deeplink is non-null. Each case builds a fresh
        // TaskStackBuilder from the context.
        TaskStackBuilder res = null;
        if (branchParams.getParams() != null) {
            String dl_source = branchParams.getParams().optString("DL_source");
            String dl_identifier = branchParams.getParams().optString("DL_identifier");
            String dl_deeplink = branchParams.getParams().optString("DL_deeplink");
            // The open is tracked before routing, whatever the deeplink value. trackSource skips
            // it when either value is empty.
            trackSource(dl_source, dl_identifier);
            // Case matching is exact, so values with a query or extra path fall to the default
            // branch.
            if (dl_deeplink != null) {
                switch (dl_deeplink) {
                    case "action/posting":
                        res = buildPostingStack(branchParams, context);
                        break;
                    case "action/item":
                        res = buildItemStack(branchParams, context);
                        break;
                    case "action/conversation":
                        res = buildConversationStack(branchParams, context);
                        break;
                    case "action/edit":
                        res = buildEditStack(branchParams, context);
                        break;
                    case "action/delete":
                        res = buildDeleteStack(branchParams, context);
                        break;
                    case "action/category":
                        res = buildCategoryStack(branchParams, context);
                        break;
                    case "action/search":
                        res = buildSearchStack(branchParams, context);
                        break;
                    default:
                        // the other action links (wallet_landing, house_banner ...) route as their app links do
                        res = buildTaskStack(Uri.parse("app://" + dl_deeplink), context);
                        break;
                }
            }
        }
        return res;
    }

    private static void trackSource(String dl_source, String dl_identifier) {
        if (!TextUtils.isEmpty(dl_source) && !TextUtils.isEmpty(dl_identifier)) {
            Tracking.trackAppOpen(dl_source, dl_identifier);
        }
    }

    /**
     * With a city known, the route is home then posting. Otherwise it is location selection with
     * the DL_location value, and it is an empty builder if that value is empty.
     */
    private static TaskStackBuilder buildPostingStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
            stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
            stackBuilder.addNextIntent(NavigationIntents.createPostingIntent(PostingOrigin.fromDeeplink));
        } else {
            String dl_location = branchParams.getParams().optString("DL_location");
            if (!TextUtils.isEmpty(dl_location)) {
                stackBuilder.addNextIntent(NavigationIntents.createLocationSelectionIntent("justCityThenPosting", dl_location));
            }
        }
        return stackBuilder;
    }

    /**
     * The path is read as in "action/item/iid-42": segments ["action", "item", "iid-42"], with the
     * id at index 2. With two or fewer segments the empty builder is returned.
     */
    private static TaskStackBuilder buildItemStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Uri uri = Uri.parse(branchParams.getParams().optString("$deeplink_path"));
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() > 2) {
            // A non-numeric id throws NumberFormatException, which propagates to the caller.
            Long adId = Long.parseLong(pathSegments.get(2).replace("iid-", ""));
            return addItemById(stackBuilder, adId);
        }
        return stackBuilder;
    }


    /**
     * For "action/conversation?hash=abc" the hash is "abc". A missing hash opens the plain
     * messaging screen.
     */
    private static TaskStackBuilder buildConversationStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Uri uri = Uri.parse(branchParams.getParams().optString("$deeplink_path"));
        String hash = uri.getQueryParameter("hash");
        return addConversationByHash(stackBuilder, hash);
    }

    /**
     * The id is read at index 2, as in buildItemStack. With a city known, the edit hub opens above
     * home. Otherwise location selection carries the id and key, or nothing is added when
     * DL_location is empty.
     */
    private static TaskStackBuilder buildEditStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Uri uri = Uri.parse(branchParams.getParams().optString("$deeplink_path"));
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() > 2) {
            Long adId = Long.parseLong(pathSegments.get(2).replace("iid-", ""));
            String sk = uri.getQueryParameter("sk");
            if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
                stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
                stackBuilder.addNextIntent(NavigationIntents.createEditHubIntentById(adId, sk, true));
            } else {
                String dl_location = branchParams.getParams().optString("DL_location");
                if (!TextUtils.isEmpty(dl_location)) {
                    stackBuilder.addNextIntent(NavigationIntents.createLocationSelectionIntentForItem("justCityThenEdit", dl_location, adId, sk));
                }
            }
        }
        return stackBuilder;
    }

    /**
     * The delete route is added only when the path has an id at index 2 and an "sk" query
     * parameter. Otherwise the empty builder is returned.
     */
    private static TaskStackBuilder buildDeleteStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Uri uri = Uri.parse(branchParams.getParams().optString("$deeplink_path"));
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() > 2) {
            Long adId = Long.parseLong(pathSegments.get(2).replace("iid-", ""));
            String sk = uri.getQueryParameter("sk");
            addDeleteItem(stackBuilder, adId, sk);
        }
        return stackBuilder;
    }

    /**
     * Index 2 is read without a size check, so a path with fewer than three segments throws
     * IndexOutOfBoundsException to the caller. With a city known, no home intent is placed beneath
     * the listing.
     */
    private static TaskStackBuilder buildCategoryStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Uri uri = Uri.parse(branchParams.getParams().optString("$deeplink_path"));
        List<String> pathSegments = uri.getPathSegments();
        String webUrl = pathSegments.get(2);
        final Integer categoryId = Integer.parseInt(webUrl.replace("cat-", ""));
        if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
            stackBuilder.addNextIntent(NavigationIntents.createListingIntentForCategoryId(categoryId));
        } else {
            String dl_location = branchParams.getParams().optString("DL_location");
            if (!TextUtils.isEmpty(dl_location)) {
                stackBuilder.addNextIntent(NavigationIntents.createLocationSelectionIntentWithCategory("justCityThenCategoryListing", dl_location, categoryId));
            }
        }
        return stackBuilder;
    }

    private static TaskStackBuilder buildSearchStack(BranchParams branchParams, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Uri uri = Uri.parse(branchParams.getParams().optString("$deeplink_path"));
        // Copied into a LinkedList so the first segment can be removed without touching the Uri's
        // own list.
        List<String> pathSegments = new LinkedList<>(uri.getPathSegments());
        //Remove action/ path
        pathSegments.remove(0);
        final StringBuilder query = buildSearchQuery(pathSegments);
        if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
            stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
            stackBuilder.addNextIntent(NavigationIntents.createDeeplinkListingIntent(query.toString(), true));
        } else {
            String dl_location = branchParams.getParams().optString("DL_location");
            if (!TextUtils.isEmpty(dl_location)) {
                stackBuilder.addNextIntent(NavigationIntents.createLocationSelectionIntentWithSearch("justCityThenSearchListing", dl_location, query.toString()));
            }
        }
        return stackBuilder;
    }

    /**
     * Builds a three-deep stack, so going back from payment shows My Ads and then home.
     */
    private static TaskStackBuilder addVasLanding(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Vas Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        stackBuilder.addNextIntent(NavigationIntents.createVasPaymentIntent());
        return stackBuilder;
    }

    private static TaskStackBuilder addWalletLanding(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Wallet Landing Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createWalletLandingIntent());
        return stackBuilder;

    }

    /**
     * Tracking runs after the intents are added.
     */
    private static TaskStackBuilder addHouseBanner(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Home Banner Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        stackBuilder.addNextIntent(NavigationIntents.createHouseBannerIntent());
        Tracking.trackLandingVas();
        return stackBuilder;
    }

    /**
     * My Ads, My Favorites and My Friends each open as a single profile intent with no home
     * beneath.
     */
    private static TaskStackBuilder addMyAds(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("My Ads Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        return stackBuilder;
    }

    private static TaskStackBuilder addMyFavorites(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("My Favorites Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_FAVORITES));
        return stackBuilder;
    }

    private static TaskStackBuilder addMyFriends(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("My Friends Action", url);
        stackBuilder.addNextIntent(NavigationIntents.createProfileIntent(NavigationItem.FRIENDS));
        return stackBuilder;
    }

    /**
     * Without a logged-in user, the login intent wraps the profile intent. Otherwise the profile
     * intent is added directly.
     */
    private static TaskStackBuilder addEditProfile(String url, TaskStackBuilder stackBuilder) {
        GrogLog.logDeeplink("Edit profile Action", url);
        User user = UserSession.getUser();
        android.content.Intent intent = NavigationIntents.createProfileIntent(NavigationItem.EDIT_ITEM);
        if (user == null) {
            stackBuilder.addNextIntent(NavigationIntents.createLoginIntentForResult(intent));
        } else {
            stackBuilder.addNextIntent(intent);
        }
        return stackBuilder;
    }

    /**
     * Adds home when the session has a city. Otherwise it adds location selection seeded with the
     * session's country code, and adds nothing when that code is empty.
     */
    private static void addCityOrHome(TaskStackBuilder stackBuilder) {
        if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
            stackBuilder.addNextIntent(NavigationIntents.createHomeIntent());
        } else {
            String lastSelectedCity = UserSession.getCountryCode();
            if (!TextUtils.isEmpty(lastSelectedCity)) {
                stackBuilder.addNextIntent(NavigationIntents.createLocationSelectionIntent("justCityThenHome", lastSelectedCity));
            }
        }
    }

    /**
     * Calling equals on the literal keeps this false, not throwing, when the host is null.
     */
    public static boolean isSilentUri(Uri data) {
        return "silent".equals(data.getHost());
    }
}
