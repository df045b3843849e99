/*
 * Final step of the first full load. Its single list shows the art-enriched songs and goes to the
 * player for restore. On completion it marks the repository cache ready and posts
 * SongsCachedEvent. Each registered SongPresenter with a nonzero source then reloads its own list
 * through the cached path.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import app.data.repository.RepositoryManager;
import app.util.AppLog;

import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SongListSubscriber extends Subscriber<List<Song>> {
    final AlbumsLoadSubscriber albumsSubscriber;

    SongListSubscriber(AlbumsLoadSubscriber albumsSubscriber) {
        this.albumsSubscriber = albumsSubscriber;
    }

    @Override
    public void onCompleted() {
        AppLog.debug("SongPresenter", "onCompleted: Load all song and cached album art");
        RepositoryManager.getInstance().setCacheReady(true);
        EventBus.getDefault().post(new SongPresenter.SongsCachedEvent());
    }

    @Override
    public void onError(Throwable throwable) {
        // An error leaves the cache not ready, so the next loadSongs again takes the album-first
        // path.
        AppLog.infoWithError("SongPresenter", "loadData.onError: ", throwable);
    }

    @Override
    public void onNext(List<Song> songList) {
        albumsSubscriber.presenter.getView().showSongs(songList);
        albumsSubscriber.presenter.getView().restorePlayer(songList);
    }
}
