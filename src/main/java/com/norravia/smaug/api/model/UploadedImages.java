package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;

import java.util.ArrayList;

/**
 * The ids of uploaded images; toString gives them comma-separated, as an ad is posted with them.
 */
public class UploadedImages extends APIResponse {

    private ArrayList<String> images;

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        StringBuilder ids = new StringBuilder();
        if (images != null) {
            for (String id : images) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        return ids.toString();
    }
}
