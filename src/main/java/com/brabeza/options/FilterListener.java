package com.brabeza.options;

import java.util.List;

import com.brabeza.Record;
import com.brabeza.Resource;

/**
 * Told when a project's records or resources change.
 */
public interface FilterListener {
    void onFilterChanged(Record filter, List<Record> data);

    void onDataChanged(List<Resource> data);
}
