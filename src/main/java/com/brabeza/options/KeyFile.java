package com.brabeza.options;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN for the licence key check. The key format is not known here, so no key fits:
 * a key file is found and read for real, but it is never valid, and always expired and blocked.
 */
class KeyFile {
    static boolean isPresent(String path) {
        return new File(path).isFile();
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    static boolean isValidFor(String key, int version) {
        return false;
    }

    static boolean isExpired(String key) {
        return true;
    }

    static boolean isBlocked(String key) {
        return true;
    }
}
