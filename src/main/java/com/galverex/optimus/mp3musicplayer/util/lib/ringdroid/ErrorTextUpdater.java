/*
 * Runnable for the UI thread that shows infoContent in infoText. AudioSaveThread runs it after the
 * .wav write fails, once infoContent holds the exception text.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

// 에러 메시지시
class ErrorTextUpdater implements Runnable
{
    final AudioSaveThread saveThread;

    ErrorTextUpdater(AudioSaveThread saveThread)
    {
        this.saveThread = saveThread;
    }

    @Override
    public void run()
    {
        saveThread.activity.infoText.setText(saveThread.activity.infoContent);
    }
}
