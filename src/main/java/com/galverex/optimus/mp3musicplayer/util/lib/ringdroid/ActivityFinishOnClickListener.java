/*
 * Dialog button listener that finishes the editing activity it was given. whichButton is ignored,
 * so every button of the dialog closes the screen.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.content.DialogInterface;

/**
 * 다이얼로그 버튼을 누르면 Activity 종료
 */
class ActivityFinishOnClickListener implements DialogInterface.OnClickListener
{
    final RingdroidEditActivity activity;

    ActivityFinishOnClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        activity.finish();
    }
}
