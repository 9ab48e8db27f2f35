package com.brabeza.options;

/**
 * Hands a file or address to the Windows desktop.
 */
class WindowsLauncher {
    boolean launch(String name, String ext) {
        return PlatformDetector.start("rundll32", "url.dll,FileProtocolHandler", name);
    }
}
