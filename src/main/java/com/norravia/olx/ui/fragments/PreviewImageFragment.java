/*
 * Shows one full-size image: it loads a URL with Picasso when one is given, and otherwise shows a
 * drawable resource.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.squareup.picasso.Picasso;

/**
 * One page of PreviewImagePagerAdapter: the image of the "image" URL argument, or else the
 * drawable of the "imageResource" argument.
 */
public class PreviewImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.preview_image);
        Bundle args = getArguments();
        // The arguments must be set; the URL takes priority over the resource.
        String url = args.getString("image");
        if (url != null) {
            // The gallery placeholder shows while Picasso loads the image.
            Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder_gallery).into(image);
        } else {
            // getInt gives 0 when "imageResource" is missing.
            image.setImageResource(args.getInt("imageResource"));
        }
        return view;
    }
}
