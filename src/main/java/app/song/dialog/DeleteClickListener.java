/*
 * Handles the confirm button of the delete dialog by asking the presenter to delete the song.
 */
package app.song.dialog;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final DeleteShowListener listener;

    DeleteClickListener(DeleteShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        //confirmed
        listener.owner.presenter.deleteSong(listener.song, listener.owner.listener);
    }
}
