/*
 * Tests the page setup window end to end: field checks, OK, cancel and closing, a stored paper,
 * the unit listener, printing and the print preview. A PostScript stream service is registered
 * once for the class and receives every print job into a shared buffer, whose page markers
 * printedPages counts. Before each test the settings node is cleared and the buffer emptied, so
 * margins start at 72 points and no pages are counted. A new main window then opens, and the
 * dialog is shown on the event thread. The setup window is found by the OK button it carries.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageSetupTest {
    /** The printer stand-in: the JDK's PostScript stream service, writing here. */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private SPVFrame frame;
    private PageSetupDialog setup;

    /** registerService refuses stream services, so a lookup of its own hands a fresh one to each job. */
    @BeforeClass
    public static void registerPrinter() {
        // Every lookup call builds a new stream service over the same buffer, and no default
        // service is offered, so print jobs find this service only through the list.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                return getPrintServices();
            }

            public PrintService[] getPrintServices() {
                // Takes the first factory able to turn a Printable into PostScript.
                return new PrintService[] {StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                        DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(printed)};
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }

            public PrintService getDefaultPrintService() {
                return null;
            }
        });
    }

    @Before
    public void openPageSetup() throws Exception {
        // Clearing the node brings every SettingsStore value back to its default before the window
        // reads it.
        Preferences.userNodeForPackage(SettingsStore.class).clear();
        printed.reset();
        frame = Frames.open();
        setup = SPVFrame.getPageSetup();
        Frames.edt(() -> setup.show(frame));
    }

    /**
     * Returns the showing JFrame that holds a button running OkAction, or null once the setup
     * window has closed.
     */
    private JFrame dialog() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JFrame && Frames.button((JFrame) w, OkAction.class) != null) {
                return (JFrame) w;
            }
        }
        return null;
    }

    private void click(Class<? extends ActionListener> action) throws Exception {
        Frames.edt(() -> Frames.button(dialog(), action).doClick());
    }

    private static int printedPages() {
        // Each page begins with a %%Page: comment, and splitting with limit -1 keeps every piece,
        // so the page count is the number of pieces less one. For example, two markers give three
        // pieces and 2 pages.
        return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1).split("%%Page:", -1).length - 1;
    }

    @Test
    public void okKeepsMarginsAndLandscapeForTheNextStartAndThePreview() throws Exception {
        Frames.edt(() -> {
            // The custom field's verifier refuses 0 and accepts 100.
            setup.customField.setText("0");
            assertFalse(setup.customField.getInputVerifier().verify(setup.customField));
            setup.customField.setText("100");
            assertTrue(setup.customField.getInputVerifier().verify(setup.customField));
            setup.leftField.setText("0.5");
            setup.landscapeButton.setSelected(true);
        });
        click(OkAction.class);
        // The half inch was stored as 0.5 × 72 = 36 points, and OK also printed one page.
        assertEquals(36, SettingsStore.leftMargin().get(), 0.001);
        assertEquals(1, printedPages());

        // A new dialog reads the stored values: a margin of 36, and landscape swaps the letter
        // page to 792 by 612.
        PageSetupDialog next = new PageSetupDialog();
        assertEquals(36, next.getLeftMargin(), 0.001);
        assertEquals(792, next.getPageWidth(), 0.001);
        assertEquals(612, next.getPageHeight(), 0.001);
        Frames.edt(() -> {
            frame.showPrintPreview();
            // The preview's preferred size is 40 points larger each way than the 792 by 612 page.
            assertEquals(new Dimension(832, 652), Frames.find(SPVFrame.previewFrame, PrintPreviewPanel.class)
                    .getPreferredSize());
        });
    }

    @Test
    public void aMarginThatIsNotANumberIsRefusedAndCancelOrClosingReverts() throws Exception {
        Frames.edt(() -> setup.leftField.setText("abc"));
        // OK is clicked with invokeLater rather than edt, because the modal warning it opens would
        // hold invokeAndWait until the warning closed.
        SwingUtilities.invokeLater(() -> Frames.button(dialog(), OkAction.class).doClick());
        Window warning = Frames.awaitDialog();
        Frames.edt(warning::dispose);
        // The empty step waits for the events queued after the warning closes, so the OK handler
        // has finished before the checks.
        Frames.edt(() -> { });
        // The refused form stores nothing and prints nothing, so the margin stays at its 72-point
        // default.
        assertEquals(72, SettingsStore.leftMargin().get(), 0.001);
        assertEquals(0, printedPages());
        // the refused form left its numbers behind; cancel brings back those the dialog opened with
        assertEquals(0, setup.getLeftMargin(), 0.001);
        click(CancelAction.class);
        // Cancel restores the 72 points the dialog opened with and closes the window, so dialog()
        // finds nothing.
        assertEquals(72, setup.getLeftMargin(), 0.001);
        assertTrue(dialog() == null);

        Frames.edt(() -> {
            setup.show(frame);
            setup.topField.setText("x");
        });
        // The preview button also meets the bad top margin with a modal warning, so it is clicked
        // later for the same reason.
        SwingUtilities.invokeLater(() -> Frames.button(dialog(), PreviewAction.class).doClick());
        Window second = Frames.awaitDialog();
        Frames.edt(second::dispose);
        Frames.edt(() -> {
            JFrame window = dialog();
            // Closing the window through a window event reverts the form as cancel does, and the
            // top margin returns to 72.
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        });
        assertEquals(72, setup.getTopMargin(), 0.001);
    }

    @Test
    public void aStoredPaperBeyondThePaperListStillOpens() throws Exception {
        // Stored paper index 3 lies past the paper list, and the box then opens with no selection,
        // index -1.
        SettingsStore.paperIndex().set(3);
        Frames.edt(() -> setup.show(frame));
        assertEquals(-1, setup.paperSizeBox.getSelectedIndex());
    }

    @Test
    public void theUnitBoxListenerShowsTheValueOfTheUnitChosen() throws Exception {
        // The dialog opens showing sheetValue 7. The listener call then shows standardValue, which
        // is back at its default 1 after the clear.
        SettingsStore.sheetValue().set(7);
        Frames.edt(() -> {
            setup.show(frame);
            assertEquals("7", setup.standardField.getText());
            // both unit labels are blank hidden literals: the box cannot change between them, and the
            // listener reads every choice as the standard unit
            for (ItemListener listener : setup.standardUnitBox.getItemListeners()) {
                listener.itemStateChanged(new ItemEvent(setup.standardUnitBox, ItemEvent.ITEM_STATE_CHANGED,
                        setup.standardUnitBox.getItemAt(1), ItemEvent.SELECTED));
            }
            assertEquals("1", setup.standardField.getText());
        });
    }

    @Test
    public void printWritesEachPageAndThePreviewTurnsThem() throws Exception {
        // The names given to the opener are read back from the file named by OPENER_LOG, and
        // deleting it first keeps earlier lines out.
        Path opened = Paths.get(System.getenv("OPENER_LOG"));
        Files.deleteIfExists(opened);
        Frames.edt(() -> {
            setup.topField.setText("1");
            setup.bottomField.setText("9");
        });
        // five lines a page: eight records make two pages
        click(OkAction.class);
        assertEquals(2, printedPages());
        Frames.edt(() -> {
            frame.showPrintPreview();
            // Page numbers out of range are clamped: 5 goes to the last index, 1, and -1 goes to
            // index 0.
            SPVFrame.previewFrame.setPage(5);
            PrintPreviewPanel panel = Frames.find(SPVFrame.previewFrame, PrintPreviewPanel.class);
            assertEquals(1, panel.printable.getPageIndex());
            SPVFrame.previewFrame.setPage(-1);
            assertEquals(0, panel.printable.getPageIndex());
            // The help button hands its address to the opener, and the test reads that address
            // back from the log file below.
            Frames.button(SPVFrame.previewFrame, HelpLinkAction.class).doClick();
        });
        // the help address is a blank hidden literal
        assertEquals("", Frames.awaitLines(opened, 1).get(0));
    }
}
