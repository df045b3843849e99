/*
 * Handles a ringtone choice whose button id arrives in arg1. The contact button passes the stored
 * uri to chooseContact and leaves the activity open. The default button makes that uri the device
 * ringtone, shows a toast and finishes. Any other value just finishes.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galverex.optimus.mp3musicplayer.R;

/**
 * Ringtone choice handler 구현
 */
class RingtoneChoiceHandler extends Handler
{
    final RingdroidEditActivity activity;
    final Uri uri;

    RingtoneChoiceHandler(RingdroidEditActivity activity, Uri uri)
    {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void handleMessage(Message response)
    {
        int value = response.arg1;
        switch (value)
        {
            case R.id.button_choose_contact:
                // 연락처 선택으로 넘어감
                activity.chooseContact(uri);
                break;
            case R.id.button_make_default:
                // TYPE_RINGTONE changes the system-wide default ringtone setting, which needs
                // permission to write system settings.
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            default:
                // 그 외에는 Activity 종료
                activity.finish();
        }
    }
}
