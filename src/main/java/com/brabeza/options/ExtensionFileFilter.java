/*
 * Filters a file chooser to folders and files whose name ends in one extension, and supplies the
 * description the chooser lists for it.
 */
package com.brabeza.options;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files of one extension.
 */
class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        // Folders always pass, so the user can still move through directories.
        return file.isDirectory() || hasExtension(file.getName());
    }

    @Override
    public String getDescription() {
        return description;
    }

    boolean hasExtension(String name) {
        // Only the file name is lowercased, with the root locale so that results do not depend on
        // the user's language rules; the stored extension is compared as given, so it must already
        // be lowercase to match "a.XML".
        return name.toLowerCase(Locale.ROOT).endsWith(extension);
    }

    String getExtension() {
        return extension;
    }
}
