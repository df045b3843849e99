/*
 * Playback completion listener that forwards the end of playback to the editing activity's
 * handlePause. Completion is then handled the same way as a pause.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

/**
 * 플레이어 콜백을 받으면 액티비티의 handlePause() 호출
 */
class ActivityRefresher implements AudioPlayer.OnCompletionListener
{
    final RingdroidEditActivity activity;

    ActivityRefresher(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion()
    {
        activity.handlePause();
    }
}
