/*
 * Runnable posted when the first, .m4a output path is null. It shows the no_unique_filename alert
 * and passes a newly created Exception with no message.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import com.galverex.optimus.mp3musicplayer.R;

// 파일명 에러시
class NoUniqueFilenameReporter implements Runnable
{
    final AudioSaveThread saveThread;

    NoUniqueFilenameReporter(AudioSaveThread saveThread)
    {
        this.saveThread = saveThread;
    }

    @Override
    public void run()
    {
        saveThread.activity.showErrorAlertForResource(new Exception(), R.string.no_unique_filename);
    }
}
