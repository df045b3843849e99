/*
 * Draws the home-screen widget and turns its button clicks into work for the app. Every button is
 * wired to a broadcast back to this provider with action ACTION_APPWIDGET_UPDATE, told apart only
 * by its MIME type; onReceive reads that type and either opens HomeActivity or starts MusicService
 * with the same string as its action. updateWidget rebuilds the whole RemoteViews from the
 * playback flag, the song and the repeat and shuffle values kept in default shared preferences,
 * then pushes it to every instance. onUpdate, run by the system, redraws through refreshWidget
 * with a paused state and no song.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.util.AppLog;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;

/**
 * Implementation of App Widget functionality.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "MyAppWidgetProvider";

    /**
     * All six builders share request code 0, the same action and the same target class, so the
     * type is what makes their PendingIntents distinct: PendingIntent matching compares the
     * Intent's type, and without distinct types every button would resolve to one PendingIntent.
     */
    private static PendingIntent openAppPendingIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s21");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent playPausePendingIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s14");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent previousPendingIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s16");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent nextPendingIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s15");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static private PendingIntent repeatPendingIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s20");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static private PendingIntent shufflePendingIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s19");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Passes a paused state and a null song, so the play icon is shown and the title, artist and
     * album art views keep whatever the layout itself declares.
     */
    private static void refreshWidget(Context context) {
        updateWidget(context, false, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class calls onUpdate only when the intent carries widget ids; click broadcasts
        // carry none, so they reach only the switch below, and an intent with no type stops at the
        // null check.
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            Intent serviceIntent = null;
            String actionType = intent.getType();
            if (actionType == null) return;
            // Switches on the same type read above; a type with no matching case is ignored.
            switch (intent.getType()) {
                case "s21":
                    AppLog.debug("MyAppWidgetProvider", "onReceive: ACTION_OPEN_APP");
                    // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                    // reuses an existing HomeActivity in the task by closing the activities above
                    // it.
                    serviceIntent = new Intent(context, HomeActivity.class);
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(serviceIntent);
                    break;
                case "s14":
                    AppLog.debug("MyAppWidgetProvider", "onReceive: ACTION_PLAY_PAUSE");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s14");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                case "s16":
                    AppLog.debug("MyAppWidgetProvider", "onReceive: ACTION_PREVIOUS");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s16");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                case "s15":
                    AppLog.debug("MyAppWidgetProvider", "onReceive: ACTION_NEXT");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s15");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                case "s20":
                    AppLog.debug("MyAppWidgetProvider", "onReceive: ACTION_REPEAT");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s20");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                case "s19":
                    AppLog.debug("MyAppWidgetProvider", "onReceive: ACTION_SHUFFLE");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s19");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every requested widget id gets the same redraw, since updateWidget addresses the
        // provider's component rather than the ids passed in.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLog.debug(TAG, "onUpdate() called");
        refreshWidget(context);
    }

    /**
     * Public entry point for other code to push the current playing state and song; a null song
     * skips the text and art, so those views show the layout's defaults.
     */
    public static void updateWidget(Context context, boolean playbackStatus, Song song) {
        // Both values default to 0 when never stored, which selects the off icons below.
        int repeatMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("s7", 0);
        int shuffleMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("s8", 0);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);

        // register for open app click
        views.setOnClickPendingIntent(R.id.root_widget, openAppPendingIntent(context));

        // register for Play-Pause click
        views.setOnClickPendingIntent(R.id.play_pause_widget, playPausePendingIntent(context));

        // register for Previous click
        views.setOnClickPendingIntent(R.id.previous_widget, previousPendingIntent(context));

        // register for Next click
        views.setOnClickPendingIntent(R.id.next_widget, nextPendingIntent(context));

        // register for Repeat click
        views.setOnClickPendingIntent(R.id.repeat_widget, repeatPendingIntent(context));

        // register for Shuffle click
        views.setOnClickPendingIntent(R.id.shuffle_widget, shufflePendingIntent(context));

        // set Play-Pause image
        if (!playbackStatus)
            views.setImageViewResource(R.id.play_pause_widget, R.drawable.ic_play_circle_filled_white_36dp);
        else
            views.setImageViewResource(R.id.play_pause_widget, R.drawable.ic_pause_circle_filled_white_36dp);

        // load content from the given song
        if (song != null) {
            views.setTextViewText(R.id.song_name, song.getTitle());
            views.setTextViewText(R.id.artist_name, song.getArtist());
            // A null or empty album art string falls back to the bundled drawable; otherwise the
            // string is parsed as a Uri and the widget host loads the image from it.
            if (TextUtils.isEmpty(song.getAlbumArt())) {
                views.setImageViewResource(R.id.album_art, R.drawable.album_2);
            } else {
                views.setImageViewUri(R.id.album_art, Uri.parse(song.getAlbumArt()));
            }
        }

        // repeat mode
        switch (repeatMode) {
            // Values outside 0, 1 and 2 match no case and leave the layout's own repeat icon in
            // place.
            case 1:  // repeat one
                views.setImageViewResource(R.id.repeat_widget, R.drawable.ic_repeat_one_pink_a200_24dp);
                break;
            case 2:  // repeat all
                views.setImageViewResource(R.id.repeat_widget, R.drawable.ic_repeat_pink_a200_24dp);
                break;
            case 0:  // repeat off
                views.setImageViewResource(R.id.repeat_widget, R.drawable.ic_repeat_white_24dp);
                break;
        }

        // shuffle mode
        switch (shuffleMode) {
            // Likewise only 0 and 1 are drawn; any other shuffle value keeps the layout's icon.
            case 1:  // shuffle on
                views.setImageViewResource(R.id.shuffle_widget, R.drawable.ic_shuffle_pink_a200_24dp);
                break;
            case 0:  // shuffle off
                views.setImageViewResource(R.id.shuffle_widget, R.drawable.ic_shuffle_white_24dp);
                break;
        }

        // Tell the AppWidgetManager to update every widget of this provider
        ComponentName componentName = new ComponentName(context, MyAppWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // This replaces the whole layout of every instance, so each call must set all click
        // handlers and icons again; a handler left out above would be lost from the widget.
        appWidgetManager.updateAppWidget(componentName, views);

    }

}
