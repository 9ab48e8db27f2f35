/*
 * Checks the static helpers of SpvSupport, the licence check, ColorHighlighter and the tools menu.
 * Several checks pass only when a call throws. The later tests open the main window through Frames
 * and run their Swing calls on the event thread.
 */
package com.brabeza.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.text.DefaultHighlighter.DefaultHighlightPainter;

import org.junit.Test;

import com.brabeza.ViewSettings;

public class SupportTest {
    @Test
    public void pathsNamesButtonsAndViewSettings() {
        String sep = File.separator;
        // With true the result keeps everything up to and including the last separator; with
        // false, "a/b" gives "a" without it; a bare name gives "".
        assertEquals("a" + sep + "b" + sep, SpvSupport.trimToDirectory("a" + sep + "b" + sep + "c.spv", true));
        assertEquals("a", SpvSupport.trimToDirectory("a" + sep + "b", false));
        assertEquals("", SpvSupport.trimToDirectory("c.spv", true));
        // The library folder is the working directory with a trailing separator.
        assertEquals(System.getProperty("user.dir") + sep, SpvSupport.getLibraryDir());
        // the suffix that getFileName strips is a blank literal: a name is stripped to nothing, then fails
        assertEquals("", SpvSupport.getFileName("c.spv"));
        try {
            // A name that starts with the separator throws StringIndexOutOfBoundsException.
            SpvSupport.getFileName(sep + "c.spv");
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // the space's code is a blank literal
        assertEquals("ab", SpvSupport.encodeSpaces("a b"));
        // the data file's name is a blank literal: the path is the library folder
        assertFalse(SpvSupport.isDataFileReadable());

        List<String> clicked = new ArrayList<String>();
        // The listener receives the button's label as its action command.
        JButton button = SpvSupport.makeButton("Go", e -> clicked.add(e.getActionCommand()));
        button.doClick();
        assertEquals(Arrays.asList("Go"), clicked);
        // The gap's preferred width equals the number given, here 7.
        assertEquals(7, SpvSupport.horizontalGap(7).getPreferredSize().width);

        // Settings listing index 4 turn only that index off; after loadState(null), index 4 reads
        // as enabled again.
        new SpvSupport().loadState(new ViewSettings(new ArrayList<Integer>(Arrays.asList(4)), false));
        assertFalse(SpvSupport.isIndexEnabled(4));
        assertTrue(SpvSupport.isIndexEnabled(3));
        new SpvSupport().loadState(null);
        assertTrue(SpvSupport.isIndexEnabled(4));

        // calls that read a system property under a blank hidden name fail as the JDK decides
        for (Runnable call : Arrays.<Runnable>asList(SpvSupport::isWindows, SpvSupport::getLaunchMode,
                SpvSupport::getLocalizedResourcePath, SpvSupport::initLookAndFeel)) {
            // Each of the four calls must throw IllegalArgumentException, or fail() stops the
            // test.
            try {
                call.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void theLicenceCheckRefusesWithoutAKey() throws Exception {
        // The log is captured so the newest message can be read after each check.
        List<LogRecord> log = Frames.captureLog();
        // Every check refuses; the first flag false logs LicenseNotice.1 and true logs
        // LicenseNotice.4, and a false third flag refuses too.
        assertFalse(SpvSupport.checkStatus(false, SPVFrame.VERSION, true));
        assertEquals(Messages.getString("LicenseNotice.1"), log.get(log.size() - 1).getMessage());
        assertFalse(SpvSupport.checkStatus(true, SPVFrame.VERSION, true));
        assertEquals(Messages.getString("LicenseNotice.4"), log.get(log.size() - 1).getMessage());
        assertFalse(SpvSupport.checkStatus(false, SPVFrame.VERSION, false));
    }

    @Test
    public void highlightsShowAndStayLayered() throws Exception {
        ColorHighlighter highlighter = new ColorHighlighter(Color.YELLOW);
        JTextArea area = new JTextArea("find the word");
        area.setHighlighter(highlighter);
        // Offsets 5 to 8 in "find the word" cover "the" and give one highlight.
        highlighter.addColorHighlight(5, 8);
        assertEquals(1, highlighter.getHighlights().length);
        // The painter carries the colour passed to the constructor, and a null colour stays null.
        assertEquals(Color.YELLOW, ((DefaultHighlightPainter) highlighter.getHighlights()[0].getPainter()).getColor());
        assertNull(((DefaultHighlightPainter) new ColorHighlighter(null).painter).getColor());
        try {
            // Turning layered highlights off is refused with IllegalArgumentException.
            highlighter.setDrawsLayeredHighlights(false);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        SPVFrame frame = Frames.open();
        Frames.edt(() -> {
            // With "release" in the search field, showing record 0 in the preview leaves two
            // highlights.
            frame.searchField.setText("release");
            PreviewPane.getInstance().show(SPVFrame.table.getRecord(0));
            assertEquals(2, PreviewPane.getInstance().getHighlighter().getHighlights().length);
        });
    }

    @Test
    public void theThreeDialogsCannotOpenOnTheirBlankLayoutPlaces() throws Exception {
        SPVFrame frame = Frames.open();
        Frames.edt(() -> {
            JMenu tools = frame.getJMenuBar().getMenu(1);
            // Every item of the second menu must throw IllegalArgumentException when clicked.
            for (int i = 0; i < tools.getItemCount(); i++) {
                try {
                    tools.getItem(i).doClick();
                    fail();
                } catch (IllegalArgumentException expected) {
                }
            }
        });
    }
}
