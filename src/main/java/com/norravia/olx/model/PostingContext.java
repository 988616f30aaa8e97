/*
 * Holds the state of an ad being composed (title, price, currency, location, photos, category and
 * selected optional fields) and turns it into a PostingBody for the Jarvis API. Title, price and
 * coordinates are wrapped in PostingField so each carries a value and a validity flag.
 * isAvailableToPost checks those flags together with category, photo count and mandatory
 * optionals, and reports one PostError to a PostCallback. startUploadingPhotos sends each photo
 * not yet uploaded through JarvisApi. Each callback stores the returned id or marks the photo
 * failed, then posts a PhotosUpdatedEvent, and getUploadedPhotosStatus reads those statuses
 * against a 90-second deadline. The instance can be written to and restored from a Parcel.
 */
package com.norravia.olx.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norravia.olx.api.baseapi.BaseApi;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.jarvis.model.JarvisImage;
import com.norravia.olx.api.jarvis.model.PostingBody;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.SubOptionalField;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.model.posting.PostingField;
import com.norravia.olx.model.posting.PostingImage;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.model.posting.PostingStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import unnamed.ApptimizeExperiments;
import unnamed.CrashReporter;
import unnamed.GrogLog;
import unnamed.PhotosUpdatedEvent;
import unnamed.SpanishTitleCase;
import unnamed.ImageUtils;
import unnamed.AdValidation;
import de.greenrobot.event.EventBus;

public class PostingContext implements Parcelable {

    /**
     * Index in the photos list treated as the cover; every cover getter and setter reads or writes
     * this slot, so reordering with swapPhotos changes which photo is the cover.
     */
    public static final int COVER_PHOTO_INDEX = 0;
    /**
     * Window for a batch of uploads, 90,000 ms = 90 s from the call to startUploadingPhotos; after
     * it, photos still loading count as failed.
     */
    private static final long IMAGES_UPLOAD_PROCESS_TIMEOUT = 90000; //1.5 mins in ms

    //region Fields

    private PostingField<String> title;
    /**
     * The amount is compared against 0 in isAvailableToPost, so an unset or zero price blocks
     * posting.
     */
    private PostingField<Long> price;
    private CurrencyValue currencyValue;
    private PostingField<Coordinates> coordinates;
    /**
     * Created lazily; the getters treat null and empty alike as no photos, but swapPhotos and
     * startUploadingPhotos iterate it directly and need it non-null.
     */
    private List<PostingImage> photos;
    private Long categoryId;
    private Long subcategoryId;
    /**
     * Selected values keyed by optional field id; getCompletePostingBody resolves each key through
     * CatalogManager to get the field's type and name.
     */
    private HashMap<String,OptionalFieldValue> mapSelectedOptionals;
    /**
     * Selected sub-optional values keyed by sub-optional field id, the key that
     * getSubOptionalFieldValue and isSubOptionalSelected look up.
     */
    private HashMap<String,OptionalFieldValue> mapSelectedSubOptionals;
    /**
     * Ids of mandatory optional fields; each one must be a key of mapSelectedOptionals before
     * isAvailableToPost reports success.
     */
    private List<String> mandatoryOptionalFields;
    private Long itemId;
    private String userId;
    private boolean unsavedChanges;
    private PostingOrigin postingOrigin;
    private boolean scrollTracked;
    private PostingStatus postingStatus;
    /**
     * Absolute wall-clock deadline in ms, null until startUploadingPhotos runs; while it is null
     * the upload never counts as timed out.
     */
    private Long imagesUploadProcessExpectedEndTime;

    //endregion Fields

    //region Constructor

    public PostingContext() {
    }

    // Parcelable implementation -------------

