package com.brabeza.options;

import java.io.IOException;
import java.util.Locale;

/**
 * Tells the platform the program runs on, and starts the desktop's programs for the launchers.
 */
class PlatformDetector {
    enum Platform {
        WINDOWS, WINDOWS_NT, MAC_OS, LINUX, SOLARIS
    }

    Platform getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return name.matches("windows (95|98|me)") ? Platform.WINDOWS : Platform.WINDOWS_NT;
        }
        if (name.startsWith("mac")) {
            return Platform.MAC_OS;
        }
        return name.startsWith("sunos") || name.startsWith("solaris") ? Platform.SOLARIS : Platform.LINUX;
    }

    /** Starts a program; false when it cannot be started. */
    static boolean start(String... command) {
        try {
            new ProcessBuilder(command).inheritIO().start();
            return true;
        } catch (IOException e) {
            Log.warn(e.getMessage());
            return false;
        }
    }
}
