/*
 * Receives the outcome of a song delete. On success it calls the optional caller listener and
 * reports the title to the view. On error it reports ERROR_SIG instead.
 */
package app.song.dialog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

class DeleteSongCallback implements Observer<Object> {

    final DeleteSongPresenter presenter;
    final DeleteSongPresenter.OnSongDeletedListener listener;
    final Song song;

    DeleteSongCallback(DeleteSongPresenter presenter, DeleteSongPresenter.OnSongDeletedListener listener, Song song) {
        this.presenter = presenter;
        this.listener = listener;
        this.song = song;
    }

    @Override
    public void onCompleted() {
        //done
        if (listener != null) {
            // The listener is optional and is only called on success.
            listener.onSongDeleted(song);
        }
        presenter
                .getView()
                .onSongDeleted(song.getTitle());
    }

    /**
     * The caller's listener is not called on failure. Only the view learns of it, through the
     * sentinel.
     */
    @Override
    public void onError(Throwable throwable) {
        //error
        presenter
                .getView()
                .onSongDeleted(DeleteSongPresenter.ERROR_SIG);
    }

    @Override
    public void onNext(Object o) {
        //nothing
    }
}
