/*
 * Builds the main window around a project and publishes it and its parts through static fields
 * that the other classes read. The constructor counts unread records, routes log messages to the
 * status line, and builds the menus, toolbar, search bar, table and side panes. It then replays
 * the project to the registered toolbars and fills the ticked list. Filter changes and action
 * results end in showRecords, which sets the project's shown records and tells the table model to
 * reload. Print preview and page setup are created on first use and reused.
 */
package com.brabeza.options;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.FilterCondition;
import com.brabeza.PageNameOverrides;
import com.brabeza.Project;
import com.brabeza.Record;

/**
 * The main window: the filter toolbar and the search bar above the records table, the preview pane and
 * the ticked records beside it, the status line and the unread count below. Started with a project file.
 */
public class SPVFrame extends JFrame implements FilterOwner, RecordViewer {
    static final int VERSION = 1;
    /**
     * Set by the constructor and reached by other classes for the window and its search field, so
     * it holds the last frame built.
     */
    static SPVFrame mainFrame;
    static Printer previewFrame;
    static UnreadCounter unreadCounter;
    /** Flags, off: nothing but the toolbar's own off flag toggles them. */
    static boolean stateFlag;
    static boolean toggleRuntimeFlag;
    /**
     * The records table, read by the printer and the preview pane as well.
     */
    static RecordTable table;
    /**
     * Filter changes are appended in call order; nothing here removes them.
     */
    static final List<FilterChange> filterChanges = new ArrayList<FilterChange>();
    private static Project project;
    private static PageSetupDialog pageSetup;
    private static final Searcher searcher = new Searcher();
    private static Date searchDate;
    /**
     * Starts true; setSaved keeps the window title in step with it.
     */
    private static boolean saved = true;

    final JTextField searchField = new JTextField(20);
    final JComboBox<String> scopeBox = new JComboBox<String>(new String[] {Messages.getString("SPVFrame.scope.all"),
            Messages.getString("SPVFrame.scope.name"), Messages.getString("SPVFrame.scope.subject"),
            Messages.getString("SPVFrame.scope.sender")});
    final FilterToolBar filterBar;

    SPVFrame(Project p) {
        super(Messages.getString("SPVFrame.title") + " " + p.getPath());
        // The statics are set first so that the parts built below, and their callbacks, find this
        // window, project and table.
        mainFrame = this;
        project = p;
        table = new RecordTable(p);
        unreadCounter = new UnreadCounter();
        int unread = 0;
        // The counter starts from the unread records among all records, not only the shown ones.
        for (Record record : p.getAllRecords()) {
            unread += record.isUnread() ? 1 : 0;
        }
        unreadCounter.setCount(unread);
        JLabel statusLabel = new JLabel(" ");
        // Each record the logger passes replaces the status text, so the line shows the latest
        // message; every frame built adds another handler.
        Log.LOGGER.addHandler(new Handler() {
            public void publish(LogRecord r) {
                statusLabel.setText(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });

        setJMenuBar(buildMenuBar());
        // The toolbar takes the table, so it is made after the table exists.
        filterBar = new FilterToolBar(Messages.getString("SPVFrame.filter"), this, table);
        JPanel searchBar = new JPanel();
        searchBar.setLayout(new BoxLayout(searchBar, BoxLayout.X_AXIS));
        SearchAction search = new SearchAction(this, Messages.getString("SPVFrame.search"), null);
        // Enter in the field and the button run the same search action.
        searchField.addActionListener(search);
        searchBar.add(searchField);
        searchBar.add(scopeBox);
        searchBar.add(new JButton(search));
        JPanel north = new JPanel();
        north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
        north.add(filterBar);
        north.add(searchBar);
        add(north, BorderLayout.NORTH);
        JSplitPane side = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(PreviewPane.getInstance()),
                new JScrollPane(ProjectViewer.getInstance()));
        // Of extra height the preview pane gets 70% and the ticked list 30%.
        side.setResizeWeight(0.7);
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), side);
        // Of extra width the table gets 60% and the side panes 40%.
        center.setResizeWeight(0.6);
        add(center, BorderLayout.CENTER);
        Box south = Box.createHorizontalBox();
        south.add(statusLabel);
        south.add(Box.createHorizontalGlue());
        south.add(unreadCounter);
        add(south, BorderLayout.SOUTH);

