/*
 * Saves the selected range of the loaded sound on a background thread. It writes an .m4a file
 * first, and if that throws it writes a .wav file instead. It then reads the written file back
 * with AudioFileReader as a check. Results and errors return as Runnables posted to the activity's
 * handler or passed to runOnUiThread. A failed .wav write or a failed reread dismisses the
 * progress dialog before the report.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.util.Log;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile.AudioFileReader;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 새 thread에서 실행 - m4a 혹은 wave 파일 저장
 */
class AudioSaveThread extends Thread
{
    final RingdroidEditActivity activity;
    final CharSequence title;
    /**
     * Both writers get startOffset and a length of endOffset minus startOffset; for example, 100
     * and 250 write 150 starting at 100.
     */
    final int startOffset;
    final int endOffset;
    /**
     * saveMode plays no part in writing and is only passed on to afterSaving through
     * SaveCompleteNotifier.
     */
    final int saveMode;

    AudioSaveThread(RingdroidEditActivity activity, CharSequence title, int startOffset, int endOffset, int saveMode)
    {
        this.activity = activity;
        this.title = title;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.saveMode = saveMode;
    }

    @Override
    public void run()
    {
        // A null path ends the thread at once with the no_unique_filename alert, and nothing is
        // written.
        String outPath = activity.makeOutputFilename(title, ".m4a");

        // 사용할 파일명이 없으면 오류 표시
        if (outPath == null)
        {
            activity.handler.post(new NoUniqueFilenameReporter(this));
            return;
        }
        File outFile = new File(outPath);
        // This flag is set only in the m4a catch block, and it alone decides whether a second,
        // .wav attempt is made.
        boolean fallbackToWAV = false;
        try
        {
            // 먼저 m4a로 저장 시도
            activity.soundFile.writeM4aFile(outFile, startOffset, endOffset - startOffset);
        } catch (Exception e)
        {

            // 실패 시 만들다 만 파일 삭제 후 wav로 재시도
            if (outFile.exists())
                outFile.delete();
            // The stack trace is captured into a string so it can be logged under the Ringdroid
            // tag.
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            Log.e("Ringdroid", "Error: Failed to create " + outPath);
            Log.e("Ringdroid", writer.toString());
            fallbackToWAV = true;
        }

        if (fallbackToWAV)
        {
            // The .wav file gets its own freshly built name, and the earlier .m4a path is dropped.
            outPath = activity.makeOutputFilename(title, ".wav");
            if (outPath == null)
            {
                activity.handler.post(new NoUniqueFilenameNotifier(this));
                return;
            }
            outFile = new File(outPath);
            try
            {
                activity.soundFile.writeWavFile(outFile, startOffset, endOffset - startOffset);
            } catch (Exception e)
            {
                activity.progressDialog.dismiss();

                // 실패 시 만들다 만 파일 삭제
                if (outFile.exists())
                    outFile.delete();
                // infoContent keeps the raw exception text for the info view, while errorMessage
                // is replaced below by a localized string for the alert.
                CharSequence errorMessage = activity.infoContent = e.toString();
                activity.runOnUiThread(new ErrorTextUpdater(this));
                Exception exception = null;
                // Only the exact message "No space left on device" gets the no-space text and a
                // null exception. Every other failure keeps the exception and uses the generic
                // write_error text.
                if (e.getMessage() != null && e.getMessage().equals("No space left on device"))
                    errorMessage = activity.getResources().getText(R.string.no_space_error);
                else
                {
                    exception = e;
                    errorMessage = activity.getResources().getText(R.string.write_error);
                }
                activity.handler.post(new WriteErrorDisplayer(this, exception, errorMessage));
                return;
            }
        }
        // A file that cannot be read back counts as a write error, even though writing returned
        // normally.
        try
        {
            // 저장된 파일을 다시 읽어 확인
            AudioFileReader.create(outPath, new FileSaveProgressListener(this));
        } catch (Exception e)
        {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.infoContent = e.toString();
            activity.runOnUiThread(new ErrorMessageUpdater(this));
            activity.handler.post(new WriteErrorPoster(this, e));
            return;
        }
        // Reached only when a write succeeded and the reread also passed.
        activity.progressDialog.dismiss();
        activity.handler.post(new SaveCompleteNotifier(this, outPath));
    }
}
