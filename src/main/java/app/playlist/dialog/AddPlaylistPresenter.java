package app.playlist.dialog;

import app.data.repository.PlaylistAddSource;
import app.data.repository.PlaylistCreator;
import app.data.repository.PlaylistSource;
import app.data.repository.RepositoryManager;
import app.player.BasePresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class AddPlaylistPresenter extends BasePresenter<AddPlaylistView> {

    //indicate that new playlist created
    public static class PlaylistCreatedEvent {
    }

    //indicate that adding songs to playlist finished
    public static class PlaylistAddedEvent {
    }

    public AddPlaylistPresenter(AddPlaylistView view) {
        super(view);
    }

    /**
     * Add songs to PRE-CREATED playlist
     *
     * @param playlistId   playlist id
     * @param songs        selected songs
     */

    public void addSongsToPlaylist(String playlistId, String[] songs) {
        // total is also the final count that the predicate below always lets through.
        int total = songs.length;

        // A progress dialog is shown only above 100 songs. Smaller batches keep the current
        // dialog, which ignores setProgress.
        if (total > 100) {
            //init progress dialog
            getView().showDialog(getView().createProgressDialog());
        }

        // The predicate passes only multiples of 100 and the final count. With total 250, only
        // 100, 200 and 250 pass; with total 40, only 40.
        subscriptions.add(
                RepositoryManager.getInstance().write(
                        new PlaylistAddSource(
                                getView().getContext(),
                                songs,
                                playlistId
                        )
                )
                        .cast(Integer.class)
                        //send progress by 100
                        .filter(integer -> integer % 100 == 0 || integer == total)
                        .subscribeOn(rx.schedulers.Schedulers.io())    //work on background thread
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())    //deliver on main thread
                        //now add to an existing created playlist
                        .subscribe(new AddSongsCallback(this))
        );
    }

    public void createPlaylist(String playlistName, String[] payload) {
        subscriptions.add(
                RepositoryManager.getInstance().write(
                        new PlaylistCreator(
                                getView().getContext(),
                                playlistName
                        )
                )
                        .cast(Playlist.class)
                        .subscribeOn(rx.schedulers.Schedulers.io())    //work on background thread
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())    //deliver on main thread
                        .subscribe(
                                new CreatePlaylistCallback(
                                        this,
                                        playlistName,
                                        payload
                                )
                        )
        );

    }

    public void loadPlaylists() {
        // The spinner is set before the query so that onCreateDialog has a dialog to return while
        // the playlists load.
        getView().showDialog(getView().createSpinnerDialog());
        subscriptions.add(RepositoryManager.getInstance()
                .read(new PlaylistSource(getView().getContext()))
                .cast(Playlist.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AddPlaylistLoadCallback(this))
        );
    }
}
