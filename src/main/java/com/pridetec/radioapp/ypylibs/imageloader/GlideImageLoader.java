package com.pridetec.radioapp.ypylibs.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * Loads images with Glide, which applies the app's GlideConfiguration. A null url shows the placeholder.
 * <p>
 * Part of YPYLibs.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // Glide.with ties the request to the context's lifecycle.
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url, Transformation<Bitmap> transformation, int placeholderRes) {
        // The transformation applies to the loaded image, not to the placeholder.
        Glide.with(context).load(url).placeholder(placeholderRes).transform(transformation).into(imageView);
    }
}
