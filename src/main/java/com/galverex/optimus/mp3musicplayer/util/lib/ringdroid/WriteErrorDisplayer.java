/*
 * Runnable that shows the save error alert with the message AudioSaveThread chose. error is null
 * when the device ran out of space and holds the caught exception otherwise.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

// 저장 오류 알림 표시
class WriteErrorDisplayer implements Runnable
{
    final AudioSaveThread saveThread;
    final Exception error;
    final CharSequence message;

    WriteErrorDisplayer(AudioSaveThread saveThread, Exception error, CharSequence message)
    {
        this.saveThread = saveThread;
        this.error = error;
        this.message = message;
    }

    @Override
    public void run()
    {
        saveThread.activity.showErrorAlert(error, message);
    }
}
