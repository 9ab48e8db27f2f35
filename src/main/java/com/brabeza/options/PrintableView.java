/*
 * Prints the table model one text line per row, the cells joined from column 1 on, with rows per
 * page derived from a printable height. With a null format the page setup supplies the origin and
 * the height; the page index field only carries the preview's current page.
 */
package com.brabeza.options;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.table.TableModel;

/**
 * The records table laid out in pages, a line a row; without a page format the page setup's margins hold.
 */
class PrintableView implements Printable {
    static final int LINE_HEIGHT = 14;
    private final TableModel model;
    private int pageIndex = 0;

    PrintableView(TableModel model) {
        this.model = model;
    }

    int getPageIndex() {
        return pageIndex;
    }

    void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private static int rowsPerPage(double printableHeight) {
        // Always at least one row: a height of 100 gives 7 rows, and a height of 10 still gives 1.
        return Math.max(1, (int) (printableHeight / LINE_HEIGHT));
    }

    int getPageCount() {
        int rows = rowsPerPage(SPVFrame.getPageSetup().getBottomMargin());
        // Rows per page here come from the page setup's bottom margin value; the division rounds
        // up, so 30 rows at 7 a page give (30 + 6) / 7 = 5 pages, and an empty model still counts
        // one page.
        return Math.max(1, (model.getRowCount() + rows - 1) / rows);
    }

    public int print(Graphics g, PageFormat format, int page) throws PrinterException {
        PageSetupDialog setup = SPVFrame.getPageSetup();
        double x = format == null ? setup.getLeftMargin() : format.getImageableX();
        double y = format == null ? setup.getTopMargin() : format.getImageableY();
        int rows = rowsPerPage(format == null ? setup.getBottomMargin() : format.getImageableHeight());
        // An empty model still lets page 0 print blank; with 30 rows at 7 a page, page 5 would
        // start at row 35 and is refused.
        if (page * rows >= Math.max(1, model.getRowCount())) {
            return NO_SUCH_PAGE;
        }
        g.setColor(Color.BLACK);
        // Line starts at 1 so the first baseline falls one line height below y and the text sits
        // below the origin.
        for (int row = page * rows, line = 1; row < Math.min(model.getRowCount(), (page + 1) * rows); row++, line++) {
            StringBuilder text = new StringBuilder();
            for (int column = 1; column < model.getColumnCount(); column++) {
                text.append(model.getValueAt(row, column)).append("  ");
            }
            g.drawString(text.toString(), (int) x, (int) y + line * LINE_HEIGHT);
        }
        return PAGE_EXISTS;
    }
}
