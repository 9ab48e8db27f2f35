package com.brabeza.options;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import com.brabeza.Project;
import com.brabeza.Record;

/** Test helper: the main window on a copy of the sample project, the event thread, dialogs and the log. */
final class Frames {
    interface Step {
        void run() throws Exception;
    }

    /** Opens the main window as the start does, on a fresh copy of the sample project. */
    static SPVFrame open() throws Exception {
        Path copy = Files.createTempDirectory("spv").resolve("project.spv");
        Files.copy(Paths.get("sample", "project.spv"), copy);
        SPVFrame.main(new String[] {copy.toString()});
        return SPVFrame.mainFrame;
    }

    static void edt(Step step) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Waits for a modal dialog to show, up to five seconds. */
    static Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog showed");
    }

    /** The first component of the type within the container. */
    static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The button of the container that runs a listener of the type. */
    static AbstractButton button(Container container, Class<? extends ActionListener> listener) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton) {
                for (ActionListener l : ((AbstractButton) c).getActionListeners()) {
                    if (l.getClass() == listener) {
                        return (AbstractButton) c;
                    }
                }
            }
            AbstractButton found = c instanceof Container ? button((Container) c, listener) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The ids of the records that the table shows. */
    static List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Record r : Project.getRecords(SPVFrame.getProject())) {
            ids.add(r.getId());
        }
        return ids;
    }

    /** Collects what the program logs. */
    static List<LogRecord> captureLog() {
        List<LogRecord> records = new ArrayList<LogRecord>();
        Log.LOGGER.addHandler(new Handler() {
            public void publish(LogRecord r) {
                records.add(r);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return records;
    }

    /** Waits up to five seconds for the file to hold the number of lines, and reads them. */
    static List<String> awaitLines(Path file, int count) throws Exception {
        for (int i = 0; i < 50 && !(Files.exists(file) && Files.readAllLines(file).size() >= count); i++) {
            Thread.sleep(100);
        }
        return Files.readAllLines(file);
    }

    static File tempDir() throws Exception {
        return Files.createTempDirectory("spv").toFile();
    }
}
