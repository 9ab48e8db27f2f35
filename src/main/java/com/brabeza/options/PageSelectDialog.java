/*
 * Modal dialog that lets the user pick one page from a combo box of page names, built once and
 * reused. show stores the name overrides and exclusion list in static fields, creates the
 * singleton if needed, refills the combo and blocks while the dialog is visible. populate builds
 * each label from DefaultPages, letting an override replace it, and records which index each label
 * came from. actionPerformed writes the outcome into the public static fields result and
 * selectedIndex, which callers read once show returns.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.brabeza.DefaultPages;
import com.brabeza.PageNameOverride;
import com.brabeza.PageNameOverrides;
import com.brabeza.Record;

public class PageSelectDialog extends JDialog implements ActionListener {
    /**
     * Single shared instance; the combo and panel are static too, so populate works only after the
     * constructor has run buildLayout.
     */
    private static PageSelectDialog instance = null;
    /**
     * 1 means a page was chosen; 2 means none was, which is also the value set before each
     * showing.
     */
    public static int result = 2;
    private static final String cancelCommand = Messages.getString(decodeString(prepareChars("")));
    private static final String selectCommand = Messages.getString(decodeString(prepareChars("")));

    private static JPanel contentPanel = null;
    private static JComboBox pageCombo = null;

    private static final String[] constraints = {decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars(""))};

    private static LinkedList<String> excludedNames = null;

    /**
     * Record.FIELD_COUNT is one past the last valid index, so it marks "no page chosen".
     */
    public static int selectedIndex = Record.FIELD_COUNT;
    /**
     * Label to page index, rebuilt on every populate.
     */
    private static HashMap<String, Integer> indexByName = new HashMap<String, Integer>();

    private static PageNameOverrides pageSource = null;

    PageSelectDialog() {
        this.setModal(true);
        this.setResizable(false);
        buildLayout();

        Container container = getContentPane();
        // Adding a component that is already in the container moves it, so this places
        // contentPanel under constraints[3] instead of where buildLayout put it.
        container.add(contentPanel, constraints[3]);
        pack();
        // Widens the packed size by 25 pixels, keeping the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setTitle(Messages.getString(constraints[4]));
    }

    public static void show(PageNameOverrides pageSource, LinkedList<String> excludedNames) {
        PageSelectDialog.pageSource = pageSource;
        PageSelectDialog.excludedNames = excludedNames;
        if (instance == null) {
            instance = new PageSelectDialog();
        }

        // Refilling before each showing lets a new source or exclusion list take effect on a
        // reused instance.
        populate(PageSelectDialog.pageSource);
        selectedIndex = Record.FIELD_COUNT;
        result = 2;

        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until actionPerformed or closing the window
        // hides it.
        instance.setVisible(true);
    }

    private static void populate(PageNameOverrides pageOverrides) {
        int state = NTProxy.state;
        pageCombo.removeAllItems();
        indexByName.clear();

        TreeSet<String> nameSortedList = new TreeSet<String>();

        for (int i = 0; i < Record.FIELD_COUNT; i++) {
            String label = DefaultPages.get(i).getName();
            // A non-null override replaces the default name for this index.
            PageNameOverride pageOverride = pageOverrides.get(i);
            if (pageOverride != null) {
                label = pageOverride.getName();
            }

            // TreeSet drops duplicate labels and put keeps the last index, so if indices 3 and 7
            // share a label, one entry appears and it maps to 7.
            if (!excludedNames.contains(label) && SpvSupport.isIndexEnabled(i)) {
                nameSortedList.add(label);
                indexByName.put(label, i);
            }
            // When NTProxy.state is nonzero, only index 0 is considered.
            if (state != 0) {
                break;
            }
        }

        // The TreeSet yields labels in ascending String order.
        for (String label : nameSortedList) {
            pageCombo.addItem(label);
            if (state != 0) {
                break;
            }
        }
    }


    private void buildLayout() {
        pageCombo = new JComboBox();

        // Both buttons report to actionPerformed, which tells them apart by these command strings.
        JButton buttonCancel = SpvSupport.makeButton(cancelCommand, this);
        JButton buttonOk = SpvSupport.makeButton(selectCommand, this);

        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel nameLabel = new JLabel(Messages.getString(constraints[2]));
        nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        pageCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

        contentPanel.add(nameLabel);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(pageCombo);
        contentPanel.add(Box.createVerticalStrut(10));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(buttonOk);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(buttonCancel);

        Container container = getContentPane();
        container.add(contentPanel, constraints[0]);
        container.add(buttonPanel, constraints[1]);
        // Pressing Enter triggers the select button.
        getRootPane().setDefaultButton(buttonOk);
    }

    public void actionPerformed(ActionEvent ev) {
        String command = ev.getActionCommand();
        if (command.equals(cancelCommand)) {
            // Resetting here also covers a cancel after an earlier selection in the same showing.
            selectedIndex = Record.FIELD_COUNT;
            result = 2;
            // If NTProxy.state is nonzero, control falls through to the select check and then
            // hides the dialog anyway.
            if (NTProxy.state == 0) {
                setVisible(false);
                return;
            }
        }
        // With an empty combo, select leaves result at 2 and selectedIndex at FIELD_COUNT.
        if (command.equals(selectCommand) && pageCombo.getSelectedItem() != null) {
            String item = (String) pageCombo.getSelectedItem();
            // Every combo item was put into indexByName by populate, so the lookup finds an entry.
            selectedIndex = indexByName.get(item).intValue();
            result = 1;
        }

        setVisible(false);
    }

    // First stage of string decoding: single-character strings get their first char xor-ed.
    private static char[] prepareChars(String str) {
        // Arrays of length zero or two and more are returned unchanged; only a one-character array
        // is altered.
        char[] charArray = str.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length >= 2 || length == 0) {
                return charArray;
            }
        } while (length == 0);
        // The single character is flipped with 0x13 before decodeString applies its own key.
        charArray[0] ^= 0x13;
        return charArray;
    }

    // Second stage of string decoding: xor every char with a five-value rotating key.
    private static String decodeString(char[] charArray) {
        int length = charArray.length;
        if (length == 0) return "";
        int n = 0;
        do {
            int key;
            // The key repeats every five characters, so the character at position 6 uses 116,
            // because 6 % 5 is 1.
            switch (n % 5) {
                case 0: {
                    key = 72;
                    break;
                }
                case 1: {
                    key = 116;
                    break;
                }
                case 2: {
                    key = 90;
                    break;
                }
                case 3: {
                    key = 62;
                    break;
                }
                default: {
                    key = 19;
                    break;
                }
            }
            charArray[n] = (char) (charArray[n] ^ key);
            n++;
        } while (n < length);
        // Interning returns the canonical String for these characters.
        return new String(charArray).intern();
    }
}
