/*
 * Base activity for screens with a bottom-sheet player panel: it finds the panel's views, wires
 * them to a shared click listener, a seek-bar listener and a sheet callback, and routes user
 * actions to a PlayerPresenter created in onCreate. The presenter binds to the playback service in
 * onStart only when external storage may be read, unbinds in onStop under the same flag, and is
 * disposed and cleared in onDestroy. initViews fills the view fields most methods use, so it has
 * to run after a layout is set and before those methods. The panel switches between a collapsed
 * header mode (showPlayingLayout) and an expanded mode (showSongLayout) that starts the progress
 * runnable on the shared handler. Fragments in the center container are tracked by tag on the back
 * stack, so one already opened is popped back to rather than created again.
 */
package app.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import app.song.dialog.DeleteSongDialog;
import app.util.AppLog;
import app.util.AppUtils;
import app.playlist.dialog.AddPlaylistDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.nowplaying.NowPlayingFragment;
import com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongFragment;

/**
 *<action chung liên quan đến player
 */
public abstract class BasePlayerActivity extends AppCompatActivity {

    public static class Placeholder {
    }

    /**
     * Request code that onActivityResult matches to apply pendingRingtone as the default ringtone
     * once system-settings write access has been granted.
     */
    public static final int REQUEST_CODE_MODIFY_SETTINGS = 11;

    /**
     * Request code for the equalizer panel started by openEqualizer; its result only triggers
     * refreshUi, whatever the result code.
     */
    private static final int REQUEST_CODE_EQUALIZER = 6;

    /**
     * Presenter điều khiển Player.
     */
    public PlayerPresenter playbackManager;

    /**
     * Behavior của drawer chứa play panel,
     * việc quản lý hiển thị, trạng thái của sheet đều thông qua đối tượng này.
     */
    protected BottomSheetBehavior bottomSheet;
    /**
     * Quảng cáo
     */
    protected AdView adView, albumArtAdView;

    /**
     * These view fields stay null until initViews runs.
     */
    private ImageView albumSmall, albumBig;
    private TextView songTitle, artistName;
    private ImageButton headerPlayPause, headerNext, headerPrevious;
    private ImageButton moreButton;
    ImageButton queueButton;

    private ImageButton equalizerButton;

    private ImageButton footerPlayPause, nextButton, previousButton;
    private ImageButton repeatButton, shuffleButton;
    SeekBar seekBar;
    TextView currentTime;
    private TextView totalTime;

    /**
     * Được bật khi người dùng chạm vào header.
     */
    boolean headerTouched;

    /**
     * Cached once in onCreate; decides whether showSongLayout shows the equalizer button or
     * removes it with GONE.
     */
    private boolean equalizerAvailable;

    /**
     * Created lazily by refreshUi and then reused, so removeCallbacks in showPlayingLayout,
     * refreshUi and onStop can cancel that same instance.
     */
    private Runnable updateRunnable;

    // hàng đợi luồng ứng dụng
    protected Handler handler = new Handler();

    /**
     * Collapsed peek height in pixels, read from a dimension resource in onCreate and put back by
     * restorePeekHeight after maximizePeekHeight raised it.
     */
    private int collapsedHeight = 0;

    /**
     * One ControlClickListener instance handles every player button wired in initViews.
     */
    private View.OnClickListener clickListener = new ControlClickListener(this);

    /**
     * Ringtone đang được chọn để cài đặt, cho xác nhận từ người dùng
     */
    private String pendingRingtone;

    /**
     * True when some installed activity can handle the audio effect control panel intent;
     * resolveActivity returns null when none can.
     */
    private boolean isEqualizerAvailable() {
        return new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                .resolveActivity(getPackageManager()) != null;
    }

    /**
     * Thiết lập kích thước lớn nhất của panel để chiếm toàn bộ màn hình.
     * Cho bước cuối trong quá trình animate kéo panel từ dưới lên trên.
     *
     */
    final void maximizePeekHeight() {
        bottomSheet.setPeekHeight(10000);
    }

