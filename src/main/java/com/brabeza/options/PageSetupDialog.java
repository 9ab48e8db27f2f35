/*
 * Shows a page-setup window with three tabs and a row of four buttons. It reads paper sizes from
 * an XML file in the library directory and moves values between SettingsStore, instance fields and
 * Swing widgets. loadSettings copies stored values into the fields, and populateFields copies the
 * fields into the widgets. saveFormValues reads the widgets back into the fields, converts inch
 * margins to points, and writes to the store only when no number failed to parse. show builds the
 * frame once, refreshes it on every call, and takes a snapshot in a second instance so
 * revertFromPrevious can restore the values stored when the dialog opened. Paper sizes live in
 * static lists shared by all instances, and a cached copy stands in when the file cannot be
 * opened.
 */
package com.brabeza.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Full path of the XML paper-size file, set once in the static block; every loadPaperSizes
     * call reopens this path.
     */
    private static final String dataFilePath;
    /**
     * Holds a PageFormat constant. The constructor runs loadSettings, which replaces this default
     * with the stored value, and saveFormValues sets it from the orientation radio buttons.
     */
    private int orientation = PageFormat.LANDSCAPE;
    /**
     * Snapshot created at the end of show by constructing a fresh instance, which reloads from
     * SettingsStore. revertFromPrevious reads it, so it stays null until show has run once.
     */
    private PageSetupDialog previousDialog = null;
    /**
     * Shared by all instances and replaced with a new list on every loadPaperSizes call. Paper
     * combo indexes line up with this list because getPaperSizeNames builds the names in list
     * order.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * Last non-empty paper list. When the file cannot be opened it is used in place of the file,
     * so a later missing file still yields the previous sizes.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null;
    /**
     * Left and top hold margins in points from the page edge. Right and bottom instead hold the
     * printable width and height left after both margins. saveFormValues computes them as page
     * size minus both margins, and populateFields reverses that calculation.
     */
    private double leftMargin = 0;
    private double topMargin = 0;
    private double bottomMargin = 0;
    private double rightMargin = 0;
    /**
     * Page size in points after any landscape swap, so width exceeds height when landscape was
     * chosen; populateFields relies on that comparison to pick the orientation button.
     */
    private double pageWidth = 0;
    private double pageHeight = 0;
    /**
     * Combo index saved by saveFormValues. populateFields clears the selection when this index is
     * past the end of the list.
     */
    private int paperIndex = 0;
    /**
     * Compared with Messages.get(encodedStrings[29]) for custom scaling and with
     * encodedStrings[28] for the sheet case. saveFormValues assigns one of those two values or
     * encodedStrings[35].
     */
    private String mode = "";
    private int customValue = 0;
    private int standardValue = 0;
    private int sheetValue = 0;
    private String layoutName = "";
    private boolean flagR = false;
    private boolean flagS = false;
    /**
     * Created by the first show call and afterwards only hidden by hideDialog, so its widgets and
     * listeners carry over from one show to the next.
     */
    private JFrame dialog = null;
    private JFrame owner = null;
    /**
     * Package-private widgets created in buildContentPanel and read or written by populateFields
     * and saveFormValues; all are null until the first show builds the frame.
     */
    JComboBox paperSizeBox;
    JTextField leftField;
    JTextField topField;
    JTextField rightField;
    JTextField bottomField;
    JRadioButton portraitButton;
    JRadioButton landscapeButton;
    JRadioButton customRadio;
    JRadioButton standardRadio;
    JTextField customField;
    JTextField standardField;
    JComboBox standardUnitBox;
    JCheckBox flagSBox;
    JComboBox layoutBox;
    JCheckBox flagRBox;

    /**
     * Looked up by array position throughout the class; each entry is built at class
     * initialisation by toXoredChars and then decodeString. Because this field comes before the
     * static block, it is filled before dataFilePath is computed.
     */
    private static final String[] encodedStrings = { decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")),
            decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")), decodeString(toXoredChars("")) };

    static {
        // Runs once when the class is initialised and appends a fixed file name to the library
        // directory.
        dataFilePath = SpvSupport.getLibraryDir() + decodeString(toXoredChars(""));
    }

    public PageSetupDialog() {
        // Loads the paper list and the stored values into fields without creating any widgets;
        // show relies on this to take its revert snapshot.
        loadSettings();
    }

    public static ArrayList<PaperSize> loadPaperSizes() {
        // Read once per call. When nonzero, the loop below leaves at the first element before
        // reading its size, so the list stays empty and the count message is skipped.
        int n = BuildFlags.flag;
        // A new list on every call means a failed read leaves paperSizes empty, unless the cached
        // copy is returned below.
        paperSizes = new ArrayList();

        try {
            FileReader fileReader = null;

            try {
                // Only FileNotFoundException is handled here; errors while reading surface from
                // build and reach the outer catch.
                fileReader = new FileReader(dataFilePath);
            } catch (FileNotFoundException cause) {
                // With a non-empty cache, the previous list becomes current and the method returns
                // without parsing or logging. Otherwise the error is logged and execution
                // continues with fileReader still null.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }

                // The message is the file path followed by a fixed suffix; it goes to both the
                // general log and the dialog log.
                String message = dataFilePath + encodedStrings[51];
                Log.error(message);
                logDialogError(encodedStrings[50], message);
            }

            InputSource is = new InputSource(fileReader);
            SAXBuilder builder = new SAXBuilder();
            // Turns off external general and parameter entities, so the parser does not read other
            // files or URLs named inside the document.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document;
            // try-with-resources closes the reader when build returns or throws; a null resource
            // is allowed and is simply not closed.
            try (FileReader opened = fileReader) {
                document = builder.build(is);
            }
            Element rootElement = document.getRootElement();
            // Only direct children of the root with this element name are read; deeper or
            // differently named elements are ignored.
            List pageDescriptions = rootElement.getChildren(encodedStrings[54]);

            String name;
            String units;
            String widthText;
            PaperSize paperSize;
            parse:
            {
                for (int i = 0; i < pageDescriptions.size(); ++i) {
                    Element pageDescription = (Element) pageDescriptions.get(i);
                    Attribute nameAttribute = pageDescription.getAttribute(encodedStrings[55]);
                    // Each attribute defaults to an empty string when it is absent. Name and units
                    // may stay empty, but an empty width or height fails Integer.parseInt.
                    name = "";
                    if (null != nameAttribute) {
                        name = nameAttribute.getValue();
                    }

                    if (n != 0) {
                        break parse;
                    }

                    Attribute unitsAttribute = pageDescription.getAttribute(encodedStrings[49]);
                    units = "";
                    if (null != unitsAttribute) {
                        units = unitsAttribute.getValue();
                    }

                    Attribute widthAttribute = pageDescription.getAttribute(encodedStrings[53]);
                    widthText = "";
                    if (null != widthAttribute) {
                        widthText = widthAttribute.getValue();
                    }

                    // For example, width "210" gives 210, while "210.5" or "" throws
                    // NumberFormatException. That exception ends the loop in the outer catch, and
                    // the entries added before it are kept.
                    int width = Integer.parseInt(widthText);
                    Attribute heightAttribute = pageDescription.getAttribute(encodedStrings[48]);
                    String heightText = "";
                    if (null != heightAttribute) {
                        heightText = heightAttribute.getValue();
                    }

                    int height = Integer.parseInt(heightText);
                    paperSize = new PaperSize(name, units, width, height);
                    paperSizes.add(paperSize);
                    if (n != 0) {
                        break;
                    }
                }

                // Reached only when the loop finishes without breaking out; it logs how many sizes
                // were read.
                logDialogError(encodedStrings[50], encodedStrings[52] + paperSizes.size());
            }
        } catch (Exception cause) {
            // Any failure lands here, including a bad number or parsing with the null reader left
            // after a missing file. It is logged twice: once as the message alone, once with the
            // exception class name added.
            Log.error(cause.getMessage());
            logDialogError(encodedStrings[50], encodedStrings[56] + cause.getMessage() + encodedStrings[34] + cause.getClass().getName());
        }

        // The cache is only overwritten by a non-empty list, so an empty or failed parse never
        // erases the last good sizes.
        if (null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }

        // Returns the static list itself rather than a copy; loadSettings assigns it straight back
        // to paperSizes.
        return paperSizes;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public double getLeftMargin() {
        return this.leftMargin;
    }

    public double getTopMargin() {
        return this.topMargin;
    }

    public double getBottomMargin() {
        return this.bottomMargin;
    }

    public double getRightMargin() {
        return this.rightMargin;
    }

    public double getPageHeight() {
        return this.pageHeight;
    }

    public double getPageWidth() {
        return this.pageWidth;
    }

    public int getPaperIndex() {
        return this.paperIndex;
    }

    public String getMode() {
        return this.mode;
    }

    public int getCustomValue() {
        return this.customValue;
    }

    public int getStandardValue() {
        return this.standardValue;
    }

    public int getSheetValue() {
        return this.sheetValue;
    }

    public String getLayoutName() {
        return this.layoutName;
    }

    public boolean isFlagR() {
        return this.flagR;
    }

    public boolean isFlagS() {
        return this.flagS;
    }

    /**
     * Hides without disposing, so the next show reuses the same frame. The owner is revalidated
     * and repainted afterwards, and either reference may be null.
     */
    public void hideDialog() {
        if (null != this.dialog) {
            this.dialog.setVisible(false);
        }

        if (null != this.owner) {
            this.owner.validate();
            this.owner.repaint();
        }

    }

    /**
     * Builds the frame on the first call only. Every call then reloads stored values, pushes them
     * into the widgets and makes the frame visible. Always returns 0.
     */
    public int show(JFrame owner) {
        this.owner = owner;
        if (this.dialog == null) {
            this.dialog = new JFrame(Messages.get(encodedStrings[47]));
            this.dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            this.dialog.setIconImage((new ImageIcon(SpvSupport.getIcon())).getImage());
            this.dialog.addWindowListener(new DialogWindowListener(this));
            this.dialog.setContentPane(this.buildContentPanel());
            // The frame opens 35 pixels right of and below the main frame's corner; for example, a
            // main frame at (100, 50) places it at (135, 85).
            double offset = 35.0D;
            Point mainFrameLocation = SPVFrame.mainFrame.getLocation();
            double x = mainFrameLocation.getX() + offset;
            double y = mainFrameLocation.getY() + offset;
            this.dialog.setLocation((int)x, (int)y);
            double sizeRatio = 1.0D;
            if (SpvSupport.isSupportedLocale()) {
                sizeRatio = 1.2D;
            }

            // Width grows by 20 percent for supported locales but height does not. With scale 1.0
            // that gives 420 by 290, otherwise 350 by 290; the casts truncate fractions.
            int width = (int)(350.0F * SpvSupport.getScale() * sizeRatio);
            int height = (int)(290.0F * SpvSupport.getScale());
            this.dialog.setSize(width, height);
        }

        // Reloading before populating shows values stored since the last show. On the first show,
        // buildContentPanel has already populated once, so the fields are filled twice.
        this.loadSettings();
        this.populateFields();
        this.dialog.setVisible(true);
        this.dialog.validate();
        // The snapshot constructor reads SettingsStore again, so revertFromPrevious restores what
        // was stored when the dialog opened, not the widget contents.
        this.previousDialog = new PageSetupDialog();
        return 0;
    }

    /**
     * Names come out in paperSizes order, so combo index i maps to paperSizes.get(i) in
     * saveFormValues. When BuildFlags.flag is nonzero the loop leaves before adding any name.
     */
    private Vector<String> getPaperSizeNames() {
        int n = BuildFlags.flag;
        Vector<String> result = new Vector();
        int i = 0;

        while(i < paperSizes.size()) {
            PaperSize ps = paperSizes.get(i);
            if (n != 0) {
                break;
            }
            result.add(ps.getName());
            ++i;
            if (n != 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Builds three tabs above a row of four buttons with GridBagLayout. Constraint objects are
     * reused, but setConstraints stores a copy, so each component keeps the values set just before
     * its own call. A value not reassigned, such as insets, carries over from the previous
     * component.
     */
    private JPanel buildContentPanel() {
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(layout);
        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel panelOne = new JPanel();
        // Groups the custom and standard scaling radios so selecting one deselects the other.
        ButtonGroup bg = new ButtonGroup();
        GridBagLayout layoutPanelOne = new GridBagLayout();
        GridBagConstraints cPanelOne = new GridBagConstraints();
        panelOne.setLayout(layoutPanelOne);
        JLabel label = new JLabel(Messages.get(encodedStrings[3]));
        cPanelOne.gridx = 1;
        cPanelOne.gridy = 1;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.WEST;
        cPanelOne.insets = new Insets(15, 5, 0, 0);
        layoutPanelOne.setConstraints(label, cPanelOne);
        panelOne.add(label);
        label = new JLabel(Messages.get(encodedStrings[11]));
        cPanelOne.gridx = 1;
        cPanelOne.gridy = 2;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.WEST;
        cPanelOne.insets = new Insets(10, 5, 0, 0);
        layoutPanelOne.setConstraints(label, cPanelOne);
        panelOne.add(label);
        label = new JLabel(Messages.get(encodedStrings[17]));
        cPanelOne.gridx = 1;
        cPanelOne.gridy = 3;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.WEST;
        cPanelOne.insets = new Insets(10, 5, 0, 0);
        layoutPanelOne.setConstraints(label, cPanelOne);
        panelOne.add(label);
        // The names come from the static list loaded when this instance was created. Since this
        // combo is built only once, sizes added to the file later do not appear in it.
        this.paperSizeBox = new JComboBox(this.getPaperSizeNames());
        cPanelOne.gridx = 2;
        cPanelOne.gridy = 1;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.WEST;
        cPanelOne.insets = new Insets(15, 0, 0, 0);
        layoutPanelOne.setConstraints(this.paperSizeBox, cPanelOne);
        panelOne.add(this.paperSizeBox);
        this.customRadio = new JRadioButton(Messages.get(encodedStrings[14]) + " ");
        bg.add(this.customRadio);
        cPanelOne.gridx = 1;
        cPanelOne.gridy = 4;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.WEST;
        cPanelOne.insets = new Insets(10, 15, 0, 0);
        layoutPanelOne.setConstraints(this.customRadio, cPanelOne);
        panelOne.add(this.customRadio);
        this.standardRadio = new JRadioButton(Messages.get(encodedStrings[16]));
        // These starting selections are overwritten by populateFields at the end of this method
        // and again in show.
        this.standardRadio.setSelected(true);
        bg.add(this.standardRadio);
        cPanelOne.gridx = 1;
        cPanelOne.gridy = 5;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.WEST;
        cPanelOne.insets = new Insets(3, 15, 20, 0);
        layoutPanelOne.setConstraints(this.standardRadio, cPanelOne);
        panelOne.add(this.standardRadio);
        // Portrait and landscape share their own ButtonGroup inside a nested panel, placed in
        // column 2, row 2 of the first tab.
        JPanel rotateOptionsPanel = new JPanel();
        ButtonGroup btnGrp = new ButtonGroup();
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        rotateOptionsPanel.setLayout(gridBagLayout);
        this.portraitButton = new JRadioButton(Messages.get(encodedStrings[8]));
        this.portraitButton.setSelected(true);
        btnGrp.add(this.portraitButton);
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 3;
        c2.gridheight = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.weightx = 1.0D;
        c2.weighty = 0.0D;
        c2.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(this.portraitButton, c2);
        rotateOptionsPanel.add(this.portraitButton);
        this.landscapeButton = new JRadioButton(Messages.get(encodedStrings[12]));
        btnGrp.add(this.landscapeButton);
        c2.gridx = 3;
        c2.gridy = 0;
        c2.gridwidth = 2;
        c2.gridheight = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.weightx = 1.0D;
        c2.weighty = 0.0D;
        c2.anchor = GridBagConstraints.WEST;
        c2.insets = new Insets(0, 15, 0, 0);
        gridBagLayout.setConstraints(this.landscapeButton, c2);
        rotateOptionsPanel.add(this.landscapeButton);
        cPanelOne.gridx = 2;
        cPanelOne.gridy = 2;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.NONE;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.NORTHWEST;
        cPanelOne.insets = new Insets(10, 0, 0, 0);
        layoutPanelOne.setConstraints(rotateOptionsPanel, cPanelOne);
        panelOne.add(rotateOptionsPanel);
        // Text field and label for the custom value, placed beside the custom radio in row 4; its
        // input verifier is attached near the end of this method.
        JPanel percentPanel = new JPanel();
        GridBagLayout percentLayout = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        percentPanel.setLayout(percentLayout);
        this.customField = new JTextField();
        c3.gridx = 0;
        c3.gridy = 0;
        c3.gridwidth = 1;
        c3.gridheight = 1;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.weightx = 1.0D;
        c3.weighty = 0.0D;
        c3.anchor = GridBagConstraints.WEST;
        c3.insets = new Insets(0, 5, 0, 0);
        percentLayout.setConstraints(this.customField, c3);
        percentPanel.add(this.customField);
        JLabel percentLabel = new JLabel(Messages.get(encodedStrings[22]));
        c3.gridx = 1;
        c3.gridy = 0;
        c3.gridwidth = 1;
        c3.gridheight = 1;
        c3.fill = GridBagConstraints.NONE;
        c3.weightx = 0.0D;
        c3.weighty = 0.0D;
        c3.anchor = GridBagConstraints.WEST;
        c3.insets = new Insets(0, 5, 0, 0);
        percentLayout.setConstraints(percentLabel, c3);
        percentPanel.add(percentLabel);
        cPanelOne.gridx = 2;
        cPanelOne.gridy = 4;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.HORIZONTAL;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.NORTHWEST;
        cPanelOne.insets = new Insets(10, 0, 0, 0);
        layoutPanelOne.setConstraints(percentPanel, cPanelOne);
        panelOne.add(percentPanel);
        // Text field and a two-entry unit combo beside the standard radio in row 5. Combo index 0
        // means the text is saved as standardValue, index 1 means it is saved as sheetValue.
        JPanel sheetsPanel = new JPanel();
        GridBagLayout sheetsLayout = new GridBagLayout();
        GridBagConstraints c4 = new GridBagConstraints();
        sheetsPanel.setLayout(sheetsLayout);
        this.standardField = new JTextField();
        c4.gridx = 0;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.weightx = 1.0D;
        c4.weighty = 0.0D;
        c4.anchor = GridBagConstraints.WEST;
        c4.insets = new Insets(0, 5, 20, 0);
        sheetsLayout.setConstraints(this.standardField, c4);
        sheetsPanel.add(this.standardField);
        String[] unitOptions = new String[]{Messages.get(encodedStrings[4]), Messages.get(encodedStrings[5])};
        this.standardUnitBox = new JComboBox(unitOptions);
        this.standardUnitBox.addItemListener(new FilterItemListener(this));
        c4.gridx = 1;
        c4.gridy = 0;
        c4.gridwidth = 1;
        c4.gridheight = 1;
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.weightx = 1.0D;
        c4.weighty = 0.0D;
        c4.anchor = GridBagConstraints.WEST;
        c4.insets = new Insets(0, 5, 20, 0);
        sheetsLayout.setConstraints(this.standardUnitBox, c4);
        sheetsPanel.add(this.standardUnitBox);
        cPanelOne.gridx = 2;
        cPanelOne.gridy = 5;
        cPanelOne.gridwidth = 1;
        cPanelOne.gridheight = 1;
        cPanelOne.fill = GridBagConstraints.HORIZONTAL;
        cPanelOne.weightx = 0.0D;
        cPanelOne.weighty = 0.0D;
        cPanelOne.anchor = GridBagConstraints.NORTHWEST;
        cPanelOne.insets = new Insets(3, 0, 0, 0);
        layoutPanelOne.setConstraints(sheetsPanel, cPanelOne);
        panelOne.add(sheetsPanel);
        tabbedPane.addTab(Messages.get(encodedStrings[24]), panelOne);
        JPanel panelTwo = new JPanel();
        GridBagLayout layoutPanelTwo = new GridBagLayout();
        GridBagConstraints cPanelTwo = new GridBagConstraints();
        panelTwo.setLayout(layoutPanelTwo);
        // Second tab. The field at column 4, row 2 feeds the left margin; column 4, row 3 the top;
        // column 9, row 2 the right; column 9, row 3 the bottom. All are in inches.
        JLabel marginsLabel = new JLabel(Messages.get(encodedStrings[25]));
        cPanelTwo.gridx = 2;
        cPanelTwo.gridy = 1;
        cPanelTwo.gridwidth = 5;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.NONE;
        cPanelTwo.weightx = 0.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 10, 10, 0);
        layoutPanelTwo.setConstraints(marginsLabel, cPanelTwo);
        panelTwo.add(marginsLabel);
        label = new JLabel(Messages.get(encodedStrings[7]));
        cPanelTwo.gridx = 2;
        cPanelTwo.gridy = 2;
        cPanelTwo.gridwidth = 2;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.NONE;
        cPanelTwo.weightx = 0.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.NORTH;
        cPanelTwo.insets = new Insets(10, 15, 0, 0);
        layoutPanelTwo.setConstraints(label, cPanelTwo);
        panelTwo.add(label);
        label = new JLabel(Messages.get(encodedStrings[26]));
        cPanelTwo.gridx = 2;
        cPanelTwo.gridy = 3;
        cPanelTwo.gridwidth = 2;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.NONE;
        cPanelTwo.weightx = 0.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 15, 0, 0);
        layoutPanelTwo.setConstraints(label, cPanelTwo);
        panelTwo.add(label);
        this.leftField = new JTextField();
        cPanelTwo.gridx = 4;
        cPanelTwo.gridy = 2;
        cPanelTwo.gridwidth = 3;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.HORIZONTAL;
        cPanelTwo.weightx = 1.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 5, 0, 0);
        layoutPanelTwo.setConstraints(this.leftField, cPanelTwo);
        panelTwo.add(this.leftField);
        this.topField = new JTextField();
        cPanelTwo.gridx = 4;
        cPanelTwo.gridy = 3;
        cPanelTwo.gridwidth = 3;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.HORIZONTAL;
        cPanelTwo.weightx = 1.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 5, 0, 0);
        layoutPanelTwo.setConstraints(this.topField, cPanelTwo);
        panelTwo.add(this.topField);
        label = new JLabel(Messages.get(encodedStrings[9]));
        cPanelTwo.gridx = 7;
        cPanelTwo.gridy = 2;
        cPanelTwo.gridwidth = 2;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.NONE;
        cPanelTwo.weightx = 0.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 15, 0, 0);
        layoutPanelTwo.setConstraints(label, cPanelTwo);
        panelTwo.add(label);
        label = new JLabel(Messages.get(encodedStrings[20]));
        cPanelTwo.gridx = 7;
        cPanelTwo.gridy = 3;
        cPanelTwo.gridwidth = 2;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.NONE;
        cPanelTwo.weightx = 0.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 15, 0, 0);
        layoutPanelTwo.setConstraints(label, cPanelTwo);
        panelTwo.add(label);
        this.rightField = new JTextField();
        cPanelTwo.gridx = 9;
        cPanelTwo.gridy = 2;
        cPanelTwo.gridwidth = 2;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.HORIZONTAL;
        cPanelTwo.weightx = 1.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 5, 0, 0);
        layoutPanelTwo.setConstraints(this.rightField, cPanelTwo);
        panelTwo.add(this.rightField);
        this.bottomField = new JTextField();
        cPanelTwo.gridx = 9;
        cPanelTwo.gridy = 3;
        cPanelTwo.gridwidth = 2;
        cPanelTwo.gridheight = 1;
        cPanelTwo.fill = GridBagConstraints.HORIZONTAL;
        cPanelTwo.weightx = 1.0D;
        cPanelTwo.weighty = 0.0D;
        cPanelTwo.anchor = GridBagConstraints.WEST;
        cPanelTwo.insets = new Insets(10, 5, 0, 0);
        layoutPanelTwo.setConstraints(this.bottomField, cPanelTwo);
        panelTwo.add(this.bottomField);
        tabbedPane.addTab(Messages.get(encodedStrings[1]), panelTwo);
        JPanel panelThree = new JPanel();
        GridBagLayout layoutPanelThree = new GridBagLayout();
        GridBagConstraints cPanelThree = new GridBagConstraints();
        panelThree.setLayout(layoutPanelThree);
        // Third tab. Components are placed by gridy rather than by the order they are added, so
        // flagSBox (row 2), flagRBox (row 3) and the layout-choice panel (row 4) appear from top
        // to bottom.
        this.flagSBox = new JCheckBox(Messages.get(encodedStrings[2]));
        this.flagSBox.setSelected(true);
        cPanelThree.gridx = 2;
        cPanelThree.gridy = 2;
        cPanelThree.gridwidth = 1;
        cPanelThree.gridheight = 1;
        cPanelThree.fill = GridBagConstraints.NONE;
        cPanelThree.weightx = 0.0D;
        cPanelThree.weighty = 0.0D;
        cPanelThree.anchor = GridBagConstraints.WEST;
        cPanelThree.insets = new Insets(10, 20, 0, 0);
        layoutPanelThree.setConstraints(this.flagSBox, cPanelThree);
        panelThree.add(this.flagSBox);
        JPanel layoutChoicePanel = new JPanel();
        GridBagLayout layoutChoiceLayout = new GridBagLayout();
        GridBagConstraints c6 = new GridBagConstraints();
        layoutChoicePanel.setLayout(layoutChoiceLayout);
        JLabel layoutLabel = new JLabel(Messages.get(encodedStrings[6]));
        c6.gridx = 0;
        c6.gridy = 0;
        c6.gridwidth = 1;
        c6.gridheight = 1;
        c6.fill = GridBagConstraints.NONE;
        c6.weightx = 0.0D;
        c6.weighty = 0.0D;
        c6.anchor = GridBagConstraints.WEST;
        layoutChoiceLayout.setConstraints(layoutLabel, c6);
        layoutChoicePanel.add(layoutLabel);
        String[] layoutOptions = new String[]{Messages.get(encodedStrings[19]), Messages.get(encodedStrings[21])};
        // Holds two localised strings, and layoutName stores the selected item text. A stored name
        // restores a selection only if it exactly matches one of these strings.
        this.layoutBox = new JComboBox(layoutOptions);
        c6.gridx = 1;
        c6.gridy = 0;
        c6.gridwidth = 1;
        c6.gridheight = 1;
        c6.fill = GridBagConstraints.NONE;
        c6.weightx = 0.0D;
        c6.weighty = 0.0D;
        c6.anchor = GridBagConstraints.WEST;
        c6.insets = new Insets(0, 10, 0, 0);
        layoutChoiceLayout.setConstraints(this.layoutBox, c6);
        layoutChoicePanel.add(this.layoutBox);
        JLabel layoutSuffixLabel = new JLabel(Messages.get(encodedStrings[18]));
        c6.gridx = 2;
        c6.gridy = 0;
        c6.gridwidth = 1;
        c6.gridheight = 1;
        c6.fill = GridBagConstraints.HORIZONTAL;
        c6.weightx = 1.0D;
        c6.weighty = 1.0D;
        c6.anchor = GridBagConstraints.NORTH;
        c6.insets = new Insets(0, 10, 0, 0);
        layoutChoiceLayout.setConstraints(layoutSuffixLabel, c6);
        layoutChoicePanel.add(layoutSuffixLabel);
        cPanelThree.gridx = 2;
        cPanelThree.gridy = 4;
        cPanelThree.gridwidth = 1;
        cPanelThree.gridheight = 1;
        cPanelThree.fill = GridBagConstraints.NONE;
        cPanelThree.weightx = 0.0D;
        cPanelThree.weighty = 0.0D;
        cPanelThree.anchor = GridBagConstraints.NORTHWEST;
        cPanelThree.insets = new Insets(10, 22, 0, 0);
        layoutPanelThree.setConstraints(layoutChoicePanel, cPanelThree);
        panelThree.add(layoutChoicePanel);
        this.flagRBox = new JCheckBox(Messages.get(encodedStrings[13]));
        cPanelThree.gridx = 2;
        cPanelThree.gridy = 3;
        cPanelThree.gridwidth = 1;
        cPanelThree.gridheight = 1;
        cPanelThree.fill = GridBagConstraints.HORIZONTAL;
        cPanelThree.weightx = 1.0D;
        cPanelThree.weighty = 0.0D;
        cPanelThree.anchor = GridBagConstraints.NORTH;
        cPanelThree.insets = new Insets(10, 20, 0, 0);
        layoutPanelThree.setConstraints(this.flagRBox, cPanelThree);
        panelThree.add(this.flagRBox);
        tabbedPane.addTab(Messages.get(encodedStrings[15]), panelThree);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0D;
        c.weighty = 0.0D;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tabbedPane, c);
        panel.add(tabbedPane);
        JPanel buttonsPanel = new JPanel();
        GridBagLayout buttonsLayout = new GridBagLayout();
        GridBagConstraints c5 = new GridBagConstraints();
        buttonsPanel.setLayout(buttonsLayout);
        JButton okButton = new JButton(Messages.get(encodedStrings[0]));
        c5.gridx = 0;
        c5.gridy = 0;
        c5.gridwidth = 1;
        c5.gridheight = 1;
        c5.fill = GridBagConstraints.NONE;
        c5.weightx = 0.0D;
        c5.weighty = 0.0D;
        c5.anchor = GridBagConstraints.NORTH;
        c5.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(okButton, c5);
        buttonsPanel.add(okButton);
        JButton printButton = new JButton(Messages.get(encodedStrings[10]));
        c5.gridx = 1;
        c5.gridy = 0;
        c5.gridwidth = 1;
        c5.gridheight = 1;
        c5.fill = GridBagConstraints.NONE;
        c5.weightx = 0.0D;
        c5.weighty = 0.0D;
        c5.anchor = GridBagConstraints.NORTH;
        c5.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(printButton, c5);
        buttonsPanel.add(printButton);
        JButton cancelButton = new JButton(Messages.get(encodedStrings[23]));
        c5.gridx = 2;
        c5.gridy = 0;
        c5.gridwidth = 1;
        c5.gridheight = 1;
        c5.fill = GridBagConstraints.NONE;
        c5.weightx = 0.0D;
        c5.weighty = 0.0D;
        c5.anchor = GridBagConstraints.NORTH;
        c5.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(cancelButton, c5);
        buttonsPanel.add(cancelButton);
        JButton previewButton = new JButton(Messages.get(encodedStrings[27]));
        c5.gridx = 3;
        c5.gridy = 0;
        c5.gridwidth = 1;
        c5.gridheight = 1;
        c5.fill = GridBagConstraints.NONE;
        c5.weightx = 0.0D;
        c5.weighty = 0.0D;
        c5.anchor = GridBagConstraints.NORTH;
        c5.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(previewButton, c5);
        buttonsPanel.add(previewButton);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0D;
        c.weighty = 0.0D;
        c.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(buttonsPanel, c);
        panel.add(buttonsPanel);
        // Each action object is constructed with this instance, which gives it the same fields and
        // widgets.
        cancelButton.addActionListener(new CancelAction(this));
        previewButton.addActionListener(new PreviewAction(this));
        printButton.addActionListener(new PrintAction(this));
        okButton.addActionListener(new OkAction(this));
        // RangeVerifier(1, 100) is attached to the custom field only. saveFormValues still parses
        // the field's text and warns when parsing fails.
        this.customField.setInputVerifier(new RangeVerifier(1, 100));
        // Must come after every widget above has been created, because populateFields writes into
        // all of them.
        this.populateFields();
        return panel;
    }

    /**
     * Copies fields into widgets: paper selection, margins converted from points to inches,
     * orientation, scaling mode and the options tab. It requires buildContentPanel to have created
     * the widgets.
     */
    private void populateFields() {
        int n = BuildFlags.flag;
        // An out-of-range index clears the selection instead of throwing; for example, paperIndex
        // 5 with 3 items selects -1.
        this.paperSizeBox.setSelectedIndex(this.paperIndex < this.paperSizeBox.getItemCount() ? this.paperIndex : -1);
        // Margins are stored in points, 72 per inch
        double leftMarginInches = this.leftMargin / 72.0D;
        double topMarginInches = this.topMargin / 72.0D;
        // Inverts saveFormValues: right inches = (pageWidth - stored right - left) / 72. With
        // width 612, left 72 and stored right 504, that is (612 - 504 - 72) / 72 = 0.5. A zero
        // page width shows 0.
        double rightMarginInches = this.pageWidth == 0.0D ? 0.0D : (this.pageWidth - this.rightMargin - this.leftMargin) / 72.0D;
        // The same inversion for the bottom, without a zero check: height 792, top 72 and stored
        // bottom 648 give (792 - 648 - 72) / 72 = 1.
        double bottomMarginInches = (this.pageHeight - this.bottomMargin - this.topMargin) / 72.0D;
        DecimalFormat df = new DecimalFormat();
        // At most two decimals and none forced; for example, 0.5 shows as "0.5", 1.0 as "1" and
        // 0.3333 as "0.33".
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        String leftText = df.format(leftMarginInches);
        String topText = df.format(topMarginInches);
        String rightText = df.format(rightMarginInches);
        String bottomText = df.format(bottomMarginInches);
        this.leftField.setText(leftText);
        this.topField.setText(topText);
        this.rightField.setText(rightText);
        this.bottomField.setText(bottomText);
        // Orientation is inferred from the stored page size rather than the orientation field.
        // Width greater than height selects landscape, otherwise portrait. When BuildFlags.flag is
        // nonzero, portrait is selected either way.
        if (this.pageWidth > this.pageHeight) {
            this.landscapeButton.setSelected(true);
            this.portraitButton.setSelected(false);
            if (n != 0) {
                this.portraitButton.setSelected(true);
                this.landscapeButton.setSelected(false);
            }
        } else {
            this.portraitButton.setSelected(true);
            this.landscapeButton.setSelected(false);
        }

        // Custom is detected against the localised message, while the sheet case below compares
        // with encodedStrings[28] directly; both match the values saveFormValues assigns.
        String customMode = Messages.get(encodedStrings[29]);
        boolean isCustom = this.mode.equals(customMode);
        this.customRadio.setSelected(isCustom);
        this.standardRadio.setSelected(!isCustom);
        this.customField.setText(Integer.toString(this.customValue));
        // In sheet mode the field shows sheetValue with unit index 1. In any other mode, including
        // custom, it shows standardValue with unit index 0.
        if (this.mode.equals(encodedStrings[28])) {
            this.standardField.setText(Integer.toString(this.sheetValue));
            this.standardUnitBox.setSelectedIndex(1);
            if (n != 0) {
                this.standardField.setText(Integer.toString(this.standardValue));
                this.standardUnitBox.setSelectedIndex(0);
            }
        } else {
            this.standardField.setText(Integer.toString(this.standardValue));
            this.standardUnitBox.setSelectedIndex(0);
        }

        this.flagSBox.setSelected(this.flagS);
        // For this non-editable combo, a layoutName that is not one of its items leaves the
        // current selection unchanged.
        this.layoutBox.setSelectedItem(this.layoutName);
        this.flagRBox.setSelected(this.flagR);
    }

    /**
     * Reads every widget into fields, converts inch margins to points and returns 0 or -1. The
     * fields change even when -1 is returned; only the SettingsStore write at the end depends on
     * the status. A failed save therefore leaves fields and store different until loadSettings
     * runs again.
     */
    private int saveFormValues() {
        int n = BuildFlags.flag;
        int status = 0;
        int selectedPaperIndex = 0;

        try {
            // When sizes are loaded, the dimensions come from the selected size. An index of -1 or
            // past the end throws and is logged, and the previous width and height stay in place,
            // as they do when no sizes are loaded.
            selectedPaperIndex = this.paperSizeBox.getSelectedIndex();
            if (paperSizes.size() > 0) {
                PaperSize ps = paperSizes.get(selectedPaperIndex);
                this.pageWidth = ps.getWidth();
                this.pageHeight = ps.getHeight();
            }
        } catch (Exception cause) {
            logDialogError(encodedStrings[36], encodedStrings[32] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
        }

        try {
            // The swap happens before margins are computed, so right and bottom use the rotated
            // size; for example, 612 x 792 becomes 792 x 612. A zero width keeps portrait. When
            // BuildFlags.flag is nonzero, portrait is set even after the swap.
            if (this.landscapeButton.isSelected() && this.pageWidth > 0.0D) {
                double tmp = this.pageWidth;
                this.pageWidth = this.pageHeight;
                this.pageHeight = tmp;
                this.setOrientation(PageFormat.LANDSCAPE);
                if (n != 0) {
                    this.setOrientation(PageFormat.PORTRAIT);
                }
            } else {
                this.setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception cause) {
            logDialogError(encodedStrings[36], encodedStrings[45] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
        }

        // These start at zero. Parsing stops at the first bad field: fields parsed before it keep
        // their values, and the rest stay zero.
        double leftMarginInches = 0.0D;
        double rightMarginInches = 0.0D;
        double topMarginInches = 0.0D;
        double bottomMarginInches = 0.0D;

        try {
            String leftMarginText = this.leftField.getText();
            String rightMarginText = this.rightField.getText();
            String topMarginText = this.topField.getText();
            String bottomMarginText = this.bottomField.getText();

            // A blank or non-numeric value in any of the four fields shows one warning and sets
            // status to -1.
            try {
                leftMarginInches = Double.parseDouble(leftMarginText);
                rightMarginInches = Double.parseDouble(rightMarginText);
                topMarginInches = Double.parseDouble(topMarginText);
                bottomMarginInches = Double.parseDouble(bottomMarginText);
            } catch (NumberFormatException cause) {
                Log.showWarning(Messages.get(encodedStrings[39]));
                status = -1;
            }
        } catch (Exception cause) {
            logDialogError(encodedStrings[36], encodedStrings[44] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
        }

        try {
            this.leftMargin = leftMarginInches * 72.0D;
            this.topMargin = topMarginInches * 72.0D;
            // Right and bottom store the printable width and height in points. For example, width
            // 612 with left 1 inch and right 0.5 inch gives 612 - 72 - 36 = 504. A page width of
            // zero or less stores 0.
            this.rightMargin = this.pageWidth <= 0.0D ? 0.0D : this.pageWidth - leftMarginInches * 72.0D - rightMarginInches * 72.0D;
            // The bottom has no such guard: height 792 with top and bottom margins of 1 inch each
            // gives 792 - 72 - 72 = 648.
            this.bottomMargin = this.pageHeight - topMarginInches * 72.0D - bottomMarginInches * 72.0D;
        } catch (Exception cause) {
            logDialogError(encodedStrings[36], encodedStrings[43] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
        }

        String messageText;
        // Picks one mode: custom radio first, otherwise standard with unit index 0, otherwise
        // sheet. A parsed number leaves through the label, and so does a NumberFormatException,
        // after warning and setting status to -1. Control falls through to the next branch only
        // when some other exception occurs while BuildFlags.flag is nonzero.
        modeBlock:
        {
            // mode is assigned before the number is parsed, so a bad number still changes the mode
            // field even though the store is not written.
            if (this.customRadio.isSelected()) {
                try {
                    this.mode = Messages.get(encodedStrings[29]);
                    messageText = this.customField.getText();

                    try {
                        this.customValue = Integer.parseInt(messageText);
                        break modeBlock;
                    } catch (NumberFormatException cause) {
                        Log.showWarning(Messages.get(encodedStrings[33]));
                        status = -1;
                        break modeBlock;
                    }
                } catch (Exception cause) {
                    logDialogError(encodedStrings[36], encodedStrings[41] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
                    if (n == 0) {
                        break modeBlock;
                    }
                }
            }

            // Both remaining branches read the same text field. The unit combo decides whether it
            // becomes standardValue or sheetValue, and the other value keeps its earlier number.
            messageText = this.standardField.getText();
            if (this.standardUnitBox.getSelectedIndex() == 0) {
                try {
                    this.mode = encodedStrings[35];

                    try {
                        this.standardValue = Integer.parseInt(messageText);
                        break modeBlock;
                    } catch (NumberFormatException cause) {
                        Log.showWarning(Messages.get(encodedStrings[46]));
                        status = -1;
                        break modeBlock;
                    }
                } catch (Exception cause) {
                    logDialogError(encodedStrings[36], encodedStrings[40] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
                    if (n == 0) {
                        break modeBlock;
                    }
                }
            }

            // Reached with a unit index other than 0; sheet mode is set even if the number then
            // fails to parse.
            try {
                this.mode = encodedStrings[28];

                try {
                    this.sheetValue = Integer.parseInt(messageText);
                } catch (NumberFormatException cause) {
                    Log.showWarning(Messages.get(encodedStrings[38]));
                    status = -1;
                }
            } catch (Exception cause) {
                logDialogError(encodedStrings[36], encodedStrings[37] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
            }
        }

        // The checkboxes and layout name are read whatever the status above is.
        this.flagS = this.flagSBox.isSelected();

        try {
            this.layoutName = (String)this.layoutBox.getSelectedItem();
            this.flagR = this.flagRBox.isSelected();
        } catch (Exception cause) {
            logDialogError(encodedStrings[36], encodedStrings[42] + cause.getClass().getName() + encodedStrings[34] + cause.getMessage());
        }

        // Writing only on status 0 keeps unparsable input out of the store. The index written is
        // the combo selection read at the start, not the paperIndex field.
        if (status == 0) {
            SettingsStore.mode().setText(this.mode);
            SettingsStore.customValue().set(this.customValue);
            SettingsStore.standardValue().set(this.standardValue);
            SettingsStore.sheetValue().set(this.sheetValue);
            SettingsStore.flagS().set(this.flagS);
            SettingsStore.layoutName().setText(this.layoutName);
            SettingsStore.flagR().set(this.flagR);
            SettingsStore.pageWidth().set(this.pageWidth);
            SettingsStore.pageHeight().set(this.pageHeight);
            SettingsStore.leftMargin().set(this.leftMargin);
            SettingsStore.topMargin().set(this.topMargin);
            SettingsStore.rightMargin().set(this.rightMargin);
            SettingsStore.bottomMargin().set(this.bottomMargin);
            SettingsStore.orientation().set(this.orientation);
            SettingsStore.paperIndex().set(selectedPaperIndex);
        }

        return status;
    }

    /**
     * Saves, hides the dialog, and, when the preview frame exists and is visible, resets it to
     * page 0 and rebuilds it. After a failed save nothing happens, so the dialog stays open for
     * correction.
     */
    private void applyAndRefreshPreview() {
        if (this.saveFormValues() == 0) {
            this.hideDialog();
            if (SPVFrame.previewFrame != null && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setPage(0);
                SPVFrame.previewFrame.rebuild();
                SPVFrame.previewFrame.refresh();
                SPVFrame.previewFrame.setVisible(true);
            }
        }

    }

    /**
     * Requires show to have run, because previousDialog is created there. Copies the snapshot
     * values back into fields and hides the dialog. Neither the widgets nor SettingsStore are
     * written, and the next show reloads from the store anyway.
     */
    private void revertFromPrevious() {
        this.leftMargin = this.previousDialog.getLeftMargin();
        this.topMargin = this.previousDialog.getTopMargin();
        this.bottomMargin = this.previousDialog.getBottomMargin();
        this.rightMargin = this.previousDialog.getRightMargin();
        this.pageWidth = this.previousDialog.getPageWidth();
        this.pageHeight = this.previousDialog.getPageHeight();
        this.paperIndex = this.previousDialog.getPaperIndex();
        this.mode = this.previousDialog.getMode();
        this.customValue = this.previousDialog.getCustomValue();
        this.standardValue = this.previousDialog.getStandardValue();
        this.sheetValue = this.previousDialog.getSheetValue();
        this.layoutName = this.previousDialog.getLayoutName();
        this.flagR = this.previousDialog.isFlagR();
        this.flagS = this.previousDialog.isFlagS();
        this.hideDialog();
    }

    /**
     * Saves and leaves the dialog open. A visible preview is reset to page 0 and rebuilt, which
     * ends the call when BuildFlags.flag is 0. Otherwise, or when no preview is visible, the main
     * frame opens its print preview.
     */
    private void applyAndShowPreview() {
        if (this.saveFormValues() == 0) {
            if (SPVFrame.previewFrame != null && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setPage(0);
                SPVFrame.previewFrame.rebuild();
                SPVFrame.previewFrame.refresh();
                SPVFrame.previewFrame.setVisible(true);
                if (BuildFlags.flag == 0) {
                    return;
                }
            }

            SPVFrame.mainFrame.showPrintPreview();
        }

    }

    /**
     * Printing starts only after a save that returns 0.
     */
    private void applyAndPrint() {
        if (this.saveFormValues() == 0) {
            Printer.print();
        }

    }

    /**
     * Reloads the paper list from the file, then copies the stored values into the fields; the
     * constructor and every show call run it.
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();
        this.paperIndex = SettingsStore.paperIndex().get();
        this.pageWidth = SettingsStore.pageWidth().get();
        this.pageHeight = SettingsStore.pageHeight().get();
        this.leftMargin = SettingsStore.leftMargin().get();
        this.topMargin = SettingsStore.topMargin().get();
        this.rightMargin = SettingsStore.rightMargin().get();
        this.bottomMargin = SettingsStore.bottomMargin().get();
        this.mode = SettingsStore.mode().getText();
        this.customValue = SettingsStore.customValue().get();
        this.standardValue = SettingsStore.standardValue().get();
        this.sheetValue = SettingsStore.sheetValue().get();
        this.layoutName = SettingsStore.layoutName().getText();
        this.flagR = SettingsStore.flagR().get();
        this.flagS = SettingsStore.flagS().get();
        this.orientation = SettingsStore.orientation().get();
    }

    /**
     * Every dialog error goes to the main frame's log as a fixed prefix, the context, a separator
     * and the message.
     */
    private static void logDialogError(String context, String message) {
        SPVFrame.log(encodedStrings[31] + context + encodedStrings[30] + message);
    }

    /**
     * Calls applyAndPrint, so a save with an unparsable number prints nothing.
     */
    static void onOkClicked(PageSetupDialog instance) {
        instance.applyAndPrint();
    }

    /**
     * Calls revertFromPrevious, which needs show to have run first.
     */
    static void revertDialog(PageSetupDialog instance) {
        instance.revertFromPrevious();
    }

    /**
     * Calls applyAndRefreshPreview, which hides the dialog after a successful save.
     */
    static void onPreviewClicked(PageSetupDialog instance) {
        instance.applyAndRefreshPreview();
    }

    /**
     * Calls applyAndShowPreview, which saves but leaves the dialog open.
     */
    static void onPrintClicked(PageSetupDialog instance) {
        instance.applyAndShowPreview();
    }

    // Undoes the five-key XOR applied to the string literals
    private static String decodeString(char[] c) {
        // The key cycles with the index modulo 5 through 69, 82, 13, 29 and 33, so a
        // seven-character array uses 69, 82, 13, 29, 33, 69, 82. The array passed in is modified
        // in place.
        int i = 0;
        int len = c.length;
        // Without this check the do-while would read c[0] of an empty array.
        if (len == 0) return "";

        do {
            int key;
            switch(i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 33;
                    break;
            }

            // XOR is its own inverse, so applying the same key twice gives back the original
            // character.
            c[i] = (char)(c[i] ^ key);
            ++i;
        } while(i < len);

        // intern returns the pooled instance, so equal results share one String object.
        return new String(c).intern();
    }

    // Literals shorter than two characters carry an extra XOR on their first character
    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        int length;

        // The body runs once. Arrays of length 0 or at least 2 return unchanged; a one-character
        // array leaves the loop because its length is not 0.
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);

        // Only one-character arrays reach here; their character is XORed with 0x21 before
        // decodeString applies key 69 at index 0.
        chars[0] ^= 0x21;
        return chars;
    }
}
