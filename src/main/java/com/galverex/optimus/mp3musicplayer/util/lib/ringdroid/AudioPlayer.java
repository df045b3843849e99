package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile.AudioFileReader;

import java.nio.ByteBuffer;

/**
 * Plays the decoded PCM of an AudioFileReader through an AudioTrack from any position. A writer
 * thread feeds the track; positions are in milliseconds.
 */
class AudioPlayer
{
    interface OnCompletionListener
    {
        void onCompletion();
    }

    private final ByteBuffer samples;
    private final int sampleRate;
    private final int bytesPerSample;
    private final AudioTrack track;
    // sample where the track's head position 0 lies
    private int startSample;
    private volatile boolean playing;
    private Thread writer;
    private OnCompletionListener listener;

    AudioPlayer(AudioFileReader file)
    {
        samples = file.getSamples();
        sampleRate = file.getSampleRate();
        bytesPerSample = 2 * file.getChannels();
        int channelMask = file.getChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT), sampleRate / 4 * bytesPerSample);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener()
        {
            @Override
            public void onMarkerReached(AudioTrack t)
            {
                pause();
                if (listener != null)
                    listener.onCompletion();
            }

            @Override
            public void onPeriodicNotification(AudioTrack t) { }
        }, new Handler(Looper.getMainLooper()));
    }

    void setOnCompletionListener(OnCompletionListener listener)
    {
        this.listener = listener;
    }

    boolean isPlaying()
    {
        return playing;
    }

    void start()
    {
        if (playing)
            return;
        playing = true;
        final ByteBuffer data = samples.duplicate();
        data.position(startSample * bytesPerSample);
        // the end of the file
        track.setNotificationMarkerPosition(data.remaining() / bytesPerSample);
        track.play();
        writer = new Thread(() -> {
            while (playing && data.hasRemaining())
            {
                int written = track.write(data, data.remaining(), AudioTrack.WRITE_NON_BLOCKING);
                if (written < 0)
                    break;
                if (written == 0)
                    SystemClock.sleep(10);
            }
        });
        writer.start();
    }

    void pause()
    {
        if (!playing)
            return;
        playing = false;
        try
        {
            writer.join();
        } catch (InterruptedException e) { }
        track.pause();
        startSample += track.getPlaybackHeadPosition();
        track.flush();
    }

    void seekTo(int msec)
    {
        boolean wasPlaying = playing;
        pause();
        startSample = (int) Math.max(0, Math.min((long) msec * sampleRate / 1000, samples.limit() / bytesPerSample));
        if (wasPlaying)
            start();
    }

    int getCurrentPosition()
    {
        return (int) ((startSample + (playing ? track.getPlaybackHeadPosition() : 0)) * 1000L / sampleRate);
    }

    void release()
    {
        pause();
        track.release();
    }
}
