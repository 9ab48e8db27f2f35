package com.brabeza.options;

/**
 * Hands a file or address to the desktop's opener on Linux and Unix.
 */
class UnixLauncher {
    void browse(String name) {
        PlatformDetector.start("xdg-open", name);
    }
}
