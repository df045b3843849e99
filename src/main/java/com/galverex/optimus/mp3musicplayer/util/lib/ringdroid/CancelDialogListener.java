/*
 * Dialog button listener that finishes the editing activity on any button, ignoring which button
 * was pressed, just as ActivityFinishOnClickListener does.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.content.DialogInterface;

/**
 * 다이얼로그 버튼을 누르면 Activity 종료
 */
class CancelDialogListener implements DialogInterface.OnClickListener
{
    final RingdroidEditActivity activity;

    CancelDialogListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        activity.finish();
    }
}