    /**
     * Trả lại kích thước nhỏ nhất của panel khi người dùng thu panel về,
     * chỉ còn vừa đủ header hiển thị
     */
    final void restorePeekHeight() {
        bottomSheet.setPeekHeight(collapsedHeight);
    }

    /**
     * The sheet has no view for a playlist name, so there is nothing to show or hide.
     */
    final void showPlaylistName(boolean show) {
    }

    /**
     * Cập nhật seekbar
     */
    final void updateProgress() {
        // Does nothing once onDestroy has cleared playbackManager; the seek bar max is the
        // duration, so progress and max share the presenter's units.
        if (null != playbackManager) {
            // bar
            totalTime.setText(AppUtils.formatDuration(playbackManager.getDuration()));
            currentTime.setText(AppUtils.formatDuration(playbackManager.getProgress()));
            // seek
            seekBar.setMax(playbackManager.getDuration());
            seekBar.setProgress(playbackManager.getProgress());
        }
    }

    // Cập nhật trạng thái Pause và Play
    private void updatePlayPauseIcons() {
        if (null != playbackManager) {
            // Both header (36dp) and footer (48dp) buttons show pause while playing and play
            // otherwise, read from the same isPlaying state.
            headerPlayPause.setImageResource(playbackManager.isPlaying() ? R.drawable.ic_pause_circle_filled_white_36dp : R.drawable.ic_play_circle_filled_white_36dp);
            footerPlayPause.setImageResource(playbackManager.isPlaying() ? R.drawable.ic_pause_circle_filled_white_48dp : R.drawable.ic_play_circle_filled_white_48dp);
        }
    }

    /**
     * Hiển thị thông tin trong màn hình player
     */
    final void showPlayingLayout() {
        // Collapsed header mode: the queue toggle is deselected and the expanded-only buttons are
        // hidden with INVISIBLE, which keeps their space in the layout, while the header transport
        // buttons appear.
        queueButton.setSelected(false);
        queueButton.setVisibility(View.INVISIBLE);
        moreButton.setVisibility(View.INVISIBLE);
        equalizerButton.setVisibility(View.INVISIBLE);
        headerPlayPause.setVisibility(View.VISIBLE);
        headerNext.setVisibility(View.VISIBLE);
        headerPrevious.setVisibility(View.VISIBLE);
        // Stop the app from constantly updating progress
        handler.removeCallbacks(updateRunnable);
        // Drops the now-playing fragment by tag; removeFragment does nothing when it is not
        // attached.
        removeFragment("PlayingFragment");

        // The album-art ad is paused while collapsed; showSongLayout resumes it.
        updateAdViewState(false);
    }

    /**
     * Hiển thị các nút điều khiển của header mở rộng
     */
    final void showSongLayout() {
        queueButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE when no equalizer activity exists, so the button takes no
        // space in the header.
        equalizerButton.setVisibility(equalizerAvailable ? View.VISIBLE : View.GONE);
        headerPlayPause.setVisibility(View.INVISIBLE);
        headerNext.setVisibility(View.INVISIBLE);
        headerPrevious.setVisibility(View.INVISIBLE);

        // Restarts the progress runnable that showPlayingLayout stopped, after first filling in
        // the current values.
        refreshUi();
        updateAdViewState(true);
    }

    final void openEqualizer() {
        // The first intent is broadcast to open an effect session for the player's audio session
        // id; the id is only attached while a presenter exists.
        Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);

