package com.audio.edit.soundfile;

import com.audio.sound.codec.SoundFile;

import java.io.File;
import java.io.IOException;

/** Opens a sound file for the trimmer. */
public final class AudioFile {
    private AudioFile() {
    }

    /** The mp3 frames of the file at path, or null when it holds none (an unsupported file). */
    public static SoundFile open(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile();
        soundFile.read(new File(path), listener);
        return soundFile.getNumFrames() > 0 ? soundFile : null;
    }
}
