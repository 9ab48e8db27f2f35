/*
 * Keeps user settings between runs in one Java Preferences node for this package, reading and
 * writing it on every call rather than caching. Plain keys are read through the static getters.
 * The factories hand out small typed wrappers that each pair a key with a default. A wrapper's get
 * returns the default until a value is stored, and its set writes straight to the node, so
 * wrappers made at different times for the same key see one value. The single instance carries no
 * state of its own.
 */
package com.brabeza.options;

import java.awt.print.PageFormat;
import java.util.prefs.Preferences;

/**
 * The settings kept between runs, in the user's preferences.
 */
public class SettingsStore {
    /**
     * Every accessor below goes through this node. The page setup test clears this same node,
     * which sends every setting back to its default.
     */
    private static final Preferences PREFS = Preferences.userNodeForPackage(SettingsStore.class);
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public static String getVendorName() {
        return "brabeza";
    }

    public static String getProductName() {
        return "spv";
    }

    /**
     * Any key of the node can be read here, including the keys of the typed settings, and a key
     * never stored gives the empty default.
     */
    public static String getSetting(String key) {
        return PREFS.get(key, "");
    }

    /** The folder that searches look in; empty for all. */
    public String getCurrentFolder() {
        return PREFS.get("currentFolder", "");
    }

    /** The file last chosen in a file chooser. */
    public String getLastPath() {
        return PREFS.get("lastPath", "");
    }

    public void setLastPath(String path) {
        PREFS.put("lastPath", path);
    }

    /**
     * Each factory call builds a new wrapper, and two wrappers with the same key share one stored
     * value.
     */
    public static TextSetting mode() {
        return new TextSetting("mode", "");
    }

    public static TextSetting layoutName() {
        return new TextSetting("layoutName", "");
    }

    public static IntSetting customValue() {
        return new IntSetting("customValue", 100);
    }

    public static IntSetting standardValue() {
        return new IntSetting("standardValue", 1);
    }

    public static IntSetting sheetValue() {
        return new IntSetting("sheetValue", 1);
    }

    public static IntSetting orientation() {
        return new IntSetting("copyCount", PageFormat.PORTRAIT);
    }

    /** No paper chosen: -1. */
    public static IntSetting paperIndex() {
        return new IntSetting("paperIndex", -1);
    }

    public static BoolSetting flagS() {
        return new BoolSetting("flagS", true);
    }

    public static BoolSetting flagR() {
        return new BoolSetting("flagR", false);
    }

    /** Page sizes and margins in points, 72 an inch; a letter page with inch margins by default. */
    public static DoubleSetting pageWidth() {
        return new DoubleSetting("pageWidth", 612);
    }

    public static DoubleSetting pageHeight() {
        return new DoubleSetting("pageHeight", 792);
    }

    public static DoubleSetting leftMargin() {
        return new DoubleSetting("leftMargin", 72);
    }

    public static DoubleSetting topMargin() {
        return new DoubleSetting("topMargin", 72);
    }

    /** The printable width. */
    public static DoubleSetting rightMargin() {
        // 468 is the 612-point page width less the two 72-point side margins.
        return new DoubleSetting("rightMargin", 468);
    }

    /** The printable height. */
    public static DoubleSetting bottomMargin() {
        // 648 is the 792-point page height less 72 points at the top and 72 at the bottom.
        return new DoubleSetting("bottomMargin", 648);
    }

    public static class TextSetting {
        private final String key;
        private final String defaultValue;

        TextSetting(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getText() {
            return PREFS.get(key, defaultValue);
        }

        public void setText(String value) {
            PREFS.put(key, value);
        }
    }

    public static class IntSetting {
        private final String key;
        private final int defaultValue;

        IntSetting(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Preferences.getInt also falls back to the default when the stored text is not an
         * integer.
         */
        public int get() {
            return PREFS.getInt(key, defaultValue);
        }

        public void set(int value) {
            PREFS.putInt(key, value);
        }
    }

    public static class BoolSetting {
        private final String key;
        private final boolean defaultValue;

        BoolSetting(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            return PREFS.getBoolean(key, defaultValue);
        }

        public void set(boolean value) {
            PREFS.putBoolean(key, value);
        }
    }

    public static class DoubleSetting {
        private final String key;
        private final double defaultValue;

        DoubleSetting(String key, double defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public double get() {
            // Preferences.getDouble likewise returns the default for an absent key or a value that
            // is not a number.
            return PREFS.getDouble(key, defaultValue);
        }

        public void set(double value) {
            PREFS.putDouble(key, value);
        }
    }
}
