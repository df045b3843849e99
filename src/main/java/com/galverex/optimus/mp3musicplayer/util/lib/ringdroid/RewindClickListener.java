/*
 * While playing, a click jumps playback 5000 ms back but not before playStartMillis. Otherwise it
 * focuses the start marker and reports that focus to the activity.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.view.View;

// 뒤로 버튼 동작
class RewindClickListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    RewindClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        if (activity.isPlaying)
        {
            // Example: at 3000 ms with playStartMillis 1000, max(-2000, 1000) seeks to 1000, which
            // keeps the seek from going negative.
            activity.player.seekTo(Math.max(activity.player.getCurrentPosition() - 5000, activity.playStartMillis));
        } else
        {
            activity.startMarker.requestFocus();
            activity.onMarkerFocused(activity.startMarker);
        }
    }
}
