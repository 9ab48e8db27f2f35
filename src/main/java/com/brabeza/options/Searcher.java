package com.brabeza.options;

import java.util.Locale;
import java.util.Vector;
import java.util.stream.IntStream;

import com.brabeza.Project;
import com.brabeza.Record;

/**
 * Finds the records whose text fields hold a word, ignoring case, within a scope and a folder.
 */
class Searcher {
    /** The fields searched by scope: 1 the name, 2 the subject, 3 the sender; any other scope every field. */
    private static final int[][] SCOPE_FIELDS = {IntStream.range(0, Record.FIELD_COUNT).toArray(), {Record.NAME},
            {Record.SUBJECT}, {Record.EMAIL, Record.DOMAIN}};

    Vector<Record> find(String text, int scope, FolderRef folder, Project project) {
        String word = text.toLowerCase(Locale.ROOT);
        int[] fields = SCOPE_FIELDS[scope > 0 && scope < SCOPE_FIELDS.length ? scope : 0];
        Vector<Record> found = new Vector<Record>();
        for (Record record : project.getAllRecords()) {
            if (folder.contains(record) && holds(record, fields, word)) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean holds(Record record, int[] fields, String word) {
        for (int code : fields) {
            Object value = record.get(code);
            if (value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }
}
