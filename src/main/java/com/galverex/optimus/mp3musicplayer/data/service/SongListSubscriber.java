package com.galverex.optimus.mp3musicplayer.data.service;

import app.data.repository.RepositoryManager;

import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/*==============================================================================
=========================== SUBSCRIBER CLASS TO LISTEN TO RESULT DATABASE =====
===============================================================================*/
// Class use to subscribe to output from database
class SongListSubscriber extends Subscriber<List<Song>> {

    final SongQueryTask parent;

    SongListSubscriber(SongQueryTask parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        // Marks the cache ready, then replays the action the task was created with. Only the
        // play-pause, next and previous actions are replayed; any other action does nothing here.
        // With no songs the queue stays empty and nothing is replayed, since a replay would load
        // again.
        RepositoryManager.getInstance().setCacheReady(true);
        if (parent.service.getSongList().isEmpty()) return;
        if ("s14".equals(parent.action)) {
            parent.service.playOrPause();
        } else if ("s15".equals(parent.action)) {
            parent.service.playNext();
        } else if ("s16".equals(parent.action)) {
            parent.service.playPrevious();
        }
    }

    /**
     * The song list read by the task restores the service's playing queue.
     */
    @Override
    public void onNext(List<Song> songs) {
        // restore playing queue
        parent.service.restoreState(songs);
    }

    @Override
    public void onError(Throwable e) {
    }
}
