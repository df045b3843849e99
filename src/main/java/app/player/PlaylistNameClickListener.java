/*
 * Handles OK in the playlist name dialog. It reads the text field held by its
 * PlaylistNameShowListener and passes the text to that listener's callback only when it is
 * non-empty, and it never dismisses the dialog itself.
 */
package app.player;

import android.text.TextUtils;
import android.view.View;

class PlaylistNameClickListener implements View.OnClickListener {
    final PlaylistNameShowListener listener;

    PlaylistNameClickListener(PlaylistNameShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        String name = listener.input.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            listener.callback.onNameEntered(name);
        }
    }
}
