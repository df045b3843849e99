package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile.AudioFileReader;

import java.io.File;
import java.util.Locale;

/**
 * Ringtone editor for the file path given as the intent data. Positions (startPos, endPos) are
 * waveform pixels; one pixel is one frame of soundFile.
 */
public class RingdroidEditActivity extends Activity implements MarkerView.MarkerListener
{
    // file kinds, in the order of the save dialog's radio buttons
    static final int KIND_MUSIC = 0;
    static final int KIND_ALARM = 1;
    static final int KIND_NOTIFICATION = 2;
    static final int KIND_RINGTONE = 3;
    private static final String[] KIND_DIRS = {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_ALARMS,
            Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_RINGTONES};

    Handler handler;
    Runnable timerRunnable;
    AudioFileReader soundFile;
    ProgressDialog progressDialog;
    String infoContent;
    TextView infoText;
    boolean isPlaying;
    int startPos;
    int endPos;
    int lastDisplayedStartPos;
    int lastDisplayedEndPos;
    int playStartMillis;
    int playEndMillis;
    WaveformView waveformView;
    AudioPlayer player;
    MarkerView startMarker;
    MarkerView endMarker;
    EditText startText;
    EditText endText;
    int newFileKind;

    private String path;
    private HorizontalScrollView scrollView;
    private ImageButton playButton;
    private volatile boolean loading;
    private float touchStartX;
    private int touchStartPos;
    private final Runnable playbackUpdater = this::updateDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        path = getIntent().getData().toString();
        handler = new Handler();
        setContentView(R.layout.ringdroid_editor);
        scrollView = findViewById(R.id.ringdroid_scroll);
        waveformView = findViewById(R.id.ringdroid_waveform);
        startMarker = findViewById(R.id.ringdroid_start_marker);
        endMarker = findViewById(R.id.ringdroid_end_marker);
        startMarker.setListener(this);
        endMarker.setListener(this);
        infoText = findViewById(R.id.ringdroid_info);
        startText = findViewById(R.id.ringdroid_start_text);
        endText = findViewById(R.id.ringdroid_end_text);
        MarkerTextWatcher watcher = new MarkerTextWatcher(this);
        startText.addTextChangedListener(watcher);
        endText.addTextChangedListener(watcher);
        playButton = findViewById(R.id.ringdroid_play);
        playButton.setOnClickListener(new StartMarkerClickListener(this));
        findViewById(R.id.ringdroid_rew).setOnClickListener(new RewindClickListener(this));
        findViewById(R.id.ringdroid_ffwd).setOnClickListener(new ForwardClickListener(this));
        findViewById(R.id.ringdroid_mark_start).setOnClickListener(new StartPositionClickListener(this));
        findViewById(R.id.ringdroid_mark_end).setOnClickListener(new EndPositionClickListener(this));
        findViewById(R.id.ringdroid_save).setOnClickListener(v -> showSaveDialog());
        timerRunnable = new TextFieldSyncer(this);
        handler.postDelayed(timerRunnable, 100);

