/*
 * A preview window whose panel draws one PrintableView, with buttons that step its page index, and
 * a static print that builds a fresh PrintableView on a page format sized from the page setup.
 * Preview and printout both read the model of SPVFrame.table, which must be set before either is
 * built or used. After a page setup change the page is reset, rebuild lays the panel out and
 * refresh repaints it, in that order, as SPVFrame.showPrintPreview does.
 */
package com.brabeza.options;

import java.awt.BorderLayout;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The print preview window: a page of the records as it will print; and the printing itself.
 */
class Printer extends JFrame {
    /**
     * The page index lives in this view, so the panel and the page buttons share it.
     */
    private final PrintableView view = new PrintableView(SPVFrame.table.getModel());
    private final PrintPreviewPanel panel = new PrintPreviewPanel(view);

    Printer() {
        super(Messages.getString("Printer.title"));
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton previous = new JButton(Messages.getString("Printer.previous"));
        previous.addActionListener(e -> turn(-1));
        JButton next = new JButton(Messages.getString("Printer.next"));
        next.addActionListener(e -> turn(1));
        JButton print = new JButton(Messages.getString("Printer.print"));
        print.addActionListener(e -> print());
        JButton help = new JButton(new HelpLinkAction(this));
        help.setText(Messages.getString("Printer.help"));
        bar.add(previous);
        bar.add(next);
        bar.add(print);
        bar.add(help);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(panel), BorderLayout.CENTER);
        setSize(700, 850);
    }

    private void turn(int pages) {
        // The page is clamped before the repaint, so next on the last page stays there.
        setPage(view.getPageIndex() + pages);
        refresh();
    }

    void setPage(int page) {
        // Clamps to the existing pages: with 5 pages a request for 7 gives 4 and -1 gives 0; with
        // one page any request gives 0.
        view.setPageIndex(Math.max(0, Math.min(page, view.getPageCount() - 1)));
    }

    /** Lays the page out again, after a change of the page setup. */
    void rebuild() {
        panel.revalidate();
    }

    void refresh() {
        panel.repaint();
    }

    /** Prints the records in pages of the page setup's size and margins. */
    static void print() {
        PageSetupDialog setup = SPVFrame.getPageSetup();
        Paper paper = new Paper();
        paper.setSize(setup.getPageWidth(), setup.getPageHeight());
        paper.setImageableArea(setup.getLeftMargin(), setup.getTopMargin(), setup.getRightMargin(),
                setup.getBottomMargin());
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat format = job.defaultPage();
        format.setPaper(paper);
        // The printout gets its own view, so printing does not move the preview's page.
        job.setPrintable(new PrintableView(SPVFrame.table.getModel()), format);
        try {
            PrintService[] services = PrinterJob.lookupPrintServices();
            // A job with no chosen printer falls back to the first print service found; with none
            // found it prints as it stands.
            if (job.getPrintService() == null && services.length > 0) {
                job.setPrintService(services[0]);
            }
            job.print();
        } catch (PrinterException e) {
            Log.error(e.getMessage());
        }
    }
}
