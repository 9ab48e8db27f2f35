/*
 * Loads a project from an XML file into records, resources and custom values, and writes the same
 * structure back through saveAs. Field values go through Record.encode and decode so their types
 * survive the trip. The selection lives in two places: a set of record ids for every record, and a
 * checked array with one tick per shown row. setShown rebuilds the checked array from the id set,
 * and getSelection reads the checked array for shown rows and the id set for the rest, so the two
 * stay consistent only while setShown follows each change to the id set.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A project: its records, resources and custom values, the records shown and the selection.
 * Read from and written to an XML file.
 */
public class Project {
    private final String path;
    /**
     * Same value as the "2" that load falls back to when the attribute is absent.
     */
    private int firstDayOfWeek = Calendar.MONDAY;
    private Date createdDate;
    private final List<Record> records = new ArrayList<Record>();
    private final LinkedList<Resource> resources = new LinkedList<Resource>();
    private final TreeSet<String> customValues = new TreeSet<String>();
    /**
     * Record ids, not rows, so a record stays selected when it is hidden or moves within the shown
     * list.
     */
    private final Set<Integer> selected = new HashSet<Integer>();
    private List<Record> shown = new ArrayList<Record>();
    /**
     * Invariant: same length as shown, entry i ticks shown row i; setShown keeps it so, and a
     * caller replacing this public array must do the same.
     */
    public boolean[] checked = new boolean[0];

    private Project(String path) {
        this.path = path;
    }

    public static Project load(String path) throws IOException, JDOMException {
        Project project = new Project(path);
        SAXBuilder builder = new SAXBuilder();
        // External entities are turned off, so the parser does not fetch files or URLs named
        // inside the document.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Element root = builder.build(new File(path)).getRootElement();
        // A missing or non-numeric attribute is handled differently: missing gives Monday,
        // non-numeric throws NumberFormatException.
        project.firstDayOfWeek = Integer.parseInt(root.getAttributeValue("firstDayOfWeek", "2"));
        project.createdDate = (Date) Record.decode(root.getAttributeValue("created", ""));
        for (Object o : root.getChildren("resource")) {
            project.resources.add(new Resource(((Element) o).getAttributeValue("name")));
        }
        for (Object o : root.getChildren("custom")) {
            project.customValues.add(((Element) o).getAttributeValue("value"));
        }
        for (Object o : root.getChildren("record")) {
            Element e = (Element) o;
            Record record = new Record(Integer.parseInt(e.getAttributeValue("id")),
                    Boolean.parseBoolean(e.getAttributeValue("unread")),
                    Boolean.parseBoolean(e.getAttributeValue("server")));
            for (Object f : e.getChildren("field")) {
                Element field = (Element) f;
                record.set(Integer.parseInt(field.getAttributeValue("code")), Record.decode(field.getText()));
            }
            // Only the id set is filled here; the ticks are derived from it by the setShown call
            // at the end.
            if (Boolean.parseBoolean(e.getAttributeValue("selected"))) {
                project.selected.add(record.getId());
            }
            project.records.add(record);
        }
        // Shows every record at first, so checked starts with one tick per record, drawn from the
        // loaded selection.
        project.setShown(project.records);
        return project;
    }

    public void saveAs(String fileName) throws SaveException {
        Element root = new Element("project");
        root.setAttribute("firstDayOfWeek", Integer.toString(firstDayOfWeek));
        root.setAttribute("created", Record.encode(createdDate));
        for (Resource resource : resources) {
            root.addContent(new Element("resource").setAttribute("name", resource.getName()));
        }
        for (String value : customValues) {
            root.addContent(new Element("custom").setAttribute("value", value));
        }
        for (Record record : records) {
            Element e = new Element("record");
            e.setAttribute("id", Integer.toString(record.getId()));
            e.setAttribute("unread", Boolean.toString(record.isUnread()));
            e.setAttribute("server", Boolean.toString(record.isServerSide()));
            // Saved from the id set, not from checked, so ticks made in the table reach the file
            // only after setSelection has copied them into the set.
            e.setAttribute("selected", Boolean.toString(selected.contains(record.getId())));
            for (int code = 0; code < Record.FIELD_COUNT; code++) {
                // Null fields are not written, and load leaves absent codes null, so empty fields
                // round-trip without markup.
                if (record.get(code) != null) {
                    e.addContent(new Element("field").setAttribute("code", Integer.toString(code))
                            .setText(Record.encode(record.get(code))));
                }
            }
            root.addContent(e);
        }
        try (OutputStream out = new FileOutputStream(fileName)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (IOException e) {
            // The file name becomes the message, and the IOException is kept as the cause.
            throw new SaveException(fileName, e);
        }
    }

    /** The records shown. */
    public static List<Record> getRecords(Project project) {
        // The live list, so a caller changing it changes the rows without resizing checked.
        return project.shown;
    }

    /** The selected records: ticked rows among those shown, the stored selection among the others. */
    public static List<Record> getSelection(Project project) {
        List<Record> selection = new ArrayList<Record>();
        for (Record record : project.records) {
            // Record defines no equals, so indexOf matches by identity; the scan is quadratic in
            // the number of records.
            int row = project.shown.indexOf(record);
            if (row >= 0 ? project.checked[row] : project.selected.contains(record.getId())) {
                selection.add(record);
            }
        }
        return selection;
    }

    public static void setSelection(Project project, List<Record> selection) {
        project.selected.clear();
        for (Record record : selection) {
            project.selected.add(record.getId());
        }
        // Rebuilds checked for the same rows; without it the old ticks would stay and getSelection
        // would ignore the new selection for every shown record.
        project.setShown(project.shown);
    }

    /** Shows the given records, their rows ticked by the selection. */
    public void setShown(List<Record> list) {
        // A copy, so later changes to the caller's list do not shift rows away from their ticks.
        shown = new ArrayList<Record>(list);
        checked = new boolean[shown.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = selected.contains(shown.get(i).getId());
        }
    }

    /** Writes conditions as text, one a line, that FilterCondition.parse reads back. */
    public String formatFilter(LinkedList<FilterCondition> conditions) {
        StringBuilder text = new StringBuilder();
        for (FilterCondition c : conditions) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // One condition per line with five tab-separated parts, for example
            // "2\tBETWEEN\tdate:…\tdate:…\ttrue"; FilterCondition.parse splits on the same
            // characters in the same order.
            text.append(c.getField()).append('\t').append(c.getOperator()).append('\t')
                    .append(Record.encode(c.getValue1())).append('\t').append(Record.encode(c.getValue2()))
                    .append('\t').append(c.isAnd());
        }
        return text.toString();
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public LinkedList<Resource> getResources() {
        return resources;
    }

    public Set<String> getCustomValues() {
        // Live and sorted, so additions show up in saveAs in alphabetical order and without
        // duplicates.
        return customValues;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public List<Record> getAllRecords() {
        return records;
    }

    public String getPath() {
        return path;
    }
}
