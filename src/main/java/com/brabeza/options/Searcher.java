package com.brabeza.options;

import java.util.Locale;
import java.util.Vector;

import com.brabeza.Project;
import com.brabeza.Record;

/**
 * Finds the records whose text fields hold a word, ignoring case, within a scope and a folder.
 */
class Searcher {
    /** The fields searched by scope: 1 the name, 2 the subject, 3 the sender; any other scope every text field. */
    private static final int[][] SCOPE_FIELDS = {null, {Record.NAME}, {Record.SUBJECT}, {Record.EMAIL, Record.DOMAIN}};

    Vector<Record> find(String text, int scope, FolderRef folder, Project project) {
        String word = text.toLowerCase(Locale.ROOT);
        Vector<Record> found = new Vector<Record>();
        for (Record record : project.getAllRecords()) {
            if (folder.contains(record) && holds(record, scope, word)) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean holds(Record record, int scope, String word) {
        int[] fields = scope > 0 && scope < SCOPE_FIELDS.length ? SCOPE_FIELDS[scope] : null;
        for (int code = 0; code < Record.FIELD_COUNT; code++) {
            boolean inScope = fields == null;
            for (int i = 0; fields != null && i < fields.length; i++) {
                inScope |= fields[i] == code;
            }
            Object value = record.get(code);
            if (inScope && value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }
}
