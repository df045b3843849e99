/*
 * Receives a bitmap once Glide has finished loading it and passes it to
 * MusicService.updateNotification, so the notification is redrawn when the album art is ready; it
 * adds no handling of its own for a failed load.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/*==============================================================================
=========================== CLASS LOAD ALBUM ART FOR NOTIFICATION =============
===============================================================================*/
// Class use load album art for notification
class AlbumArtTarget extends SimpleTarget<Bitmap> {

    final MusicService service;

    AlbumArtTarget(MusicService service) {
        super();
        this.service = service;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        service.updateNotification(resource);
    }

}