        // Runs after the toolbar is built, so any toolbar registered by then receives the
        // resources and all records.
        ListenerRegistry.getInstance().fire(p);
        ProjectViewer.getInstance().update(Project.getSelection(p), false);
        SpvSupport.setEnabled(SpvSupport.checkStatus(false, VERSION, true));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 650);
    }

    private JMenuBar buildMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu(Messages.getString("SPVFrame.menu.file"));
        file.add(item("SPVFrame.menu.saveAs", () -> SpvSupport.saveFile()));
        file.add(item("SPVFrame.menu.pageSetup", () -> getPageSetup().show(mainFrame)));
        file.add(item("SPVFrame.menu.printPreview", () -> showPrintPreview()));
        file.add(item("SPVFrame.menu.print", () -> Printer.print()));
        JMenu tools = new JMenu(Messages.getString("SPVFrame.menu.tools"));
        tools.add(item("SPVFrame.menu.annotation", () -> AnnotationDialog.show(
                table.getSelectedRow() < 0 ? null : table.getRecord(table.locateRow(table.getSelectedRow())), null)));
        tools.add(item("SPVFrame.menu.pageChoice",
                () -> PageSelectDialog.show(new PageNameOverrides(), new LinkedList<String>())));
        tools.add(item("SPVFrame.menu.textEntry", () -> TextInputDialog.show(mainFrame, false, false)));
        bar.add(file);
        bar.add(tools);
        return bar;
    }

    private static JMenuItem item(String key, Runnable action) {
        JMenuItem item = new JMenuItem(Messages.getString(key));
        item.addActionListener(e -> action.run());
        return item;
    }

    /** Shows the records that every field of the toolbar's filter admits. */
    public void filterChanged(boolean reset, FilterToolBar toolBar) {
        // Each toolbar value becomes its own condition list, and a record is shown only if it
        // matches every list; with a level 2 list and a resource list, a level 2 record of another
        // resource is left out.
        List<List<FilterCondition>> filters = new ArrayList<List<FilterCondition>>();
        for (String value : toolBar.getFilterValues()) {
            filters.add(FilterCondition.parse(value, false, project));
        }
        List<Record> shown = new ArrayList<Record>();
        for (Record record : project.getAllRecords()) {
            boolean admitted = true;
            for (List<FilterCondition> filter : filters) {
                // &= evaluates every list even after a miss, so each record is matched against all
                // fields.
                admitted &= FilterCondition.matches(filter, record);
            }
            if (admitted) {
                shown.add(record);
            }
        }
        showRecords(shown);
    }

    private static void showRecords(List<Record> records) {
        // The shown list is set first, then the change event fires, so the table reloads after the
        // project holds the new records.
        project.setShown(records);
        ((RecordTableModel) table.getModel()).fireTableDataChanged();
    }

    public void preview(Record record) {
        PreviewPane.getInstance().show(record);
    }

    /** Shows what an action found: 2 a record, 6 the records of a date range, 7 search results. */
    static void dispatch(int code, Object data) {
        List<Record> records = new ArrayList<Record>();
        if (code == 2) {
            records.add((Record) data);
        } else if (code == 6) {
            for (Record record : project.getAllRecords()) {
                for (int field = 0; field < Record.FIELD_COUNT; field++) {
                    // The break stops at the first date field inside the range, so a record whose
                    // start and finish both fall in it is added once.
                    if (record.get(field) instanceof Date && ((DateRange) data).contains((Date) record.get(field))) {
                        records.add(record);
                        break;
                    }
                }
            }
        } else if (code == 7) {
            records.addAll(((SearchResults) data).getRecords());
        } else {
            return;
        }
        showRecords(records);
    }

    static Project getProject() {
        return project;
    }

    /** The source that searches run against: the open project. */
    static Project getProxy() {
        return project;
    }

    static Searcher getSearcher() {
        return searcher;
    }

    static void beginSearch() {
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void endSearch() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    static void setSearchDate(Date date) {
        searchDate = date;
    }

    static boolean isServerSide(Record record) {
        return record.isServerSide();
    }

    static String getBaseDir() {
        return System.getProperty("user.dir") + File.separator;
    }

    static String getLookAndFeelClassName() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    static void stopEditing() {
        // An edit in progress is committed through the editor; with none, nothing happens.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    static void setSaved(boolean value) {
        saved = value;
        // The title gains " *" after setSaved(false) and loses it after setSaved(true).
        mainFrame.setTitle(Messages.getString("SPVFrame.title") + " " + project.getPath() + (saved ? "" : " *"));
    }

    static boolean isFilterHistoryEnabled() {
        return true;
    }

    static void addFilterChange(FilterChange change) {
        filterChanges.add(change);
    }

    /** The page setup, one for the program. */
    static PageSetupDialog getPageSetup() {
        // Created on the first call and returned from then on, so the page setup's values persist
        // between openings.
        if (pageSetup == null) {
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    static void log(String message) {
        Log.info(message);
    }

    void showPrintPreview() {
        // The preview window is built once and reused; each showing returns it to the first page,
        // lays it out again for the current page setup and repaints it.
        if (previewFrame == null) {
            previewFrame = new Printer();
        }
        previewFrame.setPage(0);
        previewFrame.rebuild();
        previewFrame.refresh();
        previewFrame.setVisible(true);
    }

    /** Opens the window on the project file named by the first argument. */
    public static void main(String[] args) throws Exception {
        // The project loads on the calling thread, and the window is built and shown on the event
        // thread while main waits; with no argument, args[0] throws before anything is shown.
        Project p = Project.load(args[0]);
        SwingUtilities.invokeAndWait(() -> new SPVFrame(p).setVisible(true));
    }
}
