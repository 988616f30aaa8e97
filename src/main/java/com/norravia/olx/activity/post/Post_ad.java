/*
 * Android posting step where the user attaches photos to an ad and then moves on. The static
 * adModel holds the image list and is shared with later posting screens. Tapping one of four
 * slots, or the add button, stores a slot index in imageCounter and shows dialog 10, whose buttons
 * start the camera (request code is the slot index), open the gallery (request 100) or remove that
 * slot's image. onActivityResult saves the picture as a JPEG file when needed and stores its path
 * as an AdImage, and onResume then repaints the slots through refreshImages. Next either returns
 * to the caller while editing or runs SaveAdTask, and request 101 stores the chosen categories and
 * opens Description.
 */
package com.norravia.olx.activity.post;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.AdImage;
import com.norravia.olx.model.Item2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.AiImageUtils;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;

import hr.taltevio.ui.image.BitmapLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class Post_ad extends OlxActivity implements View.OnClickListener {
    /**
     * Slot views in display order; the index matches the slot number used by imageCounter and
     * photoDrawables.
     */
    private ImageView[] photoViews;

    /**
     * Placeholder drawable per slot, indexed like photoViews, shown when a slot has no image.
     */
    private int[] photoDrawables;
    /**
     * Static so the ad in progress is shared with other posting screens; created in onCreate when
     * null and cleared when the user backs out of a new ad.
     */
    public static Item2 adModel;

    private Dialog photoDialog;

    /**
     * Slot the photo dialog acts on; set by selectPhotoSlot and used as the camera request code,
     * the gallery target index and the remove index.
     */
    private int imageCounter = 0;
    /**
     * File the camera is told to write to; null when only internal storage is available, in which
     * case the camera result carries just a thumbnail.
     */
    private Uri photoUri;

    /**
     * Taken from the "changing" intent extra; when true, Back and Next return RESULT_OK to the
     * caller instead of discarding or saving the ad.
     */
    private boolean changingAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Page view is tracked only on first creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            OlxKontagentUtility.trackPostingPageView(Post_ad.this, OlxKontagentUtility.KEnumPostingPageViews.Photo_Selection);
        }

        // An existing model is kept so images and fields already entered survive returning to this
        // screen.
        if (adModel == null) {
            adModel = new Item2();
        }
        changingAd = getIntent().getBooleanExtra("changing", false);

        photoDrawables = new int[4];
        photoDrawables[0] = R.drawable.button_photo_1;
        photoDrawables[1] = R.drawable.button_photo_2;
        photoDrawables[2] = R.drawable.button_photo_3;
        photoDrawables[3] = R.drawable.button_photo_4;

        ViewStub headerPlaceholder = (ViewStub) findViewById(R.id.header_placeholder);
        headerPlaceholder.setLayoutResource(R.layout.header_title_subtitle_two_buttons);
        headerPlaceholder.inflate();

        ViewStub contentPlaceholder = (ViewStub) findViewById(R.id.content_placeholder);
        contentPlaceholder.setLayoutResource(R.layout.post_ad);
        contentPlaceholder.inflate();

        final TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.Post_an_Ad);
        final TextView mSubTitle = (TextView) findViewById(R.id.subtitle);
        mSubTitle.setText(R.string.Attach_Photos_to_your_Ad);

        Button btnRight = (Button) findViewById(R.id.btnNext);
        btnRight.setOnClickListener(this);

        Button btnLeft = (Button) findViewById(R.id.btnLeft);
        Button btnRightTop = (Button) findViewById(R.id.btnRight);
        Button btnAddPhoto = (Button) findViewById(R.id.btnAddPhoto);
        btnAddPhoto.setOnClickListener(this);

        // Only the bottom Next button is used on this screen, so both header buttons are hidden.
        btnLeft.setVisibility(View.GONE);
        btnRightTop.setVisibility(View.GONE);

        photoViews = new ImageView[4];
        photoViews[0] = (ImageView) findViewById(R.id.image_1);
        photoViews[1] = (ImageView) findViewById(R.id.image_2);
        photoViews[2] = (ImageView) findViewById(R.id.image_3);
        photoViews[3] = (ImageView) findViewById(R.id.image_4);

        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        photoViews[2].setOnClickListener(this);
        photoViews[3].setOnClickListener(this);

        // AT Internet page tracking
        OlxAtInternetUtility.getInstance().trackPostingPhotoSelectionPage(getApplicationContext(), "photo_selection", "photo_selection", AppConfig.getInstance(getApplicationContext()).getCountryCode(), AppConfig.getInstance(getApplicationContext()).getLanguageCode());
    }

    @Override
    protected void onResume() {
        // Called before super and on every resume so slots reflect images added in
        // onActivityResult, which runs just before onResume.
        refreshImages();
        super.onResume();
    }

    /**
     * Resets the photo slots and shows the images already attached to the ad.
     */
    private void refreshImages() {
        // All slots are reset first so a slot whose image was removed does not keep its old
        // bitmap.
        for (int i = 0; i < 4; i++) {
            photoViews[i].setImageResource(photoDrawables[i]);
        }
        // Slots are filled in list order: an in-memory bitmap wins, then a file path loaded scaled
        // with size 320, otherwise the slot's placeholder.
        if (adModel.getImages() != null) {
            int i = 0;
            for (AdImage adImage : adModel.getImages()) {
                if (adImage.getBitmap() != null) {
                    photoViews[i].setImageBitmap(adImage.getBitmap());
                } else {
                    if (adImage.getPath() == null) {
                        photoViews[i].setImageDrawable(getResources().getDrawable(getPhotoResId(i)));
                    } else {
                        File f = new File(adImage.getPath());
                        new BitmapLoader();
                        Bitmap bi = BitmapLoader.loadScaled(f, 320);
                        photoViews[i].setImageBitmap(bi);

                    }
                }
                i++;
                // Only four views exist, so entries past the fourth are not shown; with six
                // images, slots show images 0 to 3.
                if (i == 4) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the placeholder drawable for the given photo slot.
     *
     * @param i slot index
     * @return drawable resource id
     */
    private int getPhotoResId(int i) {
        // Any index outside 0 to 3 falls back to the first slot's placeholder.
        switch (i) {
            case 0:
                return R.drawable.button_photo_1;
            case 1:
                return R.drawable.button_photo_2;
            case 2:
                return R.drawable.button_photo_3;
            case 3:
                return R.drawable.button_photo_4;
            default:
                return R.drawable.button_photo_1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results come back with the slot index 0 to 3 as request code, which cannot clash
        // with the gallery (100) or category (101) codes.
        if (requestCode >= 0 && requestCode < 4 && resultCode == RESULT_OK) {
            OlxKontagentUtility.trackPictureAdding(Post_ad.this, OlxKontagentUtility.KEnumPictureAdding.Take_Picture);
            OlxKontagentUtility.trackLoadingTimesPosting(Post_ad.this, OlxKontagentUtility.KenumLoadingTimesPosting.Select_Photo_End);
            OlxKontagentUtility.trackPostingPageView(Post_ad.this, OlxKontagentUtility.KEnumPostingPageViews.Photo_Selection);
            try {
                Bitmap bitmap;
                // With an output file the camera wrote the full image there; it is scaled and
                // turned by the angle rotationForImage reports.
                if(photoUri != null) {
                    float angle = AiImageUtils.rotationForImage(Post_ad.this, photoUri.getPath());

                    try{
                        bitmap = AiImageUtils.scaleImage(photoUri.getPath());
                        if(angle != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);
                            bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                    }catch(Exception e){
                        // Any failure while decoding or rotating falls through to the thumbnail in
                        // the "data" extra.
                        bitmap = null;
                    }

                    if(bitmap == null){
                        Bundle extras = data == null ? null : data.getExtras();
                        bitmap = extras == null ? null : (Bitmap) extras.get("data");
                        if (bitmap == null)
                            return;
                    }

                } else {
                    // Without an output file only the thumbnail is available, so a new file URI is
                    // made to hold it.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap == null)
                        return;
                    photoUri = AiImageUtils.getOutputMediaFileUri(this, 1);
                }

                // If no file could be created the picture is dropped and the model is left
                // unchanged.
                if(photoUri == null)
                    return;

                // The processed bitmap is written at JPEG quality 80, overwriting the camera's
                // file when one was given.
                OutputStream stream = getContentResolver().openOutputStream(photoUri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.close();
                // Replace an existing slot, otherwise append; with two images and slot index 3,
                // the photo is appended at index 2 and shows in the third slot.
                if (requestCode < adModel.getImages().size())
                    adModel.getImages().set(requestCode, new AdImage(photoUri.getPath()));
                else {
                    adModel.getImages().add(new AdImage(photoUri.getPath()));
                }

            } catch (final FileNotFoundException e) {
                // Write failures are only printed in debug builds; the image list stays as it was.
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            } catch (final IOException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        } // if take picture

        // picture chosen from the gallery
        if (requestCode == 100 && RESULT_OK == resultCode) {
            OlxKontagentUtility.trackPostingPageView(Post_ad.this, OlxKontagentUtility.KEnumPostingPageViews.Photo_Selection);
            OlxKontagentUtility.trackPictureAdding(Post_ad.this, OlxKontagentUtility.KEnumPictureAdding.Select_Picture);
            OlxKontagentUtility.trackLoadingTimesPosting(Post_ad.this, OlxKontagentUtility.KenumLoadingTimesPosting.Select_Photo_End);
            // The picked item is a content URI, resolved to a file path through getFilePath before
            // decoding.
            Uri selectedImage = data.getData();
            try {
                Bitmap bitmap = null;
                boolean shouldScale = true;
                if (selectedImage != null) {
                    try{
                        float angle = AiImageUtils.rotationForImage(Post_ad.this, this.getFilePath(selectedImage));
                        // shoudScale decides whether the picked file is downscaled; when false it
                        // is decoded at full size and later referenced by its original path.
                        shouldScale = AiImageUtils.shoudScale(getFilePath(selectedImage));

                        if(shouldScale){
                            bitmap = AiImageUtils.scaleImage(getFilePath(selectedImage));
                        } else {
                            bitmap = BitmapFactory.decodeFile(getFilePath(selectedImage));
                        }

                        if(angle != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(angle);
                            bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                    }catch(Exception e){
                        bitmap = null;
                    }

                    // If decoding failed, the thumbnail extra is tried, and without one the result
                    // is ignored.
                    if(bitmap == null){
                        Bundle extras = data.getExtras();
                        bitmap = extras == null ? null : (Bitmap) extras.get("data");
                        if (bitmap == null)
                            return;
                    }
                } else {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }

                // Scaled images and thumbnails exist only in memory, so they are saved at JPEG
                // quality 100 to a new file; an unscaled pick keeps the gallery file's own path.
                if (shouldScale || selectedImage == null) {
                    Uri fileUri = AiImageUtils.getOutputMediaFileUri(this, 1);
                    if (fileUri == null) {
                        return;
                    }
                    OutputStream stream = getContentResolver().openOutputStream(fileUri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                    // The gallery request code carries no slot, so imageCounter picks it, with the
                    // same replace-or-append rule as the camera branch.
                    if (imageCounter < adModel.getImages().size()) {
                        adModel.getImages().set(imageCounter, new AdImage(fileUri.getPath()));
                    } else {
                        adModel.getImages().add(new AdImage(fileUri.getPath()));
                    }
                } else {
                    if (imageCounter < adModel.getImages().size()) {
                        adModel.getImages().set(imageCounter, new AdImage(getFilePath(selectedImage)));
                    } else {
                        adModel.getImages().add(new AdImage(getFilePath(selectedImage)));
                    }

                }

            } catch (final FileNotFoundException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            } catch (final IOException e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        // category and parent category chosen, continue to the description step
        if (requestCode == 101) {
            // Category results store both category and parent category in the shared model, then
            // this screen is replaced by the Description step.
            if (resultCode == RESULT_OK) {
                SmaugCategory c = data.getParcelableExtra("data_category");
                SmaugCategory pc = data.getParcelableExtra("data_parent_category");
                adModel.setParentCategory(pc);
                adModel.setCategory(c);
                startActivity(new Intent(Post_ad.this, Description.class));
                finish();

            }
        }

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time the dialog is shown, so Remove appears only for a slot holding an image;
        // with two images, slot 2 gives 2 >= 2 and hides it.
        Button btnRemove = (Button) dialog.findViewById(R.id.btnRemove);
        if (imageCounter >= adModel.getImages().size())
            btnRemove.setVisibility(View.GONE);
        else
            btnRemove.setVisibility(View.VISIBLE);
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog caches the dialog per id, so this runs once and photoDialog keeps pointing to
        // the shown dialog; all four buttons route to onClick.
        photoDialog = new Dialog(this);
        photoDialog.setContentView(R.layout.dialog_image_source);
        photoDialog.setTitle(R.string.Add_a_Photo);
        Button btnCancel;
        Button btnRemove;
        Button btnTake;
        Button btnChoose;
        btnTake = (Button) photoDialog.findViewById(R.id.btnTake);
        btnTake.setOnClickListener(this);
        btnRemove = (Button) photoDialog.findViewById(R.id.btnRemove);
        btnRemove.setOnClickListener(this);
        btnCancel = (Button) photoDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnChoose = (Button) photoDialog.findViewById(R.id.btnChoose);
        btnChoose.setOnClickListener(this);

        return photoDialog;
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI; managedQuery leaves the
     * cursor's lifecycle to the activity.
     */
    private String getFilePath(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(columnIndex);
        return filePath;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When editing, Back keeps the model and reports RESULT_OK; for a new ad it drops the
        // static model so the next posting starts empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK && changingAd)) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK && !changingAd)) {
            Post_ad.adModel = null;
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_1:
                selectPhotoSlot(0);
                break;
            case R.id.image_2:
                selectPhotoSlot(1);
                break;
            case R.id.image_3:
                selectPhotoSlot(2);
                break;
            case R.id.image_4:
                selectPhotoSlot(3);
                break;
            case R.id.btnAddPhoto:
                // Targets the next free index; with four images pos is 4, which selectPhotoSlot
                // turns into 3 so the last slot is replaced.
                int pos = adModel.getImages().size();
                selectPhotoSlot(pos);
                break;
            case R.id.btnCancel:
                photoDialog.dismiss();
                break;
            case R.id.btnTake:
                OlxKontagentUtility.trackLoadingTimesPosting(Post_ad.this, OlxKontagentUtility.KenumLoadingTimesPosting.Select_Photo_Start);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // photoUri is set before launching so onActivityResult knows whether a full-size
                // file or only a thumbnail comes back.
                photoUri = AiImageUtils.isOnlyInternalStorageAvailable() ? null : AiImageUtils.getOutputMediaFileUri(this, 1);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The slot index is the request code, which the camera branch of onActivityResult
                // uses to place the photo.
                startActivityForResult(intent,
                        imageCounter);
                photoDialog.dismiss();
                break;
            case R.id.btnChoose:
                OlxKontagentUtility.trackLoadingTimesPosting(Post_ad.this, OlxKontagentUtility.KenumLoadingTimesPosting.Select_Photo_Start);
                Intent pIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pIntent, 100);
                photoDialog.dismiss();
                break;
            case R.id.btnRemove:
                // Removing shifts later images down one index; refreshImages then repaints every
                // slot so views match the shortened list.
                adModel.getImages().remove(imageCounter);
                photoViews[imageCounter].setImageResource(photoDrawables[imageCounter]);
                photoDialog.dismiss();
                refreshImages();
                break;
            case R.id.btnNext:
                OlxKontagentUtility.postAnAddFunnelEvent(Post_ad.this, OlxKontagentUtility.KEnumPostAnAdd.Tap_Next);
                if (changingAd) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A new ad is saved by SaveAdTask, while an ad being changed just returns to
                    // the caller.
                    new SaveAdTask(this, (byte) 0).execute(new Void[0]);
                }
                break;
            default:
                break;
        }
    }

    private void selectPhotoSlot(int position) {
        // Index 4 is clamped to 3 so add-photo on a full list still maps to a real slot; 10 is the
        // dialog id handled by onCreateDialog.
        imageCounter = position == 4 ? 3 : position;
        showDialog(10);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera may run while this activity is destroyed, so the target file and slot are
        // saved for the returning result.
        outState.putParcelable("current_photo_uri", this.photoUri);
        outState.putInt("image_counter", imageCounter);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored values are in place before onActivityResult runs for the pending camera or
        // gallery result.
        this.photoUri = savedInstanceState.getParcelable("current_photo_uri");
        imageCounter = savedInstanceState.getInt("image_counter");
        super.onRestoreInstanceState(savedInstanceState);
    }

}
