/*
 * Turns a tap on a row in the playlist chooser into a request to add the fragment's song ids to
 * that playlist.
 */
package app.playlist.dialog;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    final PlaylistShowListener owner;

    PlaylistItemClickListener(PlaylistShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // pos indexes playlists directly, because the chooser's rows were built from the same list
        // in the same order.
        owner.owner.presenter.addSongsToPlaylist(
                owner.playlists.get(pos).getId(),
                owner.owner.getArguments().getStringArray(AddPlaylistDialog.ARG_PAYLOAD)
        );
    }
}
