/*
 * Posts a new classified item, or edits an existing one, in the background. Each intent's extras
 * are copied into instance fields, the item is cached as an "uploading" placeholder, request
 * parameters are assembled, the images are uploaded, and then the add or edit API call is made.
 * IntentService handles intents one at a time on a single worker thread, so the instance fields
 * hold only the current post's state; the worker thread blocks on a CountDownLatch until the
 * upload callback has either posted the item or recorded it as a failed item. Both paths end in
 * onPostingFinished, which (after a successful post) updates caches, tracking and preferences and
 * then broadcasts completion. The pending count is broadcast at the start and end of each intent.
 */
package com.norravia.grog.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norravia.grog.model.FailedItem;
import com.norravia.grog.model.FailedItems;
import com.norravia.grog.model.GalleryImage;
import com.norravia.grog.model.GrogLocation;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.DataService;
import com.norravia.olx.api.smaug.LegacySmaugApi;
import com.norravia.olx.api.smaug.arguments.ItemArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.Neighbourhood;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.Parameters;
import com.norravia.olx.api.smaug.model.PostedItem;
import com.norravia.olx.api.smaug.model.Price;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.UserAdditionalProperties;
import com.norravia.olx.model.posting.PostingOrigin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ServiceLocator;
import unnamed.ItemCache;
import unnamed.AppPrefs;
import unnamed.ImageUploader;
import unnamed.Analytics;
import unnamed.PostingNotifications;
import unnamed.PendingPaymentManager;
import unnamed.BundleJson;
import unnamed.ItemCategoryHelper;
import unnamed.AppPreferences;
import unnamed.Tracking;
import unnamed.PushNotificationHelper;
import unnamed.ItemData;
import unnamed.DateUtils;

public class PostingService extends IntentService {
    // parameters
    private Context context;
    private LegacySmaugApi smaugApi;
    /**
     * Shared item cache; this class uses the keys "uploadingItem", "failedItems" and
     * "anonymous_myads", plus per-item keys built by ItemArguments.
     */
    private final ItemCache cache = ServiceLocator.getInstance().getItemCache();

    // inputs
    private ItemsFields itemFields;
    private ArrayList<GalleryImage> galleryImages;
    private boolean fromFab;
    private PostingOrigin postingOrigin;
    private List<Image> uploadedImages;
    private Category category;
    private Coordinates coordinates;
    private String cityUrl;
    private String userId;
    private String contactName;
    private String contactEmail;
    private String title;
    private String description;
    private String price;
    /**
     * 0 means a new item and any other value means an edit; after a successful add it is replaced
     * with the id the server returned.
     */
    private long itemId;
    private boolean isEditing = false;
    private String draftId;
    private String securityKey;
    private GalleryImage thumbnail;
    private String failedItemId;
    private FailedItems failedItems;
    private PurchaseOrigin purchaseOrigin;
    private GrogLocation userLocation;
    private Country country;
    private City city;
    private int userLevel;
    private Neighbourhood neighbourhood;
    /**
     * Static, so every instance of the service synchronizes on the same object when updating the
     * anonymous listings.
     */
    private static final Integer lock = 0;
    /**
     * Raised at the start and lowered at the end of onHandleIntent and broadcast both times;
     * because intents are handled one at a time, listeners see 1 while an intent is in progress
     * and 0 after it ends normally.
     */
    private int pendingItems = 0;

    // outputs
    private Parameters parameters;
    private ArrayList<Image> images;
    private com.norravia.olx.api.smaug.model.PostedItem postedItem;
    /**
     * Replaced for each upload; the worker thread waits on it and the upload callback counts it
     * down.
     */
    private CountDownLatch uploadDone;


