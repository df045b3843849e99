package com.galverex.optimus.mp3musicplayer.data.service;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;

/*==============================================================================
=========================== CLASS SENSOR EVENT LISTENER =======================
===============================================================================*/
// Class use to listen to sensor manager event
class ShakeDetector implements  SensorEventListener {

    final MusicService service;

    private boolean canTrigger;

    ShakeDetector(MusicService service) {
        this.service = service;
        this.canTrigger = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // accelCurrent holds the current magnitude and accelLast the previous one. shakeAccel
        // decays by 0.9 per event and adds the change. A steady 9.8 gives delta 0, so shakeAccel
        // shrinks toward 0. A jump from 9.8 to 30 adds 20.2, which crosses 15.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        service.accelLast = service.accelCurrent;
        service.accelCurrent = (float) Math.sqrt((x * x) + (y * y) + (z * z));
        float delta = service.accelCurrent - service.accelLast;
        service.shakeAccel = service.shakeAccel * 0.9f + delta;
        // canTrigger blocks repeated skips from one shake. After each shake, whether it skipped or
        // not, it is re-armed 1000 ms later on the service handler.
        if (service.shakeAccel > 15 && canTrigger) {
            canTrigger = false;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(service);
            boolean shakeToChange = sharedPreferences.getBoolean("s24", false);
            if (shakeToChange) {
                service.playNext();
            }
            service.handler.postDelayed(() -> canTrigger = true, 1000);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
