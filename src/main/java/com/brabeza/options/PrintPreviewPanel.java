/*
 * Paints an on-screen preview of one page taken from a PrintableView. The panel's preferred,
 * minimum and maximum sizes all come from the page size in the shared PageSetupDialog plus a fixed
 * margin on every side. Painting fills a grey surround and a white page, then passes a clipped,
 * translated Graphics to the printable's print method for the page index it reports. After
 * setPrintable swaps the source, the next paint draws from the new one.
 */
package com.brabeza.options;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintPreviewPanel extends JPanel {
    PrintableView printable = null;

    private static final int PAGE_MARGIN_PIXELS = 20;

    private final static  String printErrorPrefix = decode("");

    public PrintPreviewPanel(PrintableView printable) {
        this.printable = printable;
        setOpaque(true);
        setDoubleBuffered(false);
    }


    public Dimension getPreferredSize() {
        PageSetupDialog pageSetup = SPVFrame.getPageSetup();

        double pageWidth = pageSetup.getPageWidth();
        double pageHeight = pageSetup.getPageHeight();

        // Example: a 600 x 800 page gives 640 x 840, with 20 pixels of margin on each side; the
        // int casts truncate fractional page sizes.
        return new Dimension(PAGE_MARGIN_PIXELS * 2 + (int) pageWidth,
                PAGE_MARGIN_PIXELS * 2 + (int) pageHeight);
    }


    /**
     * Maximum and minimum equal preferred, so layout managers neither stretch nor shrink the
     * preview.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }


    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paintComponent(g2d);

        // super.paintComponent has already filled with the previous background, so the grey shows
        // from the next repaint, which setBackground requests when the colour changes.
        setBackground(Color.LIGHT_GRAY);

        PageSetupDialog pageSetup = SPVFrame.getPageSetup();

        double pageWidth = pageSetup.getPageWidth();
        double pageHeight = pageSetup.getPageHeight();

        g2d.setPaint(Color.WHITE);
        g2d.fillRect(PAGE_MARGIN_PIXELS, PAGE_MARGIN_PIXELS, (int)pageWidth, (int)pageHeight);
        // The clip and translation put the page's top-left corner at the origin, so the printable
        // draws in page coordinates and stays inside the white area.
        g2d.setClip(PAGE_MARGIN_PIXELS, PAGE_MARGIN_PIXELS, (int)pageWidth, (int)pageHeight );
        g2d.translate(PAGE_MARGIN_PIXELS, PAGE_MARGIN_PIXELS);
        int pageIndex = printable.getPageIndex();

        try {
            // A null PageFormat is passed; a PrinterException is only logged, leaving whatever was
            // drawn before it was thrown.
            printable.print(g2d, null, pageIndex);
        } catch (PrinterException printerException) {
            Log.warning(Messages.getString(printErrorPrefix) + printerException.toString());
        }

        // Undoing the translation keeps later painting on this Graphics from being shifted by the
        // margin.
        g2d.translate (-PAGE_MARGIN_PIXELS, -PAGE_MARGIN_PIXELS);
    }

    public void setPrintable(PrintableView printable) {
        this.printable = printable;
    }

    // decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] x = encoded.toCharArray();
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned.
        for (int j = 0, k = x.length; j < k; ++j) {
            char y;
            switch (j % 5) {
                case 0:
                    y = 63;
                    break;
                case 1:
                    y = 104;
                    break;
                case 2:
                    y = 26;
                    break;
                case 3:
                    y = 36;
                    break;
                default:
                    y = 113;
                    break;
            }
            x[j] = (char) (x[j] ^ y);
        }
        return new String(x).intern();
    }
}
