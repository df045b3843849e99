/*
 * Plays one audio Uri handed in by a VIEW intent, in a small activity with a seek bar, elapsed and
 * total time labels and a close button. onCreate builds the MediaPlayer through setupPlayer,
 * requests music audio focus and starts asynchronous preparation; onPrepared then starts playback,
 * sizes the seek bar and launches ProgressUpdater, which reposts itself every second through the
 * shared handler. PlayOutsideSeekListener and ProgressUpdater read the package-visible player,
 * currentPosText, seekBar and handler fields directly, so those must stay non-private. Audio focus
 * changes pause, duck, resume or release the player, and onDestroy releases it, clears queued
 * callbacks and abandons focus.
 */
package com.galverex.optimus.mp3musicplayer.ui.outside;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.AppLog;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;

public class PlayOutsideDialog extends AppCompatActivity implements
        MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Shared with the seek listener and the progress updater; set to null after release on
     * permanent focus loss or in onDestroy, so every user checks it for null first.
     */
    MediaPlayer player;
    TextView currentPosText;
    SeekBar seekBar;
    /**
     * Carries ProgressUpdater's one-second reposts; onDestroy clears all its callbacks so the loop
     * stops with the activity.
     */
    Handler handler = new Handler();
    /**
     * Set only when a transient focus loss paused playback that was running, so a later focus gain
     * restarts just that interrupted playback.
     */
    private boolean resumeOnFocus;
    private ProgressBar loadingBar;
    private TextView totalTimeText;
    /**
     * Built once in onPrepared and kept, so later prepares reuse the same updater object.
     */
    private Runnable progressTask;

    /**
     * Must run before prepareSource, which uses player. The partial wake lock keeps the CPU
     * running during playback with the screen off. The result of the focus request is not checked,
     * so preparation goes ahead either way.
     */
    private void setupPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus callbacks can still arrive after permanent loss or onDestroy has nulled the
        // player.
        if (player == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The flag is one-shot: it is cleared before restarting, so only the pause made by
                // a transient loss is undone.
                if (resumeOnFocus) {
                    resumeOnFocus = false;
                    player.start();
                }

                // Full volume undoes any ducking set by the CAN_DUCK case below.
                player.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss releases the player, and setupPlayer runs only from onCreate, so
                // after this the seek bar and updater skip their player work.
                player.stop();
                player.release();
                player = null;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pausing only when playing keeps resumeOnFocus true only for playback that focus
                // loss actually interrupted.
                if (player.isPlaying()) {
                    resumeOnFocus = true;
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) {
                    // Ducks to a tenth of full volume until AUDIOFOCUS_GAIN restores 1.0.
                    player.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_outside_dialog);
        // The player has to exist before prepareSource is called below.
        setupPlayer();

        final ImageButton closeButton = findViewById(R.id.close);
        TextView songText = findViewById(R.id.song);
        TextView artistText = findViewById(R.id.artist);
        currentPosText = findViewById(R.id.current_pos);
        totalTimeText = findViewById(R.id.total);
        seekBar = findViewById(R.id.seekBar);
        loadingBar = findViewById(R.id.progressBar);

        Intent intent = getIntent();
        // Only VIEW intents carry a source; any other action leaves the layout shown with nothing
        // prepared.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            AppLog.info("PlayOutsideDialog", "initLayoutPlayer: " + intent);
            // Preparation is asynchronous, so playback starts in onPrepared, not here.
            prepareSource(intent.getData());
            // http and https sources prepare over the network, so the spinner stays until onPrepared hides
            // it. Other schemes read title and artist locally.
            if (intent.getData().getScheme().startsWith("http")) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                try {
                    // Local sources get title and artist from the file's own tags; any exception
                    // while reading them is only logged, and playback still proceeds.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(this, intent.getData());

                    String name = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    songText.setText(name);
                    songText.setSelected(true);
                    artistText.setText(artist);
                    artistText.setSelected(true);
                    mmr.release();
                } catch (Exception e) {
                    AppLog.infoWithError("PlayOutsideDialog", "onCreate: ", e);
                }
            }
        }

        closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player may already be null after permanent focus loss.
        if (player != null) {
            player.release();
            player = null;
        }
        // Drops pending ProgressUpdater posts, which would otherwise keep firing after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // reset returns the player to idle and drops its source. Returning false tells MediaPlayer
        // the error was not handled, so it goes on to call a completion listener, and none is
        // registered here.
        mp.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the spinner shown for http sources; for local sources it is already hidden.
        loadingBar.setVisibility(View.GONE);
        if (player != null) {
            player.start();
            totalTimeText.setText(AppUtils.formatDuration(player.getDuration()));
            // The seek bar range is the duration in milliseconds, so progress values can go
            // straight to seekTo. Example: a 3:25 track gives a max of 205000.
            seekBar.setMax(player.getDuration());
            seekBar.setProgress(player.getCurrentPosition());
            seekBar.setOnSeekBarChangeListener(new PlayOutsideSeekListener(this));
        }
        // Make sure we update Seekbar on UI thread
        if (progressTask == null) {
            progressTask = new ProgressUpdater(this);
        }
        // Starts the updater on the UI thread; from then on it reposts itself every second.
        runOnUiThread(progressTask);
    }

    private void prepareSource(Uri sourceUrl) {
        try {
            // Plain http sources are passed as a string; every other scheme, https included, uses
            // the Context and Uri overload. Any failure is only logged, so onPrepared never runs
            // and the spinner or empty labels stay as they were.
            if (sourceUrl.getScheme().equals("http")) {
                player.setDataSource(sourceUrl.toString());
                player.prepareAsync();
            } else {
                player.setDataSource(this, sourceUrl);
                player.prepareAsync();
            }
        } catch (Exception e) {
            AppLog.infoWithError("PlayOutsideDialog", "startPlay: ", e);
        }

    }
}
