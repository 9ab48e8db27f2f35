package com.brabeza.options;

/**
 * A paper size of the paper list: its name, units, and width and height in points.
 */
class PaperSize {
    private final String name;
    private final int width;
    private final int height;

    PaperSize(String name, String units, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    String getName() {
        return name;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
