package app.song.dialog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

class DeleteSongCallback implements c_2<Object> {

    final DeleteSongPresenter presenter;
    final DeleteSongPresenter.OnSongDeletedListener listener;
    final Song song;

    DeleteSongCallback(DeleteSongPresenter presenter, DeleteSongPresenter.OnSongDeletedListener listener, Song song) {
        this.presenter = presenter;
        this.listener = listener;
        this.song = song;
    }

    @Override
    public void a() {
        //done
        if (listener != null) {
            // The external listener is told first. Then the view disposes the presenter and
            // dismisses.
            listener.onSongDeleted(song);
        }
        // The title becomes the text of the deleted toast.
        presenter
                .getView()
                .onSongDeleted(song.getTitle());
    }

    /**
     * Failure skips the external listener entirely.
     */
    @Override
    public void a(Throwable throwable) {
        //error
        presenter
                .getView()
                .onSongDeleted(DeleteSongPresenter.ERROR_SIG);
    }

    @Override
    public void b(Object o) {
        //nothing
    }
}
