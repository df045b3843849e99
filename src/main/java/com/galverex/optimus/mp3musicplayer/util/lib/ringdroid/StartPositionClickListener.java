/*
 * While audio is playing, a click sets the start marker to the current playback time, converted
 * from milliseconds to waveform pixels, and refreshes the display. Unlike the end button, it does
 * not pause.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.view.View;

/**
 * 재생 중이면 현재 위치를 시작 위치로 지정
 */
class StartPositionClickListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    StartPositionClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        if (activity.isPlaying)
        {
            activity.startPos = activity.waveformView.millisecsToPixels(activity.player.getCurrentPosition());
            activity.updateDisplay();
        }
    }
}
