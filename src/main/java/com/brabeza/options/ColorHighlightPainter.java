package com.brabeza.options;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Paints highlights in one colour; null paints them in the text component's selection colour.
 */
class ColorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
    ColorHighlightPainter(Color color) {
        super(color);
    }
}
