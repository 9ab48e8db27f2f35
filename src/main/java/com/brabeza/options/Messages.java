package com.brabeza.options;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's user-facing text, looked up by key in the messages bundle.
 */
public class Messages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.brabeza.options.messages");

    /** Control flags, off: nothing sets them. */
    public static int controlFlag;
    public static int mode;

    /** The separator of path names. */
    public static final String separator = File.separator;

    /** The text of the key, or the key itself where the bundle has none. */
    public static String getString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String get(String key) {
        return getString(key);
    }

    public static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
