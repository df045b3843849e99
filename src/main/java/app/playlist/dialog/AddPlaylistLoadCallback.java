package app.playlist.dialog;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

class AddPlaylistLoadCallback implements c_2<List<Playlist>> {

    final AddPlaylistPresenter presenter;

    AddPlaylistLoadCallback(AddPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("AddPlaylistPresenter", "loadData.onError: ", e);
    }

    @Override
    public void b(List<Playlist> playlists) {
        // Replaces the spinner shown by loadPlaylists with the playlist chooser. a(Throwable) only
        // logs and leaves the current dialog in place.
        presenter.getView().showDialog(presenter.getView().createChoosePlaylistDialog2(playlists));
    }
}
