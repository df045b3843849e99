/*
 * Dialog button listener that makes the stored uri the default notification sound, not the
 * ringtone, then finishes the activity. It does the same whichever button was pressed.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 알림음으로 설정한 뒤 Activity 종료
 */
class SetRingtoneOnClickListener implements DialogInterface.OnClickListener
{
    final RingdroidEditActivity activity;
    final Uri uri;

    SetRingtoneOnClickListener(RingdroidEditActivity activity, Uri uri)
    {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        // Like the ringtone default, this changes a system setting and needs the matching
        // permission.
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, uri);
        activity.finish();
    }
}
