/*
 * Loads an image from a URL into an ImageView through the app's generated Glide API. The overloads
 * differ only in the placeholder, error image, transformation or circular crop they apply. Each
 * one does nothing when the view is null, and each takes the context from the view itself, so
 * callers pass only the view and the URL.
 */
package com.alnera.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.alnera.R;
import com.alnera.app.GlideApp;

public class ImageUtil {
    public static void loadImage(ImageView imageView, String imgUrl) {
        if (imageView != null) {
            // No error image is set, so Glide keeps showing the placeholder when the load fails.
            GlideApp.with(imageView.getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.bg_img_place_holder)
                    .into(imageView);
        }
    }

    /**
     * Both ints are drawable resource ids, used while loading and on failure respectively.
     */
    public static void loadImage(ImageView imageView, String imgUrl, int placeHolderResId, int errorId) {
        if (imageView != null) {
            GlideApp.with(imageView.getContext())
                    .load(imgUrl)
                    .placeholder(placeHolderResId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * The one resource is shown both while loading and when loading fails.
     */
    public static void loadImage(ImageView imageView, String imgUrl, int placeHolderResId) {
        if (imageView != null) {
            GlideApp.with(imageView.getContext())
                    .load(imgUrl)
                    .placeholder(placeHolderResId)
                    .error(placeHolderResId)
                    .into(imageView);
        }
    }

    public static void loadImage(ImageView imageView, String imgUrl, Drawable placeHolderDrawable, Drawable errorDrawable) {
        if (imageView != null) {
            GlideApp.with(imageView.getContext())
                    .load(imgUrl)
                    .placeholder(placeHolderDrawable)
                    .error(errorDrawable)
                    .into(imageView);
        }
    }

    /**
     * Sets no placeholder or error image, so the view stays empty until the transformed image
     * arrives.
     */
    public static void loadImage(ImageView imageView, String imgUrl, Transformation transformation) {
        if (imageView != null) {
            GlideApp.with(imageView.getContext())
                    .load(imgUrl)
                    .transform(transformation)
                    .into(imageView);
        }
    }

    /**
     * circleCrop crops the image to a circle, and a failed load shows the default head drawable
     * instead.
     */
    public static void loadCircleImage(ImageView imageView, String imgUrl) {
        if (imageView != null) {
            GlideApp.with(imageView.getContext())
                    .load(imgUrl)
                    .circleCrop()
                    .error(R.drawable.default_head)
                    .into(imageView);
        }
    }

}
