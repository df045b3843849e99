/*
 * Progress listener for the reread check in AudioSaveThread. reportProgress ignores the fraction
 * and returns true for every value, the same at 0.0 as at 1.0.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile.AudioFileReader;

// 진행 상황과 관계없이 항상 계속 진행
class FileSaveProgressListener implements AudioFileReader.ProgressListener
{
    final AudioSaveThread saveThread;

    FileSaveProgressListener(AudioSaveThread saveThread)
    {
        this.saveThread = saveThread;
    }

    @Override
    public boolean reportProgress(double fractionComplete)
    {
        return true;
    }
}