    // ---------------------------------------------------------------------------------------------
    // factory ------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public PostingService() {
        super("PostingService");
    }

    // ---------------------------------------------------------------------------------------------
    // public -------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = ServiceLocator.getInstance().getContext();
        this.smaugApi = ServiceLocator.getInstance().getSmaugApi();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Broadcast before anything else so listeners learn about the work before the slow upload
        // starts.
        pendingItems++;
        broadcastPendingItems();
        Bundle data = intent.getExtras();

        // inputs
        galleryImages = (ArrayList<GalleryImage>) data.getSerializable("postingImages");
        // A missing image list becomes empty so the later size() check and get(0) in
        // buildUploadingItem can run.
        if (galleryImages == null) {
            galleryImages = new ArrayList<GalleryImage>();
        }
        itemFields = (ItemsFields) data.getSerializable("postingItem");
        // The posted fields must contain "title" and "description" entries with values; unlike the
        // price lookup below, these reads are not inside a try block.
        title = itemFields.getFields().getProductDescription("title").getValue().getValue();
        description = itemFields.getFields().getProductDescription("description").getValue().getValue();
        fromFab = data.getBoolean("isFromFAB", false);
        // Defaults to PostingOrigin.fromHome when the bundle has no "postingOrigin" entry.
        postingOrigin = BundleJson.getFromBundleOrDefault(data, "postingOrigin", PostingOrigin.fromHome);

        // A price is built only when a "priceType" field exists, by joining the currency value and
        // the "priceC" value: "$" and "100" give "$100". If either field is missing, the exception
        // is caught and price stays null.
        try {
            // Reset on each intent because the field still holds the previous post's price.
            price = null;
            if (itemFields.getFields().getProductDescription("priceType") != null) {
                Field currency = itemFields.getFields().getProductDescription("currency_type");
                Field field = itemFields.getFields().getProductDescription("priceC");
                if (field.getValue().getValue() != null) {
                    price = currency.getValue().getValue() + field.getValue().getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images already uploaded by an earlier attempt, read from JSON; an empty list when
        // absent.
        uploadedImages = BundleJson.getJsonFromBundle(data, "postingImagesId", new TypeToken<List<Image>>() {
        }.getType(), new ArrayList<Image>());
        category = (Category) data.getSerializable("postingCategoryLevel2");
        coordinates = (Coordinates) data.getSerializable("postingCoordinates");
        itemId = data.getLong("postingItemId", 0);
        draftId = data.getString("postingDraftId", "");
        // Fixed here from the incoming id, so a new post still counts as not editing after itemId
        // is later overwritten with the server id.
        isEditing = itemId != 0;
        cityUrl = data.getString("postingLocation");
        userId = data.getString("postingUserId");
        contactName = data.getString("postingUserName");
        contactEmail = data.getString("postingUserMail");
        securityKey = data.getString("securityKey");
        // Optional; buildUploadingItem falls back to the first gallery image.
        thumbnail = (GalleryImage) data.getSerializable("thumbnail");
        failedItemId = data.getString("postingFailedId");
        purchaseOrigin = (PurchaseOrigin) data.getSerializable("itemOrigin");
        userLocation = (GrogLocation) data.getSerializable("userLocation");
        country = (Country) data.getSerializable("country");
        city = (City) data.getSerializable("city");
        userLevel = data.getInt("userLevel", 0);
        neighbourhood = (Neighbourhood) data.getSerializable("userNeighbourhood");

        PostingNotifications.startUploadNotification();
        // Removes any earlier failed entry for this item before the retry, matching on item id or
        // on postingFailedId.
        cleanFailedItems();

        // Must run before buildParameters, which blocks until upload and posting are finished, so
        // the placeholder is visible during the whole upload.
        markUploading();
        buildParameters();

        // Reached only after buildParameters returns, which happens after the upload callback has
        // counted down the latch.
        pendingItems--;
        broadcastPendingItems();


    }

    /**
     * Assembles the request fields and then starts the upload; category must be non-null. The
     * parent id comes from the parent Category object when one is attached, otherwise from the
     * stored parentId.
     */
    private void buildParameters() {
        parameters = new Parameters();
        parameters.addField("category.id", String.valueOf(category.getId()));
        if (category.getParentCategory() != null) {
            parameters.addField("category.parentId", String.valueOf(category.getParentCategory().getId()));
        } else {
            parameters.addField("category.parentId", String.valueOf(category.getParentId()));
        }
        parameters.addField("location", cityUrl);

        if (neighbourhood != null) {
            parameters.addField("neighborhood.id", String.valueOf(neighbourhood.getId()));
            parameters.addField("neighborhood.name", String.valueOf(neighbourhood.getName()));
        }

        // itemId is sent only when editing an existing item.
        if (itemId != 0) {
            parameters.addField("itemId", String.valueOf(itemId));
        }

        if (!TextUtils.isEmpty(userId)) {
            parameters.addField("userId", userId);
        }

        for (Field field : itemFields.getFields().getCategoryAttributes()) {
            parameters.addField(field.getName(), field.getKeyValue());
        }

        for (Field field : itemFields.getFields().getProductDescription()) {
            parameters.addField(field.getName(), field.getKeyValue());
        }
        // Contact fields are added only when they have a non-empty value, unlike the attribute and
        // description fields above, which are added as they are.
        for (Field field : itemFields.getFields().getContactInformation()) {
            if (!TextUtils.isEmpty(field.getKeyValue())) {
                parameters.addField(field.getName(), field.getKeyValue());
            }
        }

        if (coordinates != null) {
            parameters.addField("latitude", String.valueOf(coordinates.getLatitude()));
            parameters.addField("longitude", String.valueOf(coordinates.getLongitude()));
        }

        addDeviceParameters();

        // Called last, so this method returns only after the whole upload and posting sequence has
        // finished.
        delayUpload();
    }

    /**
     * Adds push, advertising and installation identifiers; the opt-out flag is sent as the string
     * "true" or "false".
     */
    private void addDeviceParameters() {
        String advertisingId = AppPreferences.getAdvertisingId();
        boolean advertisingOptOut = AppPreferences.isAdvertisingOptOut();
        String pushId = PushNotificationHelper.getNamedUserId();
        String deviceInstallationId = Analytics.getAdvertiserId();
        String airShipId = PushNotificationHelper.getChannelId();

        parameters.addField("pushId", pushId);
        parameters.addField("advertisingId", advertisingId);
        parameters.addField("deviceInstallationId", deviceInstallationId);
        parameters.addField("advertisingOptOut", String.valueOf(advertisingOptOut));
        parameters.addField("urbanAirshipId", airShipId);
    }

    /**
     * Sleeps 500 ms on the worker thread before uploading; an interrupt only logs and the upload
     * still starts.
     */
    private void delayUpload() {
        // delay and start upload
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PostingNotifications.startUploadNotification();
        uploadImages();
    }

    /**
     * A fresh latch with count 1 is created before the upload starts, and await blocks the worker
     * thread until either callback counts it down. An interrupt ends the wait early and
     * onHandleIntent carries on.
     */
    private void uploadImages() {
        PostingNotifications.updateUploadText(title);
        uploadDone = new CountDownLatch(1);
        ImageUploader.uploadImages(getApplicationContext(), title, galleryImages, uploadedImages, uploadCallback);
        try {
            uploadDone.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared across intents, so each callback copies the current latch into a local before
     * working. This makes the countdown in finally release the waiting worker thread even when
     * posting throws. On success, the posting work runs on a new thread.
     */
    private Callback<List<Image>> uploadCallback = new Callback<List<Image>>() {
        @Override
        public void success(final List<Image> images, final Response response) {
            final CountDownLatch done = uploadDone;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        onImagesUploaded(images, response);
                    } finally {
                        done.countDown();
                    }
                }
            }
            ).start();
        }

        @Override
        public void failure(RetrofitError error) {
            final CountDownLatch done = uploadDone;
            try {
                saveFailedItem();
                PostingNotifications.showPostingResult(PostingNotifications.createPostingResult(itemId, title, description, price));
                onPostingFinished();
            } finally {
                done.countDown();
            }
        }
    };

    private void onImagesUploaded(final List<Image> images, final Response response) {
        // Joins the uploaded ids with commas: ids 11, 12 and 13 give "11,12,13", and an empty list
        // gives "".
        String uploadedImageIds = "";
        for (int i = 0; i < images.size(); i++) {
            uploadedImageIds += images.get(i).getId();
            if (i + 1 < images.size()) {
                uploadedImageIds += ",";
            }
        }
        parameters.addField("images", uploadedImageIds);

        // Holds one empty Image per uploaded image; submitItem copies this list into the cached
        // item.
        this.images = new ArrayList<Image>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                this.images.add(new Image());
            }
        }
        // The choice follows itemId: 0 calls addItem with the posting session, and anything else
        // calls editItem, which also sends the security key.
        if (itemId == 0) {
            postedItem = smaugApi.addItem(itemFields.getPostingSession(), parameters);
        } else {
            postedItem = smaugApi.editItem(itemId, itemFields.getPostingSession(), securityKey, parameters);
        }
        // A null result or an id of 0 counts as not posted and leaves itemId unchanged. The itemId
        // == 0 check must run before itemId is overwritten, so that only new items store the
        // draft-to-item mapping for pending payments.
        if (postedItem != null && postedItem.getId() != 0) {
            if (itemId == 0) {
                PendingPaymentManager.storeItem(draftId, postedItem.getId(), purchaseOrigin);
            }
            itemId = postedItem.getId();
        }
        PostingNotifications.showPostingResult(PostingNotifications.createPostingResult(itemId, title, description, price));
        onPostingFinished();
    }

    /**
     * submitItem needs postedItem and the updated itemId. The failed-item cleanup runs after it,
     * so it matches against the server id, and the "posting" broadcast goes out last, once the
     * caches are updated.
     */
    private void onPostingFinished() {
        submitItem();
        clearUploadingItem();
        cleanFailedItems();
        DataService.sendBroadcast(getApplicationContext(), "posting", new APIResponse());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does something only when the post succeeded (non-null postedItem with a nonzero id). It
     * builds a local Item with "pending" status, the server id and the security key returned by
     * the server.
     */
    private void submitItem() {
        Item item = new Item();

        if (postedItem != null && postedItem.getId() != 0) {
            item.setId(itemId);
            item.setSecurityKey(postedItem.getSecurityKey());
            item.setStatusShouldRefresh(true);
            Status status = new Status();
            status.setStatus("pending");
            item.setStatus(status);
            item.setParentCategoryId(category.getParentId());
            item.setTitle(title);
            item.setDescription(description);
            item.setContactName(contactName);
            item.setContactEmail(contactEmail);
            item.setImages(images);

            /***
             * if there is a missing field price could be null
             */
            if (!TextUtils.isEmpty(price)) {
                item.setPrice(new Price());
                item.getPrice().setDisplayPrice(price);
            }

            // save item for anonymous users
            if (TextUtils.isEmpty(userId)) {
                saveAnonymousItem(item);
            }

            // Edits are only tracked. New posts also get their category set, update the
            // category-level preferences, increment the rate-us post counter and record the first
            // post date.
            if (isEditing) {
                Tracking.trackPostEdition(item, userLevel, userId, userLocation);
            } else {
                item.setCategory(category);
                updateUserCategoryLevels(itemId, category);
                Tracking.trackSuccessfulPostFull(item, userLevel, userId, userLocation, fromFab, postingOrigin);
                AppPrefs.incrementRateUsCounterPosts();
                saveFirstPostDate();
            }

            // Invalidates the cached details for this item so the next read fetches it again.
            removeItemFromCache(item.getId());
        }
    }

    /**
     * Starts from the stored properties, or empty ones if none are stored. A primary-category post
     * bumps the real-estate level unless the user is already heavy there, and a secondary-category
     * post does the same for cars; each branch records the category names, ids and location.
     * userLocation must be non-null when either branch runs. The properties are saved in every
     * case.
     */
    private void updateUserCategoryLevels(Long itemId, Category category) {
        UserAdditionalProperties properties = AppPreferences.getUserAdditionalProperties();
        if (properties == null) {
            properties = new UserAdditionalProperties();
        }

        if (!properties.isHeavyRealEstateUser() && ItemCategoryHelper.isPrimaryCategory(category)) {
            properties.incrementRealEstateLevel(itemId);
            properties.setRealEstateCategoryLevel1Name(category.getParentName());
            properties.setRealEstateCategoryLevel1Id(category.getParentId());
            properties.setRealEstateCategoryLevel2Name(category.getName());
            properties.setRealEstateCategoryLevel2Id(category.getId());
            properties.setRealEstateLocation(new ResolvedLocation(userLocation.getCountry(), userLocation.getState(), userLocation.getCity(), neighbourhood));
        }

        if (!properties.isHeavyCarsUser() && ItemCategoryHelper.isSecondaryCategory(category)) {
            properties.incrementCarsLevel(itemId);
            properties.setCarsCategoryLevel1Name(category.getParentName());
            properties.setCarsCategoryLevel1Id(category.getParentId());
            properties.setCarsCategoryLevel2Name(category.getName());
            properties.setCarsCategoryLevel2Id(category.getId());
            properties.setCarsLocation(new ResolvedLocation(userLocation.getCountry(), userLocation.getState(), userLocation.getCity(), neighbourhood));
        }

        AppPreferences.saveUserAdditionalProperties(properties);
    }

    /**
     * Written only when no first-post date is stored, so later posts leave it unchanged; the
     * pattern yields a timestamp with a literal T and a numeric zone offset such as +0000.
     */
    private void saveFirstPostDate() {
        if (TextUtils.isEmpty(AppPreferences.getFirstPostDate())) {
            AppPreferences.setFirstPostDate(DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd'T'HH:mm:ssZ"));
        }
    }

    /**
     * The placeholder stays in the cache until clearUploadingItem runs in onPostingFinished, on
     * both the success and the failure path.
     */
    private void markUploading() {
        Item item = buildUploadingItem();
        cache.put("uploadingItem", item);
        DataService.sendBroadcast(getApplicationContext(), "uploading", new APIResponse());
    }

    private void clearUploadingItem() {
        cache.remove("uploadingItem");
    }

    /**
     * Read-modify-write of the anonymous listings under the static lock. The old copy of this item
     * is replaced, its original date is kept, and the new copy goes first: updating B in [A, B]
     * gives [B', A]. Any exception is printed and the cache is left as it was.
     */
    private void saveAnonymousItem(Item item) {
        // create a new cache entry for the anonymous ads and append the items
        // get the current items if they exist or create new ones
        synchronized (lock) {

            try {
                PaginatedItems anonymousItems = (PaginatedItems) cache.get("anonymous_myads", PaginatedItems.class);

                if (anonymousItems == null) {
                    anonymousItems = new PaginatedItems();
                    anonymousItems.setData(new ArrayList<Item>());
                }

                // get any previous cache version of current item
                ItemData previousItem = anonymousItems.getItem(item.getId());

                // remove the old version of this item
                anonymousItems.removeItem(item.getId());

                // keep the date of the previous version
                if (previousItem != null) {
                    item.setDate(previousItem.getDateInMilliseconds());
                }

                // set the update timestamp
                item.setUpdateDate(System.currentTimeMillis());

                // add again the anonymous ad item to first position
                List<ItemData> anonymousListings = anonymousItems.getData();
                anonymousListings.add(0, item);
                anonymousItems.setRawData(anonymousListings);

                cache.put("anonymous_myads", anonymousItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the uploading placeholder and the failed-item record. When no thumbnail was
     * passed, the first gallery image is stored into the thumbnail field itself, so it stays for
     * the rest of this intent.
     */
    private Item buildUploadingItem() {
        Item item = new Item();
        item.setId(itemId);
        Status status = new Status();
        status.setStatus("uploading");
        item.setStatusShouldRefresh(true);
        item.setStatus(status);
        item.setSecurityKey(securityKey);
        item.setParentCategoryId(category.getParentId());
        item.setTitle(title);
        item.setDescription(description);

        if (thumbnail == null && galleryImages.size() > 0) {
            thumbnail = galleryImages.get(0);
        }
        if (thumbnail != null) {
            item.setThumbnail(thumbnail.getFilePath());
            item.setRotation(thumbnail.getRotation());
        }
        if (!TextUtils.isEmpty(price)) {
            item.setPrice(new Price());
            item.getPrice().setDisplayPrice(price);
        }
        return item;
    }

    /**
     * Does nothing when no failed items are cached; otherwise at most one entry is removed and the
     * map is written back.
     */
    private void cleanFailedItems() {
        failedItems = (FailedItems) cache.get("failedItems", FailedItems.class);
        if (failedItems != null) {
            removeFailedItem(failedItems);
            cache.put("failedItems", failedItems);
        }
    }

    /**
     * An entry matches on its item id (only when itemId is nonzero) or on postingFailedId,
     * ignoring case. If several entries match, the last one iterated is removed. The removal
     * happens after the loop, so the map is not changed during iteration.
     */
    private void removeFailedItem(FailedItems items) {
        String keyToRemove = null;
        for (String key : items.getItems().keySet()) {
            FailedItem failedItem = items.getItems().get(key);
            if ((failedItem.getItem() != null && failedItem.getItem().getId() == itemId && itemId != 0) || failedItem.getId().equalsIgnoreCase(failedItemId)) {
                keyToRemove = key;
            }
        }

        if (keyToRemove != null) {
            items.getItems().remove(keyToRemove);
        }
    }

    /**
     * Each failure is stored under a new random UUID. That id is also set as the item's request
     * id, and the record holds everything needed to post again: fields, images, category, location
     * and user.
     */
    private void saveFailedItem() {
        failedItems = (FailedItems) cache.get("failedItems", FailedItems.class);
        if (failedItems == null) {
            failedItems = new FailedItems();
        }
        String failedId = UUID.randomUUID().toString();
        FailedItem failedItem = new FailedItem();
        Item item = buildUploadingItem();
        item.getStatus().setStatus("failed");
        // add the request id if it's a failed item
        item.setRequestId(failedId);

        failedItem.setId(failedId);
        failedItem.setItem(item);
        failedItem.setRawItemId(draftId);
        failedItem.setImages(galleryImages);
        failedItem.setUploadedImages(uploadedImages);
        failedItem.setItemsFields(itemFields);

        // The parent category is split off and stored separately; this also clears it on the
        // category field itself for the rest of this intent.
        Category parentCategory = category.getParentCategory();
        category.setParentCategory(null);
        failedItem.setCategory(category);
        failedItem.setParentCategory(parentCategory);
        failedItem.setCityUrl(cityUrl);
        failedItem.setLocation(userLocation);
        failedItem.setCountry(country);
        failedItem.setCity(city);
        failedItem.setCoordinates(coordinates);
        failedItem.setUserLevel(userLevel);
        failedItem.setUserId(userId);
        failedItems.getItems().put(failedId, failedItem);
        cache.put("failedItems", failedItems);
    }

    /**
     * The cache key comes from ItemArguments for the given id.
     */
    private void removeItemFromCache(long itemId) {
        ItemArguments arguments = new ItemArguments(itemId);
        cache.invalidate(arguments.getCacheKey());
    }

    /**
     * Local broadcast with the current pending count under "pending_items_to_post"; the data URI
     * ends in the current time in milliseconds.
     */
    private void broadcastPendingItems() {
        LeChuckApplication paperboyApplication = LeChuckApplication.getInstance();

        Intent intent = new Intent();
        intent.setAction("posting_service_pending_items");
        intent.setData(Uri.withAppendedPath(Uri.parse("://data/"), String.valueOf(System.currentTimeMillis())));
        intent.putExtra("pending_items_to_post", pendingItems);
        LocalBroadcastManager.getInstance(paperboyApplication).sendBroadcast(intent);
    }

}
