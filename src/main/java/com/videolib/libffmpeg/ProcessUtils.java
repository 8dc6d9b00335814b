/*
 * Helpers for a started Process: isProcessCompleted probes exitValue, which throws while the
 * process still runs, and destroyProcess accepts null.
 */
package com.videolib.libffmpeg;

/** Helpers for the ffmpeg processes the services start. */
public class ProcessUtils {
    public static boolean isProcessCompleted(Process process) {
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
