package com.brabeza.options;

import java.io.File;

/**
 * The folder of a product's data in the user's home, made when missing.
 */
class AppDataFolder {
    private final File folder;

    AppDataFolder(String vendor, String product) {
        folder = new File(System.getProperty("user.home"), "." + vendor + File.separator + product);
        folder.mkdirs();
    }

    String getPath() {
        return folder.getPath();
    }
}
