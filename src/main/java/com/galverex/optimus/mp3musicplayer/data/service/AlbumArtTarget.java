package com.galverex.optimus.mp3musicplayer.data.service;

import android.graphics.Bitmap;

/*==============================================================================
=========================== CLASS LOAD ALBUM ART FOR NOTIFICATION =============
===============================================================================*/
// Class use load album art for notification
class AlbumArtTarget extends b.a.a.g.a.f<Bitmap> {

    final MusicService service;

    AlbumArtTarget(MusicService service) {
        super();
        this.service = service;
    }

    @Override
    public void a(Bitmap resource, b.a.a.g.b.b_2<? super Bitmap> transition) {
        // Hands the received bitmap to the service so the notification is redrawn with album art.
        service.updateNotification2(resource);
    }

}
