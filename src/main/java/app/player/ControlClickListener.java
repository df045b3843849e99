package app.player;

import android.view.View;

import com.galverex.optimus.mp3musicplayer.R;

class ControlClickListener implements View.OnClickListener {
    final BasePlayerActivity presenter;

    ControlClickListener(BasePlayerActivity presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Header and footer buttons share the same actions. The presenter's playbackManager must
        // be set before any click.
        switch (v.getId()) {
            case R.id.header_play_pause:
            case R.id.footer_play_pause:
                presenter.playbackManager.playPause();
                break;
            case R.id.header_previous:
            case R.id.previous:
                presenter.playbackManager.playPrevious();
                break;
            case R.id.header_next:
            case R.id.next:
                presenter.playbackManager.playNext();
                break;
            case R.id.equalizer:
                presenter.openEqualizer();
                break;
            case R.id.more:
                presenter.showPopupMenu();
                break;
            case R.id.repeat:
                presenter.playbackManager.toggleRepeat();
                break;
            case R.id.shuffle:
                presenter.playbackManager.toggleShuffle();
                break;
            case R.id.queue:
                // The queue button's selected state tracks whether the playing list is shown.
                // Selecting shows it and hides the playlist name, and deselecting reverses both.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    presenter.playbackManager.showPlayingFragment();
                    presenter.maximizePeekHeight();
                    presenter.showPlaylistName(false);
                } else {
                    presenter.removeFragment("PlayingFragment");
                    presenter.restorePeekHeight();
                    presenter.showPlaylistName(true);
                }
                break;
        }
    }
}
