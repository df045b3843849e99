/*
 * Runnable for the UI thread that copies infoContent into infoText. AudioSaveThread sets
 * infoContent before running it after a failed reread.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

// 에러 메시지 정의
class ErrorMessageUpdater implements Runnable
{
    final AudioSaveThread saveThread;

    ErrorMessageUpdater(AudioSaveThread saveThread)
    {
        this.saveThread = saveThread;
    }

    @Override
    public void run()
    {
        saveThread.activity.infoText.setText(saveThread.activity.infoContent);
    }
}
