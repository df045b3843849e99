/*
 * Drives the delete-song flow: it asks the view for a confirmation dialog, then shows a progress
 * dialog and deletes the song on a background thread, delivering the result to DeleteSongCallback
 * on the main thread.
 */
package app.song.dialog;

import app.data.repository.RepositoryManager;
import app.data.repository.SongDeleter;
import app.player.BasePresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class DeleteSongPresenter extends BasePresenter<DeleteSongView> {

    /**
     * A sentinel passed to onSongDeleted in place of a title to signal that the delete failed.
     */
    public static final String ERROR_SIG = "n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ";

    public DeleteSongPresenter(DeleteSongView view) {
        super(view);
    }

    public void confirmDelete(Song s) {
        // A null song shows nothing.
        if (s != null)
            getView().showDialog(getView().createConfirmDialog(s));
    }

    /**
     * The progress dialog is shown first, so it replaces the confirmation before the background
     * write starts.
     */
    public void deleteSong(Song s, OnSongDeletedListener listener) {
        //show progress dialog
        getView().showDialog(getView().createProgressDialog());
        //now delete song
        if (s != null)
            subscriptions.add(
                    RepositoryManager.getInstance()
                            .write(new SongDeleter(getView().getContext(), s))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new DeleteSongCallback(this, listener, s))
            );
    }

    /**
     * Lets the caller react to a successful delete with the deleted Song.
     */
    public interface OnSongDeletedListener {
        void onSongDeleted(Song s);
    }


}
