/*
 * Timer runnable that copies startPos and endPos into their text fields, then schedules
 * timerRunnable again after 100 ms. A field is rewritten only when its value differs from what was
 * last shown and the field lacks focus, so text being typed is never replaced. The lastDisplayed
 * values record what each field shows.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

// TextBox Syncer
class TextFieldSyncer implements Runnable
{
    final RingdroidEditActivity activity;

    TextFieldSyncer(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.startPos != activity.lastDisplayedStartPos && !activity.startText.hasFocus())
        {
            activity.startText.setText(activity.formatTime(activity.startPos));
            activity.lastDisplayedStartPos = activity.startPos;
        }

        if (activity.endPos != activity.lastDisplayedEndPos && !activity.endText.hasFocus())
        {
            activity.endText.setText(activity.formatTime(activity.endPos));
            activity.lastDisplayedEndPos = activity.endPos;
        }

        // This is reposted every time, whether or not either field changed.
        activity.handler.postDelayed(activity.timerRunnable, 100L);
    }
}
