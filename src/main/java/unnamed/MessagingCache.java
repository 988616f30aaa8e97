/*
 * Keeps message threads, conversation lists, buyer conversation hashes and seller ads in local
 * caches, and fills them from the API when online. fetchMessages stores the data service, the
 * arguments and a working message list in static fields. The private paging helpers then read
 * those fields and move the arguments' offset page by page, so they only work after fetchMessages
 * has set them. Conversation lists live under fixed keys: signed-in users use
 * "cached_conversations", while anonymous buyers use "anon_buyer_threads" and
 * "anonymous_buyer_hashes". Saving merges back any unsynced conversations the new list lacks.
 */
package unnamed;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.DataService;
import com.norravia.olx.api.smaug.arguments.ConversationsArguments;
import com.norravia.olx.api.smaug.arguments.ItemsEditFieldsArguments;
import com.norravia.olx.api.smaug.arguments.MessagesArguments;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessagingCache {
    /**
     * Working list for the thread being fetched. fetchMessages replaces it on every call, and
     * getPreviousMessages reads its entries.
     */
    private static List<Message> pendingMessages;
    /**
     * fetchAllConversations requests further pages only while this is true. Because it is public,
     * setting it to false stops the loop before its next request.
     */
    public static boolean fetchingAll = false;
    private static ItemCache itemCache;
    private static CacheStore cache;
    /**
     * Set by fetchMessages and used by the paging helpers for their follow-up requests.
     */
    private static DataService dataService;
    /**
     * The same object fetchMessages received. The paging helpers advance its offset and set it to
     * single-page mode, so the caller's arguments are changed.
     */
    private static MessagesArguments messagesArguments;

    static {
        // Both stores come from the service locator once, when the class loads. Every method after
        // that shares these two instances.
        itemCache = ServiceLocator.getInstance().getItemCache();
        cache = ServiceLocator.getInstance().getCacheStore();
        fetchingAll = false;
    }

    /**
     * Builds a thread's full message list from the first page just fetched. There are three online
     * cases: the whole thread fits in that page, there is no fresh cached copy so every page is
     * loaded, or a cached copy gets only the newer messages added. Offline or after a failed
     * response, it returns the fresh cached copy or an empty result. Messages taken from the
     * network are marked sent before the result is cached under the thread id.
     */
    public static APIResponse fetchMessages(PaginatedMessages paginatedMessages, MessagesArguments arguments, DataService service) {
        List<Message> messages;
        pendingMessages = new ArrayList();
        // Looks up an existing copy for this thread through getIfFresh, using the arguments' TTL.
        // A null result sends the code down the full-load or empty branches.
        PaginatedMessages cachedConversation = (PaginatedMessages) cache.getIfFresh(arguments.getThreadId(), PaginatedMessages.class, arguments.getTTL());
        dataService = service;
        messagesArguments = arguments;
        if (Connectivity.isConnected() && paginatedMessages.isSuccess()) {
            // For example, count 15 with page size 20 means the response already holds the whole
            // thread, so no more requests are made.
            if (paginatedMessages.getCount() <= arguments.getPageSize()) {
                pendingMessages = paginatedMessages.getMessages();
                markMessagesSent(pendingMessages);
            } else if (cachedConversation == null) {
                pendingMessages.addAll(loadAllPages(paginatedMessages));
                markMessagesSent(pendingMessages);
            } else {
                // The cached messages become the base list. The code looks up the last entry,
                // index size - 1, in newer pages; with 30 cached messages it searches for element
                // 29.
                pendingMessages = cachedConversation.getMessages();
                messages = getPreviousMessages(pendingMessages.size() - 1, paginatedMessages);
                markMessagesSent(messages);
                // Newer messages go after the cached ones. Only the newly fetched ones are marked
                // sent here.
                pendingMessages.addAll(messages);
            }
            paginatedMessages.setMessages(pendingMessages);
            // Writes the merged page under the thread id, which the next call's freshness check
            // reads.
            cache.put(messagesArguments.getThreadId(), paginatedMessages);
        } else if (cachedConversation == null) {
            paginatedMessages = new PaginatedMessages();
        } else {
            paginatedMessages = cachedConversation;
        }
        return paginatedMessages;
    }

    public static void saveMessages(String threadId, PaginatedMessages paginatedMessages) {
        cache.put(threadId, paginatedMessages);
    }

    public static PaginatedMessages loadMessages(String threadId) {
        // Unlike fetchMessages, this reads the cache without a TTL. It never returns null and
        // gives an empty page when nothing is stored.
        PaginatedMessages paginatedMessages = (PaginatedMessages) cache.get(threadId, PaginatedMessages.class);
        return paginatedMessages == null ? new PaginatedMessages() : paginatedMessages;
    }

    // Pages back until the given pending message shows up, collecting everything newer than it.
    private static List<Message> getPreviousMessages(int i, PaginatedMessages paginatedMessages) {
        int indexOfMessage;
        List<Message> messages = new ArrayList();
        Message message = (Message) pendingMessages.get(i);
        // Keeps requesting pages while the response is valid, the target message is absent and
        // more pages remain. Each page is inserted at the front, so later responses end up before
        // earlier ones in the result.
        for (indexOfMessage = indexOfMessage(message, paginatedMessages); isPageValid(paginatedMessages) && indexOfMessage == -1 && hasMorePages(paginatedMessages); indexOfMessage = indexOfMessage(message, paginatedMessages)) {
            messages.addAll(0, paginatedMessages.getMessages());
            messagesArguments.advanceOffsetToNextPage();
            messagesArguments.setGetOnlyOnePage(true);
            paginatedMessages = (PaginatedMessages) dataService.getAPIResponse(messagesArguments);
        }
        // The page holding the target adds its slice from the match to the end. For example, a
        // match at index 3 of 10 messages adds elements 3 through 9. A match at the last index, or
        // no match, adds nothing.
        if (isPageValid(paginatedMessages) && isIndexInRange(paginatedMessages, indexOfMessage)) {
            messages.addAll(0, paginatedMessages.getMessages().subList(indexOfMessage, paginatedMessages.getMessages().size()));
        }
        return messages;
    }

    private static boolean isPageValid(PaginatedMessages paginatedMessages) {
        return Connectivity.isConnected() && paginatedMessages.isSuccess();
    }

    private static boolean isIndexInRange(PaginatedMessages paginatedMessages, int i) {
        return (i == -1 || i == paginatedMessages.getMessages().size() - 1) ? false : true;
    }

    private static List<Message> loadAllPages(PaginatedMessages paginatedMessages) {
        List<Message> arrayList = new ArrayList();
        // Each page is inserted at the front before the offset moves on. The response for which
        // hasMorePages is false ends the loop without being added.
        while (hasMorePages(paginatedMessages)) {
            arrayList.addAll(0, paginatedMessages.getMessages());
            messagesArguments.advanceOffsetToNextPage();
            messagesArguments.setGetOnlyOnePage(true);
            paginatedMessages = (PaginatedMessages) dataService.getAPIResponse(messagesArguments);
        }
        return arrayList;
    }

    private static boolean hasMorePages(PaginatedMessages paginatedMessages) {
        // The test includes equality. With offset 40, 5 messages and count 45, 40 + 5 <= 45 is
        // true, so another page is requested.
        return messagesArguments.getOffset() + paginatedMessages.getMessages().size() <= paginatedMessages.getCount();
    }

    private static int indexOfMessage(Message message, PaginatedMessages paginatedMessages) {
        List messages = paginatedMessages.getMessages();
        int i = 0;
        while (i < messages.size()) {
            // Linear scan by message id, returning -1 when the message is absent.
            if (message.getId() == ((Message) messages.get(i)).getId()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static PaginatedConversations loadBuyerThreads() {
        PaginatedConversations paginatedConversations = (PaginatedConversations) cache.get("anon_buyer_threads", PaginatedConversations.class);
        // A missing entry or a null list both give a fresh empty object, so callers can iterate
        // the result without a null check.
        return (paginatedConversations == null || paginatedConversations.getConversations() == null) ? new PaginatedConversations() : paginatedConversations;
    }

    /**
     * Loads the anonymous user's ads and fills in each missing contact email with one edit-fields
     * request per listing. The cache is written back only if at least one email was found. Without
     * a cached entry or with null data, an empty list is returned.
     */
    public static List<ItemData> getAdsWithContactEmail(DataService dataService) {
        PaginatedItems paginatedItems = (PaginatedItems) itemCache.get("anonymous_myads", PaginatedItems.class);
        if (paginatedItems == null) {
            paginatedItems = new PaginatedItems();
        }
        List arrayList = new ArrayList();
        if (paginatedItems.getData() != null) {
            arrayList = paginatedItems.getRawData();
        }
        paginatedItems.setData(arrayList);
        // Stays null until some listing receives an email, then acts as the flag that triggers the
        // write-back.
        Object changed = null;
        for (ItemData listing : paginatedItems.getData()) {
            if (listing.getContactEmail() == null) {
                String fetchContactEmail = fetchContactEmail(listing, dataService);
                if (fetchContactEmail != null) {
                    listing.setContactEmail(fetchContactEmail);
                    changed = 1;
                }
            }
        }
        if (changed != null) {
            itemCache.put("anonymous_myads", paginatedItems);
        }
        return paginatedItems.getData();
    }

    public static String fetchContactEmail(ItemData listing, DataService dataService) {
        String textValue = null;
        // Returns null when the response is null, unsuccessful, not an ItemsFields, or has no
        // "email" contact field.
        APIResponse apiResponse = dataService.getAPIResponse(new ItemsEditFieldsArguments(listing.getId(), listing.getSecurityKey()));
        if (apiResponse != null && apiResponse.isSuccess() && (apiResponse instanceof ItemsFields)) {
            Field contactInformation = ((ItemsFields) apiResponse).getFields().getContactInformation("email");
            if (contactInformation != null) {
                textValue = contactInformation.getTextValue();
            }
        }
        return textValue;
    }

    /**
     * Removes the first conversation with the same thread id from the cached list. It then saves
     * through saveCachedConversations, which also merges unsynced conversations from the stored
     * list.
     */
    public static void removeConversation(Conversation conversation) {
        PaginatedConversations cachedConversations = getCachedConversations();
        Conversation existing = null;
        Iterator it = cachedConversations.getConversations().iterator();
        boolean found = false;
        while (it.hasNext()) {
            Conversation candidate = (Conversation) it.next();
            if (candidate.getThreadId().equals(conversation.getThreadId())) {
                found = true;
                existing = candidate;
                break;
            }
        }
        if (found) {
            cachedConversations.removeConversation(existing);
        }
        saveCachedConversations(cachedConversations);
    }

    /**
     * Works like an upsert by thread id: any existing entry is removed and the new one is appended
     * at the end. The count is then set to the list size.
     */
    public static void addConversation(Conversation conversation) {
        List conversations = loadBuyerThreads().getConversations();
        Conversation existing = null;
        Iterator it = conversations.iterator();
        while (it.hasNext()) {
            Conversation candidate = (Conversation) it.next();
            if (candidate.getThreadId().equals(conversation.getThreadId())) {
                existing = candidate;
                break;
            }
        }
        if (existing != null) {
            conversations.remove(existing);
        }
        conversations.add(conversation);
        PaginatedConversations paginatedConversations = new PaginatedConversations();
        paginatedConversations.setConversations(conversations);
        paginatedConversations.setCount(conversations.size());
        cache.put("anon_buyer_threads", paginatedConversations);
    }

    private static boolean hasMoreConversations(PaginatedConversations paginatedConversations, ConversationsArguments conversationsArguments) {
        // False for a null, missing or empty page. Otherwise, with offset 20, a page of 20 and
        // count 45, 40 < 45 means more remain; at offset 40 with 5 items, 45 >= 45 ends paging.
        return (paginatedConversations == null || paginatedConversations.getConversations() == null || paginatedConversations.getConversations().size() <= 0 || conversationsArguments.getOffset() + paginatedConversations.getConversations().size() >= paginatedConversations.getCount()) ? false : true;
    }

    private static boolean isConversationsSuccessful(PaginatedConversations paginatedConversations) {
        return Connectivity.isConnected() && paginatedConversations.isSuccess();
    }

    /**
     * Collects every remaining page into one list when more exist. With no further pages, it only
     * copies known hashes onto the page and returns it unchanged, which can be null.
     */
    public static APIResponse fetchAllConversations(PaginatedConversations paginatedConversations, ConversationsArguments conversationsArguments, DataService dataService, List<Conversation> list) {
        if (paginatedConversations == null || !paginatedConversations.isSuccess() || paginatedConversations.getCount() == 0 || !hasMoreConversations(paginatedConversations, conversationsArguments)) {
            if (paginatedConversations != null) {
                applyConversationHashes(paginatedConversations, list);
            }
            return paginatedConversations;
        }
        List arrayList = new ArrayList();
        arrayList.addAll(paginatedConversations.getConversations());
        while (isConversationsSuccessful(paginatedConversations) && hasMoreConversations(paginatedConversations, conversationsArguments) && fetchingAll) {
            // Advances the offset by the size of the page just read, so with offset 0 and 20
            // conversations the next request starts at 20.
            conversationsArguments.setOffset(conversationsArguments.getOffset() + paginatedConversations.getConversations().size());
            conversationsArguments.setGetOnlyOnePage(true);
            APIResponse apiResponse = dataService.getAPIResponse(conversationsArguments);
            // A null, failed or differently typed response stops paging. The conversations
            // gathered so far are still returned.
            if (apiResponse == null || !apiResponse.isSuccess() || !(apiResponse instanceof PaginatedConversations)) {
                break;
            }
            PaginatedConversations nextPage = (PaginatedConversations) apiResponse;
            paginatedConversations = nextPage;
            if (nextPage != null && nextPage.isSuccess() && nextPage.getConversations() != null) {
                arrayList.addAll(nextPage.getConversations());
            }
        }
        // The combined list is written onto the last page object received, and its count is set to
        // the total gathered rather than the server's count.
        paginatedConversations.setConversations(arrayList);
        paginatedConversations.setCount(arrayList.size());
        return paginatedConversations;
    }

    /**
     * Copies the hash of each given conversation onto the entry with the same thread id in the
     * page. Threads not on the page are skipped.
     */
    private static void applyConversationHashes(PaginatedConversations paginatedConversations, List<Conversation> list) {
        for (Conversation conversation : list) {
            Integer indexOfThread = indexOfThread(paginatedConversations.getConversations(), conversation.getThreadId());
            if (indexOfThread != null) {
                ((Conversation) paginatedConversations.getConversations().get(indexOfThread.intValue())).setConversationHash(conversation.getConversationHash());
            }
        }
    }

    /**
     * Returns null rather than -1 when no thread matches, so callers test for null.
     */
    private static Integer indexOfThread(List<Conversation> list, String threadId) {
        for (int i = 0; i < list.size(); i++) {
            if (((Conversation) list.get(i)).getThreadId().equals(threadId)) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    public static PaginatedConversations getCachedConversations() {
        // Signed-in users read the shared conversation key, while anonymous users get their buyer
        // threads.
        PaginatedConversations paginatedConversations = UserSession.getUser() != null ? (PaginatedConversations) cache.get("cached_conversations", PaginatedConversations.class) : loadBuyerThreads();
        return paginatedConversations == null ? new PaginatedConversations() : paginatedConversations;
    }

    public static void clearCachedConversations() {
        saveCachedConversations(new PaginatedConversations());
    }

    public static void saveCachedConversations(PaginatedConversations paginatedConversations) {
        // Re-reads the currently stored list so unsynced entries the new list lacks are kept
        // rather than lost.
        cache.put("cached_conversations", mergeUnsyncedConversations(getCachedConversations(), paginatedConversations));
    }

    public static void saveBuyerHashes(PaginatedConversations paginatedConversations) {
        cache.put("anonymous_buyer_hashes", mergeUnsyncedConversations(loadBuyerThreads(), paginatedConversations));
    }

    /**
     * Appends the unsynced conversations from the source whose thread id is not already in the
     * target, each thread at most once. The target list is changed in place and returned.
     */
    private static PaginatedConversations mergeUnsyncedConversations(PaginatedConversations source, PaginatedConversations target) {
        List arrayList = new ArrayList();
        for (Conversation conversation : source.getConversations()) {
            if (!conversation.isSynced() && !containsThread(conversation, target.getConversations()) && !containsThread(conversation, arrayList)) {
                arrayList.add(conversation);
            }
        }
        target.getConversations().addAll(arrayList);
        return target;
    }

    /**
     * Replaces the entry with the same thread id, or adds a new one, and saves with the unsynced
     * merge.
     */
    public static void updateCachedConversation(Conversation conversation) {
        PaginatedConversations cachedConversations = getCachedConversations();
        Conversation findConversation = findConversation(conversation.getThreadId(), cachedConversations);
        if (findConversation != null) {
            cachedConversations.getConversations().remove(findConversation);
        }
        cachedConversations.getConversations().add(conversation);
        saveCachedConversations(cachedConversations);
    }

    public static void removeCachedConversation(String threadId) {
        PaginatedConversations cachedConversations = getCachedConversations();
        Conversation findConversation = findConversation(threadId, cachedConversations);
        if (findConversation != null) {
            cachedConversations.getConversations().remove(findConversation);
        }
        // Writes directly rather than through saveCachedConversations, so no unsynced entries are
        // merged back.
        cache.put("cached_conversations", cachedConversations);
    }

    private static Conversation findConversation(String threadId, PaginatedConversations paginatedConversations) {
        for (Conversation conversation : paginatedConversations.getConversations()) {
            if (conversation.getThreadId().equals(threadId)) {
                return conversation;
            }
        }
        return null;
    }

    public static void removeBuyerThread(String threadId) {
        PaginatedConversations loadBuyerThreads = loadBuyerThreads();
        Conversation conversation = null;
        Iterator it = loadBuyerThreads.getConversations().iterator();
        while (it.hasNext()) {
            Conversation candidate = (Conversation) it.next();
            if (candidate.getThreadId().equals(threadId)) {
                conversation = candidate;
                break;
            }
        }
        if (conversation != null) {
            loadBuyerThreads.getConversations().remove(conversation);
        }
        cache.put("anon_buyer_threads", loadBuyerThreads);
    }

    public static void removeCacheEntry(String key) {
        cache.remove(key);
    }

    public static Long getTimestamp(String key) {
        HashMap timestamps = UserSession.getTimestamps();
        // Returns null when the key is absent from the session's timestamp map.
        return !timestamps.containsKey(key) ? null : (Long) timestamps.get(key);
    }

    public static void saveTimestamp(String key, long timestamp) {
        HashMap timestamps = UserSession.getTimestamps();
        timestamps.put(key, Long.valueOf(timestamp));
        // Hands the map back to the session so the new value is stored.
        UserSession.setTimestamps(timestamps);
    }

    private static boolean containsThread(Conversation conversation, List<Conversation> list) {
        boolean found = false;
        for (Conversation threadId : list) {
            if (threadId.getThreadId().equals(conversation.getThreadId())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Records a hash and thread pair only if no stored entry has the same hash. The whole list is
     * then rewritten with its size as the count.
     */
    public static void saveConversationHash(String conversationHash, String threadId) {
        List buyerHashes = getBuyerHashes();
        Iterator it = buyerHashes.iterator();
        boolean found = false;
        while (it.hasNext()) {
            if (((Conversation) it.next()).getConversationHash().equals(conversationHash)) {
                found = true;
                break;
            }
        }
        if (!found) {
            Conversation conversation = new Conversation();
            conversation.setConversationHash(conversationHash);
            conversation.setThreadId(threadId);
            buyerHashes.add(conversation);
        }
        PaginatedConversations paginatedConversations = new PaginatedConversations();
        paginatedConversations.setConversations(buyerHashes);
        paginatedConversations.setCount(buyerHashes.size());
        cache.put("anonymous_buyer_hashes", paginatedConversations);
    }

    public static List<Conversation> getBuyerHashes() {
        PaginatedConversations paginatedConversations = (PaginatedConversations) cache.get("anonymous_buyer_hashes", PaginatedConversations.class);
        // Never returns null; a missing entry gives a new empty list.
        return (paginatedConversations == null || paginatedConversations.getConversations() == null) ? new ArrayList() : paginatedConversations.getConversations();
    }

    /**
     * Null entries are skipped. Each other message is set to sent and has its app id cleared.
     */
    private static void markMessagesSent(List<Message> list) {
        for (Message message : list) {
            if (message != null) {
                message.setSent(true);
                message.setAppId(null);
            }
        }
    }
}
