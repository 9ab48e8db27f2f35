package com.brabeza.options;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The program's log; the main window shows its messages in the status line.
 */
public class Log {
    static final Logger LOGGER = Logger.getLogger("com.brabeza");

    public static void error(String message) {
        LOGGER.severe(message);
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void status(String message) {
        LOGGER.info(message);
    }

    public static void warn(String message) {
        LOGGER.warning(message);
    }

    public static void warning(String message) {
        LOGGER.warning(message);
    }

    /** Logs the warning and shows it to the user. */
    public static void showWarning(String message) {
        warn(message);
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, null, JOptionPane.WARNING_MESSAGE);
    }

    public static void infoAt(int level, String message) {
        info(message);
    }

    public static void warnAt(int level, String message) {
        warn(message);
    }

    /** Logs at a numeric level: 30 and above warnings, 20 and above information, below details. */
    public static void log(int level, String message) {
        LOGGER.log(level >= 30 ? Level.WARNING : level >= 20 ? Level.INFO : Level.FINE, message);
    }
}
