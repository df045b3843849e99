/*
 * Handles the result of creating a named playlist. A null playlist means the name is taken, so a
 * toast is shown. Otherwise PlaylistCreatedEvent is posted and the stored song ids are added to
 * the new playlist through the presenter.
 */
package app.playlist.dialog;

import android.widget.Toast;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import org.greenrobot.eventbus.EventBus;

class CreatePlaylistCallback implements Observer<Playlist> {

    final AddPlaylistPresenter presenter;
    final String playlistName;
    final String[] songIds;

    CreatePlaylistCallback(AddPlaylistPresenter presenter, String playlistName, String[] songIds) {
        this.presenter = presenter;
        this.playlistName = playlistName;
        this.songIds = songIds;
    }

    @Override
    public void onCompleted() {
        //completed
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("AddPlaylistPresenter", "createPlaylist.onError: ", e);
    }

    @Override
    public void onNext(Playlist playlist) {
        AppLog.info("AddPlaylistPresenter", "onNext: Create playlist success");
        // A null result leaves the input dialog open, so the user can type another name. The toast
        // reads as the name followed by the existed string.
        if (playlist == null)
            Toast.makeText(presenter.getView().getContext(), playlistName + " " + presenter.getView().getContext().getString(R.string.existed), Toast.LENGTH_SHORT).show();
        else {
            // The event is posted before the songs are added, so subscribers see the new playlist
            // before the add finishes.
            EventBus.getDefault().post(new AddPlaylistPresenter.PlaylistCreatedEvent());
            //add songs to new created playlist
            presenter.addSongsToPlaylist(playlist.getId(), songIds);
        }
    }
}
