/*
 * Click listener that starts playback from the start marker by passing startPos, a waveform pixel
 * position, to onPlay.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.view.View;

/**
 * 시작 위치를 넘겨 재생 처리
 */
class StartMarkerClickListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    StartMarkerClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        activity.onPlay(activity.startPos);
    }
}
