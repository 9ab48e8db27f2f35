/*
 * Holds one record's field values in a fixed array indexed by field code, along with its id, read
 * flag and origin. Values are turned into prefixed text and back by encode and decode, which keep
 * a value's type as Date, Integer or String through a save and reload.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One record of a project: its fields by code (0..219), read flag and origin.
 */
public class Record {
    public static final int NAME = 1;
    public static final int START = 2;
    public static final int FINISH = 3;
    public static final int RESOURCE = 4;
    public static final int CUSTOM = 5;
    public static final int SUBJECT = 6;
    public static final int STATUS = 7;
    public static final int LEVEL = 8;
    public static final int FOLDER = 9;
    public static final int ID = 181;
    public static final int EMAIL = 186;
    public static final int DOMAIN = 187;
    /**
     * Sizes the field array; get and set with any code outside 0..219 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int FIELD_COUNT = 220;

    /**
     * Second precision only, so milliseconds are lost when a date is encoded and decoded.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final Object[] fields = new Object[FIELD_COUNT];
    private final int id;
    private boolean unread;
    private final boolean serverSide;

    public Record(int id, boolean unread, boolean serverSide) {
        this.id = id;
        this.unread = unread;
        this.serverSide = serverSide;
        // The id is copied into field 181, so it can be read and saved like any other field.
        fields[ID] = id;
    }

    public Object get(int code) {
        return fields[code];
    }

    public void set(int code, Object value) {
        fields[code] = value;
    }

    public int getId() {
        return id;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isServerSide() {
        return serverSide;
    }

    /** Writes a field value as text that keeps its type: date:, int: or text:. */
    public static String encode(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return "date:" + new SimpleDateFormat(DATE_PATTERN).format((Date) value);
        }
        if (value instanceof Integer) {
            // For example 42 becomes "int:42"; values other than Date and Integer are written with
            // toString behind "text:".
            return "int:" + value;
        }
        return "text:" + value;
    }

    /** Reads back what {@link #encode(Object)} wrote. */
    public static Object decode(String text) {
        try {
            if (text.startsWith("date:")) {
                // A new formatter on each call, since SimpleDateFormat keeps state while it
                // parses.
                return new SimpleDateFormat(DATE_PATTERN).parse(text.substring(5));
            }
            if (text.startsWith("int:")) {
                // A malformed number here throws NumberFormatException, which is not caught below.
                return Integer.valueOf(text.substring(4));
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // Text without any of the three prefixes decodes to null.
        return text.startsWith("text:") ? text.substring(5) : null;
    }
}