    protected PostingContext(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; changing one side
        // without the other shifts every later value.
        title = (PostingField)in.readSerializable();
        price = (PostingField)in.readSerializable();
        coordinates = (PostingField)in.readSerializable();
        currencyValue = (CurrencyValue)in.readSerializable();
        photos = in.createTypedArrayList(PostingImage.CREATOR);
        // Ids travel as longs with 0 standing for null, so categoryId null is written as 0 and
        // restored as null, and a real id of 0 would also come back null.
        long readCatId = in.readLong();
        categoryId = readCatId == 0 ? null : readCatId;
        long readSubCatId = in.readLong();
        subcategoryId = readSubCatId == 0 ? null : readSubCatId;
        mandatoryOptionalFields = in.createStringArrayList();
        mapSelectedOptionals = (HashMap) in.readSerializable();
        mapSelectedSubOptionals = (HashMap) in.readSerializable();
        userId = in.readString();
        long readItemId = in.readLong();
        itemId = readItemId == 0 ? null : readItemId;
        // Matches the second writeStringList of mandatoryOptionalFields in writeToParcel; it must
        // stay in this place so the values after it line up.
        mandatoryOptionalFields = in.createStringArrayList();
        // Booleans travel as one byte, 1 for true and 0 for false.
        unsavedChanges = in.readByte() != 0;
        postingOrigin = (PostingOrigin) in.readSerializable();
        scrollTracked = in.readByte() != 0;

    }

