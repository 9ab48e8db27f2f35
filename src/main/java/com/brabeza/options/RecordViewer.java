package com.brabeza.options;

import com.brabeza.Record;

/**
 * Shows a record.
 */
public interface RecordViewer {
    void preview(Record record);
}