        if (null != playbackManager) {
            audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playbackManager.getAudioSessionId());
        }

        audioEffectsIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(audioEffectsIntent);

        // The second intent opens the equalizer panel for the same session, and it is started only
        // if some activity resolves it, so devices without one do nothing here.
        audioEffectsIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        if (null != playbackManager) {
            audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playbackManager.getAudioSessionId());
        }
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());

        if (audioEffectsIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(audioEffectsIntent, REQUEST_CODE_EQUALIZER);
        }
    }

    /**
     * Pop-up menu liên quan đến bài hát đang hát.
     */
    final void showPopupMenu() {
        // Without a presenter or a current song the menu items would have nothing to act on, so no
        // menu is shown.
        if (null == playbackManager || null == playbackManager.getCurrentSong()) {
            return;
        }

        PopupMenu popup = new PopupMenu(this, moreButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_player, popup.getMenu());

        // Each handled item returns true to consume the click; unknown ids return false.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.go_to_artist:
                    playbackManager.openArtist(playbackManager.getCurrentSong());
                    break;
                case R.id.go_to_album:
                    playbackManager.openAlbum(playbackManager.getCurrentSong());
                    break;
                case R.id.add_to_playlist:
                    playbackManager.sendSongIds(new String[]{playbackManager.getCurrentSong().getId()});
                    break;
                case R.id.save_queue:
                    playbackManager.sendSongIdsToView();
                    break;
                case R.id.send:
                    AppUtils.shareSong(this, playbackManager.getCurrentSong());
                    break;
                case R.id.remove_from_queue:
                    playbackManager.removeCurrentSong();
                    break;
                case R.id.delete_song:
                    confirmDeleteSong(playbackManager.getCurrentSong());
                    break;
                case R.id.set_as_ringtone:
                    // The song id is kept so onActivityResult can still set it as ringtone after
                    // the user grants settings write access on another screen.
                    pendingRingtone = playbackManager.getCurrentSong().getId();
                    AppUtils.showSetRingtoneDialog(playbackManager.getView(), pendingRingtone, playbackManager.getCurrentSong().getTitle());
                    break;
                case R.id.cut:
                    AppUtils.editAudio(playbackManager.getView(), playbackManager.getCurrentSong().getPath());
                    break;
                case R.id.detail:
                    PlaylistDialogs.showSongDetails(playbackManager.getView(), playbackManager.getCurrentSong());
                    break;
                default:
                    return false;
            }
            return true;
        });

        popup.show();
    }

    /**
     * Cập nhật UI
     */
    private void refreshUi() {
        //Cập nhật giá trị mặc định
        updateProgress();

        if (null == updateRunnable) {
            updateRunnable = new ProgressRunnable(this);
        }

        // Add the progress bar updator, if exists then remove the earlier one
        handler.removeCallbacks(updateRunnable);
        // Removing pending posts first keeps an earlier queued run from stacking with this one;
        // runOnUiThread runs it at once when already on the main thread.
        runOnUiThread(updateRunnable);
    }

    /**
     * Sét up trạng thái cho các nút bấm Repeat và Shuffle
     */
    public void setRepeatOff() {
        // The off states use fixed white drawables, while the on states below resolve theme
        // attributes so their icons follow the current theme.
        repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
    }

    public void setShuffleOff() {
        shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
    }

    public void setRepeatAll() {
        repeatButton.setImageResource(AppUtils.resolveThemeAttr(this, R.attr.repeat_all));
    }

    public void setShuffleOn() {
        shuffleButton.setImageResource(AppUtils.resolveThemeAttr(this, R.attr.shuffle_on));
    }

    public void setRepeatOne() {
        repeatButton.setImageResource(AppUtils.resolveThemeAttr(this, R.attr.repeat_one));
    }

    /**
     * Xử lý kết quả trả về từ màn hình Equalizer và từ màn hình cấp quyền
     * thay đổi cài đặt hệ thống.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EQUALIZER) {
            refreshUi();
        } else if (requestCode == REQUEST_CODE_MODIFY_SETTINGS) {
            // Settings.System.canWrite exists only from API 23; below that this result sets no
            // ringtone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    // pendingRingtone holds the song id chosen in the popup menu or given to
                    // setPendingRingtone.
                    AppUtils.setDefaultRingtone(this, pendingRingtone);
                }
            }
        }
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and night mode are applied before super.onCreate so the window and views are built
        // with them.
        AppUtils.applyThemeFromPrefs(this);
        AppUtils.applyNightModeSetting(this);
        // Activity khởi tạo.
        super.onCreate(savedInstanceState);

        // One reusable toast; showToast swaps its text and shows it again instead of creating a
        // new toast each time.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        // Khởi tạo presenter
        playbackManager = new PlayerPresenter(this);

        // Checked once per creation; an equalizer app installed later is only seen after the
        // activity is recreated.
        equalizerAvailable = isEqualizerAvailable();

        // Khởi tạo Admob
        MobileAds.initialize(this, getString(R.string.ad_app_id));

        // Khởi tạo kích thước nhỏ nhất của bottom sheet
        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.layout_player_header_no_ads);
    }

    /**
     * On destroy activity
     */
    @Override
    protected void onDestroy() {
        // Ads are destroyed before super.onDestroy, and the presenter is disposed and set to null
        // after it, which the null checks in other methods guard against.
        if (null != adView) adView.destroy();
        if (null != albumArtAdView) albumArtAdView.destroy();
        super.onDestroy();
        // Destroy the presenter
        playbackManager.dispose();
        playbackManager = null;
    }

    @Override
    protected void onPause() {
        // Only the bottom ad follows the activity's pause and resume; the album-art ad follows the
        // panel mode through updateAdViewState.
        if (null != adView) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adView) {
            adView.resume();
        }
    }

    /**
     * Set true in onStart when read storage permission is held and never reset here, so onStop
     * unbinds only after a bind was attempted.
     */
    private boolean storagePermissionGranted;

    @Override
    protected void onStart() {
        super.onStart();

        // Binding to the playback service waits until external storage may be read.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storagePermissionGranted = true;
            if (null != playbackManager) {
                playbackManager.bindToService();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In case the user has not consented to let us use physic resources,
        // don't unbind cause we don't have anything to unbind ;)
        if (storagePermissionGranted) {
            if (null != playbackManager) {
                playbackManager.unbindFromService();
            }
        }

        cancelToast();
        // A null token removes every pending callback and message on the handler, including the
        // progress runnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true when there is nothing to collapse, meaning no sheet or a sheet not fully
     * expanded; otherwise it collapses the sheet to its header height, deselects the queue toggle
     * and returns false.
     */
    protected boolean tryCollapseSheet() {
        if (null == bottomSheet || bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return true;
        }

        queueButton.setSelected(false);
        restorePeekHeight();
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        return false;
    }

    /**
     * Id of the container view that showFragment fills.
     */
    protected abstract int getContainerId();

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    public PlayerPresenter getPlaybackManager() {
        return playbackManager;
    }

    /**
     * Finishes the activity, letting a shared-element exit transition run first when one is set
     * up.
     */
    public void navigateBack() {
        supportFinishAfterTransition();
    }

    /**
     * Name of the entry just below the top of the back stack, or null with fewer than two entries;
     * e.g. with entries A, B, C the count is 3 and index 1 gives B.
     */
    public String getPreviousFragmentName() {
        String result = null;

        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        if (1 < count) {
            result = fragmentManager.getBackStackEntryAt(count - 2).getName();
        }

        return result;
    }

    private Toast toast;

    public void cancelToast() {
        if (null != toast) {
            toast.cancel();
        }
    }

    public void initViews() {
        // layoutHeader is optional and null-checked below before listeners are attached.
        View layoutPlayer = findViewById(R.id.layout_player);
        View layoutHeader = findViewById(R.id.layout_header);

        albumSmall = findViewById(R.id.album_small);
        albumBig = findViewById(R.id.album_big);

        songTitle = findViewById(R.id.song);
        artistName = findViewById(R.id.artist);

        headerPlayPause = findViewById(R.id.header_play_pause);
        headerNext = findViewById(R.id.header_next);
        headerPrevious = findViewById(R.id.header_previous);

        moreButton = findViewById(R.id.more);
        equalizerButton = findViewById(R.id.equalizer);
        queueButton = findViewById(R.id.queue);

        footerPlayPause = findViewById(R.id.footer_play_pause);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        repeatButton = findViewById(R.id.repeat);
        shuffleButton = findViewById(R.id.shuffle);
        seekBar = findViewById(R.id.seekBar);

        currentTime = findViewById(R.id.current_time);
        totalTime = findViewById(R.id.total_time);

        // Each ad view gets its own freshly built request and starts loading right away.
        adView = findViewById(R.id.ads_view);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adView.loadAd(request);

        albumArtAdView = findViewById(R.id.ads_view_album_art);
        builder = new AdRequest.Builder();
        request = builder.build();
        albumArtAdView.loadAd(request);

        /**
         * Initially the player is in display-song-info mode where the list
         * and its controls are hidden
         */
        showPlayingLayout();

        // BottomSheetBehavior.from reads the layout params of layoutPlayer, so that view must be a
        // child of a CoordinatorLayout carrying a bottom sheet behavior.
        bottomSheet = BottomSheetBehavior.from(layoutPlayer);
        // The sheet starts at the collapsed header height read in onCreate.
        restorePeekHeight();
        bottomSheet.setBottomSheetCallback(new SheetStateCallback(this));

        /**
         * Apply header listeners only when the header layout is present
         */
        if (null != layoutHeader) {
            // Tapping the header toggles between collapsed and expanded; a sheet that is dragging
            // or settling is left alone.
            layoutHeader.setOnClickListener(view -> {
                // If we was collapsed upon click
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
            // On touch down the peek height is reset and headerTouched is set for other code in
            // this package; returning false leaves the event unconsumed so the click listener
            // above still fires.
            layoutHeader.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Reset peek height
                    restorePeekHeight();

                    headerTouched = true;
                }
                return false;
            });
        }

        headerPlayPause.setOnClickListener(clickListener);
        headerNext.setOnClickListener(clickListener);
        headerPrevious.setOnClickListener(clickListener);

        footerPlayPause.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        repeatButton.setOnClickListener(clickListener);
        shuffleButton.setOnClickListener(clickListener);

        queueButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        equalizerButton.setOnClickListener(clickListener);

        albumBig.setOnClickListener(null);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // Apply marquee selected to song and artist title TextViews
        songTitle.setSelected(true);
        artistName.setSelected(true);
    }

    /**
     * Pauses or resumes only the album-art ad and logs which was done.
     */
    private void updateAdViewState(boolean resume) {
        if (null != albumArtAdView) {
            if (resume) {
                albumArtAdView.resume();
                AppLog.debug(BasePlayerActivity.class.getName(), "resume adView");
            } else {
                albumArtAdView.pause();
                AppLog.debug(BasePlayerActivity.class.getName(), "pause adView");
            }
        }
    }

    /**
     * Pops entries one at a time until the top entry's name equals previousTag; showFragment only
     * calls this after hasFragmentInBackStack found such an entry. E.g. with SongFragment below
     * PlayingFragment, asking for SongFragment pops once.
     */
    private void popBackStackTo(String previousTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String lastTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        while (!TextUtils.equals(previousTag, lastTag)) {
            // The immediate variant applies the pop now, so the next read of the top entry already
            // sees the shorter stack.
            fragmentManager.popBackStackImmediate();
            lastTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        }
    }

    /**
     * Linear scan of back stack entry names; TextUtils.equals also treats two null names as equal.
     */
    private boolean hasFragmentInBackStack(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int fragmentCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < fragmentCount; i++) {
            if (TextUtils.equals(fragmentManager.getBackStackEntryAt(i).getName(), tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Displays a toast message on the screen for a quick while.
     *
     * @param message The message to be shown to the user
     */
    public void showToast(String message) {
        // Relies on the toast built in onCreate.
        toast.setText(message);
        toast.show();
    }

    public void showRemovedSnackbar(final String songTitle) {
        Snackbar snackbar = Snackbar.make(albumSmall,
                "\"" + songTitle + "\" " + getString(R.string.removed), Snackbar.LENGTH_LONG);

        // this simple code is to make the snackbar dismiss on touch
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setOnClickListener(view -> {
            snackbar.dismiss();
        });
        ViewCompat.setElevation(snackbarLayout, 50f);

        /**
         * Undo Snackbar's undo button action.
         */
        snackbar.setAction(R.string.undo, v -> playbackManager.restoreRemovedSong());
        snackbar.show();
    }

    /**
     * Maps the two known tags to new fragment instances; any other tag throws
     * NullPointerException, so showFragment and replaceFragment only accept these two tags.
     */
    private Fragment createFragment(String tag, Bundle args) {
        switch (tag) {
            case "SongFragment": {
                return SongFragment.newInstance(args);
            }
            case "PlayingFragment": {
                return NowPlayingFragment.newInstance(args);
            }
            default: {
                throw new NullPointerException("Chưa khởi tạo đối tượng " + tag);
            }
        }
    }

    /**
     * Mở fragment ở trung tâm
     */
    public void showFragment(String tag, Bundle args) {
        // Asking for the fragment already on top does nothing.
        if (isFragmentOnTop(tag)) {
            return;
        }

        // The fragment has been opened, pop back to it instead of creating a new one
        if (hasFragmentInBackStack(tag)) {
            popBackStackTo(tag);
        } else {
            // Add the fragment
            FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
            // replace drops whatever the container held, and addToBackStack names the entry with
            // the tag so hasFragmentInBackStack and popBackStackTo can find it later.
            transact.replace(getContainerId(), createFragment(tag, args), tag);
            transact.addToBackStack(tag);
            transact.commit();
        }
    }

    /**
     * Compares tag with the name of the top back stack entry; with an empty stack no entry is
     * read.
     */
    public boolean isFragmentOnTop(String tag) {
        String topTag = "";
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        if (count > 0) {
            topTag = fragmentManager.getBackStackEntryAt(count - 1).getName();
        }

        return TextUtils.equals(tag, topTag);
    }

    public void setPendingRingtone(String songId) {
        pendingRingtone = songId;
    }

    /**
     * Thay thế fragment trong container được chỉ định
     */
    public void replaceFragment(String tag, Bundle args, int containerId) {
        // Unlike showFragment, this swap is not added to the back stack and always builds a new
        // fragment, fading between the old and new one.
        FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
        transact.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transact.replace(containerId, createFragment(tag, args), tag);
        transact.commit();
    }

    /**
     * Only the three header transport buttons are toggled; footer, repeat and shuffle controls
     * keep their state.
     */
    public void setControlsEnabled(boolean enabled) {
        headerPlayPause.setEnabled(enabled);
        headerNext.setEnabled(enabled);
        headerPrevious.setEnabled(enabled);
    }

    public void removeFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A tag with no attached fragment is ignored.
        if (null != fragment) {
            FragmentTransaction transact = fragmentManager.beginTransaction();
            transact.remove(fragment);
            transact.commit();
        }
    }

    public void confirmDeleteSong(Song song) {
        DeleteSongDialog dialog = DeleteSongDialog.newInstance(song);
        // Deletion results come back through a SongSelectionListener bound to this activity; the
        // dialog is shown with the framework FragmentManager, not the support one that holds the
        // container fragments.
        dialog.setOnSongDeletedListener(new SongSelectionListener(this));
        dialog.show(getFragmentManager(), "DeleteSongDialog");
    }

    public void showSongInfo(Song song) {
        // A null song leaves the panel unchanged.
        if (null != song) {
            updatePlayPauseIcons();
            updateProgress();
            if (null != playbackManager) {
                playbackManager.updateControls();
            }
            songTitle.setText(song.getTitle());
            artistName.setText(song.getArtist());

            boolean isDestroy = false;
            // isDestroyed exists only from API 17, so on older versions the loads always run;
            // Glide uses the application context, so the requests are not tied to this activity's
            // lifecycle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isDestroy = isDestroyed();
            }
            if (!isDestroy) {
                com.bumptech.glide.RequestBuilder<Drawable> builder = Glide.with(getApplicationContext())
                        .load(song.getAlbumArt());
                // Small art falls back to a note icon and big art to an album drawable while
                // loading.
                builder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_music_note_white_36dp));
                builder.into(albumSmall);

                builder = Glide.with(getApplicationContext())
                        .load(song.getAlbumArt());
                builder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.album));
                builder.into(albumBig);
            }
        }
    }

    public void showAddToPlaylistDialog(final String[] songIds) {
        AddPlaylistDialog.newInstance(songIds)
                .show(getFragmentManager(), "AddPlaylistDialog");
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onPlaybackUpdated() {
    }
}
