/*
 * Handler that starts a save from a message. obj must be a CharSequence title and arg1 the file
 * kind. The kind is stored in newFileKind before saveAudio runs, so the save sees it.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.os.Handler;
import android.os.Message;

/**
 * 메시지의 제목과 파일 종류로 저장을 실행
 */
class ProgressMessageHandler extends Handler
{
    final RingdroidEditActivity activity;

    ProgressMessageHandler(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message response)
    {
        CharSequence text = (CharSequence) response.obj;
        activity.newFileKind = response.arg1;
        activity.saveAudio(text);
    }
}
