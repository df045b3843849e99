/*
 * Reacts to a MediaStore content change reported through UriObserver by resetting the shared
 * repository and posting an empty MusicService.MusicEvent on the default EventBus.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import app.data.repository.RepositoryManager;

import app.util.AppLog;

import org.greenrobot.eventbus.EventBus;

/*==============================================================================
=========================== INTERFACE OBSERVE MEDIA STORE =====================
===============================================================================*/
// Class use to observe change MediaStore Uri content
class MediaStoreCallback implements UriObserver.ChangeCallback {

    final MusicService service;

    MediaStoreCallback(MusicService service) {
        this.service = service;
    }

    @Override
    public void onChanged() {
        AppLog.debug("MusicService", "MediaStore Uri Content is changed");
        // The reset runs before the post, so any subscriber handling the event sees a repository
        // that is already reset.
        RepositoryManager.getInstance().reset();
        EventBus.getDefault().post(new MusicService.MusicEvent());
    }

}
