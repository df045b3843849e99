/*
 * Routes clicks from the player's header, footer and control buttons to the activity and its
 * playbackManager, chosen by view id; an id not listed does nothing. The queue button keeps its
 * own on/off state in the view's selected flag. Turning it on shows the playing list fragment,
 * raises the bottom sheet's peek height and hides the playlist name. Turning it off undoes each of
 * these.
 */
package app.player;

import android.view.View;

import com.galverex.optimus.mp3musicplayer.R;

class ControlClickListener implements View.OnClickListener {
    final BasePlayerActivity activity;

    ControlClickListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Header and footer buttons share the same actions. The activity's playbackManager must
        // be set before any click.
        switch (v.getId()) {
            case R.id.header_play_pause:
            case R.id.footer_play_pause:
                activity.playbackManager.playPause();
                break;
            case R.id.header_previous:
            case R.id.previous:
                activity.playbackManager.playPrevious();
                break;
            case R.id.header_next:
            case R.id.next:
                activity.playbackManager.playNext();
                break;
            case R.id.equalizer:
                activity.openEqualizer();
                break;
            case R.id.more:
                activity.showPopupMenu();
                break;
            case R.id.repeat:
                activity.playbackManager.toggleRepeat();
                break;
            case R.id.shuffle:
                activity.playbackManager.toggleShuffle();
                break;
            case R.id.queue:
                // The flag is toggled first so the branch below reads the new state: a first click
                // sets it to true and opens the list.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    activity.playbackManager.showPlayingFragment();
                    activity.maximizePeekHeight();
                    activity.showPlaylistName(false);
                } else {
                    // This tag is the one PlayerPresenter.showPlayingFragment passes to
                    // replaceFragment, and the two strings must stay equal so this call targets
                    // that fragment.
                    activity.removeFragment("PlayingFragment");
                    activity.restorePeekHeight();
                    activity.showPlaylistName(true);
                }
                break;
        }
    }
}
