/*
 * Keeps a stored list of pending payment items matched by raw item id. Each entry brings together
 * an item id known after posting with a payment context and a transaction. The manager assigns the
 * transaction to the item through the Jarvis API and records tracking once payment is done.
 * storeItem and storePayment merge into the list and then call processPendingItems. Every load,
 * change and save happens under one static lock. Each task is counted by beginTask and endTask,
 * and the count is broadcast locally. The Runnables are run directly on the calling thread, not on
 * a new one.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.jarvis.model.payments.PendingPaymentItem;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PendingPaymentManager {

    /**
     * Guards the stored list, pendingCount and loadFailed. Java monitors are reentrant, so
     * processPendingItems and beginTask can take the lock again from inside a task that already
     * holds it.
     */
    final private static Object lock = new Object();
    /**
     * Both dependencies are read from ApiProvider once, when the class is first loaded.
     */
    private static CacheStore storage = ApiProvider.getInstance().getCacheStore();
    private static JarvisApi jarvisApi = ApiProvider.getInstance().getJarvisApi();


    /**
     * Number of tasks begun but not yet ended. Every change is broadcast.
     */
    private static int pendingCount = 0;

    /**
     * Set when the stored list could not be read, so that the empty list given in its place is
     * not saved over it. It is changed only under lock.
     */
    private static boolean loadFailed = false;

    /**
     * Records the item id for a raw item id. An existing entry gets the new id, and so does its
     * payment context, which is then tracked as package ready. Otherwise a new entry is added. The
     * list is then saved and processed.
     */
    public static void storeItem(final String rawItemId, final Long itemId, final PurchaseOrigin purchaseOrigin){
        GrogLog.logPayments("storeItem", String.format("rawItemId:%s, itemId:%d", rawItemId, itemId));

        beginTask();
        new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {

                    // Broadcasts the current count again without changing it.
                    broadcastPendingState();

                    List<PendingPaymentItem> items = loadPendingPaymentItems();

                    boolean itemFound = false;
                    for (PendingPaymentItem item : items){
                        // Only the first entry with this raw id is updated.
                        if (item.getRawItemId() != null && item.getRawItemId().equals(rawItemId)){
                            item.setItemId(itemId);

                            if (item.getPaymentContext() != null){
                                item.getPaymentContext().setItemId(itemId);
                                Tracking.trackPackageReady(item.getPaymentContext());
                            }
                            itemFound = true;
                            break;
                        }
                    }
                    if (!itemFound){
                        PendingPaymentItem newItem = new PendingPaymentItem(rawItemId, itemId, purchaseOrigin);
                        items.add(newItem);
                    }

                    savePendingPaymentItems(items);
                    // Runs while this lock is still held and reloads the list just saved. After a
                    // failed load, nothing was saved, and the reload reads the stored data again.
                    processPendingItems();
                }
                // Called after the lock is released, so the count falls only once the work is
                // finished.
                endTask();
            }
        }.run();
    }

    /**
     * Handles payment contexts whose origin is FROM_POSTING only. Any other origin is ignored, and
     * the task count does not change.
     */
    public static void storePayment(final PaymentContext paymentContext, final boolean paymentDone){
        GrogLog.logPayments("storePayment", String.format("rawItemId:%s, transactionId:%d", paymentContext.getRawItemId(), paymentContext.getPackageTransactionId()));

        if (PurchaseOrigin.FROM_POSTING.equals(paymentContext.getOrigin())) {

            beginTask();
            new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {

                        List<PendingPaymentItem> items = loadPendingPaymentItems();

                        boolean itemFound = false;
                        for (PendingPaymentItem item : items) {
                            if (item.getRawItemId() != null && item.getRawItemId().equals(paymentContext.getRawItemId())) {
                                // Clears the association flag so the next pass assigns the
                                // transaction again, if the entry has one.
                                item.setAssociated(false);
                                item.setPaymentDone(paymentDone);
                                paymentContext.setItemId(item.getItemId());

                                // Checked before setPaymentContext replaces the old context,
                                // because the test looks at the old one.
                                boolean packageIsUpdated = PendingPaymentManager.shouldUpdatePaymentContext(item, paymentContext);
                                if (packageIsUpdated) {
                                    Tracking.trackPackageReady(paymentContext);
                                }

                                item.setPaymentContext(paymentContext);
                                itemFound = true;
                                break;
                            }
                        }

                        if (!itemFound) {
                            PendingPaymentItem newItem = new PendingPaymentItem(paymentContext);
                            items.add(newItem);
                        }

                        savePendingPaymentItems(items);
                        processPendingItems();

                    }
                    endTask();
                }
            }.run();
        }
    }

    /**
     * Walks every stored entry. An entry with an item id and a transaction id that is not yet
     * associated gets an assignment call. An entry whose payment is done is tracked once.
     */
    public static void processPendingItems(){
        GrogLog.logPayments("runPendingAssociationsAndTracking", null);

        beginTask();
        new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    List<PendingPaymentItem> items = loadPendingPaymentItems();
                    for (PendingPaymentItem item : items) {

                        // when item ready
                        if (item.getItemId() != null && item.getTransactionId() != null && !item.isAssociated()) {
                            // The assignment runs asynchronously, and the entry is marked
                            // associated only in the success callback. Until then, every pass
                            // sends the same assignment again.
                            assignTransaction(item.getTransactionId(), item.getItemId());
                        }

                        // when payment ready
                        if (item.getItemId() != null && item.getPaymentDone() != null
                                && item.getPaymentDone() == true && item.getTransactionId() != null) {

                            if (item.getPaymentContext() != null){
                                trackPayment(item.getPaymentContext());
                            }else{
                                trackItem(item);
                            }
                            // Clearing the flag makes tracking happen once for each storePayment
                            // call with paymentDone true.
                            item.setPaymentDone(false);
                        }
                    }
                    savePendingPaymentItems(items);
                }
                endTask();
            }
        }.run();
    }

    @Deprecated
    public static void trackItem(PendingPaymentItem item){
        if (item.getPaymentContext() == null) {
            PaymentContext paymentContext = new PaymentContext(item.getPurchaseOrigin(), null, item.getItemId(), null);

            if (item.getPackageType() != null){
                ProductsPackage productsPackage = new ProductsPackage();
                productsPackage.setId(item.getPackageType());
                paymentContext.setSelectedProductsPackage(productsPackage);
            }
            trackPayment(paymentContext);
        }
    }

    public static void trackPayment(PaymentContext paymentContext) {
        // A context without an item id is not tracked.
        if (paymentContext.getItemId() != null) {
            GrogLog.logPayments("trackPayment", paymentContext.getItemId().toString());
            Tracking.trackSuccessfulFeature(paymentContext);
        }
    }

    public static void assignTransaction(Long transactionId, Long itemId){

        // Returns at once when either id is missing, so no call goes out.
        if (transactionId == null || itemId == null){
            return;
        }

        String arguments = String.format("transactionId:%d, itemId:%d", transactionId, itemId);
        CallId callId = new CallId(PendingPaymentManager.class.getSimpleName(), CallType.ASSIGN_TRANSACTION, arguments);
        GrogLog.logPayments("assignTransaction", arguments);
        jarvisApi.assignTransaction(transactionId, itemId, callId, assignTransactionCallback(transactionId, itemId));
    }

    /**
     * Builds a callback for the assignment call. Success reloads the list under the lock, marks
     * associated every entry whose transaction and item ids both match, and saves. Failure only
     * logs, so the entry stays unassociated and is retried on the next pass.
     */
    public static Callback<TransactionOutcome> assignTransactionCallback(final Long transactionId, final Long itemId){

        final String description = String.format("transactionId:%d, itemId:%d", transactionId, itemId);

        Callback<TransactionOutcome> assignTransactionCallback = new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome o, Response response) {
                handleAssignSuccess(o, response);
            }

            public void handleAssignSuccess(TransactionOutcome o, Response response) {

                synchronized (lock) {

                    GrogLog.logPayments("AssignTransactionCallback", "success for "+ description);

                    List<PendingPaymentItem> items = loadPendingPaymentItems();
                    if (items != null) {
                        for (int i = items.size() - 1; i >= 0; i--) {
                            PendingPaymentItem item = items.get(i);
                            if (transactionId.equals(item.getTransactionId()) && itemId.equals(item.getItemId())) {
                                item.setAssociated(true);
                            }
                        }
                    }
                    savePendingPaymentItems(items);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logPayments("AssignTransactionCallback", "error for "+ description);
            }
        };

        return assignTransactionCallback;
    }

    /**
     * Never returns null. A missing key, or any Throwable while loading (which is reported and
     * swallowed), gives a new empty list; after a Throwable the next save leaves the stored data
     * as it is.
     */
    private static List<PendingPaymentItem> loadPendingPaymentItems(){
        GrogLog.logPayments("loadPendingPaymentItems", null);
        List<PendingPaymentItem> items = null;
        // Reset on every load, so one successful read allows saving again after an earlier
        // failure.
        loadFailed = false;

        try {
            // The TypeToken keeps the generic element type, so the store can rebuild a list of
            // PendingPaymentItem.
            Type pendingPaymentsType = new TypeToken<List<PendingPaymentItem>>() {
            }.getType();
            items = storage.get("PendingPaymentItems", pendingPaymentsType);

        }catch (Throwable e){
            CrashReporter.logException(e);
            loadFailed = true;
        }

        if (items == null){
            GrogLog.logPayments("generatePendingPaymentItems", null);
            items = new ArrayList<>();
        }

        return items;
    }

    private static void savePendingPaymentItems(List<PendingPaymentItem> items){
        GrogLog.logPayments("savePendingPaymentItems", null);
        if (loadFailed){
            return;
        }
        // The cast expects the list to be Serializable. The ArrayList the loader creates is.
        storage.put("PendingPaymentItems", (Serializable) items);
    }

    /**
     * True only when the item has an item id, its old context has no selected package, and the new
     * context has one. Example: item id 7 with no context, given a context with package id 3,
     * returns true, and storePayment then tracks the package as ready.
     */
    private static boolean shouldUpdatePaymentContext(PendingPaymentItem item, PaymentContext paymentContext) {
        return item != null && item.getItemId() != null &&
               (item.getPaymentContext() == null ||item.getPaymentContext().getSelectedPackageId() == null ) &&
               paymentContext !=null && paymentContext.getSelectedPackageId() != null;
    }

    /**
     * Parses the package's hex colour. A null value, or a string that Color.parseColor rejects
     * (for example "not-a-colour"), falls back to the payment_packages_1 resource colour.
     */
    public static int getPackageColor(ProductsPackage productsPackage) {
        int color;
        if (productsPackage.getHexColor() != null) {
            try {
                color = Color.parseColor(productsPackage.getHexColor());
            } catch (IllegalArgumentException e) {
                color = DisplayUtils.getResources().getColor(R.color.payment_packages_1);
            }
        } else {
            color = DisplayUtils.getResources().getColor(R.color.payment_packages_1);
        }
        return color;
    }

    /**
     * XORs each char with the low 16 bits of key. Applying it twice with the same key gives the
     * input back. Example: 'A' (65) with key 1 becomes '@' (64).
     */
    public static String xor(String data, int key) {
        char[] input = data.toCharArray();
        for (int i = 0; i < input.length; i++) {
            input[i] ^= key;
        }
        return String.valueOf(input);
    }


    private static void beginTask(){
        synchronized (lock) {
            pendingCount++;

            broadcastPendingState();
        }
    }

    private static void endTask(){
        synchronized (lock) {
            pendingCount--;

            broadcastPendingState();
        }
    }

    /**
     * Sends the action payment_service_pending_items with the current pendingCount as an extra.
     * The data URI gets the current time in milliseconds as its last path segment.
     */
    private static void broadcastPendingState() {
        LeChuckApplication app = LeChuckApplication.getInstance();

        Intent intent = new Intent();
        intent.setAction("payment_service_pending_items");
        intent.setData(Uri.withAppendedPath(Uri.parse("://data/"), String.valueOf(System.currentTimeMillis())));

        intent.putExtra("pending_payment_threads", pendingCount);

        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    /**
     * Sets the list view's height to the sum of all row heights plus the dividers between rows.
     * Returns false, changing nothing, when there is no adapter.
     */
    public static boolean fitListViewToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Calculate total height of all items in the list
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null asks the adapter for a new view for every row.
                View item = listAdapter.getView(itemPos, null, listView);

                // Gives WRAP_CONTENT layout params to ViewGroup rows, so each row has params when
                // it is measured.
                if (item instanceof ViewGroup) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(params);
                }

                // A spec of 0 means unspecified with size 0, so each row reports its natural
                // height. Example: three rows of 40 px with a 2 px divider give 120 + 4 = 124.
                item.measure(0,0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(0, numberOfItems - 1);

            int listHeight = totalDividersHeight + totalItemsHeight;

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;
        } else {
            return false;
        }
    }
}
