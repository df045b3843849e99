/*
 * Waits for an album stream to complete, then reads every song from the repository, attaches album
 * art through SongAlbumMapper and collects the songs into one list on an IO thread. It hands that
 * list on the main thread to SongListSubscriber, which restores the queue and replays the stored
 * action.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/*==============================================================================
=========================== CLASS LOAD SONG LIST FROM REPOSITORY =====================
===============================================================================*/
class SongQueryTask extends Subscriber<List<Album>> {

    final MusicService service;
    final String action;

    SongQueryTask(MusicService service, String action) {
        super();
        this.service = service;
        this.action = action;
    }

    @Override
    public void onCompleted() {
        service.disposables.add(RepositoryManager.getInstance()
                .read(new SongSource(service))
                .cast(Song.class)
                .map(new SongAlbumMapper(this))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SongListSubscriber(this)));
    }

    @Override
    public void onNext(List<Album> albums) {
    }

    /**
     * An error ends the album stream without onCompleted, so no song read starts and the action is
     * not replayed.
     */
    @Override
    public void onError(Throwable e) {
    }

}
