/*
 * Runnable posted when the .wav fallback gets a null output path. It shows the no_unique_filename
 * alert with a new, empty Exception as the error.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import com.galverex.optimus.mp3musicplayer.R;

// 파일명 에러시
class NoUniqueFilenameNotifier implements Runnable
{
    final AudioSaveThread saveThread;

    NoUniqueFilenameNotifier(AudioSaveThread saveThread)
    {
        this.saveThread = saveThread;
    }

    @Override
    public void run()
    {
        saveThread.activity.showErrorAlertForResource(new Exception(), R.string.no_unique_filename);
    }
}
