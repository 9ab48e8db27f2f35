/*
 * Immutable note: an id, an icon name and the note text, all fixed at construction and exposed
 * only through getters.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note with an icon attached to a record.
 */
public class Annotation {
    private final long id;
    private final String iconName;
    private final String note;

    public Annotation(long id, String iconName, String note) {
        this.id = id;
        this.iconName = iconName;
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public String getNote() {
        return note;
    }
}
