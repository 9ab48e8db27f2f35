package com.brabeza.options;

import java.util.ArrayList;

/**
 * A named state of the filter toolbar: the filter text of each field.
 */
public class FilterState {
    private String name;
    private ArrayList<String> values;

    public FilterState(String name, ArrayList<String> values) {
        this.name = name;
        setValues(values);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = new ArrayList<String>(values);
    }

    public String getText() {
        return String.join("\n", values);
    }

    /** True when no field has a filter text. */
    public boolean isEmpty() {
        for (String value : values) {
            if (value.length() > 0) {
                return false;
            }
        }
        return true;
    }
}
