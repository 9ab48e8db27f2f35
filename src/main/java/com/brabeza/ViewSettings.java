package com.brabeza;

import java.util.ArrayList;

/**
 * Settings of a view: the field indices it leaves out and whether it was loaded; the font in use.
 */
public class ViewSettings {
    private static String fontName;
    private final ArrayList<Integer> disabledIndices;
    private final boolean loaded;

    public ViewSettings(ArrayList<Integer> disabledIndices, boolean loaded) {
        this.disabledIndices = disabledIndices;
        this.loaded = loaded;
    }

    public ArrayList<Integer> getDisabledIndices() {
        return disabledIndices;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public static void setFontName(String name) {
        fontName = name;
    }
}
