package com.brabeza.options;

import com.brabeza.Record;

/**
 * The folder a search looks in: an empty path holds every record.
 */
class FolderRef {
    private final String path;

    private FolderRef(String path) {
        this.path = path;
    }

    static FolderRef fromPath(String path) {
        return new FolderRef(path == null ? "" : path);
    }

    boolean contains(Record record) {
        return path.isEmpty() || path.equals(record.get(Record.FOLDER));
    }
}
