package com.brabeza.options;

import com.brabeza.Record;

/**
 * The records that a filter toolbar and the row handler work on, by row of the model.
 */
public interface FilterSource {
    int locateRow(int viewRow);

    Record getRecord(int row);

    void setRead(int id, boolean read);

    Object getCellValue(int row, int code);

    int getLevelCount();
}
