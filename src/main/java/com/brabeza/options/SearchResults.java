package com.brabeza.options;

import java.util.Vector;

import com.brabeza.Record;

/**
 * The records that a search found, from the first index up to the last (-1: to the end).
 */
class SearchResults {
    private final Vector<Record> records;
    private final int first;
    private final int last;

    SearchResults(Vector<Record> records, int first, int last) {
        this.records = records;
        this.first = first;
        this.last = last;
    }

    Vector<Record> getRecords() {
        return new Vector<Record>(records.subList(first, last < 0 ? records.size() : last + 1));
    }
}
