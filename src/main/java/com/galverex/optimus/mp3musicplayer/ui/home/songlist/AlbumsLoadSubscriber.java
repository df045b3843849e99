/*
 * Receives the album list from SongPresenter's first full load and posts it on the event bus for
 * the album screen. When the album read completes, it starts a second read of every song. Each
 * song passes through AlbumArtAttacher, and the songs are collected into one list on an IO thread.
 * That list is delivered on the main thread to SongListSubscriber.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.list.album.AlbumPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class AlbumsLoadSubscriber extends Subscriber<List<Album>> {
    final SongPresenter presenter;

    AlbumsLoadSubscriber(SongPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onCompleted() {
        // The song read is added to the presenter's subscriptions, so clearing or disposing them
        // in SongPresenter also stops this read.
        presenter.subscriptions.add(RepositoryManager.getInstance().read(new SongSource(presenter.getView().getContext()))
                .cast(Song.class)
                .map(new AlbumArtAttacher(this))
                .toList().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SongListSubscriber(this)));
    }

    @Override
    public void onNext(List<Album> albumList) {
        EventBus.getDefault().post(new AlbumPresenter.AlbumLoadedEvent(albumList));
    }
}
