/*
 * Wraps Glide for the app's images. loadAvatar ties the request to the given context's lifecycle
 * and crops the loaded image to a circle.
 */
package com.quavafen.stepaward.business.drawable;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavafen.stepaward.R;

/** Loads the app's images. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** A round avatar from the address, with the default avatar until it comes or when it fails. */
    public static void loadAvatar(Context context, ImageView view, String url) {
        // The circle crop applies to the loaded image; Glide shows the placeholder and error
        // drawables untransformed.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.morestep_avatar).error(R.drawable.morestep_avatar))
                .into(view);
    }
}
