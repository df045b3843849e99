/*
 * Turns hardware media-button broadcasts into start commands for MusicService. Each accepted key
 * press builds an explicit intent to the service whose action is the same string the widget and
 * SongListSubscriber use: s14 for play-pause, s15 for next and s16 for previous.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.util.AppLog;
import app.util.AppUtils;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // The key event extra can be missing, in which case this is null and the broadcast is
            // dropped just below.
            KeyEvent buttonEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Intent serviceIntent;

            if (buttonEvent == null) {
                return;
            }
            // One press sends both a down and an up event; acting on down only keeps a single
            // press from reaching the service twice.
            if (buttonEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (buttonEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    AppLog.debug("MediaButtonReceiver", "onReceive from lock screen: PLAY_PAUSE");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s14");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    AppLog.debug("MediaButtonReceiver", "onReceive from lock screen: NEXT");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s15");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    AppLog.debug("MediaButtonReceiver", "onReceive from lock screen: PREVIOUS");
                    serviceIntent = new Intent(context, MusicService.class);
                    serviceIntent.setAction("s16");
                    AppUtils.startServiceCompat(context, serviceIntent);
                    break;
                // Any other key, such as stop or a volume key, is ignored.
                default:
                    break;
            }
        }
    }
}
