/*
 * Handles the OK button of the new-playlist input dialog and asks the presenter to create a
 * playlist with the typed name and the song ids from the fragment arguments.
 */
package app.playlist.dialog;

import android.text.TextUtils;
import android.view.View;

class NewPlaylistClickListener implements View.OnClickListener {

    final NewPlaylistShowListener owner;

    NewPlaylistClickListener(NewPlaylistShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String playlistName = owner.input.getText().toString();
        // An empty name does nothing, and the dialog stays open because this handler replaced the
        // default one that dismisses.
        if (!TextUtils.isEmpty(playlistName))
            owner.owner.presenter.createPlaylist(playlistName, owner.owner.getArguments().getStringArray(AddPlaylistDialog.ARG_PAYLOAD));
    }
}
