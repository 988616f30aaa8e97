/*
 * Single process-wide holder of the ad draft being posted, built as an enum with one constant. The
 * draft is a PostingContext kept in one field. createPostingDraft or setPostingContext installs
 * it, clearPostingDraft drops it and deletes temporary photos from the cache, and
 * savePostingContext and restorePostingContext carry it through a Bundle across Activity
 * recreation. Almost every other method forwards straight to that context. Only some getters check
 * for a missing draft; the rest dereference it directly, so callers must create or restore a draft
 * before using them.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.jarvis.model.PostingBody;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.SubOptionalField;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.model.PostingContext;
import com.norravia.olx.model.posting.PostingImage;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.model.posting.PostingStatus;

import java.io.File;
import java.util.List;

public enum PostingManager {
    INSTANCE;

    /**
     * Bundle key under which the draft is parceled; save and restore must use the same key.
     */
    private final static String POSTING_CONTEXT = "posting_context";
    /**
     * Null while no draft exists. The enum has one instance and no synchronization, so every
     * caller shares this field.
     */
    private PostingContext postingContext;

    /**
     * Delete any draft + images.
     */
    public void clearPostingDraft() {
        // The reference is dropped first, so the null-checking getters report no draft even if
        // deleting the files fails.
        this.postingContext = null;
        deleteTempImages();
    }

    private void deleteTempImages() {
        try {
            final Context context = LeChuckApplication.getInstance().getApplicationContext();
            File cacheDir = context.getCacheDir();
            // Removes only top-level entries of the app cache directory whose names end in .jpg,
            // whatever created them; subdirectories are not searched.
            if (cacheDir != null && cacheDir.isDirectory()) {
                String[] children = cacheDir.list();
                for (String child : children) {
                    if (child.endsWith(".jpg")) {
                        new File(cacheDir, child).delete();
                    }
                }
            }
        } catch(Throwable ex) {
            String description = "PostingManager :: Couldn't delete temp pictures";
            GrogLog.logError(description);
            CrashReporter.logMessage(description);
            CrashReporter.logException(ex);
        }
    }

    public long getPrice() {
        // Without a draft this returns the no-value sentinel from AdValidation instead of failing.
        return postingContext != null ? postingContext.getPrice() : AdValidation.getNoValue();
    }

    public void setPrice(long priceValue) {
        postingContext.setPrice(priceValue);
    }

    public void setPrice(String price) {
        // Strips every comma and dot before parsing, which removes thousand and decimal separators
        // alike: "1.250" becomes 1250, and "12,50" also becomes 1250. A string that ends up empty
        // or holds other characters makes Long.valueOf throw NumberFormatException.
        String cleanedPrice = price.replaceAll("(,|\\.)", "");
        setPrice(Long.valueOf(cleanedPrice));
    }

    public void setValidPrice(boolean validPrice) {
        postingContext.setValidPrice(validPrice);
    }

    public String getTitle() {
        return postingContext != null ? postingContext.getTitle() : null;
    }

    public void setTitle(String title) {
        postingContext.setTitle(title);
    }

    public String getStandardizeTitle() {
        return postingContext != null ? postingContext.getStandardizeTitle() : null;
    }

    public void setValidTitle(boolean validTitle) {
        postingContext.setValidTitle(validTitle);
    }

    public List<PostingImage> getPhotos() {
        return postingContext != null ? postingContext.getPhotos() : null;
    }

    public int getFailedPhotosCount() {
        // Counts the photos marked as failed. For example, three photos with one failed upload
        // give 1. Returns 0 when there is no draft or no photo list.
        int failedImages = 0;
        if(postingContext != null && postingContext.getPhotos() != null) {
            for (PostingImage image : postingContext.getPhotos()) {
                failedImages = image.isFailed() ? failedImages + 1 : failedImages;
            }
        }
        return failedImages;
    }

    public void addPhoto(String fileUri, int photoIndexInListPosting) {
        postingContext.addPhoto(fileUri, photoIndexInListPosting);
    }

    public void clearPhotos() {
        postingContext.clearPhotos();
    }

    public void deletePhoto(int photoIndexInListPosting) {
        postingContext.deletePhoto(photoIndexInListPosting);
    }

    public void swapPhotos(int firstPositionInList, int secondPositionInList) {
        postingContext.swapPhotos(firstPositionInList, secondPositionInList);
    }

    public String getCoverUri() {
        return postingContext == null ? null : postingContext.getCoverUri();
    }

    public String getCoverUriPath() {
        String coverUri = getCoverUri();
        return coverUri == null ? null : "file://" + coverUri;
    }

    public void setCoverUri(Uri coverUri) {
        postingContext.setCoverUri(coverUri);
    }

    public void setCoverUploadedId(String coverUploadedId){
        postingContext.setCoverUploadedId(coverUploadedId);
    }

    public void setCurrencyValue(CurrencyValue currencyValue) {
        postingContext.setCurrencyValue(currencyValue);
    }

    public CurrencyValue getCurrencyValue() {
        return postingContext == null ? null : postingContext.getCurrencyValue();
    }

    //POSTING - Location
    public Coordinates getPostingCoordinates() {
        // From here on, the location, category, optional and body accessors read the draft without
        // a null check.
        return postingContext.getCoordinates();
    }

    public void setPostingCoordinates(Coordinates postingCoordinates) {
        postingContext.setPostingCoordinates(postingCoordinates);
    }

    public void setValidCoordinates(boolean validCoordinates) {
        postingContext.setValidCoordinates(validCoordinates);
    }

    //Posting Category
    public boolean isCategorySelected() {
        // True once a parent category id is set, whether or not a subcategory has been chosen.
        return postingContext.getCategoryId() != null;
    }

    public Long getCategoryId() {
        return postingContext.getCategoryId();
    }

    public void clearCategorySelection() {
        postingContext.clearCategorySelection();
    }

    public void setCategoryId(Long categoryId) {
        postingContext.setCategoryId(categoryId);
    }

    public void setSubcategoryId(Long subcategoryId) {
        postingContext.setSubcategoryId(subcategoryId);
    }

    public Long getSubcategoryId() {
        return postingContext.getSubcategoryId();
    }

    //Posting Optionals
    public void clearOptionals() {
        postingContext.clearOptionals();
    }

    /**
     * Optional fields and their chosen values are looked up by key in the draft; these methods
     * only forward to it.
     */
    public void addOptional(OptionalField optInput){
        postingContext.addOptionalField(optInput);
    }

    public boolean isSubOptionalSelected(String key) {
        return postingContext.isSubOptionalSelected(key);
    }

    public void clearSelectedOptionalField(OptionalField optInput) {
        postingContext.clearSelectedOptionalField(optInput);
    }

    public boolean isOptionalSelected(String key) {
        return postingContext.isOptionalSelected(key);
    }

    public OptionalFieldValue getOptionalFieldValue(String key) {
        return postingContext.getOptionalFieldValue(key);
    }

    public OptionalField geSelectedSubOptional(String key) {
        return postingContext.getSelectedSubOptional(key);
    }

    public void addSelectedOptionalValue(String key, OptionalFieldValue optional) {
        postingContext.addSelectedOptionalValue(key, optional);
    }

    public void addSelectedSubOptionalValue(String key, OptionalFieldValue subOptionalFI) {
        postingContext.addSelectedSubOptionalValue(key, subOptionalFI);
    }

    public OptionalFieldValue getSubOptionalFieldValue(SubOptionalField subOptionalFI) {
        return postingContext.getSubOptionalFieldValue(subOptionalFI);
    }

    //Posting Body
    public void setUserId(String userId) {
        postingContext.setUserId(userId);
    }

    public PostingBody getSimplifiedPostingBody() {
        return postingContext.getSimplifiedPostingBody();
    }

    public void setItemId(Long itemId) {
        postingContext.setItemId(itemId);
    }

    public Long getItemId() {
        return postingContext.getItemId();
    }

    public PostingBody getCompletePostingBody() {
        return postingContext.getCompletePostingBody();
    }

    public int getNextPhotoIndex() {
        return postingContext.getNextPhotoIndex();
    }

    public void addUploadedImage(int photoIndexInListPosting, Image image) {
        postingContext.addUploadedImage(photoIndexInListPosting, image);
    }

    public void updatePhotosAmount(int amountOfPhotos) {
        postingContext.updatePhotosAmount(amountOfPhotos);
    }

    public void checkAvailabilityToPost(PostingContext.PostCallback callback) {
        // The result is delivered to the callback instead of being returned.
        postingContext.isAvailableToPost(callback);
    }

    //Wizard steps
    public void setUnsavedChanges(boolean unsavedChanges) {
        postingContext.setUnsavedChanges(unsavedChanges);
    }

    public boolean hasUnsavedChanges() {
        return postingContext.hasUnsavedChanges();
    }

    public void createPostingDraft() {
        // Replaces any existing draft with a new one without deleting cached photos;
        // clearPostingDraft is what removes those.
        this.postingContext = new PostingContext();
    }

    public void setPostingOrigin(PostingOrigin postingOrigin) {
        postingContext.setPostingOrigin(postingOrigin);
    }

    public PostingOrigin getPostingOrigin() {
        return this.postingContext.getPostingOrigin();
    }

    public boolean isScrollTracked() {
        return postingContext.isScrollTracked();
    }

    public void setScrollTracked(boolean scrollTracked) {
        postingContext.setScrollTracked(scrollTracked);
    }

    public PostingContext getPostingContext() {
        // Returns the live draft object, so changes made through it change this manager's state.
        return postingContext;
    }

    public void setPostingContext(PostingContext postingContext) {
        // Accepts null, which leaves the manager with no draft.
        this.postingContext = postingContext;
    }

    public void savePostingContext(Bundle outState) {
        if (postingContext != null && outState != null) {
            // Writes nothing when there is no draft or no bundle.
            outState.putParcelable(POSTING_CONTEXT, postingContext);
        }
    }

    public void restorePostingContext(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Overwrites the current draft with whatever the bundle holds under the key, which is
            // null if nothing was saved there. A null bundle leaves the draft as it is.
            postingContext = savedInstanceState.getParcelable(POSTING_CONTEXT);
        }
    }

    /**
     * Removes a photo by its URL; the int overload removes one by list index.
     */
    public void deletePhoto(String imageUrl){
        postingContext.deletePhoto(imageUrl);
    }

    public boolean hasPhotos() {
        return postingContext.hasPhotos();
    }

    public void startUploadingPhotos(Context context, JarvisApi jarvisApi){
        // The upload work is handed to the draft along with the given context and API client.
        postingContext.startUploadingPhotos(context, jarvisApi);
    }

    public void setPostingStatus(PostingStatus status){
        postingContext.setPostingStatus(status);
    }

    public PostingStatus getPostingStatus() {
        return postingContext.getPostingStatus();
    }

    public PostingContext.PostingUploadedPhotosStatus getUploadedPhotosStatus(){
        return postingContext.getUploadedPhotosStatus();
    }

    public PostingImage getCoverPhoto() {
        return postingContext.getCoverPhoto();
    }
}
