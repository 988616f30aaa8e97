/*
 * Sends messaging replies through a shared DataService, retrying failed calls, and resends replies
 * that AppPrefs keeps as unsent. Setting the service starts a resend pass at once, so
 * setDataService must run before any other call here. Each pass loads the stored map, sends every
 * entry, and removes entries that succeed or fail with the keyword error. It then saves the
 * remaining entries back for the next pass.
 */
package unnamed;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.DataService;
import com.norravia.olx.api.smaug.arguments.MessagingReplyArguments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessagingReplySender  {

    /**
     * Shared by every send and null until setDataService is called.
     */
    private static DataService dataService;

    public static void setDataService(DataService dataService) {
        MessagingReplySender.dataService = dataService;
        resendPendingReplies();
    }


    /**
     * Does nothing when nothing is stored. Entries that fail for any other reason stay stored and
     * are tried again on the next pass.
     */
    public static void resendPendingReplies() {
        HashMap<String, MessagingReplyArguments> unsentMessages = AppPrefs.loadUnsentMessages();
        if (unsentMessages != null && unsentMessages.size() > 0) {
            Iterator<Map.Entry<String, MessagingReplyArguments>> iterator = unsentMessages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MessagingReplyArguments> entry = iterator.next();
                APIResponse replyApiResponse = sendReply(entry.getValue());
                if (replyApiResponse.isSuccess()) {
                    iterator.remove();
                } else if (replyApiResponse.getErrors() != null) {
                    for (com.norravia.olx.api.smaug.model.Error replyError : replyApiResponse.getErrors()) {
                        // Only an error whose message is exactly this text drops the entry.
                        if (replyError.getMessage().equals("This message contains keywords")) {
                            // if message is invalid there is no point resending it
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            // Saved even when no entry was removed, so the stored map always matches what is left.
            AppPrefs.saveUnsentMessages(unsentMessages);
        }
    }

    public static APIResponse sendReply(MessagingReplyArguments args) {
        int i = 0;
        APIResponse replyResponse = dataService.getAPIResponse(args);
        // At most three calls in all: the first one, then retries while tries is 0 and then 1.
        // Retrying stops early on success or when no connection is available.
        while (MessagingReplySender.shouldRetry(replyResponse, i)) {
            replyResponse = dataService.getAPIResponse(args);
            i++;
        }
        return replyResponse;
    }

    public static boolean shouldRetry(APIResponse replyApiResponse, int tries) {

        return !replyApiResponse.isSuccess() && ConnectionChecker.isConnectionAvailable() && tries < 2;
    }


}
