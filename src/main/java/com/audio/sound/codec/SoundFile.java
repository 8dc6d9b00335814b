package com.audio.sound.codec;

import com.audio.edit.soundfile.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The MPEG audio Layer III frames of an mp3 file (MPEG-1, 2 and 2.5): where each frame sits, and a
 * gain per frame for the waveform. Nothing is decoded: the gain is the frame's main-data bit count
 * (part2_3_length of the side info, summed over granules and channels), so silent frames give 0 and
 * loud or busy ones many bits. ID3v2 tags, the Xing/Info/VBRI header frame and junk between frames
 * are skipped.
 */
public class SoundFile {
    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private byte[] data;
    private int numFrames;
    private int[] frameOffsets = new int[64];
    private int[] frameLengths = new int[64];
    private int[] frameGains = new int[64];
    private int sampleRate;
    private int samplesPerFrame;

    /**
     * Reads the frames of file, telling listener after each; stops early (keeping the frames read,
     * at least one) when it returns false.
     */
    public void read(File file, ProgressListener listener) throws IOException {
        data = new byte[(int) file.length()];
        try (InputStream input = new FileInputStream(file)) {
            int done = 0;
            int read;
            while (done < data.length && (read = input.read(data, done, data.length - done)) > 0) {
                done += read;
            }
        }
        int pos = skipId3(0);
        int header = 0;
        while (pos + 4 <= data.length) {
            int length = frameLength(pos, header);
            // The first frame counts once a frame of the same kind follows it (or the file ends),
            // so stray sync bytes in junk or in other formats are not taken for an mp3.
            if (length <= 0 || pos + length > data.length || (header == 0
                    && pos + length + 4 <= data.length && frameLength(pos + length, readInt(pos)) <= 0)) {
                pos = skipId3(pos + 1);
                continue;
            }
            if (header == 0) {
                header = readInt(pos);
                int version = (header >> 19) & 3;
                sampleRate = SAMPLE_RATES[(header >> 10) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                samplesPerFrame = version == 3 ? 1152 : 576;
            }
            if (numFrames == 0 && isInfoFrame(pos)) {
                pos += length;
                continue;
            }
            addFrame(pos, length);
            pos += length;
            if (listener != null && !listener.onProgress((double) pos / data.length)) {
                break;
            }
        }
    }

    /** Past an ID3v2 tag that starts at pos, else pos itself. */
    private int skipId3(int pos) {
        if (pos + 10 <= data.length && data[pos] == 'I' && data[pos + 1] == 'D' && data[pos + 2] == '3') {
            return pos + 10 + ((data[pos + 6] & 0x7f) << 21 | (data[pos + 7] & 0x7f) << 14
                    | (data[pos + 8] & 0x7f) << 7 | (data[pos + 9] & 0x7f));
        }
        return pos;
    }

    private int readInt(int pos) {
        return (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
    }

    /**
     * The length of the Layer III frame whose header is at pos, or 0 when none is there (or when
     * its version, layer or sample rate differ from first, a header already read; 0 accepts any).
     */
    private int frameLength(int pos, int first) {
        if (pos + 4 > data.length) {
            return 0;
        }
        int header = readInt(pos);
        int version = (header >> 19) & 3;
        int bitrate = (header >> 12) & 15;
        int rate = (header >> 10) & 3;
        if ((header & 0xffe00000) != 0xffe00000 || version == 1 || ((header >> 17) & 3) != 1
                || bitrate == 0 || bitrate == 15 || rate == 3
                || (first != 0 && (header & 0xfffe0c00) != (first & 0xfffe0c00))) {
            return 0;
        }
        int kbps = BITRATES[version == 3 ? 0 : 1][bitrate];
        int hz = SAMPLE_RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        return (version == 3 ? 144000 : 72000) * kbps / hz + ((header >> 9) & 1);
    }

    /** True for the Xing/Info or VBRI frame an encoder puts first: it holds no audio. */
    private boolean isInfoFrame(int pos) {
        for (int i = pos + 4; i < pos + 40 && i + 4 <= data.length; i++) {
            String tag = new String(data, i, 4);
            if (tag.equals("Xing") || tag.equals("Info") || tag.equals("VBRI")) {
                return true;
            }
        }
        return false;
    }

    private void addFrame(int pos, int length) {
        if (numFrames == frameOffsets.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLengths = Arrays.copyOf(frameLengths, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        int header = readInt(pos);
        boolean mpeg1 = ((header >> 19) & 3) == 3;
        int nch = ((header >> 6) & 3) == 3 ? 1 : 2;
        // Side info: main_data_begin and private bits (and scfsi in MPEG-1), then per granule and
        // channel a block that starts with the 12-bit part2_3_length.
        int bit = (pos + 4 + ((header >> 16 & 1) == 0 ? 2 : 0)) * 8;
        bit += mpeg1 ? 9 + (nch == 1 ? 5 : 3) + 4 * nch : 8 + nch;
        int gain = 0;
        for (int block = 0; block < (mpeg1 ? 2 : 1) * nch; block++) {
            gain += bits(bit, 12);
            bit += mpeg1 ? 59 : 63;
        }
        frameOffsets[numFrames] = pos;
        frameLengths[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    private int bits(int bit, int count) {
        int value = 0;
        for (int i = bit; i < bit + count; i++) {
            value = value << 1 | (i / 8 < data.length ? (data[i / 8] >> (7 - i % 8)) & 1 : 0);
        }
        return value;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * The byte offset of a frame in the file; numFrames gives the end of the last frame, any other
     * frame outside the file -1.
     */
    public int getFrameOffset(int frame) {
        if (frame < 0 || frame > numFrames || numFrames == 0) {
            return -1;
        }
        return frame == numFrames ? frameOffsets[frame - 1] + frameLengths[frame - 1] : frameOffsets[frame];
    }

    /** Copies frames startFrame .. startFrame + numFrames - 1 (clamped to the file) into out. */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        int first = Math.max(0, Math.min(startFrame, this.numFrames));
        int last = Math.max(first, Math.min(startFrame + numFrames, this.numFrames));
        try (OutputStream output = new FileOutputStream(out)) {
            for (int i = first; i < last; i++) {
                output.write(data, frameOffsets[i], frameLengths[i]);
            }
        }
    }
}
