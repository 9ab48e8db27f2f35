package com.brabeza.options;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {

	protected static final Highlighter.HighlightPainter defaultPainter = new ColorHighlightPainter(null);
	
	private static final String layeredError = decode("");
	
	/** The painter used to actually do the highlighting */
	protected Highlighter.HighlightPainter painter;

	/**
	 * Constructor
	 * 
	 * @param color The color to use to draw the highlight, null means use default color
	 */
	public ColorHighlighter(Color color) {
		// If you don't specify a color use default
		this.painter = color==null ? defaultPainter: new ColorHighlightPainter(color);
	}

	/**
	 * Adds a color highlight to the text component
	 * @param start the first character to highlight
	 * @param end the end of the highlighted range
	 * @return Tag used to identify highlight (needed to remove)
	 */
	public Object addColorHighlight(int start, int end) throws BadLocationException {
		return addHighlight(start, end, this.painter);
	}

	/**
	 * Layered highlights are required, so the flag cannot be turned off
	 * @param drawsLayeredHighlights true to draw layered highlights
	 * @throws IllegalArgumentException if drawsLayeredHighlights is false
	 */
	@Override
	public void setDrawsLayeredHighlights(boolean drawsLayeredHighlights) {
		if(!drawsLayeredHighlights) {
			throw new IllegalArgumentException(layeredError);
		} else {
			super.setDrawsLayeredHighlights(true);
		}
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
