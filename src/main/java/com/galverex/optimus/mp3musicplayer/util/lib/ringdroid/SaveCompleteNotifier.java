/*
 * Runnable posted after a successful save and reread check. It passes the thread's title and
 * saveMode, along with the final .m4a or .wav path, to afterSaving.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

// 저장 완료 후 처리
class SaveCompleteNotifier implements Runnable
{
    final AudioSaveThread saveThread;
    final String outputPath;

    SaveCompleteNotifier(AudioSaveThread saveThread, String outputPath)
    {
        this.saveThread = saveThread;
        this.outputPath = outputPath;
    }

    @Override
    public void run()
    {
        saveThread.activity.afterSaving(saveThread.title, outputPath, saveThread.saveMode);
    }
}
