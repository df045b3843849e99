package app.playlist.dialog;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

class AddPlaylistLoadCallback implements Observer<List<Playlist>> {

    final AddPlaylistPresenter presenter;

    AddPlaylistLoadCallback(AddPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("AddPlaylistPresenter", "loadData.onError: ", e);
    }

    @Override
    public void onNext(List<Playlist> playlists) {
        // Replaces the spinner shown by loadPlaylists with the playlist chooser. onError only
        // logs and leaves the current dialog in place.
        presenter.getView().showDialog(presenter.getView().createChoosePlaylistDialog(playlists));
    }
}
