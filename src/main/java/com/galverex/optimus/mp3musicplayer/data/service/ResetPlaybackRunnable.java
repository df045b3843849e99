/*
 * When run, clears the sleep-timer fields on MusicService, stores false under preference key s27
 * and sends action s17 to the service through startService.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import android.content.Intent;
import android.preference.PreferenceManager;

/*==============================================================================
=========================== RUNNABLE CLASS TO RESET PLAYBACK ==================
===============================================================================*/
// Class use reset playback sleep timer
class ResetPlaybackRunnable implements Runnable {

    final MusicService service;

    ResetPlaybackRunnable(MusicService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Both fields are reset before the preference write and the command, so the service
        // already sees them cleared when it handles s17.
        service.sleepTimerStartTime = System.currentTimeMillis();
        service.sleepTimerDuration = 0;
        PreferenceManager.getDefaultSharedPreferences(service)
                .edit()
                .putBoolean("s27", false)
                .apply();

        Intent stopIntent = new Intent(service, MusicService.class);
        stopIntent.setAction("s17");
        service.startService(stopIntent);
    }

}
