/*
 * Draws a waveform where each horizontal pixel is one frame of an AudioFileReader. Frames inside
 * the selection use a second colour, and a vertical line marks the play position. onMeasure makes
 * the view exactly as wide as the frame count, so pixel x, frame x and the selection and playback
 * values all share one scale. The time conversions depend on framesPerSecond, which stays 0 until
 * setSoundFile is called.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile.AudioFileReader;

/**
 * Draws the frame gains of a file, one pixel per frame, with the selection and the play position.
 */
public class WaveformView extends View
{
    private final Paint wavePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playPaint = new Paint();
    private AudioFileReader soundFile;
    /**
     * Frames, and so pixels, per second of audio. For example, 44100 Hz / 1024 gives about 43.07,
     * so one pixel covers about 23 ms.
     */
    private double framesPerSecond;
    /**
     * Selection in pixels: start is inclusive and end exclusive, as onDraw tests x >= start && x <
     * end.
     */
    private int selectionStart;
    private int selectionEnd;
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        wavePaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        playPaint.setColor(Color.RED);
    }

    void setSoundFile(AudioFileReader soundFile)
    {
        this.soundFile = soundFile;
        // The double cast keeps the fraction; integer division would give 43 instead of 43.07 at
        // 44100 Hz.
        framesPerSecond = soundFile.getSampleRate() / (double) AudioFileReader.SAMPLES_PER_FRAME;
        // The width depends on the frame count, so the view must be measured again, not only
        // redrawn.
        requestLayout();
        invalidate();
    }

    /**
     * playbackPos -1 hides the play position.
     */
    void setParameters(int selectionStart, int selectionEnd, int playbackPos)
    {
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.playbackPos = playbackPos;
        invalidate();
    }

    int maxPos()
    {
        return soundFile == null ? 0 : soundFile.getNumFrames();
    }

    int secondsToPixels(double seconds)
    {
        // Rounds to the nearest pixel: 2.5 s at 43.066 frames/s is 107.67, and adding 0.5 gives
        // 108.
        return (int) (seconds * framesPerSecond + 0.5);
    }

    int millisecsToPixels(int msecs)
    {
        return secondsToPixels(msecs / 1000.0);
    }

    double pixelsToSeconds(int pixels)
    {
        return pixels / framesPerSecond;
    }

    int pixelsToMillisecs(int pixels)
    {
        // Rounds to the nearest millisecond: pixel 108 is 2.5078 s, giving 2508 ms.
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width comes from the frame count and ignores widthMeasureSpec; only the height
        // follows the spec.
        setMeasuredDimension(maxPos(), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (soundFile == null)
            return;
        int[] gains = soundFile.getFrameGains();
        // Starting at 1 keeps the divisor nonzero for a silent file, which then draws only
        // one-pixel lines.
        int max = 1;
        for (int gain : gains)
            max = Math.max(max, gain);
        int center = getHeight() / 2;
        for (int x = 0; x < gains.length; x++)
        {
            // Scales each peak to half the height. For example, gain 16384 with max 32768 and
            // center 100 gives 50, a line from 50 to 151; the +1 keeps zero gains visible.
            int y = gains[x] * center / max;
            canvas.drawLine(x, center - y, x, center + y + 1, x >= selectionStart && x < selectionEnd ? selectedPaint : wavePaint);
        }
        if (playbackPos >= 0)
            canvas.drawLine(playbackPos, 0, playbackPos, getHeight(), playPaint);
    }
}
