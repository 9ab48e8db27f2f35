/*
 * A modal dialog for creating or editing an annotation on a Record: the user picks an icon name
 * from a combo box and types a note. Callers go through the static show method, which creates a
 * single shared dialog on first use, loads the given annotation into the fields, and blocks
 * because the dialog is modal. After show returns, callers read the static result code and the
 * getters for the selected name, note and annotation id. The combo box, note area and icon array
 * are static, so they are built once and shared with getIcon, which can load the icons before any
 * dialog exists.
 */
package com.brabeza.options;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Annotation Dialog
 */
public class AnnotationDialog extends JDialog implements ActionListener {
    // Singleton
    private static AnnotationDialog instance = null;

    private static JPanel   mainPanel   = null;
    private static JComboBox comboBox   = null;
    private static JTextArea noteArea   = null;
    /**
     * Outcome code set by actionPerformed: 2 for the strings[1] button, 1 for the strings[2]
     * button and 3 for the strings[0] button. Closing the window hides the dialog without touching
     * it, so it keeps the value left by the previous use.
     */
    public static int result = 2;

    private static final String[] strings = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
                                          };

    /**
     * Icon file names relative to the settings path; each entry is one combo box item, and its
     * position matches its ImageIcon in icons.
     */
    private static final String[] fileNames = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
                                          };

    // Images
    private static ImageIcon[] icons = null;

    // Given by caller
    private Record target = null;
    private Annotation annotation = null;
    private JButton deleteButton;

    /**
     * Runs once per process through show, because instance keeps the first dialog that is built.
     */
    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);

        buildLayout();

        Container c = getContentPane();
        // buildLayout has already placed mainPanel with the strings[5] constraint; this adds it
        // again to the same content pane with the strings[9] constraint.
        c.add(mainPanel, strings[9]);

        pack();
        // pack sets the preferred size, and the width is then widened by 25 pixels while the
        // height is kept.
        setSize((int) getSize().getWidth()+25, (int) getSize().getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void buildLayout() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel librarySelectLabel = new JLabel(Messages.getString(strings[4]) + "");
        librarySelectLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The combo box may already exist if getIcon ran first, so it and its items are built only
        // once and shared by every dialog.
        if (comboBox == null) {
            createComboBox();
        }
        comboBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel selectorPanel = new JPanel();
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.LINE_AXIS));
        selectorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        selectorPanel.add(librarySelectLabel);
        selectorPanel.add(Box.createHorizontalStrut(10));
        selectorPanel.add(comboBox);
        selectorPanel.add(Box.createHorizontalGlue());

        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(selectorPanel);
        mainPanel.add(Box.createVerticalStrut(10));

        if (noteArea == null) {
            noteArea = new JTextArea(5, 40);
        }

        JLabel notesLabel = new JLabel(Messages.getString(strings[6]));
        notesLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JScrollPane notesScrollPane = new JScrollPane(noteArea);
        notesScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel notesPanel = new JPanel();
        notesPanel.setLayout(new BoxLayout(notesPanel, BoxLayout.Y_AXIS));
        notesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        notesPanel.add(notesLabel);
        notesPanel.add(Box.createVerticalStrut(5));
        notesPanel.add(notesScrollPane);

        mainPanel.add(notesPanel);
        mainPanel.add(Box.createVerticalStrut(10));

        JButton newButton = SpvSupport.makeButton(Messages.getString(strings[1]), this);
        JButton updateButton = SpvSupport.makeButton(Messages.getString(strings[2]), this);
        deleteButton = SpvSupport.makeButton(Messages.getString(strings[0]), this);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(updateButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(deleteButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(newButton);
        bottomPanel.add(Box.createHorizontalGlue());

        Container c = getContentPane();
        c.add(mainPanel, strings[5]);
        c.add(bottomPanel, strings[3]);
        // Pressing Enter in the dialog triggers the update button, so result becomes 1.
        getRootPane().setDefaultButton(updateButton);
    }

    private static void createComboBox() {
        comboBox = new JComboBox();
        Dimension d = new Dimension(50, 20);
        // The same 50 by 20 size is set as the current, preferred and maximum size, so the
        // BoxLayout row cannot stretch the box.
        comboBox.setSize(d);
        comboBox.setPreferredSize(d);
        comboBox.setMaximumSize(d);

        AnnotationIconRenderer comboBoxRenderer = new AnnotationIconRenderer();
        comboBoxRenderer.setMaximumSize(d);
        comboBoxRenderer.setSize(d);
        comboBoxRenderer.setPreferredSize(d);
        comboBox.setRenderer(comboBoxRenderer);
        loadItems();
    }

    private static void loadItems() {
        String fullPath = SpvSupport.getSettingsPath();
        // icons and the combo items are filled in the same order, so icons[i] belongs to
        // fileNames[i]; the items are the plain name strings, not the icons.
        icons = new ImageIcon[fileNames.length];
        int count = 0;
        for (String s:fileNames) {
            ImageIcon i = new ImageIcon(fullPath + s);
            icons[count++] = i;
            comboBox.addItem(s);
        }
    }

    // ActionListener Interface
    public void actionPerformed(ActionEvent e) {
        // The command is matched against the same message lookups that labelled the buttons. Any
        // command that matches none of them just hides the dialog and leaves result unchanged.
        String cmd = e.getActionCommand();
        if (cmd.equals(Messages.getString(strings[1]))) {
            result = 2;
            // Hiding the modal dialog lets the blocked setVisible(true) call in show return to the
            // caller.
            setVisible(false);
            return;
        }

        if (cmd.equals(Messages.getString(strings[2]))) {
            result = 1;
            setVisible(false);
            return;
        }

        if (cmd.equals(Messages.getString(strings[0]))) {
            result = 3;
        }

        setVisible(false);
    }

    /**
     * Perform Show operation of singleton
     */
    public static void show(Record target, Annotation anno) {
        // The first call builds the dialog, and later calls reuse it with new contents.
        if (instance == null)
            instance = new AnnotationDialog();

        instance.setTarget(target);
        instance.setAnnotation(anno);

        Frame f = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(f);
        instance.setVisible(true);
    }

    private void setTarget(Record t) { target = t; }

    /**
     * Setter for Annotation object
     * Member attribute is used by some other methods
     *
     * @param anno Annotation instance, null for new item
     */
    private void setAnnotation(Annotation anno) {
        annotation = anno;

        setTitle(anno == null ? Messages.getString(strings[8])
                 : Messages.getString(strings[7]));

        if (anno != null) {
            int count = 0;
            //for library selector
            while (count  < comboBox.getItemCount() ) {
                if (comboBox.getItemAt(count).equals(anno.getIconName()))
                    comboBox.setSelectedIndex(count);
                count++;
            }
            noteArea.setText(anno.getNote());
            deleteButton.setEnabled(true);
        } else {
            // For a new item the first icon is preselected and delete is disabled, because there
            // is nothing to delete yet.
            comboBox.setSelectedIndex(0);
            noteArea.setText("");
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Getter for annotation id
     *
     * @return annotation id, 0 if there is no annotation
     */
    public static long getAnnotationId() {
        // Returns 0 after show was called with a null annotation, which marks a new item;
        // otherwise it returns the id of the annotation being edited.
        return (instance.annotation) == null ? 0L : instance.annotation.getId();
    }

    /**
     * Getter for selected library image name
     *
     * @return image name
     */
    public static String getSelectedName() {
        // Returns the chosen file name string, which is the form getIcon accepts.
        return comboBox.getSelectedItem().toString();
    }

    /**
     * Getter for annotation notes
     *
     * @return notes
     */
    public static String getNote() {
        return noteArea.getText();
    }

    /**
     * Getter for single icon
     *
     * @param name name of icon (relative path without file paths)
     * @return ImageIcon instance
     */
    public static ImageIcon getIcon(String name) {
        // icons and comboBox are set together in createComboBox, so a null icons means neither has
        // been built yet.
        if (icons == null) createComboBox();
        int count = 0;
        for (String s : fileNames) {
            // The search is case-insensitive and linear, and index count stays in step with icons.
            // An unknown name returns null.
            if (s.equalsIgnoreCase(name))
                return icons[count];
            count++;
        }
        return null;
    }

    // Getters
    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * The array is changed and returned for decodeString to transform further. An empty string
     * passes through unchanged.
     */
    private static char[] xorChars(String str) {
        char[] charArray= str.toCharArray();
        int len =charArray.length;
        // single-character strings get an extra XOR on their only character
        if(len<2 && len!=0)
        {charArray[0]^= 'a';}
        return charArray;
    }

    private static String decodeString(char[] string) {
        // each character is XORed with a key that repeats every five positions
        for (int index = 0; index < string.length; index++) {
            // For example, index 7 gives 7 % 5 = 2, so it uses key 71, and index 5 uses key 53
            // again. The array passed in is changed in place.
            switch(index % 5){
                case 0:
                    string[index] ^= 53;
                    break;
                case 1:
                    string[index] ^= 64;
                    break;
                case 2:
                    string[index] ^= 71;
                    break;
                case 3:
                    string[index] ^= 74;
                    break;
                default:
                    string[index] ^= 97;
                    break;
            }
        }

        // Interning makes equal decoded strings share one pooled instance.
        return new String(string).intern();
    }

}
