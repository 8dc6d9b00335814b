package com.audio.edit.soundfile;

import com.audio.sound.codec.SoundFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Opens a sound file for the trimmer. */
public final class AudioFile {
    private AudioFile() {
    }

    /** The mp3 frames of the file at path, or null when it holds none (an unsupported file). */
    public static SoundFile open(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        SoundFile soundFile = new SoundFile();
        soundFile.read(file, listener);
        return soundFile.getNumFrames() > 0 ? soundFile : null;
    }
}
