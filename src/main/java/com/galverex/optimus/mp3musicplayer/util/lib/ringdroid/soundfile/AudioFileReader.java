/*
 * Loads an audio file wholly into memory as 16-bit little-endian PCM, computes one peak per frame,
 * and writes any frame range back out as WAV or as AAC in MP4. create picks a reader by file
 * extension. readWav parses RIFF chunks itself, and decode runs MediaExtractor into a MediaCodec
 * decoder. Both fill sampleRate, channels and samples, from which create then derives frameGains.
 * The writers share byteOffset to turn frame numbers into clamped byte offsets, and they read
 * samples through its backing array.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Locale;

/**
 * An audio file decoded to 16-bit interleaved PCM. The samples are grouped in frames of
 * SAMPLES_PER_FRAME samples per channel; each frame has a gain (its peak) for the waveform.
 * WAV is read directly, other formats through MediaExtractor / MediaCodec.
 */
public class AudioFileReader
{
    /**
     * A stereo frame therefore spans 2048 shorts or 4096 bytes.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    private int sampleRate;
    private int channels;
    private ByteBuffer samples;
    /**
     * Peak absolute sample of each frame; its length is the frame count used by the view and by
     * byteOffset's callers.
     */
    private int[] frameGains;

    public interface ProgressListener
    {
        /**
         * fractionComplete runs from 0 to 1; returning false stops the reading.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Returns null when the listener asked to stop.
     */
    public static AudioFileReader create(String path, ProgressListener listener) throws IOException
    {
        AudioFileReader file = new AudioFileReader();
        // Only names ending in .wav, in any case, are parsed directly; every other path goes to
        // the platform decoder.
        boolean done = path.toLowerCase(Locale.US).endsWith(".wav") ? file.readWav(new File(path), listener) : file.decode(path, listener);
        if (!done)
            return null;
        // The short view takes samples' byte order, which both readers set to little-endian.
        ShortBuffer s = file.samples.asShortBuffer();
        int frameLength = SAMPLES_PER_FRAME * file.channels;
        // Ceiling division gives a short last frame its own gain: 5000 shorts in stereo, with
        // frameLength 2048, make 3 frames.
        file.frameGains = new int[(s.limit() + frameLength - 1) / frameLength];
        for (int i = 0; i < s.limit(); i++)
            file.frameGains[i / frameLength] = Math.max(file.frameGains[i / frameLength], Math.abs(s.get(i)));
        return file;
    }

    public int getSampleRate()
    {
        return sampleRate;
    }

    public int getChannels()
    {
        return channels;
    }

    /**
     * Little-endian 16-bit PCM, position 0, limit at the end of the data.
     */
    public ByteBuffer getSamples()
    {
        // The duplicate shares the bytes but has its own position and limit, so callers don't move
        // samples. The order is set again because a duplicate ByteBuffer starts big-endian.
        return samples.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }

    public int getNumFrames()
    {
        return frameGains.length;
    }

    public int[] getFrameGains()
    {
        return frameGains;
    }

