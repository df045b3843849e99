/*
 * Runnable posted when the saved file fails the reread check. It shows the generic write_error
 * text along with the caught exception, looking the string up on the thread that runs it.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import com.galverex.optimus.mp3musicplayer.R;

// 저장된 파일을 읽지 못했을 때 쓰기 오류 표시
class WriteErrorPoster implements Runnable
{
    final AudioSaveThread saveThread;
    final Exception error;

    WriteErrorPoster(AudioSaveThread saveThread, Exception error)
    {
        this.saveThread = saveThread;
        this.error = error;
    }

    @Override
    public void run()
    {
        RingdroidEditActivity activity = saveThread.activity;
        activity.showErrorAlert(error, activity.getResources().getText(R.string.write_error));
    }
}
