package com.brabeza.options;

/**
 * Hands a file or address to the Mac desktop.
 */
class MacLauncher {
    void open(String name) {
        PlatformDetector.start("open", name);
    }
}