    private boolean readWav(File file, ProgressListener listener) throws IOException
    {
        // The whole file is read at once, and the data chunk later wraps this same array without
        // copying.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
        {
            in.readFully(data);
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // "RIFF" .... "WAVE", then chunks of id, size, data
        if (data.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157)
            throw new IOException("Not a WAV file: " + file);
        // Walks the chunks while a full 8-byte id and size header still fits; unknown chunks are
        // skipped by their size.
        for (int p = 12; p + 8 <= data.length; )
        {
            int id = b.getInt(p);
            int size = b.getInt(p + 4);
            if (id == 0x20746d66) // "fmt "
            {
                // Bytes 8 and 22 of the chunk hold the format code and the bits per sample; only
                // format 1 with 16 bits is accepted.
                if (b.getShort(p + 8) != 1 || b.getShort(p + 22) != 16)
                    throw new IOException("Only 16-bit PCM WAV is supported");
                channels = b.getShort(p + 10);
                sampleRate = b.getInt(p + 12);
            } else if (id == 0x61746164 && channels > 0) // "data"
            {
                // A data chunk counts only once fmt has set channels. Its length is clipped to the
                // bytes present in the file, then cut to whole sample groups: in stereo, a
                // 1003-byte chunk keeps 1000.
                int length = Math.min(size, data.length - p - 8);
                // slice starts at the chunk data, so position is 0 and arrayOffset is p + 8, which
                // the writers add when indexing the array.
                samples = ByteBuffer.wrap(data, p + 8, length - length % (2 * channels)).slice().order(ByteOrder.LITTLE_ENDIAN);
                // WAV reports progress once, at the end; a false answer makes create return null.
                return listener.reportProgress(1.0);
            }
            // Chunks are padded to even length, so an odd size skips one more byte.
            p += 8 + size + (size & 1);
        }
        throw new IOException("No PCM data in " + file);
    }

    private boolean decode(String path, ProgressListener listener) throws IOException
    {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try
        {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // The format == null test stops the scan at the first track whose MIME starts with
            // audio/.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++)
            {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/"))
                {
                    format = extractor.getTrackFormat(i);
                    extractor.selectTrack(i);
                }
            }
            if (format == null)
                throw new IOException("No audio track in " + path);
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // Without a duration, progress is never reported, so the listener can't stop the
            // decode.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true)
            {
                // After end of input is queued, no more input buffers are requested, but output is
                // drained until the codec flags its end.
                int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                if (in >= 0)
                {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    // A negative size means no samples are left; that buffer is then queued empty
                    // with the end-of-stream flag.
                    inputDone = size < 0;
                    // Progress is sample time over duration, capped at 1. Returning false leaves
                    // through finally, which releases the codec and the extractor.
                    if (!inputDone && duration > 0 && !listener.reportProgress(Math.min(1.0, extractor.getSampleTime() / (double) duration)))
                        return false;
                    // The Math.max calls keep size and time nonnegative, because at the end
                    // readSampleData and getSampleTime return negative values.
                    codec.queueInputBuffer(in, 0, Math.max(size, 0), Math.max(extractor.getSampleTime(), 0), inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                int o = codec.dequeueOutputBuffer(info, 10000);
                // The decoder's output may report a channel count or rate unlike the track's; the
                // decoded bytes follow this one.
                if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } else if (o >= 0)
                {
                    // Each chunk is copied out before its buffer goes back to the codec, which may
                    // then reuse it.
                    byte[] chunk = new byte[info.size];
                    ByteBuffer buffer = codec.getOutputBuffer(o);
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    out.write(chunk, 0, chunk.length);
                    codec.releaseOutputBuffer(o, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        break;
                }
            }
            // wrap leaves arrayOffset at 0, so the writers index from the array's start.
            samples = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            return true;
        } finally
        {
            if (codec != null)
                codec.release();
            extractor.release();
        }
    }

    private int byteOffset(int frame)
    {
        // Converts frames to bytes as frame × 1024 × channels × 2, in long, clamped to the range
        // from 0 to limit. Stereo frame 10 gives 40960, and a frame past the end gives the data
        // length.
        return (int) Math.max(0, Math.min((long) frame * SAMPLES_PER_FRAME * channels * 2, samples.limit()));
    }

    public void writeWavFile(File outputFile, int startFrame, int numFrames) throws IOException
    {
        int start = byteOffset(startFrame);
        // A range that runs past the end is cut at the data's end.
        int length = byteOffset(startFrame + numFrames) - start;
        // The header is 44 bytes: 12 for RIFF, 24 for the fmt chunk and 8 for the data header. The
        // RIFF size, 36 + length, counts everything after its own first 8 bytes.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952).putInt(36 + length).putInt(0x45564157) // RIFF, size, WAVE
                .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels) // fmt, PCM
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .putInt(0x61746164).putInt(length); // data
        try (FileOutputStream out = new FileOutputStream(outputFile))
        {
            out.write(header.array());
            // Adds arrayOffset, so a buffer sliced from a WAV file is read from its chunk data.
            out.write(samples.array(), samples.arrayOffset() + start, length);
        }
    }

    /**
     * AAC in MP4. Throws when the device has no AAC encoder.
     */
    public void writeM4aFile(File outputFile, int startFrame, int numFrames) throws IOException
    {
        // pos advances through the range while start stays fixed for the timestamps.
        int pos = byteOffset(startFrame);
        int start = pos;
        int end = byteOffset(startFrame + numFrames);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 64 kbit/s per channel, so stereo asks for 128000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        String encoder = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        if (encoder == null)
            throw new IOException("No AAC encoder");
        MediaCodec codec = MediaCodec.createByCodecName(encoder);
        MediaMuxer muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try
        {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            boolean inputDone = false;
            while (true)
            {
                int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                if (in >= 0)
                {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    // Fills each input buffer with whole sample groups, never past end: 4097 free
                    // bytes in stereo take 4096.
                    int size = Math.min(buffer.remaining() / (2 * channels) * (2 * channels), end - pos);
                    buffer.put(samples.array(), samples.arrayOffset() + pos, size);
                    // The timestamp comes from the bytes already queued. In stereo at 44100 Hz,
                    // 176400 bytes is 44100 groups, or 1000000 µs.
                    long timeUs = (pos - start) / (2L * channels) * 1000000L / sampleRate;
                    // A fill of zero bytes is queued as the end of input.
                    inputDone = size == 0;
                    codec.queueInputBuffer(in, 0, size, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    pos += size;
                }
                int o = codec.dequeueOutputBuffer(info, 10000);
                if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    // The muxer can add its track only once the encoder's output format is known,
                    // and it must be started before any sample is written.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (o >= 0)
                {
                    // Codec-config buffers are skipped because the muxer takes that data from the
                    // format given to addTrack; empty buffers are not written.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0)
                        muxer.writeSampleData(track, codec.getOutputBuffer(o), info);
                    codec.releaseOutputBuffer(o, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        break;
                }
            }
            // Reached only after the encoder flags end of stream, so every encoded buffer has been
            // written first.
            muxer.stop();
        } finally
        {
            codec.release();
            muxer.release();
        }
    }
}
