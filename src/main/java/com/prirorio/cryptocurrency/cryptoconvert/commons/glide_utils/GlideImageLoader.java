package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirorio.cryptocurrency.cryptoconvert.R;

import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;

/**
 * A manager class for loading images with Glide.
 */
public class GlideImageLoader {

//region IMAGE LOADING
    /**
     * Loads the resource id if it is valid, otherwise the url if one is given, otherwise the
     * fallback resource.
     *
     * @param context The context for Glide to use like app context or activity context.
     * @param url     Nullable param for the url string
     * @param resId   The drawable resource id from {@link R}, 0 or less when missing
     * @param fallbackResId The resource used when nothing else can be loaded, also as placeholder.
     * @param imageView An imageview to display the loaded image to.
     */
    public static void loadImageOrPlaceholder(final Context context, String url, int resId, int fallbackResId, final ImageView imageView) {
        // A positive resId wins over the url, and with neither, the fallback is loaded as the
        // image. Example: resId 0 and a null url load fallbackResId; resId 0 and a non-empty url
        // load the url.
        if (resId > 0 || !StringUtils.isNotEmpty(url)) {
            loadResourceWithFallback(context, (resId > 0) ? resId : fallbackResId, fallbackResId, imageView);
        } else {
            loadUrlImage(context, url, fallbackResId, imageView);
        }
    }

    /**
     * Will attempt to load from the resource id, if that is missing,
     * it will display an empty fallback image.
     *
     * @param context The context for Glide to use like app context or activity context.
     * @param resId   The drawable resource id from {@link R}, 0 or less when missing
     * @param imageView An imageview to display the loaded image to.
     */
    public static void loadResourceImage(Context context, int resId, final ImageView imageView) {
        // Any resId of 0 or less is replaced by the empty fallback image.
        loadResourceWithFallback(context, resId, R.drawable.empty_fallback_image, imageView);
    }

    public static void loadDrawableImage(final Context context, final Drawable drawable, final ImageView imageView) {
        // A null imageView makes this a no-op.
        if (imageView != null) {
            Glide.with(context)
                    .load(drawable)
                    .placeholder(R.drawable.empty_fallback_image)
                    .error(R.drawable.empty_fallback_image)
                    .into(imageView);
        }
    }

    /**
     * Loads an image from the given URL. Without a URL the placeholder resource is loaded instead.
     *
     * @param context   The context.
     * @param url       The string URL to load from.
     * @param placeholderId The resource shown while loading and when loading fails.
     * @param imageView The imageView to load into.
     */
    public static void loadUrlImage(final Context context, final String url, final int placeholderId, final ImageView imageView) {
        // A null imageView makes this a no-op.
        if (imageView != null) {
            if (StringUtils.isNotEmpty(url)) {
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(placeholderId)
                        .error(placeholderId)
                        .into(imageView);
            } else {
                // With no url, the placeholder itself is loaded as the image.
                loadResourceWithFallback(context, placeholderId, placeholderId, imageView);
            }
        }
    }

    /**
     * This method loads the given resource id. If there is no resource provided, it will load the
     * fallback resource instead.
     *
     * @param context   The context of the application.
     * @param resId     The desired resource to load, 0 or less when missing.
     * @param fallbackResId The resource to load when resId is not valid.
     * @param imageView An imageview to display the res on.
     */
    private static void loadResourceWithFallback(Context context, int resId, int fallbackResId, ImageView imageView) {
        if (imageView != null) {
            // An id of 0 or less counts as missing and is swapped for the fallback before loading.
            // Example: resId -1 with fallbackResId R.drawable.x loads R.drawable.x.
            resId = (resId > 0) ? resId : fallbackResId;
            Glide.with(context)
                    .load(resId)
                    .placeholder(fallbackResId)
                    .error(fallbackResId)
                    .into(imageView);
        }
    }
//endregion
}
