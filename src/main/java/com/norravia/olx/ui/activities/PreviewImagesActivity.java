/*
 * Fills a view pager with the image URLs from the "images" extra, or with an empty array when it
 * is missing. On first creation only, the pager moves to the "startPosition" extra, which defaults
 * to 0.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.norravia.olx.R;

import unnamed.PreviewImagePagerAdapter;

/**
 * Full-screen pager over the "images" URLs, opened at "startPosition".
 */
public class PreviewImagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        ViewPager pager = (ViewPager) findViewById(R.id.preview_images_pager);
        String[] images = getIntent().getStringArrayExtra("images");
        pager.setAdapter(new PreviewImagePagerAdapter(getSupportFragmentManager(), images != null ? images : new String[0]));
        // Skipped after recreation so the pager keeps the page it restores instead of jumping back
        // to the start position.
        if (savedInstanceState == null) {
            pager.setCurrentItem(getIntent().getIntExtra("startPosition", 0));
        }
    }
}
