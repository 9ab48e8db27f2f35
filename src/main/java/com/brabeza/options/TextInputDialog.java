/*
 * Asks the user for one line of text in a single shared modal dialog. Besides OK and Cancel, it
 * has buttons to paste from the system clipboard and to open two resources. All state is static,
 * including the lazily built instance, its panel, field and optional warning label, the last
 * confirmed text and the result code. A caller invokes show, which blocks while the dialog is
 * visible, and then reads result and getText. Each button's caption doubles as its action command,
 * and actionPerformed uses it to pick the branch.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextInputDialog extends JDialog implements ActionListener {
    /**
     * These entries are used by index, and entries 1 and 3 are BorderLayout constraints for the
     * content pane, so they must name valid positions.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

    /**
     * The instance is created on the first show and reused afterwards; its parent frame is fixed
     * then, so later parents only affect placement.
     */
    private static TextInputDialog instance = null;

    // 1 = confirmed, 2 = cancelled
    public static int result = 2;

    /**
     * actionPerformed compares action commands against these captions, so buttons whose captions
     * resolve to the same text cannot be told apart.
     */
    private final static String cancelCommand = Messages.getString(decode(""));
    private final static String okCommand = Messages.getString(decode(""));
    private final static String pasteCommand = Messages.getString(decode(""));
    private final static String webCommand = Messages.getString(decode(""));
    private final static String guideCommand = Messages.getString(decode(""));

    private static JPanel contentPanel = null;

    private static JTextField inputField = null;
    private static JLabel warningLabel = null;

    /**
     * Only OK overwrites this, so after a cancel or close getText still returns the previous
     * confirmed text, or "" if none.
     */
    private static String text = "";

    private static boolean showWarning = false;
    private static boolean warnOnCancel = false;

    public static String getText() {
        return text;
    }

    private TextInputDialog(Frame parent)
    {
        // buildLayout reads the static showWarning, which show sets before first construction;
        // pack then sizes the dialog to what buildLayout added.
        super(parent);
        buildLayout();
        pack();
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }


    /**
     * Because the dialog is modal, setVisible(true) returns only once it is hidden. Closing the
     * window hides it without touching result, so result keeps its earlier value.
     */
    public static void show(Component parentComponent, boolean showWarning, boolean warnOnCancel)  {
        boolean b = RuntimeFlags.enabled;
        Frame parent = JOptionPane.getFrameForComponent(parentComponent);
        TextInputDialog.showWarning = showWarning;
        TextInputDialog.warnOnCancel = warnOnCancel;

        if (null == instance) {
            instance = new TextInputDialog(parent);
        }

        // On first creation buildLayout already matched the label to showWarning, so neither
        // branch fires. Later calls remove the label or insert it at index 0 above the prompt,
        // then repack.
        if (null != warningLabel) {
            if (!showWarning) {
                contentPanel.remove(warningLabel);
                warningLabel = null;
                instance.pack();
            }
        } else if (showWarning) {
            warningLabel = new JLabel(Messages.getString(strings[4]));
            contentPanel.add(warningLabel, 0);
            instance.pack();
        }

        instance.setLocationRelativeTo(parent);
        instance.setVisible(true);
        // After the dialog closes, RuntimeFlags.enabled is flipped relative to the value read on
        // entry whenever SPVFrame.toggleRuntimeFlag is set.
        if(SPVFrame.toggleRuntimeFlag){RuntimeFlags.enabled=!b;}
    }



    private void buildLayout() {
        // Modality is what makes show block until OK, cancel or close hides the dialog.
        setModal(true);
        setResizable(false);

        // build buttons
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        JButton pasteButton = createButton(pasteCommand);
        JButton guideButton = createButton(guideCommand);
        JButton webButton = createButton(webCommand);

        // build input text field
        inputField = new JTextField();

        // build dialog info text label
        JLabel label = new JLabel(Messages.getString(strings[0]));

        // arrange components in content panel
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        if(showWarning) {
            warningLabel = new JLabel(Messages.getString(strings[4]));
            contentPanel.add(warningLabel);
        }

        contentPanel.add(label);
        contentPanel.add(inputField);

        // arrange buttons in button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(guideButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(webButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        // place content components in frame
        Container pane = getContentPane();
        // The content pane's default BorderLayout places the panels at the positions named by
        // strings[3] and strings[1].
        pane.add(contentPanel, strings[3]);
        pane.add(buttonPanel, strings[1]);



        // consider Ok button the default button
        getRootPane().setDefaultButton(okButton);
        // Adding the same panel again leaves a single child, because Container.add removes a
        // component from its current parent first.
        getContentPane().add(contentPanel, strings[3]);
        setTitle(Messages.getString(strings[2])); // build title
    }


    private JButton createButton(String caption) {
        JButton button = new JButton(caption);
        // actionPerformed identifies the button by this caption-valued command.
        button.setActionCommand(caption);
        button.addActionListener(this);
        return button;
    }


    public void actionPerformed(ActionEvent e) {
        // With RuntimeFlags.enabled false, each matched branch returns at once. With it true,
        // control falls through to the later checks, which match only if another command has the
        // same text.
        boolean b = RuntimeFlags.enabled;
        String action = e.getActionCommand();

        if (action.equals(cancelCommand)) {
           // The level-20 log entry is written only when warnOnCancel is false.
           if (!warnOnCancel) {
                Log.log(20, strings[5]);
            }

            result = 2;
            this.setVisible(false);
            if (!b) {
                return;
            }
        }

        if (action.equals(okCommand)) {
            // The text is stored trimmed, so "  abc " becomes "abc", and it is stored only on OK.
            text = inputField.getText().trim();
            result = 1;
            this.setVisible(false);
            if (!b) {
                return;
            }
        }


        // open guide
        if (action.equals(guideCommand)) {
            // The dialog stays open while SpvSupport.verifyFileDefault handles the looked-up
            // message.
            SpvSupport.verifyFileDefault(Messages.getString(strings[6]));
            if (!b) {
                return;
            }
        }

        // open web site
        if (action.equals(webCommand)) {
            SpvSupport.verifyFileDefault(Messages.getString(strings[7]));
            if (!b) {
                return;
            }
        }

        // paste from clipboard
        if(action.equals(pasteCommand)) {
            pasteFromClipboard();
        }
    }

    /** paste string from clipboard */
    private void pasteFromClipboard() {
        String clipboardString;
        try {
            // Failures are logged and leave the field unchanged. Non-string content raises
            // UnsupportedFlavorException, and a null Transferable reaches the general Exception
            // handler.
            Clipboard clipboard = Toolkit.getDefaultToolkit().
                    getSystemClipboard();
            Transferable transfer = clipboard.getContents(this);

            clipboardString = (String)transfer.
                    getTransferData(DataFlavor.stringFlavor);

            if (null != clipboardString) {
                // Pasted text replaces the field's whole content and is trimmed the same way as on
                // OK.
                inputField.setText(clipboardString.trim());
                Log.info(strings[11] + clipboardString);
            }
        } catch (UnsupportedFlavorException e) {
            Log.log(20, strings[10]);
        } catch (IOException e) {
            Log.error(strings[8] + e.getMessage());
        } catch (Exception ex) {
            Log.error(strings[9] + ex.getMessage());
        }
    }


    // decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] x = encoded.toCharArray();
        // A one-character input is XORed with 'w' before the loop, and the position-0 key then
        // applies as well; empty and longer inputs skip this step.
        if (x.length < 2) {
            while (x.length != 0) {
                x[0] ^='w';
                break;
            }
        }
        for (int j = 0, k = x.length; j < k; ++j) {
            // The switch always replaces this initial 'w', choosing the key by position modulo 5.
            char y = 'w';
            switch (j % 5) {
                case 0:
                    y = 30;
                    break;
                case 1:
                    y = 68;
                    break;
                case 2:
                    y = 124;
                    break;
                case 3:
                    y = 24;
                    break;
                default:
                    y ='w';
                    break;
            }
            x[j] = (char) (x[j] ^ y);
        }
        return new String(x).intern();
    }
}
