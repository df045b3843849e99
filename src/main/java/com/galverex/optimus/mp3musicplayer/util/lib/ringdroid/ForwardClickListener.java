/*
 * While playing, a click jumps playback 5000 ms ahead but never past playEndMillis. Otherwise it
 * focuses the end marker and reports that focus to the activity.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.view.View;

// 앞으로 버튼 동작
class ForwardClickListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    ForwardClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        if (activity.isPlaying)
        {
            // Example: at 12000 ms with playEndMillis 15000, min(17000, 15000) seeks to 15000.
            activity.player.seekTo(Math.min(activity.player.getCurrentPosition() + 5000, activity.playEndMillis));
        } else
        {
            activity.endMarker.requestFocus();
            // This call is made directly because MarkerView reports focus only when it is gained,
            // which does not happen if the marker already has it.
            activity.onMarkerFocused(activity.endMarker);
        }
    }
}