        loading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.ringdroid_loading);
        progressDialog.setOnCancelListener(d -> loading = false);
        progressDialog.show();
        new Thread(() -> {
            try
            {
                AudioFileReader file = AudioFileReader.create(path, fraction -> {
                    handler.post(() -> progressDialog.setProgress((int) (fraction * 100)));
                    return loading;
                });
                handler.post(() -> finishLoading(file, null));
            } catch (Exception e)
            {
                handler.post(() -> finishLoading(null, e));
            }
        }).start();
    }

    private void finishLoading(AudioFileReader file, Exception e)
    {
        progressDialog.dismiss();
        // cancelled or destroyed
        if (!loading)
        {
            finish();
            return;
        }
        loading = false;
        if (e != null)
        {
            showErrorAlert(e, getText(R.string.ringdroid_read_error));
            return;
        }
        soundFile = file;
        player = new AudioPlayer(file);
        waveformView.setSoundFile(file);
        startPos = 0;
        endPos = waveformView.maxPos();
        lastDisplayedStartPos = -1;
        lastDisplayedEndPos = -1;
        infoText.setText(path);
        updateDisplay();
    }

    @Override
    protected void onDestroy()
    {
        loading = false;
        handler.removeCallbacksAndMessages(null);
        if (player != null)
            player.release();
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    void updateDisplay()
    {
        handler.removeCallbacks(playbackUpdater);
        int playbackPos = -1;
        if (isPlaying)
        {
            int now = player.getCurrentPosition();
            if (now >= playEndMillis)
            {
                handlePause();
                return;
            }
            playbackPos = waveformView.millisecsToPixels(now);
            handler.postDelayed(playbackUpdater, 50);
        }
        startPos = Math.max(0, Math.min(startPos, waveformView.maxPos()));
        endPos = Math.max(startPos, Math.min(endPos, waveformView.maxPos()));
        waveformView.setParameters(startPos, endPos, playbackPos);
        startMarker.setTranslationX(startPos - startMarker.getWidth() / 2f);
        endMarker.setTranslationX(endPos - endMarker.getWidth() / 2f);
    }

    void onPlay(int startPixel)
    {
        if (isPlaying)
        {
            handlePause();
            return;
        }
        if (player == null)
            return;
        playStartMillis = waveformView.pixelsToMillisecs(startPixel);
        playEndMillis = waveformView.pixelsToMillisecs(endPos);
        player.setOnCompletionListener(new ActivityRefresher(this));
        player.seekTo(playStartMillis);
        player.start();
        isPlaying = true;
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        updateDisplay();
    }

    void handlePause()
    {
        if (player != null)
            player.pause();
        isPlaying = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
        updateDisplay();
    }

    String formatTime(int pixels)
    {
        return String.format(Locale.US, "%.2f", waveformView.pixelsToSeconds(pixels));
    }

    private void showSaveDialog()
    {
        if (soundFile == null)
            return;
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.ringdroid_save_title);
        dialog.setContentView(R.layout.ringdroid_save);
        final EditText name = dialog.findViewById(R.id.ringdroid_filename);
        final RadioGroup kind = dialog.findViewById(R.id.ringdroid_kind);
        name.setText(new File(path).getName().replaceFirst("\\.[^.]*$", ""));
        dialog.findViewById(R.id.ringdroid_save_ok).setOnClickListener(v -> {
            Message response = Message.obtain(new ProgressMessageHandler(this));
            response.obj = name.getText().toString();
            response.arg1 = kind.indexOfChild(kind.findViewById(kind.getCheckedRadioButtonId()));
            dialog.dismiss();
            response.sendToTarget();
        });
        dialog.findViewById(R.id.ringdroid_save_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    void saveAudio(CharSequence title)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.ringdroid_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // pixels are frames; the kind goes through the thread to afterSaving
        new AudioSaveThread(this, title, startPos, endPos, newFileKind).start();
    }

    String makeOutputFilename(CharSequence title, String ext)
    {
        File dir = Environment.getExternalStoragePublicDirectory(KIND_DIRS[newFileKind]);
        dir.mkdirs();
        String name = title.toString().replaceAll("[^\\p{L}\\p{N} _-]", "").trim();
        if (name.isEmpty())
            name = "ringtone";
        for (int i = 0; i < 100; i++)
        {
            File file = new File(dir, (i == 0 ? name : name + i) + ext);
            if (!file.exists())
                return file.getAbsolutePath();
        }
        return null;
    }

    void afterSaving(CharSequence title, String outPath, int kind)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, new File(outPath).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(outPath.substring(outPath.lastIndexOf('.') + 1)));
        values.put(MediaStore.Audio.AudioColumns.DURATION, waveformView.pixelsToMillisecs(endPos - startPos));
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, kind == KIND_MUSIC ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, kind == KIND_ALARM ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, kind == KIND_NOTIFICATION ? 1 : 0);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, kind == KIND_RINGTONE ? 1 : 0);
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null)
            showErrorAlertForResource(new Exception(), R.string.write_error);
        else if (kind == KIND_RINGTONE)
            showAfterSaveDialog(Message.obtain(new RingtoneChoiceHandler(this, uri)));
        else if (kind == KIND_NOTIFICATION)
            new AlertDialog.Builder(this).setMessage(R.string.ringdroid_set_notification)
                    .setPositiveButton(android.R.string.ok, new SetRingtoneOnClickListener(this, uri))
                    .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
                    .setCancelable(false).show();
        else
        {
            Toast.makeText(this, R.string.ringdroid_saved, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showAfterSaveDialog(final Message response)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.ringdroid_after_save_title);
        dialog.setContentView(R.layout.ringdroid_after_save);
        View.OnClickListener listener = v -> {
            response.arg1 = v.getId();
            dialog.dismiss();
            response.sendToTarget();
        };
        dialog.findViewById(R.id.button_make_default).setOnClickListener(listener);
        dialog.findViewById(R.id.button_choose_contact).setOnClickListener(listener);
        dialog.findViewById(R.id.button_do_nothing).setOnClickListener(listener);
        dialog.show();
    }

    void chooseContact(Uri ringtoneUri)
    {
        startActivity(new Intent(Intent.ACTION_EDIT, ringtoneUri, this, ChooseContactActivity.class));
        finish();
    }

    void showErrorAlert(Exception e, CharSequence message)
    {
        if (e != null)
            Log.e("Ringdroid", "Error: " + message, e);
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, new ActivityFinishOnClickListener(this))
                .setCancelable(false).show();
    }

    void showErrorAlertForResource(Exception e, int messageRes)
    {
        showErrorAlert(e, getResources().getText(messageRes));
    }

    private int markerPos(MarkerView marker)
    {
        return marker == startMarker ? startPos : endPos;
    }

    private void moveMarker(MarkerView marker, int pos)
    {
        if (marker == startMarker)
            startPos = pos;
        else
            endPos = pos;
        updateDisplay();
    }

    @Override
    public void onMarkerFocused(MarkerView marker)
    {
        scrollView.smoothScrollTo(markerPos(marker) - scrollView.getWidth() / 2, 0);
    }

    @Override
    public void onMarkerDraw() { }

    @Override
    public void onMarkerPressed(MarkerView marker, float pos)
    {
        // keeps the scroll view from taking the drag
        marker.getParent().requestDisallowInterceptTouchEvent(true);
        touchStartX = pos;
        touchStartPos = markerPos(marker);
    }

    @Override
    public void onMarkerReleased(MarkerView marker) { }

    @Override
    public void onMarkerDragged(MarkerView marker, float pos)
    {
        moveMarker(marker, touchStartPos + (int) (pos - touchStartX));
    }

    @Override
    public void onMarkerKeyUp() { }

    @Override
    public void onMarkerStepForward(MarkerView marker, int count)
    {
        moveMarker(marker, markerPos(marker) + count);
        onMarkerFocused(marker);
    }

    @Override
    public void onMarkerStepBackward(MarkerView marker, int count)
    {
        moveMarker(marker, markerPos(marker) - count);
        onMarkerFocused(marker);
    }

    @Override
    public void onMarkerClicked(MarkerView marker)
    {
        onPlay(startPos);
    }
}
