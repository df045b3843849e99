package com.galverex.optimus.mp3musicplayer.data.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.data.repository.AlbumSource;
import app.data.repository.RepositoryManager;
import app.util.AppLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicService extends Service implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "MusicService";
    private PlaybackCallback playbackListener; //listen on playing state change
    //media player and notification
    private MediaPlayer mediaPlayer; // Media player to control play of audio file
    private MediaSessionCompat mediaSession;
    private List<Song> songList = new ArrayList<>(); // List of audio files
    private int playingIndex;  // Position of the current song in the playing order
    /**
     * Invariant: holds each of 0..songList.size()-1 exactly once, and playingIndex is a position
     * in this list. With four songs shuffled to [2,0,3,1] and playingIndex 1, the current song is
     * songList.get(0).
     */
    private List<Integer> playingIndexList = new ArrayList<>(); // Playing order as indexes into the song list
    private Song currentSong; // Save current playing song
    private boolean pausedByFocus;  // Check if last pausing event was caused by lost focus event
    private Song removedSong;
    private int removedIndex;

    private UriObserver mediaObserver; // Media observer to check if media storage get changed
    private final SensorEventListener sensorListener = new ShakeDetector(this); // Accelerometer listener
    private SensorManager sensorManager;  // Sensor manager for the accelerometer
    float shakeAccel, accelCurrent, accelLast; // Acceleration values used by the sensor listener
    private boolean autoPlay;  // Check if we want player to start playing music when prepared
    /**
     * Codes as set by setPlayerState: -1 error, 0 idle, 2 prepared, 3 playing, 4 paused, 5
     * stopped, 6 completed. isPlayerReady treats any value of 2 or more as prepared.
     */
    private int playerState = 0;  // Check current state of media player
    private int repeatMode = 0;
    private int shuffleMode = 0;

    /* Binder giving access to the service from activity */
    private IBinder binder = new MusicBinder();

    /* Disposables of running subscriptions */
    CompositeSubscription disposables;

    public Song getLastRemovedSong() {
        return removedSong;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public long getSleepTimerDuration() {
        return sleepTimerDuration;
    }

    public long getSleepTimerStartTime() {
        return sleepTimerStartTime;
    }

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public static class MusicEvent {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again later.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debug(TAG, "onCreate() called");
        if (disposables == null) disposables = new CompositeSubscription();
        initSensors();
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug(TAG, "onDestroy() called");
        // Also drops any pending sleep timer task.
        handler.removeCallbacksAndMessages(null);
        sensorManager.unregisterListener(sensorListener);

        RepositoryManager.getInstance().reset();
        // Must run before the player is released below, because it reads the player's audio
        // session id.
        closeAudioEffectSession();
        if (mediaObserver != null) {
            mediaObserver.unregister();
            mediaObserver = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Gives back the focus initPlayer asked for, so the audio manager drops this listener.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);

        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //Observe local media library for change
        if (mediaObserver == null)
            mediaObserver = UriObserver
                    .getInstance(getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new MediaStoreCallback(this));
        //Restore last running mode of the app
        if (intent != null) {
            // Runs on every start command with an intent. The saved repeat and shuffle modes
            // overwrite the ones in memory.
            restoreModes();
            //Track the control type clicked
            // action button
            final String action = intent.getAction();
            if ("s14".equals(action)) {
                Log.i(TAG, "onStartCommand ACTION_PLAY_PAUSE");
                playOrPause();
            } else if ("s15".equals(action)) {
                Log.i(TAG, "onStartCommand ACTION_NEXT");
                playNext();
            } else if ("s16".equals(action)) {
                Log.i(TAG, "onStartCommand ACTION_PREVIOUS");
                playPrevious();
            } else if ("s20".equals(action)) {
                Log.i(TAG, "onStartCommand ACTION_REPEAT");
                toggleRepeatMode();
                stopServiceIfIdle();
            } else if ("s19".equals(action)) {
                Log.i(TAG, "onStartCommand ACTION_SHUFFLE");
                toggleShuffleMode();
                stopServiceIfIdle();
            } else if ("s17".equals(action)) {
                Log.i(TAG, "onStartCommand ACTION_DISMISS_NOTIFICATION");
                // back up timer to notify app about current timer
                pausePlayback();
                // Removes the notification too, whether or not it was shown in the foreground.
                stopForeground(true);
                stopSelf();
                // Reports the current timer so the app can show or clear it after the service
                // stops.
                EventBus.getDefault().post(new TimerEvent(sleepTimerStartTime, sleepTimerDuration));
                // Clears the flag that updateNotification sets while playing, so stopServiceIfIdle
                // treats the service as not running.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s18", false).apply();
                // Clears the flag setSleepTimer sets when a timer is scheduled.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s27", false).apply();
            }
            // sleep timer event
            if (intent.hasExtra("s25") && intent.hasExtra("s26")) {
                // Both extras must be present, so a partial pair never replaces the stored timer.
                sleepTimerStartTime = intent.getLongExtra("s25", 0);
                sleepTimerDuration = intent.getLongExtra("s26", 0);
                // A re-created service has no timer task, so it is posted again for the time left.
                handler.removeCallbacks(sleepTimerTask);
                sleepTimerTask = new ResetPlaybackRunnable(this);
                if (sleepTimerDuration > 0) handler.postDelayed(sleepTimerTask, sleepTimerStartTime + sleepTimerDuration - System.currentTimeMillis());
            }
        }
        // After a kill the system recreates the service and may call this with a null intent,
        // hence the null check above.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // this method will be called when the user swipes the app away from view

        // check if the player is playing music
        // if music is playing do not do anything
        if (isPlaying()) return;

        // else this means that app is going to be destroyed so stop the service
        // create intent to force service to stop
        Intent intent = new Intent(this, MusicService.class);
        // When nothing is playing, swiping the app away takes the same path as dismissing the
        // notification.
        intent.setAction("s17");
        this.startService(intent);
    }

    // Player state is prepared or later
    private boolean isPlayerReady() {
        // The player may have been released after a permanent focus loss. It is not rebuilt here,
        // since initPlayer always asks for focus again; playing a song rebuilds it.
        if (mediaPlayer == null) return false;
        return playerState >= 2;
    }

    public void rebuildPlayingIndexList() {
        playingIndexList.clear();
        int size = songList.size();
        for (int i = 0; i < size; i++) {
            playingIndexList.add(i);
        }
        if (shuffleMode == 1) Collections.shuffle(playingIndexList);
        AppLog.debug(TAG, "resetPlayingIndexList() called: list size: " + playingIndexList.size());
    }

    //===== RESTORE DATA FOR MUSIC SERVICE =========================================================//
    public void restoreModes() {
        int savedRepeatMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("s7", 0);
        int savedShuffleMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("s8", 0);
        repeatMode = savedRepeatMode;
        shuffleMode = savedShuffleMode;
        AppLog.debug(TAG, "restoreRepeatModeShuffleMode: mRepeatMode=" + repeatMode + ", mShuffleMode=" + shuffleMode);
    }

    private void saveCurrentSong() {
        if (currentSong != null) {
            // Path and album art are stored together so restoreState can reattach the art to the
            // song it finds.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("s1", currentSong.getPath()).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("s2", currentSong.getAlbumArt()).apply();
        }
    }

    private void savePlaylist() {
        if (!songList.isEmpty()) {
            // Paths are joined with commas and null songs skipped. Two songs give "/a.mp3,/b.mp3".
            // An empty list leaves the saved value unchanged.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < songList.size(); i++) {
                Song song = songList.get(i);
                if (song != null) {
                    stringBuffer.append(song.getPath()).append(",");
                }
            }
            if (stringBuffer.length() <= 0) return;
            // Drops the trailing comma left by the loop.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            String songListString = stringBuffer.toString();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("s5", songListString).apply();
        }
    }

    private void savePlayingIndex() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("s6", playingIndex).apply();
    }

    public void restoreState(List<Song> librarySongs) {
        String savedSongListString = PreferenceManager.getDefaultSharedPreferences(this).getString("s5", "");
        int savedPlayingIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("s6", 0);
        String savedCurrentSongPath = PreferenceManager.getDefaultSharedPreferences(this).getString("s1", "");
        String savedAlbumArtPath = PreferenceManager.getDefaultSharedPreferences(this).getString("s2", "");
        //restore by saved song list string
        if (librarySongs != null && !librarySongs.isEmpty()) {
            // Paths not found in the repository's song map are skipped. If none match, the whole
            // given list is used instead.
            List<String> songPathList = Arrays.asList(savedSongListString.split(","));
            songList.clear();
            // The repository keys its songs by id, so they are mapped by path here.
            Map<String, Song> songMap = new HashMap<>();
            for (Song song : RepositoryManager.getInstance().getCachedSongs().values()) {
                songMap.put(song.getPath(), song);
            }
            for (String songPath : songPathList) {
                Song songInList = songMap.get(songPath);
                if (songInList != null) {
                    songList.add(songInList);
                }
            }

            // If the saved song list cannot be restored, recreate song list
            if (songList.isEmpty()) songList.addAll(librarySongs);

            // Prepare playing song index list
            rebuildPlayingIndexList();

            // Restore current song
            if (TextUtils.isEmpty(savedCurrentSongPath)) {
                playingIndex = 0;
                updateCurrentSong();
            } else {
                // Check saved playing index to restore
                if (savedPlayingIndex <= songList.size() - 1 &&
                        songList.get(savedPlayingIndex).getPath().equals(savedCurrentSongPath)) {
                    // The saved index is used only if it is in range and the song there still has
                    // the saved path. Otherwise the song is searched for by path.
                    playingIndex = playingIndexList.indexOf(savedPlayingIndex);
                    currentSong = songList.get(savedPlayingIndex);
                    currentSong.setAlbumArt(savedAlbumArtPath);
                } else {
                    // If playing index cannot be restored, search in song list
                    for (Song song : songList) {
                        if (song.getPath().equals(savedCurrentSongPath)) {
                            currentSong = song;
                            currentSong.setAlbumArt(savedAlbumArtPath);
                            playingIndex = playingIndexList.indexOf(songList.indexOf(song));
                            break;
                        }
                    }
                }
                // No match by index or path: start from slot 0.
                if (currentSong == null) {
                    playingIndex = 0;
                    updateCurrentSong();
                }
            }
        } else {
            AppLog.debug(TAG, "startPlay: SongList list is null or empty");
        }
    }

    //===== PLAY MUSIC =============================================================================//
    private void startPreparing() {
        if (mediaPlayer == null) initPlayer();
        // prepareAsync is only valid after a data source is set on a reset (idle) player, or from
        // stopped. Other states are skipped.
        if (playerState == 0 || playerState == 5) {
            setPlayerState(1);
            try {
                // If setDataSource failed, this throws. The exception is logged and the player is
                // left unprepared.
                mediaPlayer.prepareAsync(); // prepare async to not block main thread
            } catch (Exception e) {
                AppLog.infoWithError(TAG, "", e);
            }
        }
    }

    //play next song to current playing song
    public void queueNext(Song song) {
        if (playingIndexList.isEmpty()) return;
        // The current song's position in songList, not its slot in the playing order.
        int currentSongIndex = playingIndexList.get(playingIndex);
        int queueIndex = currentSongIndex + 1;
        // The new song goes into songList right after the current song. With 4 songs and current
        // song 1, it lands at 2 and the order becomes [0,1,2,3,4].
        songList.add(queueIndex, song);
        // Appending the value n keeps the order a permutation of 0..n. In sequential mode it stays
        // the identity, so the next slot is the queued song.
        playingIndexList.add(playingIndexList.size());

        //In shuffle mode, move the new song right after the current one in playing order
        if (shuffleMode == 1)
            Collections.swap(playingIndexList, playingIndex + 1, playingIndexList.indexOf(queueIndex));

        //Save the playlist again
        savePlaylist();

    }

    //Add new song to public playing list
    public void addSong(Song song) {
        songList.add(song);
        // The new song gets the next free index at the end of the playing order, even in shuffle
        // mode.
        playingIndexList.add(playingIndexList.size());
        savePlaylist();
    }

    //Remove a song from playing list
    public void removeSongByPath(String deletedItemPath) {
        //Remove deleted song from mSongList and rebuild playing index list
        for (int i = 0; i < songList.size(); i++) {
            String songPath = songList.get(i).getPath();
            if (songPath.equals(deletedItemPath)) {
                songList.remove(i);
                // This is the removed song's slot in the playing order, read before the order
                // shrinks.
                int indexIndexList = playingIndexList.indexOf(i);
                removeFromPlayingOrder(indexIndexList, i);
                if (indexIndexList < playingIndex) {
                    playingIndex--;
                } else if (indexIndexList == playingIndex) {
                    if (playingIndex >= playingIndexList.size())
                        playingIndex = 0;
                    if (!playingIndexList.isEmpty()) {
                        // Copies of the deleted path may still sit later in the list. A copy that
                        // lands in the current slot is not started; the loop removes it in a later
                        // pass.
                        if (!songList.get(playingIndexList.get(playingIndex)).getPath().equals(deletedItemPath)) {
                            if (isPlaying()) {
                                playList(songList, playingIndexList.get(playingIndex));
                            } else {
                                updateCurrentSong();
                                if (currentSong != null) {
                                    prepareMediaPlayer(currentSong.getPath());
                                }
                            }
                        }
                    }
                }
                // Step back so the song shifted into slot i is also checked, which removes every
                // copy with this path.
                i--;
            }
        }
        savePlaylist();
        savePlayingIndex();
        saveCurrentSong();
        AppLog.info(TAG, "onSongDeleted() called with: mPlayingIndex = [" + playingIndex + "]");
    }

    //move a song to new position
    public void moveSong(int fromPosition, int toPosition) {
        // A swap, not a shift: only the two positions change places, and no song between them
        // moves.
        Collections.swap(songList, fromPosition, toPosition);
        if (shuffleMode == 1) {
            // Keeps each slot in the playing order pointing at the same song after the swap.
            Collections.swap(playingIndexList,
                    playingIndexList.indexOf(fromPosition),
                    playingIndexList.indexOf(toPosition));
        } else if (playingIndex == fromPosition) {
            playingIndex = toPosition;
        } else {
            if (playingIndex == toPosition) {
                if (fromPosition < toPosition) {
                    playingIndex = playingIndex - 1;
                } else {
                    playingIndex = playingIndex + 1;
                }
            }
        }
        savePlaylist();
        savePlayingIndex();
        saveCurrentSong();
        AppLog.info(TAG, "onItemMove() called with: mPlayingIndex = [" + playingIndex + "]");
    }

    //Remove song with it index from playing list
    public void removeSongAt(int removePosition) {
        // The song and its position are kept so restoreRemovedSong can put it back.
        removedSong = songList.remove(removePosition);
        removedIndex = removePosition;
        if (shuffleMode == 1) {
            // In shuffle mode, turn the song position into its slot in the playing order so it can
            // be compared with playingIndex.
            removePosition = playingIndexList.indexOf(removePosition);
        }

        removeFromPlayingOrder(removePosition, removedIndex);

        if (removePosition < playingIndex) {
            playingIndex = playingIndex - 1;
        } else if (removePosition == playingIndex) {
            if (playingIndex >= playingIndexList.size())
                playingIndex = 0;
            if (!playingIndexList.isEmpty()) {
                if (isPlaying()) {
                    playList(songList, playingIndexList.get(playingIndex));
                } else {
                    updateCurrentSong();
                    if (currentSong != null) {
                        prepareMediaPlayer(currentSong.getPath());
                    }
                }
            }
        }
        savePlaylist();
        savePlayingIndex();
        saveCurrentSong();
        AppLog.info(TAG, "onItemRemove() called with: mPlayingIndex = [" + playingIndex + "]");
    }

    //===== PLAY MUSIC =============================================================================//
    public void playPrevious() {
        AppLog.info(TAG, "previous() called");
        if (!this.playingIndexList.isEmpty()) {
            int previousIndex;
            // Wraps the other way. From slot 0 it goes to the last slot.
            if (playingIndex <= 0)
                previousIndex = playingIndexList.get(playingIndexList.size() - 1);
            else
                previousIndex = playingIndexList.get(playingIndex - 1);
            playList(songList, previousIndex);
        } else {
            // With no playing order yet, albums are loaded asynchronously and the same action runs
            // once the query finishes.
            loadAlbumsAndRun("s16");
        }
    }

    public void playNext() {
        AppLog.info(TAG, "next() called");
        if (!playingIndexList.isEmpty()) {
            // Wraps around. With 5 slots and playingIndex 4, the next song is the one in slot 0.
            // This happens whatever the repeat mode is.
            int nextIndex;
            if (playingIndex >= playingIndexList.size() - 1)
                nextIndex = playingIndexList.get(0);
            else
                nextIndex = playingIndexList.get(playingIndex + 1);
            playList(songList, nextIndex);
        } else {
            loadAlbumsAndRun("s15");
        }
    }

    public void playOrPause() {
        AppLog.info(TAG, "playOrPause() called");
        if (isPlayerReady()) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        } else {
            int currentSongIndex;
            // Before anything is prepared, a valid slot means the current song is prepared and
            // played from the start.
            if (playingIndex >= 0 && playingIndex <= playingIndexList.size() - 1) {
                currentSongIndex = playingIndexList.get(playingIndex);
                playList(songList, currentSongIndex);
            } else {
                loadAlbumsAndRun("s14");
            }
        }
    }

    //Load albums, then run the given action with them
    private void loadAlbumsAndRun(String action) {
        // Added to disposables so the subscription ends in onDestroy.
        disposables.add(RepositoryManager.getInstance()
                .read(new AlbumSource(this))
                .cast(Album.class)
                .toList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SongQueryTask(this, action)));
    }

    //Start to play music fot given song in song list with it position
    public void playList(List<Song> queueList, int songPosition) {
        AppLog.info(TAG, "startPlay() called with: position = [" + songPosition + "]");
        // Accepts only positions 0..size-1 of a non-empty list. Anything else is logged and
        // ignored.
        if (queueList == null || queueList.isEmpty() || songPosition < 0 || songPosition > queueList.size() - 1) {
            AppLog.debug(TAG, "startPlay(): SongList list is null or empty");
            return;
        }
        Song song = queueList.get(songPosition);
        if (song == null) return;
        // The player is reset and preparing starts before the list or index changes. Playback
        // begins in onPrepared because autoPlay is true.
        playPath(song.getPath());

        //Update current song list if queue list is new song list
        if (!songList.equals(queueList)) {
            // Only runs when queueList holds different contents. If the caller passes songList
            // itself, the two are equal and this is skipped, so clear() never empties the source
            // list.
            songList.clear();
            songList.addAll(queueList);
            savePlaylist();
            rebuildPlayingIndexList();
        }

        // The slot holding songPosition. If the list was just rebuilt in shuffle mode, that slot
        // is anywhere in a fresh random order.
        playingIndex = playingIndexList.indexOf(songPosition);

        savePlayingIndex();
        updateCurrentSong();
        saveCurrentSong();

        AppLog.info(TAG, "startPlay(): Playing with list size: " + songList.size() + ", Current index: " + playingIndexList.get(playingIndex) + ", Current song: " + currentSong);
    }

    //===== SONG META DATA =========================================================================//
    private void updateCurrentSong() {
        // Out of range leaves currentSong at its previous value.
        if (playingIndex <= playingIndexList.size() - 1) {
            currentSong = songList.get(playingIndexList.get(playingIndex));
        }
    }

    // Index in the song list of the current song
    public int getPlayingSongIndex() {
        // Requires a non-empty playing order with playingIndex inside it. Otherwise get throws.
        return playingIndexList.get(playingIndex);
    }

    //===== MODES ==================================================================================//
    // Cycle: none (0) -> all (2) -> single (1)
    public void toggleRepeatMode() {
        if (repeatMode == 0) {
            repeatMode = 2;
            AppLog.debug(TAG, "updateRepeatMode: Repeat all");
        } else if (repeatMode == 2) {
            repeatMode = 1;
            AppLog.debug(TAG, "updateRepeatMode: Repeat single ");
        } else {
            repeatMode = 0;
            AppLog.debug(TAG, "updateRepeatMode: None repeat");
        }
        // Saved under the same key that restoreModes reads, so the next start command keeps this
        // mode.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("s7", repeatMode).apply();
        MyAppWidgetProvider.updateWidget(this, isPlaying(), currentSong);
    }

    public void toggleShuffleMode() {
        if (shuffleMode == 0) {
            shuffleMode = 1;
            AppLog.debug(TAG, "updateShuffleMode: Turn on Shuffle");
        } else {
            shuffleMode = 0;
            AppLog.debug(TAG, "updateShuffleMode: Turn off Shuffle");
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("s8", shuffleMode).apply();
        rebuildPlayingIndexList();
        // Finds the current song's slot in the new order. If currentSong is not in songList, this
        // gives -1.
        playingIndex = playingIndexList.indexOf(songList.indexOf(currentSong));
        MyAppWidgetProvider.updateWidget(this, isPlaying(), currentSong);
    }

    //===== PLAYBACK ===============================================================================//
    public int getDuration() {
        if (isPlayerReady()) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public int getCurrentPosition() {
        if (isPlayerReady()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer == null) initPlayer();
        if (playerState != 0 && playerState != 5 &&
                playerState != -1) {
            // MediaPlayer rejects seeks while idle, stopped or in error.
            mediaPlayer.seekTo(position);
        }
    }

    private void pausePlayback() {
        if (mediaPlayer == null) initPlayer();
        // pause() is only issued from started, paused or completed, and only when audio is
        // actually running.
        if ((playerState == 4 || playerState == 3 ||
                playerState == 6) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setPlayerState(4);
            loadNotificationArt();
        }
    }

    private void startPlayback() {
        if (mediaPlayer == null) initPlayer();

        if (playerState != 0 && playerState != 5 &&
                playerState != -1) {
            // start() from completed restarts the track from the beginning. Repeat-single depends
            // on this.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setPlayerState(3);
                loadNotificationArt();
            }
        }
    }

    private void stopPlayback() {
        if (mediaPlayer == null) initPlayer();
        // stop() is invalid while idle or in error, so those states are skipped.
        if (playerState != 0 && playerState != -1) {
            mediaPlayer.stop();
            setPlayerState(5);
            loadNotificationArt();
        }
    }

    //===== LISTEN TO ACTIONS OUTSIDE ============================================================//
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mediaPlayer != null) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    if (pausedByFocus) {
                        // Resumes only after a transient loss paused playback. A track the user
                        // paused stays paused.
                        pausedByFocus = false;
                        startPlayback();
                    }
                    // Also undoes the volume duck below.
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: stop playback and release media player
                    stopPlayback();
                    // After release, the next song played (or a lazy-init method such as seekTo)
                    // builds a new player and asks for focus again.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we have to stop
                    // playback. We don't release the media player because playback
                    // is likely to resume
                    if (mediaPlayer.isPlaying()) {
                        // Set only if audio was running, so a GAIN does not start a track that was
                        // already paused.
                        pausedByFocus = true;
                        pausePlayback();
                    }
                    break;
                // Volume drops to 10% while ducked and returns to full on GAIN.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                    break;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Idle means the source was just reset. onError's playNext leaves the player idle, and
        // onError returns false, so MediaPlayer then calls onCompletion too; skipping here stops a
        // second advance.
        if (playerState == 0) {
            return;
        }
        switch (repeatMode) {
            case 0: // no repeat
                // Without repeat, the last slot ends in completed (6) instead of wrapping.
                if (playingIndex < playingIndexList.size() - 1) {
                    playNext();
                } else {
                    setPlayerState(6);
                    loadNotificationArt();
                }
                break;
            case 1: // repeat single
                // Replays the same track, because start() from completed begins again at zero.
                startPlayback();
                break;
            case 2: // repeat all
                playNext();
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.reset();
        setPlayerState(-1);
        //Go to next song when error
        playNext();
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion, which the idle check there ignores.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        setPlayerState(2);
        // Only playPath sets autoPlay, so prepareMediaPlayer leaves the song ready but paused.
        if (autoPlay) startPlayback();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // A seek before playback ever started also starts playback.
        if (playerState == 2) startPlayback();
    }


    long sleepTimerStartTime = 0;
    long sleepTimerDuration = 0;
    private Runnable sleepTimerTask;
    /**
     * Created with the Looper of the thread that builds the service, so the sleep timer task runs
     * on the main thread.
     */
    Handler handler = new Handler();

    //===== CONTROL METHODS ========================================================================//

    //Update player to target state
    public void setPlayerState(int targetState) {
        switch (targetState) {
            case 0:
                playerState = 0;
                if (playbackListener != null) {
                    playbackListener.onIdle();
                }
                break;
            case 1:
                if (playbackListener != null) {
                    playbackListener.onPreparing();
                }
                break;
            case 2:
                playerState = 2;
                if (playbackListener != null) {
                    playbackListener.onPrepared();
                }
                break;
            case 3:
                playerState = 3;
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
                break;
            case 4:
                playerState = 4;
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
                break;
            case 6:
                playerState = 6;
                if (playbackListener != null) {
                    playbackListener.onCompleted();
                }
                break;
            case 5:
                playerState = 5;
                if (playbackListener != null) {
                    playbackListener.onStopped();
                }
                break;
            case -1:
                playerState = -1;
                if (playbackListener != null) {
                    playbackListener.onError();
                }
                break;
            default:
                break;
        }
    }

    // Stop the service when it is not flagged as running
    private void stopServiceIfIdle() {
        // This flag is set to true only when a playing notification is shown. If it is not set,
        // the service stops after the mode change.
        boolean isServiceRunning = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("s18", false);
        if (!isServiceRunning) {
            stopSelf();
        }
    }

    public void setPlaybackListener(PlaybackCallback playbackListener) {
        this.playbackListener = playbackListener;
    }

    // Prepare an audio file without starting playback
    public void prepareMediaPlayer(String audioFilePath) {
        // autoPlay false: onPrepared marks the player prepared but does not start it.
        AppLog.info(TAG, "prepareMediaPlayer() called with: path = [" + audioFilePath + "]");
        //Prepair the media player to play audio
        autoPlay = false;
        setDataSourcePath(audioFilePath);
        startPreparing();
    }

    // Prepare an audio file and play it when ready
    private void playPath(String audioFilePath) {
        AppLog.info(TAG, "resetPlay() called with: path = [" + audioFilePath + "]");
        //Prepair the media player to play music
        autoPlay = true;
        setDataSourcePath(audioFilePath);
        startPreparing();
    }

    //Set file path for media player
    private void setDataSourcePath(String audioFilePath) {
        if (mediaPlayer == null) initPlayer();
        // reset() returns the player to idle from any state, including error, so setDataSource is
        // allowed.
        mediaPlayer.reset();
        setPlayerState(0);

        try {
            mediaPlayer.setDataSource(audioFilePath);

        } catch (Exception e) {
            AppLog.infoWithError(TAG, "", e);
        }
    }

    private void closeAudioEffectSession() {
        if (mediaPlayer != null) {
            AppLog.debug(TAG, "closeAudioEffectControlSession() is called");
            Intent audioEffectIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
            // The id must match the one given when the session was opened, so the player must
            // still exist here.
            audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, mediaPlayer.getAudioSessionId());
            audioEffectIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
            sendBroadcast(audioEffectIntent);
        }
    }

    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void initMediaSession() {
        if (mediaSession == null) {
            ComponentName mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            mediaSession = new MediaSessionCompat(this, TAG, mediaButtonReceiver, null);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setActive(true);
        }
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            //initializing media player
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Keeps the CPU awake while audio plays with the screen off.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            setPlayerState(0);
        }

        //Get audio focus for this application
        requestAudioFocus();

        //Init Media Sessions
        initMediaSession();
    }

    private void initSensors() {
//        init sensors variables
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeAccel = 0.0f;
        accelCurrent = SensorManager.GRAVITY_EARTH;
        accelLast = SensorManager.GRAVITY_EARTH;
//        enable sensors if needed
        boolean shakeToChange = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("s24", false);
        enableSensors(shakeToChange);
    }

    public void enableSensors(boolean isEnabled) {
        // Registering at normal delay while the gesture setting is on. Turning it off unregisters
        // the listener.
        if (isEnabled) sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        else sensorManager.unregisterListener(sensorListener);
    }

    /**
     * The event we need to check if the music is playing
     */
    public boolean isPlaying() {
        // A player released after a permanent focus loss is not playing, and is not rebuilt just
        // to be asked, since that would take the focus back.
        if (mediaPlayer == null) return false;
        return playerState != -1 && mediaPlayer.isPlaying();
    }

    /**
     * The event we need to get current audio session id for audio engine or effect
     */
    public int getAudioSessionId() {
        if (mediaPlayer == null) initPlayer();
        return mediaPlayer.getAudioSessionId();
    }

    // Songs in the current playing list
    public List<Song> getSongList() {
        // Returns the live list, not a copy. Changes made through it do not update
        // playingIndexList.
        return songList;
    }

    public void setSleepTimer(int hours, int minutes) {

        sleepTimerStartTime = System.currentTimeMillis();
        // Milliseconds, computed in int before widening to long. 1 h 30 min gives (3600 + 1800) *
        // 1000 = 5,400,000. Values stay exact only below about 596 hours.
        sleepTimerDuration = (hours * 60 * 60 + minutes * 60) * 1000;  // millis

//        cancel old runnable
        handler.removeCallbacks(sleepTimerTask);

        // start timer and show toast
        sleepTimerTask = new ResetPlaybackRunnable(this);
        // A zero duration cancels the old timer and schedules nothing, but the start time and
        // duration are still updated.
        if (sleepTimerDuration > 0) {
            String timerString;
            handler.postDelayed(sleepTimerTask, sleepTimerDuration);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s27", true).apply();
            if (hours > 0) {
                timerString = getString(R.string.hour_min, hours, minutes);
            } else {
                timerString = getString(R.string.min, minutes);
            }
            Toast.makeText(this, getString(R.string.time_setted) + " " + timerString, Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelSleepTimer() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s27", false).apply();
        handler.removeCallbacks(sleepTimerTask);
        sleepTimerDuration = 0;
    }

    // Drops a song's slot from the playing order; the songs after it in songList are one index
    // lower, so the list stays a permutation with each slot on the same song.
    private void removeFromPlayingOrder(int slot, int songIndex) {
        playingIndexList.remove(slot);
        for (int i = 0; i < playingIndexList.size(); i++) {
            if (playingIndexList.get(i) > songIndex) playingIndexList.set(i, playingIndexList.get(i) - 1);
        }
    }

    // restore last removed song
    public void restoreRemovedSong(){
        if(removedSong != null){
            // Reinserts at the old position, shifts the indexes of the songs after it, and puts it
            // back in the playing order at slot removedIndex, which keeps a full permutation.
            songList.add(removedIndex, removedSong);
            for (int i = 0; i < playingIndexList.size(); i++) {
                if (playingIndexList.get(i) >= removedIndex) playingIndexList.set(i, playingIndexList.get(i) + 1);
            }
            playingIndexList.add(removedIndex, removedIndex);
            // The slot put back at or before the current one moves the current slot one on.
            if(removedIndex <= playingIndex) playingIndex += 1;
            savePlaylist();
            savePlayingIndex();
            saveCurrentSong();
            // Carries the insert position so listeners can add the row back at the same place.
            EventBus.getDefault().post(new SongInsertedEvent(removedIndex));
        }
    }
    //===== EVENT CLASSES ==========================================================================//

    //Event for restore song when user removed song from playlist
    public static class SongInsertedEvent{
        public final int index;
        public SongInsertedEvent(int index){
            this.index = index;
        }
    }

    //Event for accurate timer update
    public static class TimerEvent {
        public final long startTime;
        public final long duration;

        public TimerEvent(long startTime, long duration) {
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    //===== MEDIA NOTIFICATION =====================================================================//
    private void loadNotificationArt() {
        if (currentSong != null) {
            RequestBuilder<Bitmap> builder = Glide.with(this)
                    .asBitmap();
            // Uses the bundled drawable when the song has no album art path.
            if (TextUtils.isEmpty(currentSong.getAlbumArt())) {
                builder.load((Object) Integer.valueOf(R.drawable.album_2));
            } else {
                builder.load(currentSong.getAlbumArt());
            }
            builder.apply(new RequestOptions().override(300, 300).centerCrop());
            builder.into(new AlbumArtTarget(this));
        }
    }

    void updateNotification(Bitmap art) {
        String NOTIFICATION_CHANNEL_ID = "CHANNEL_ID";
        if (mediaSession == null) initMediaSession();
        Intent playerActivityIntent = new Intent(this, HomeActivity.class);
        playerActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntentPrimary = PendingIntent.getActivity(this, 0, playerActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // play/pause action button
        Intent buttonIntent = new Intent(this, MusicService.class);
        buttonIntent.setAction("s14");
        // All four intents use request code 0 but differ in action. So they stay separate
        // PendingIntents, and FLAG_UPDATE_CURRENT does not merge them.
        PendingIntent pendingIntentPlayPause = PendingIntent.getService(this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // next action button
        buttonIntent = new Intent(this, MusicService.class);
        buttonIntent.setAction("s15");
        PendingIntent pendingIntentNext = PendingIntent.getService(this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // previous action button
        buttonIntent = new Intent(this, MusicService.class);
        buttonIntent.setAction("s16");
        PendingIntent pendingIntentPrevious = PendingIntent.getService(this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // dismiss notification
        buttonIntent = new Intent(this, MusicService.class);
        buttonIntent.setAction("s17");
        PendingIntent pendingIntentDismiss = PendingIntent.getService(this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (currentSong != null) {
            //Create notification channel id if it on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = NOTIFICATION_CHANNEL_ID;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Creating a channel that already exists does not change it, so doing this on each
                // update is harmless.
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(channel);
            }
            //Build notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            builder.setWhen(0L);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentTitle(currentSong.getTitle());
            builder.setContentText(currentSong.getArtist());
            builder.setSubText(currentSong.getAlbum());
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setLargeIcon(art);
            builder.setContentIntent(pendingIntentPrimary);
            builder.addAction(R.drawable.ic_skip_previous_white_36dp, "", pendingIntentPrevious);
            // playback state
            int pressedPlayPauseButtonIcon = (!isPlaying()) ? R.drawable.ic_play_circle_filled_white_36dp : R.drawable.ic_pause_circle_filled_white_36dp;
            builder.addAction(pressedPlayPauseButtonIcon, "", pendingIntentPlayPause);
            builder.addAction(R.drawable.ic_skip_next_white_36dp, "", pendingIntentNext);
            // Media style with the session token and compact actions
            android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle = new android.support.v4.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
            // Positions follow the order of addAction: previous, play/pause, next.
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
            mediaStyle.setShowCancelButton(true);
            mediaStyle.setCancelButtonIntent(pendingIntentDismiss);
            builder.setStyle(mediaStyle);
            builder.setDeleteIntent(pendingIntentDismiss);
            builder.setShowWhen(false);
            Notification notification = builder.build();
            //MediaSession set data
            MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getTitle());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtist());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentSong.getAlbum());
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art);
            mediaSession.setMetadata(metadata.build());

            if (isPlaying()) {
                AppLog.info(TAG, "updateNotification() : show playing notification");
                //Update play state
                PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
                playbackState.setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1);
                long playbackActions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                playbackState.setActions(playbackActions);
                mediaSession.setPlaybackState(playbackState.build());
                // The same id 5 is used for startForeground and notify, so the paused notification
                // replaces the playing one.
                startForeground(5, notification);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s18", true).apply();
            } else {
                AppLog.info(TAG, "updateNotification() : show pausing notification");
                //Update notification
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(5, notification);
                } else {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(5, notification);
                }
                //Update play state
                PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
                // Position unknown with speed 0 while paused. The playing state above reports
                // speed 1.
                playbackState.setState(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
                long playbackActions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                playbackState.setActions(playbackActions);
                mediaSession.setPlaybackState(playbackState.build());
                // Leaves foreground but keeps the notification, so it can be swiped away while
                // paused.
                stopForeground(false);
            }
            MyAppWidgetProvider.updateWidget(this, isPlaying(), currentSong);
        }
    }

}
