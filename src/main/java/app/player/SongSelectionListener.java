/*
 * Reacts to a song deleted through DeleteSongPresenter. If the player exists, it drops the song
 * from the playback queue by path. It then refreshes the now playing list if a NowPlayingFragment
 * is attached under the "PlayingFragment" tag.
 */
package app.player;

import android.support.v4.app.Fragment;

import app.song.dialog.DeleteSongPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.nowplaying.NowPlayingFragment;

class SongSelectionListener implements DeleteSongPresenter.OnSongDeletedListener {
    final BasePlayerActivity activity;

    SongSelectionListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongDeleted(Song song) {
        if (activity.playbackManager != null) {
            activity.playbackManager.removeSong(song);
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("PlayingFragment");
        if (fragment != null && fragment instanceof NowPlayingFragment) {
            ((NowPlayingFragment) fragment).refreshAdapter();
        }
    }
}
