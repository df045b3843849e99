/*
 * Replaces GifViewUtils.setResource under Robolectric, so the real method body, which needs the
 * native decoder, never runs.
 */
package com.galverex.optimus.mp3musicplayer;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable: its GIF decoder is a native Android library that a
 * desktop JVM cannot load, so GifImageView shows its resource as a plain ImageView does.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean background, int resId) {
        // The view and the resource id are never touched here.
        return false;
    }
}
