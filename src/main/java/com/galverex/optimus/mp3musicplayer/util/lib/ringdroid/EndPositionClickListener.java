/*
 * Click listener that acts only while audio is playing: it moves the end marker to the current
 * playback time, redraws, then pauses. When audio is not playing, a click does nothing.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.view.View;

/**
 * 재생 중이면 현재 위치를 끝 위치로 지정하고 멈춤
 */
class EndPositionClickListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    EndPositionClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        if (activity.isPlaying)
        {
            // getCurrentPosition is in milliseconds, and millisecsToPixels turns it into the pixel
            // position that endPos holds.
            activity.endPos = activity.waveformView.millisecsToPixels(activity.player.getCurrentPosition());
            activity.updateDisplay();
            activity.handlePause();
        }
    }
}
