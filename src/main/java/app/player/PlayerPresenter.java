/*
 * Mediates between the player activity and the MusicService. Most public methods forward to the
 * service only while isBound is true, and otherwise return a 0, null or false default or do
 * nothing. isBound and musicService are package fields set outside this class; here isBound is
 * only ever cleared, in unbindFromService. The presenter registers itself on the default EventBus
 * when constructed and unregisters in dispose, so dispose must run for timer events to stop
 * reaching it. Album, artist and playlist work runs in Rx chains off the main thread, delivers on
 * it, and is kept in the inherited subscriptions.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import app.data.repository.AlbumSource;
import app.data.repository.ArtistSource;
import app.data.repository.RepositoryManager;
import app.util.AppLog;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;
import com.galverex.optimus.mp3musicplayer.data.service.PlaybackCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerPresenter extends BasePresenter<BasePlayerActivity> {

    PlaybackCallback serviceListener = new PlaybackEventBridge(this);
    /**
     * Most methods check this before touching musicService, because the service object is only
     * usable while the connection is up.
     */
    boolean isBound;
    /**
     * The same instance goes to bindService and unbindService, since Android matches a binding by
     * its ServiceConnection.
     */
    private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
    MusicService musicService;

    public PlayerPresenter(BasePlayerActivity view) {
        super(view);
        // EventBus needs at least one @Subscribe method on a registered object;
        // onEventDismissNotification provides it.
        EventBus.getDefault().register(this);
    }

    // Time left on the sleep timer, never negative
    private long remainingMillis() {
        long millis;
        if (isBound) {
            // Example: a timer started 10 minutes ago with a 30 minute duration gives 1,800,000 −
            // 600,000 = 1,200,000 ms. Once elapsed time passes the duration, the result goes
            // negative and is clamped to 0 below.
            long elapsedMillis = System.currentTimeMillis() - musicService.getSleepTimerStartTime();
            millis = (musicService.getSleepTimerDuration()) - elapsedMillis;
        } else
            millis = 0;
        if (millis < 0)
            millis = 0;
        return millis;
    }

    public void bindToService() {
        // The service is started before it is bound, so it keeps running after unbinding. A
        // service that is only bound with BIND_AUTO_CREATE would stop.
        Intent intent = new Intent(getView(), MusicService.class);
        getView().startService(intent);
        getView().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopServiceIfIdle() {
        // The "s18" preference defaults to false. When it is true, the service is left running
        // even if idle.
        boolean isBackground = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext()).getBoolean("s18", false);
        if (isBound && !isPlaying() && !isBackground) {
            musicService.stopSelf();
        }
    }

    public int getAudioSessionId() {
        int sessionId = 0;
        if (isBound) {
            sessionId = musicService.getAudioSessionId();
        }
        return sessionId;
    }

    public int getProgress() {
        int progress = 0;
        if (isBound) {
            progress = musicService.getCurrentPosition();
        }
        return progress;
    }

    public int getCurrentIndex() {
        int index = 0;
        if (isBound) {
            index = musicService.getPlayingSongIndex();
        }
        return index;
    }

    public Song getCurrentSong() {
        return isBound ? musicService.getCurrentSong() : null;
    }

    public long getRemainingHours() {
        // Integer division truncates: 5,400,000 ms is 5,400 s, which gives 1 hour.
        return remainingMillis() / 1000 / 3600;
    }

    public long getRemainingMinutes() {
        // Minutes past the whole hour: 5,400,000 ms gives 5,400 % 3,600 = 1,800 s, or 30 minutes.
        // With no time left (unbound, or the timer has run out), this returns 30 rather than 0.
        return remainingMillis() > 0 ? ((remainingMillis() / 1000) % 3600) / 60 : 30;
    }

    public int getDuration() {
        int length = 0;
        if (isBound) {
            length = musicService.getDuration();
        }
        return length;
    }

    public boolean isPlaying() {
        return isBound && musicService.isPlaying();
    }

    public void playNext() {
        if (isBound) {
            musicService.playNext();
        }
    }

    public void playPause() {
        if (isBound) {
            musicService.playOrPause();
        }
    }

    public void playPrevious() {
        if (isBound) {
            musicService.playPrevious();
        }
    }

    /**
     * Handles a MusicService.TimerEvent from EventBus, which with no threadMode given runs on the
     * posting thread. It sends the event's start time and duration back to the service as the
     * "s25" and "s26" extras, then lets the view refresh its playback display.
     */
    @Subscribe
    public void onEventDismissNotification(MusicService.TimerEvent timerEvent) {
        if (timerEvent != null) {
            Intent intent = new Intent(getView(), MusicService.class);
            intent.putExtra("s25", timerEvent.startTime);
            intent.putExtra("s26", timerEvent.duration);
            getView().startService(intent);
            getView().onPlaybackUpdated();
        }
    }

    public void removeCurrentSong() {
        if (isBound) {
            removeSongAt(musicService.getPlayingSongIndex());
        }
    }

    public void sendSongIdsToView() {
        if (isBound) {
            // Ids are copied in queue order. An empty queue still opens the dialog, with an empty
            // array.
            int count = musicService.getSongList().size();
            String[] ids = new String[count];
            for (int i = 0; i < count; i++) {
                ids[i] = musicService.getSongList().get(i).getId();
            }
            sendSongIds(ids);
        }
    }

    public void toggleRepeat() {
        if (isBound) {
            musicService.toggleRepeatMode();
            // Runs after the toggle so the buttons show the service's new mode.
            updateControls();
        }
    }

    public void updateControls() {
        // Repeat mode 0 means off and 1 means one; any other value means all. For shuffle, 0 means
        // off and any other value means on.
        if (musicService.getRepeatMode() == 0) {
            getView().setRepeatOff();
        } else if (musicService.getRepeatMode() == 1) {
            getView().setRepeatOne();
        } else {
            getView().setRepeatAll();
        }
        if (musicService.getShuffleMode() == 0) {
            getView().setShuffleOff();
        } else {
            getView().setShuffleOn();
        }
    }

    public void toggleShuffle() {
        if (isBound) {
            musicService.toggleShuffleMode();
            updateControls();
        }
    }

    public void showPlayingFragment() {
        if (isBound) {
            Bundle bundle = new Bundle();
            // The cast needs getSongList to return an ArrayList.
            bundle.putParcelableArrayList("PLAYING_LIST_EXTRA", (ArrayList<? extends Parcelable>) musicService.getSongList());
            // Tagged "PlayingFragment", the tag that ControlClickListener and
            // SongSelectionListener use to find this fragment again.
            getView().replaceFragment("PlayingFragment", bundle, R.id.playlist_container);
        }
    }

    public void cancelSleepTimer() {
        if (isBound) {
            musicService.cancelSleepTimer();
        }
    }

    public void unbindFromService() {
        if (serviceConnection != null) {
            // isBound is cleared before unbinding, so calls made afterwards return their defaults
            // instead of reaching the service.
            isBound = false;
            getView().unbindService(serviceConnection);
        }
    }

    public void restoreRemovedSong() {
        if (isBound) {
            musicService.restoreRemovedSong();
        }
    }

    public void seekTo(int progress) {
        if (isBound) {
            musicService.seekTo(progress);
        }
    }

    private void setupPlaylistForService(List<Song> songs) {
        AppLog.info("BasePresenter", "setupPlaylistForService() called");
        // PlaylistSaveObserver calls musicService.restoreState on a computation thread and
        // completes without emitting. PlaylistSetupCallback then gets that completion on the main
        // thread.
        subscriptions.add(rx.Observable.create(new PlaylistSaveObserver(this, songs))
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PlaylistSetupCallback(this)));
    }

    private void showTemporaryPlayer(List<Song> listNowPlaying) {
        AppLog.info("BasePresenter", "showTemporaryLayoutPlayer() called");
        // Only the song whose path equals the stored "s1" value goes on, together with the stored
        // "s2" album art path.
        String songPath = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext()).getString("s1", "");
        String albumArtPath = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext()).getString("s2", "");
        // Each song whose path equals the stored value reaches TemporaryLayoutLoader on the main
        // thread. If none matches, the loader gets no song.
        subscriptions.add(rx.Observable.from(listNowPlaying)
                .filter(audio -> songPath.equals(audio.getPath()))
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TemporaryLayoutLoader(this, albumArtPath)));
    }

    @Override
    public void dispose() {
        // Subscriptions are cleared before unregistering, so no pending lookup calls back into a
        // presenter that is being torn down.
        super.dispose();
        EventBus.getDefault().unregister(this);
    }

    public void openArtist(Song song) {
        if (song != null) {
            // All artists are read from ArtistSource on an io thread, and only those whose id
            // equals the song's artist id are kept. A null song does nothing.
            rx.Observable<Artist> artistRequest = RepositoryManager.getInstance()
                    .read(new ArtistSource(getView()))
                    .cast(Artist.class)
                    .filter(artistData -> artistData.getId().equals(song.getArtistId()))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            subscriptions.add(artistRequest.subscribe(new GoToArtistObserver(this)));
        }
    }

    public void playSongs(List<Song> songs, int index) {
        if (isBound) {
            Intent intent = new Intent(getView(), MusicService.class);
            // The service is started, not only bound, before the list is handed over. Nothing
            // happens while unbound.
            AppUtils.startServiceCompat(getView(), intent);
            musicService.playList(songs, index);
        }
    }

    /**
     * Immutable holder of a single boolean, shaped for use as an event object.
     */
    public static class BooleanEvent {
        public final boolean value;

        public BooleanEvent(boolean value) {
            this.value = value;
        }
    }

    public void restorePlayer(List<Song> songs) {
        // Restores only when bound and nothing is loaded yet. First the saved modes are restored
        // and the buttons refreshed, then the saved song is shown while the full list is pushed to
        // the service in the background. When bound with a song already loaded, this does nothing.
        if (isBound && getCurrentSong() == null) {
            musicService.restoreModes();
            updateControls();
            showTemporaryPlayer(songs);
            setupPlaylistForService(songs);
        } else if (!isBound) {
            AppLog.debug("BasePresenter", "restoreLayoutPlayer: Not bound service");
        }
    }

    public void addSong(Song song) {
        if (isBound) {
            musicService.addSong(song);
        }
    }

    public void setSleepTimer(int hours, int minutes) {
        if (isBound) {
            musicService.setSleepTimer(hours, minutes);
        }
    }

    public void openAlbum(Song song) {
        if (song != null) {
            // All albums are read from AlbumSource on an io thread, and only those whose id equals
            // the song's album id are kept. A null song does nothing.
            rx.Observable<Album> albumRequest = RepositoryManager.getInstance()
                    .read(new AlbumSource(getView()))
                    .cast(Album.class)
                    .filter(albumData -> albumData.getId().equals(song.getAlbumId()))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            subscriptions.add(albumRequest.subscribe(new GoToAlbumObserver(this)));
        }
    }


    public void swapQueueItems(int initialPosition, int finalPosition) {
        if (isBound) {
            // Moves the queue entry at initialPosition to finalPosition inside the service.
            musicService.moveSong(initialPosition, finalPosition);
        }
    }

    public void removeSongAt(int position) {
        if (isBound) {
            musicService.removeSongAt(position);
            // The snackbar appears only if the service reports a removed song. restoreRemovedSong
            // can then put it back.
            Music removedSong = musicService.getLastRemovedSong();
            if (removedSong != null) {
                getView().showRemovedSnackbar(removedSong.getTitle());
            }
            // The current song can be null after removal, and it is still passed to the view.
            getView().showSongInfo(getCurrentSong());
        }
    }

    public void enqueueSong(Song song) {
        if (isBound) {
            musicService.queueNext(song);
        }
    }

    public void sendSongIds(String[] ids) {
        getView().showAddToPlaylistDialog(ids);
    }

    public void setAutoplay(boolean state) {
        // The "s24" preference is written even when unbound, and apply() saves it asynchronously.
        // The sensors change only while bound.
        PreferenceManager.getDefaultSharedPreferences(getView()).edit().putBoolean("s24", state).apply();

        if (isBound) {
            musicService.enableSensors(state);
        }
    }

    public void removeSong(Song song) {
        if (isBound) {
            // Removes by the song's path, then shows the current song.
            musicService.removeSongByPath(song.getPath());
            getView().showSongInfo(getCurrentSong());
        }
    }
}