    public static final Creator<PostingContext> CREATOR = new Creator<PostingContext>() {
        @Override
        public PostingContext createFromParcel(Parcel in) {
            return new PostingContext(in);
        }

        @Override
        public PostingContext[] newArray(int size) {
            return new PostingContext[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeSerializable(title);
        dest.writeSerializable(price);
        dest.writeSerializable(coordinates);
        dest.writeSerializable(currencyValue);
        dest.writeTypedList(photos);
        // A null Long id is written as 0, the value the constructor maps back to null.
        dest.writeLong(categoryId == null ? 0 : categoryId);
        dest.writeLong(subcategoryId == null ? 0 : subcategoryId);
        dest.writeStringList(mandatoryOptionalFields);
        dest.writeSerializable(mapSelectedOptionals);
        dest.writeSerializable(mapSelectedSubOptionals);
        dest.writeString(userId);
        dest.writeLong(itemId != null ? itemId : 0);
        dest.writeStringList(mandatoryOptionalFields);
        dest.writeByte((byte) (unsavedChanges ? 1 : 0));
        dest.writeSerializable(postingOrigin);
        dest.writeByte((byte) (scrollTracked ? 1 : 0));

    }

    //endregion constructor

    @Override
    public int describeContents() {
        return 0;
    }

    //region set & get title, price & currency

    public long getPrice() {
        // Unboxes the stored value, so a price must have been set first; before setPrice the field
        // is null.
        return price.getValue();
    }

    /**
     * Creates the PostingField on the first call and reuses the same instance afterwards instead
     * of replacing it.
     */
    public void setPrice(long price) {
        if (this.price == null) {
            this.price = new PostingField<>(price);
        }
        else {
            this.price.setValue(price);
        }
    }

    /**
     * Does nothing until a price has been set, since there is no field to flag yet.
     */
    public void setValidPrice(boolean validPrice) {
        if (this.price != null) {
            this.price.setValid(validPrice);
        }
    }

    public void setTitle(String title) {
        if (this.title == null) {
            this.title = new PostingField<>(title);
        }
        else {
            this.title.setValue(title);
        }
    }

    public void setValidTitle(boolean validTitle) {
        if (this.title != null) {
            this.title.setValid(validTitle);
        }
    }

    public String getTitle() {
        // Like getPrice, this needs setTitle to have run first because the field starts null.
        return title.getValue();
    }

    public CurrencyValue getCurrencyValue() {
        return currencyValue;
    }

    public void setCurrencyValue(CurrencyValue currencyValue) {
        this.currencyValue = currencyValue;
    }

    //endregion set & get title, price & currency

    //region photos

    public void addPhoto(String bitmapPath, int position) {
        if ( photos == null ) {
            photos = new ArrayList<>();
        }

        // Always appends at the end of the list; the position argument is only stored inside the
        // PostingImage.
        photos.add(new PostingImage(bitmapPath, position));
    }

    public List<PostingImage> getPhotos() {
        return photos;
    }

    public void deletePhoto(int position) {
        // Positions at or past the end are ignored.
        if ( photos != null && position < photos.size() ) {
            photos.remove(position);
        }
    }

    public void deletePhoto(String bitmapPath) {
        if ( photos != null ) {
            // List.remove(Object) drops the first element equal to a new PostingImage for this
            // path, so the match depends on PostingImage equality.
            photos.remove(new PostingImage(bitmapPath));
        }
    }

    public void swapPhotos(int firstPosition, int secondPosition) {
        // The swap is skipped when either position is at or past the end.
        if ( firstPosition < photos.size() && secondPosition < photos.size() ) {
            Collections.swap(photos, firstPosition, secondPosition);
        }
    }

    //endregion photos

    //region Cover Picture Setters & Getters

    public void setCoverUri(Uri uri){
        // Any existing photos are dropped, so the list ends up holding only the new cover at
        // COVER_PHOTO_INDEX.
        if (photos == null){
            photos = new ArrayList<>();
        }
        else if (!photos.isEmpty()) {
            photos.clear();
        }
        // Only the path part of the URI is stored as the bitmap path.
        photos.add(new PostingImage(uri.getPath()));
    }

    public String getCoverUri(){
        return photos == null || photos.isEmpty() ? null :  photos.get(COVER_PHOTO_INDEX).getBitmapPath();
    }

    public PostingImage getCoverPhoto() {
        return photos == null || photos.isEmpty() ? null :  photos.get(COVER_PHOTO_INDEX);
    }

    public void setCoverUploadedId(String uploadedId){
        // Skips when there are no photos or the first slot holds null.
        if (photos != null && !photos.isEmpty()){
            PostingImage cover = photos.get(COVER_PHOTO_INDEX);
            if (cover != null){
                photos.get(COVER_PHOTO_INDEX).setId(uploadedId);
            }
        }
    }

    //endregion

    public int getNextPhotoIndex() {
        // Equals the current photo count; for example, 3 photos give index 3, the slot the next
        // append fills.
        return photos == null ? 0 : photos.size();
    }

    public void addUploadedImage(int index, Image uploadedImage) {
        if (photos != null && !photos.isEmpty()) {
            // The index must lie within the list, since List.get throws otherwise.
            PostingImage postingImage = photos.get(index);
            postingImage.setId(uploadedImage.getId());
        }
    }

    public void updatePhotosAmount(int newAmount) {
        // Trims from the end down to the AdValidation maximum; for example, 7 photos with a
        // maximum of 5 removes indexes 6 and 5 and keeps 0 to 4.
        if (photos != null && photos.size() >= AdValidation.getMaxPhotosAmount()) {
            // Walks backwards so each removal does not shift the indexes still to be removed.
            for (int i = photos.size()-1; i >= AdValidation.getMaxPhotosAmount() ; i--) {
                photos.remove(i);
            }
        }
    }

    public Coordinates getCoordinates() {
        // Returns null when no coordinates were set, unlike getTitle and getPrice.
        return coordinates == null ? null : coordinates.getValue();
    }

    public void setPostingCoordinates(Coordinates coordinates) {
        if (this.coordinates == null) {
            this.coordinates = new PostingField<>(coordinates);
        }
        else {
            this.coordinates.setValue(coordinates);
        }
    }

    public void setValidCoordinates(boolean coordinatesAreValid) {
        if (this.coordinates != null) {
            this.coordinates.setValid(coordinatesAreValid);
        }
    }

    //region Optionals Getters & Setters

    public void addOptionalField(OptionalField optional) {
        // Only mandatory fields are recorded, and calling this twice with the same field stores
        // its id twice.
        if (optional.isMandatory()) {
            addMandatoryOptionalField(optional);
        }
    }

    private void addMandatoryOptionalField(OptionalField optional) {
        if (mandatoryOptionalFields == null) {
            mandatoryOptionalFields = new ArrayList<>();
        }
        mandatoryOptionalFields.add(optional.getId());
    }

    /**
     * Empties the collections rather than nulling them, and leaves the category ids untouched.
     */
    public void clearOptionals() {
        if (mandatoryOptionalFields != null) {
            mandatoryOptionalFields.clear();
        }
        if (mapSelectedOptionals != null) {
            mapSelectedOptionals.clear();
        }
        if (mapSelectedSubOptionals != null) {
            mapSelectedSubOptionals.clear();
        }
    }

    public boolean isSubOptionalSelected(String optionalFieldId) {
        boolean subSelected = false;

        if (mapSelectedOptionals != null) {
            // The value selected for the parent optional names its sub-optional field, and that
            // field's id is then looked up in the sub-optional map.
            OptionalFieldValue selectedSubOptionalField =
                    mapSelectedOptionals.get(optionalFieldId);
            if (selectedSubOptionalField != null && mapSelectedSubOptionals != null) {
                SubOptionalField subOptionalField = selectedSubOptionalField.getSubOptionalField();
                subSelected = subOptionalField != null &&
                        mapSelectedSubOptionals.containsKey(subOptionalField.getId());
            }
        }

        return subSelected;
    }

    public void clearSelectedOptionalField(OptionalField optionalField) {

        if (mapSelectedOptionals != null) {
            // Removing the parent's value also removes the value chosen for the sub-optional it
            // pointed to, so no orphaned sub-value reaches getCompletePostingBody.
            OptionalFieldValue selectedOptional = mapSelectedOptionals.remove(optionalField.getId());
            if (selectedOptional != null) {
                SubOptionalField subOptionalField = selectedOptional.getSubOptionalField();
                if (subOptionalField != null && mapSelectedSubOptionals != null) {
                    mapSelectedSubOptionals.remove(subOptionalField.getId());
                }
            }
        }
    }

    public boolean isOptionalSelected(String optionalFieldId) {

        return mapSelectedOptionals != null && mapSelectedOptionals.containsKey(optionalFieldId);
    }

    public OptionalFieldValue getOptionalFieldValue(String optionalFieldId) {
        return mapSelectedOptionals == null ? null : mapSelectedOptionals.get(optionalFieldId);
    }

    public OptionalField getSelectedSubOptional(String optionalFieldId) {

        // Returns the sub-optional field attached to the chosen value, or null when nothing is
        // selected for this id.
        return mapSelectedOptionals == null || mapSelectedOptionals.get(optionalFieldId) == null ? null :
                mapSelectedOptionals.get(optionalFieldId).getSubOptionalField();
    }

    public void addSelectedOptionalValue(String optionalFieldId,
            OptionalFieldValue optionalFieldValue) {

        if (mapSelectedOptionals == null) {
            mapSelectedOptionals = new HashMap<>();
        }

        // Replaces any earlier value for the same id.
        mapSelectedOptionals.put(optionalFieldId, optionalFieldValue);
    }

    public void addSelectedSubOptionalValue(String optionalFieldId,
            OptionalFieldValue optionalFieldValue) {

        if (mapSelectedSubOptionals == null){
            mapSelectedSubOptionals = new HashMap<>();
        }

        // Keys must be sub-optional field ids for getSubOptionalFieldValue and
        // isSubOptionalSelected to find them.
        mapSelectedSubOptionals.put(optionalFieldId, optionalFieldValue);
    }

    public OptionalFieldValue getSubOptionalFieldValue(SubOptionalField subOptionalField) {

        return mapSelectedSubOptionals == null ? null :
                mapSelectedSubOptionals.get(subOptionalField.getId());
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSubcategoryId() {
        return subcategoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubcategoryId(Long categoryId) {
        this.subcategoryId = categoryId;
    }

    public void clearCategorySelection() {
        // Clears only the ids; optional selections and mandatory ids stay until clearOptionals.
        this.categoryId = null;
        this.subcategoryId = null;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    //endregion

    public PostingBody getSimplifiedPostingBody() {
        // Needs title, price, currencyValue and coordinates all set, because each is dereferenced;
        // category and optionals are left out of this body.
        String standardizeTitle = getStandardizeTitle();
        long standardizeAmount = price.getValue();
        List<JarvisImage> images = new ArrayList<>();

        if (photos != null && !photos.isEmpty()) {
            for (PostingImage image : photos) {
                // Photos with no server id are skipped, so pending or failed uploads never reach
                // the body; the ids must be numeric strings for Long.valueOf.
                if (image.getId() != null) {
                    images.add(new JarvisImage(Long.valueOf(image.getId())));
                }
            }
        }

        return new PostingBody(
                standardizeTitle,
                userId, images, standardizeAmount,
                currencyValue.getId(),
                coordinates.getValue().getLatitude(),
                coordinates.getValue().getLongitude());
    }

    public String getStandardizeTitle() {
        // The title is passed through SpanishTitleCase before it is sent.
        return SpanishTitleCase.toTitleCase(title.getValue());
    }

    //region ItemId Getter & Setter

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }
    public Long getItemId() {
        return itemId;
    }

    //endregion Item id Getter & Setter

    public PostingBody getCompletePostingBody() {
        // Builds the same base as getSimplifiedPostingBody, plus category, subcategory and the
        // selected optionals.
        String standardizeTitle = getStandardizeTitle();
        long standardizeAmount = price.getValue();
        List<JarvisImage> images = new ArrayList<>();

        if (photos != null && !photos.isEmpty()) {
            for (PostingImage image : photos) {
                if (image.getId() != null) {
                    images.add(new JarvisImage(Long.valueOf(image.getId())));
                }
            }
        }

        PostingBody postingBody = new PostingBody(
                standardizeTitle,
                userId, images, standardizeAmount,
                currencyValue.getId(),
                coordinates.getValue().getLatitude(),
                coordinates.getValue().getLongitude(),
                categoryId, subcategoryId);

        if (mapSelectedOptionals != null) {
            Map<String,String> optionals = new HashMap<>();

            for (Map.Entry<String, OptionalFieldValue> entry : mapSelectedOptionals.entrySet()) {
                String optionalFieldId = entry.getKey();
                OptionalField optionalField =
                        CatalogManager.INSTANCE.getOptionalField(optionalFieldId);
                OptionalFieldValue fieldValue = entry.getValue();

                // Text and number fields send the typed value and other types send the chosen
                // option's key; entries are keyed by field name, and CatalogManager must know
                // every selected id.
                if ("text".equalsIgnoreCase(optionalField.getFieldType()) ||
                        "number".equalsIgnoreCase(optionalField.getFieldType())) {
                    optionals.put(optionalField.getName(), fieldValue.getValue());
                }
                else {
                    optionals.put(optionalField.getName(), fieldValue.getKey());
                }
            }

            // Sub-optionals are only added when the optionals map exists.
            if (mapSelectedSubOptionals != null) {
                for (Map.Entry<String, OptionalFieldValue> entry :
                        mapSelectedSubOptionals.entrySet()) {

                    String subOptionalFieldId = entry.getKey();
                    OptionalField subOptionalField =
                            CatalogManager.INSTANCE.getSubOptionalField(subOptionalFieldId);
                    OptionalFieldValue fieldValue = entry.getValue();

                    // Sub-optionals always send their key into the same name-keyed map, so a
                    // sub-optional whose name matches an optional's replaces that entry.
                    optionals.put(subOptionalField.getName(), fieldValue.getKey());
                }
            }

            postingBody.setOptionals(optionals);
        }

        return postingBody;
    }

    public void isAvailableToPost(PostCallback postCallback) {

        // Checks run in a fixed order and only the first failure is reported; for example, a
        // missing category hides a bad location.
        if (categoryId == null || subcategoryId == null) {
            postCallback.notAvailableToPost(PostError.MISSING_MANDATORY_FIELDS);
        }
        else if (title == null || TextUtils.isEmpty(title.getValue()) ||
                title.getValue().length() < AdValidation.getTitleMinLength()){

            postCallback.notAvailableToPost(PostError.MISSING_MANDATORY_FIELDS);
        }
        else if (price == null || price.getValue() == 0 || !price.isValid()) {
            postCallback.notAvailableToPost(PostError.MISSING_MANDATORY_FIELDS);
        }
        else if (coordinates == null || coordinates.getValue() == null || !coordinates.isValid()) {
            postCallback.notAvailableToPost(PostError.LOCATION_ERROR);
        }
        else if (!isMinimumPhotosLoaded()) {
            postCallback.notAvailableToPost(PostError.NOT_ENOUGH_PHOTOS);
        }
        else if (mandatoryOptionalFields == null || mandatoryOptionalFields.isEmpty()) {
            // With no mandatory optionals, every required value is already present.
            postCallback.availableToPost();
        }
        else {
            if (mapSelectedOptionals == null || mapSelectedOptionals.isEmpty()) {
                postCallback.notAvailableToPost(PostError.MISSING_MANDATORY_FIELDS);
            }
            else {
                // Stops at the first mandatory id with no selected value.
                for (String mandatoryField : mandatoryOptionalFields) {
                    if (!mapSelectedOptionals.containsKey(mandatoryField)) {
                        postCallback.notAvailableToPost(PostError.MISSING_MANDATORY_FIELDS);
                        return;
                    }
                }
                postCallback.availableToPost();
            }
        }
    }

    private boolean isMinimumPhotosLoaded() {
        // The photo minimum applies only when the check is enabled, a category is set and it is
        // the real-estate or cars category; for example, cars with 2 photos and a minimum of 3
        // fails.
        return ApptimizeExperiments.isPhotoCheckDisabled() ||
                categoryId == null ||
                (ApptimizeExperiments.getRealEstateCategoryId() != categoryId.longValue() &&
                ApptimizeExperiments.getCarsCategoryId() != categoryId.longValue()) ||
                getAmountOfPhotos() >= AdValidation.getMinPhotosAmount();
    }

    private int getAmountOfPhotos() {
        return photos == null ? 0 : photos.size();
    }

    public void setUnsavedChanges(boolean unsavedChanges) {
        this.unsavedChanges = unsavedChanges;
    }

    public boolean hasUnsavedChanges() {
        return unsavedChanges;
    }

    public void setPostingOrigin(PostingOrigin postingOrigin) {
        this.postingOrigin = postingOrigin;
    }

    public PostingOrigin getPostingOrigin() {
        return postingOrigin;
    }

    public boolean isScrollTracked() {
        return scrollTracked;
    }

    public void setScrollTracked(boolean scrollTracked) {
        this.scrollTracked = scrollTracked;
    }

    public boolean hasPhotos() {
        return photos != null && !photos.isEmpty();
    }

    //region Upload Photos

    public void startUploadingPhotos(Context context, JarvisApi jarvisApi) {

        // The deadline is reset on every call, so calling again restarts the 90-second window.
        imagesUploadProcessExpectedEndTime = System.currentTimeMillis() + IMAGES_UPLOAD_PROCESS_TIMEOUT;

        boolean allPhotosAreUploaded = true;
        for (PostingImage photo : photos) {
            // Photos that are already uploaded are left alone.
            if (!photo.isUploaded()) {
                allPhotosAreUploaded = false;
                // The status is set to LOADING before the request, so getUploadedPhotosStatus
                // treats the photo as pending from this point.
                photo.setPostingImageStatus(PostingImage.PostingImageStatus.LOADING);
                CallId callId = new CallId(this, CallType.UPLOAD_POST_IMAGE, photo.getBitmapPath());
                TypedFile typedFile = ImageUtils.uriToTypedFile(context, Uri.parse(photo.getBitmapPath()));
                // The file built from the URI is handed to the callback so it is deleted once the
                // request ends, whether it succeeds or fails.
                jarvisApi.addImage(typedFile, callId, generateUploadImageCallback(photo, typedFile.file()));
            }
        }

        // No request was started, so no callback will post the event, and it is posted here
        // instead.
        if (allPhotosAreUploaded) {
            EventBus.getDefault().post(new PhotosUpdatedEvent());
        }

    }

    private Callback<Image> generateUploadImageCallback(final PostingImage postingImage, final File file) {
        return new Callback<Image>() {

            @Override
            public void success(Image image, Response response) {
                // Stores the server id on the photo; this is the id later sent in posting bodies.
                postingImage.setId(image.getId());
                EventBus.getDefault().post(new PhotosUpdatedEvent());

                // delete temp file
                deleteFile(file);
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // Marking the photo FAILED lets getUploadedPhotosStatus stop waiting on it.
                postingImage.setPostingImageStatus(PostingImage.PostingImageStatus.FAILED);

                CrashReporter.logMessage("Error uploading a photo: " + BaseApi.getErrorString(retrofitError));
                CrashReporter.logException(retrofitError);

                EventBus.getDefault().post(new PhotosUpdatedEvent());

                // delete temp file
                deleteFile(file);
            }
        };
    }

    private void deleteFile(File file) {
        // Errors are logged and swallowed so a callback never throws from the cleanup.
        try {
            file.delete();
        }
        catch (Throwable error) {
            GrogLog.logError("PostingContext :: Couldn't delete temp image");
            CrashReporter.logMessage("PostingContext :: Couldn't delete temp image");
            CrashReporter.logException(error);
        }
    }

    //endregion Upload Photos

    public void setPostingStatus(PostingStatus postingStatus) {
        this.postingStatus = postingStatus;
    }

    public PostingStatus getPostingStatus() {
        return postingStatus;
    }

    public PostingUploadedPhotosStatus getUploadedPhotosStatus() {

        // Having no photos is reported as ALL_FAILED.
        if (photos == null || photos.isEmpty()) {
            return PostingUploadedPhotosStatus.ALL_FAILED;
        }

        boolean someImageUploaded = false;

        for ( PostingImage postingImage : photos ) {
            // Before the deadline, one loading photo makes the whole answer STILL_LOADING; after
            // it, loading photos are marked FAILED and the scan goes on.
            if (postingImage.isLoading()) {
                if (imageUploadProcessHasTimedOut()) {
                    postingImage.setPostingImageStatus(PostingImage.PostingImageStatus.FAILED);
                }
                else {
                    return PostingUploadedPhotosStatus.STILL_LOADING;
                }
            }
            else if (postingImage.isUploaded()) {
                someImageUploaded = true;
            }
        }


        // For example, three photos with one uploaded and two timed out give READY_TO_GO.
        return someImageUploaded ? PostingUploadedPhotosStatus.READY_TO_GO :
                                    PostingUploadedPhotosStatus.ALL_FAILED;
    }

    private boolean imageUploadProcessHasTimedOut() {
        // Without a started upload the deadline is null, so loading photos are never timed out.
        return imagesUploadProcessExpectedEndTime != null &&
                System.currentTimeMillis() >= imagesUploadProcessExpectedEndTime;
    }

    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
    }

    /**
     * Outcome of getUploadedPhotosStatus.
     */
    public enum PostingUploadedPhotosStatus {
        STILL_LOADING,
        ALL_FAILED,
        READY_TO_GO
    }

    /**
     * isAvailableToPost makes exactly one call on this per check.
     */
    public interface PostCallback {

        void availableToPost();

        void notAvailableToPost(PostError error);
    }

    public enum PostError {
        NOT_ENOUGH_PHOTOS,
        MISSING_MANDATORY_FIELDS,
        LOCATION_ERROR
    }
}
