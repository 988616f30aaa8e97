package com.syletia.panamera.app.buyers.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import olx.com.delorean.domain.entity.PagerImage;
import olx.com.delorean.view.ImagePager;

/**
 * The pictures ("gallery_images_info") full screen, one a page, from the one at "selectedPhotoIndex"; leaving hands back
 * the one shown and how many pages were turned ("selectedPhotoIndex", "scrollPhotoCount").
 */
public class GalleryActivity extends AppCompatActivity {

    private ImagePager gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gallery = new ImagePager(this, null);
        setContentView(gallery);
        gallery.setIsGallery(true);
        gallery.setImages((List<PagerImage>) getIntent().getSerializableExtra("gallery_images_info"));
        gallery.setSelectedPhoto(getIntent().getIntExtra("selectedPhotoIndex", 0));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("selectedPhotoIndex", gallery.getCurrentItem())
                .putExtra("scrollPhotoCount", gallery.getScrollCount()));
        super.onBackPressed();
    }
}
