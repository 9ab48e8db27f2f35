/*
 * A Swing toolbar with five combo boxes (status, type, date, level and resource) that turns the
 * user's choices into filter text, one string per field, held in filterValues by FilterField
 * ordinal. Selection listeners attached in initialize call back through the package-level static
 * helpers near the end of the class to reach setFilterValue. That method formats a condition list
 * through the project, replaces currentFilter, and may record a FilterChange and notify the owner.
 * setFilter pushes a saved FilterState back into the boxes while the updating flag is raised, and
 * registry callbacks refill the level and resource boxes while the refreshing flag is raised.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Registers itself with ListenerRegistry during initialize, so the onFilterChanged and
 * onDataChanged callbacks arrive for the lifetime of the toolbar.
 */
public class FilterToolBar extends JToolBar implements FilterListener, Refreshable {

  /**
   * Holds one formatted string per FilterField, indexed by ordinal. It is created empty in
   * initialize and filled by resetDefaults, so calls to set() by ordinal stay in range.
   */
  private ArrayList<String> filterValues = null;
  private JComboBox statusBox;
  private JComboBox typeBox;
  private JComboBox dateBox;
  private JComboBox levelBox;
  private JComboBox resourceBox;
  private FilterOwner owner = null;
  FilterSelection selectedFilter = null;
  /**
   * Index that the date box returns to when the date range dialog is not accepted. It is updated
   * after each applied date choice.
   */
  private int lastDateIndex = 0;
  /**
   * Comes from the constructor and is returned by the isVisible override. When it is false,
   * initialize adds the extra day, quarter, year and list choices to the date box.
   */
  private boolean visibleFlag = false;
  FilterHandler handler;
  /**
   * The default condition list, holding a single IS_ANY_VALUE condition. setFilterValue uses it in
   * place of a null list, and resetFilterValues formats it into every field.
   */
  LinkedList<com.brabeza.FilterCondition> filterList = null;
  FilterState currentFilter = null;
  /**
   * True while setFilter moves the boxes programmatically. During that time setFilterValue still
   * stores the field text but skips rebuilding currentFilter, recording history and notifying the
   * owner.
   */
  private boolean updating = false;
  /**
   * The current listener objects are kept so that rebinding can remove the previous listener
   * first; otherwise each selection would fire one handler per bind.
   */
  private Action levelAction = null;
  private Action resourceAction = null;
  private FilterSource source = null;
  /**
   * True only while a registry callback refills a box. It is exposed through isRefreshing so
   * listeners can tell these rebuild events apart from user selections.
   */
  private boolean refreshing = false;

  //constants
  public static final  String STATUS_ALL = Messages.get(
        decodeString(decodeChars("")));

  /**
   * Each display constant is decoded at class load and then localized with Messages.get. The boxes
   * list these values, and selections are matched against them with equals, so the text in a box
   * must equal the constant.
   */
  public static final String TYPE_ALL =
      Messages.get(
        decodeString(decodeChars("")));

  public static final String DATE_ALL =
        Messages.get(
        decodeString(decodeChars("")));

  public static final String LEVEL_ALL =
        Messages.get(
        decodeString(decodeChars("")));

  public static final String RESOURCE_ALL =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_WEEK =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_WEEK_RANGE =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_MONTH =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_MONTH_RANGE =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_DAY =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_DAY_RANGE =
    Messages.get(decodeString(decodeChars("")));
  
  public static final String DATE_QUARTER =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_QUARTER_RANGE =
    Messages.get(decodeString(decodeChars("")));
  
  public static final String DATE_YEAR =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_YEAR_RANGE =
    Messages.get(decodeString(decodeChars("")));

  public static final String DATE_DAY_LIST =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_WEEK_LIST =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_MONTH_LIST =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_QUARTER_LIST =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_YEAR_LIST =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PICKER =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_SINGLE =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_RANGE_PICKER =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PRESET_1 =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PRESET_2 =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PRESET_3 =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PRESET_4 =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PRESET_5 =
      Messages.get(decodeString(decodeChars("")));

  public static final String DATE_PRESET_6 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_1 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_2 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_3 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_4 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_5 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_6 =
      Messages.get(decodeString(decodeChars("")));

  public static final String STATUS_OPTION_7 =
      Messages.get(decodeString(decodeChars("")));

  public static final String TYPE_OPTION_1 =
      Messages.get(decodeString(decodeChars("")));

  public static final String TYPE_OPTION_2 =
      Messages.get(decodeString(decodeChars("")));

  public static final String TYPE_OPTION_3 =
      Messages.get(decodeString(decodeChars("")));


  public static final String LEVEL_OPTION =
      Messages.get(decodeString(decodeChars("")));

  /**
   * A mutable static switch. Several methods copy it into a local flag on entry, and that flag
   * changes which branches they take.
   */
  public static boolean flowFlag;

  /**
   * Decoded keys and messages. Entries 0, 2 and 3 are localized with Messages.get before use,
   * while entries 1 and 4 are logged as decoded.
   */
  private static final String[]  strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars(""))};

  public static final String EXTRA_1 =
      Messages.get(decodeString(decodeChars("")));

  public static final String EXTRA_2 =
      Messages.get(decodeString(decodeChars("")));

  public static final String EXTRA_3 =
      Messages.get(decodeString(decodeChars("")));

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  /**
   * Rebuilds the level box from the source's level count, but only when the callback carries data
   * and a source was given. The constructor that takes a visibility flag leaves source null.
   */
  @Override
  public void onFilterChanged(com.brabeza.Record filter, List<com.brabeza.Record> data) {
    if (data != null && data.size() > 0) {

      // Raised around the rebuild because removeAllItems and addItem fire the level box's action
      // listener.
      refreshing = true;

      if (source != null) {
        fillLevels(source.getLevelCount());
      }

      refreshing = false;
    }
  }

  @Override
  public void onDataChanged(List<com.brabeza.Resource> data) {
    // An empty or null list leaves the resource box untouched. Otherwise the box is rebuilt from
    // the project with refreshing raised.
    if (data != null && data.size() > 0) {

      refreshing = true;

      fillResources();

      refreshing = false;
    }
  }
  

  /**
   * CTOR
   * @param p_Title
   * @param p_OptionsHandler
   * @param p_Source
   */
  public FilterToolBar(String p_Title, FilterOwner p_OptionsHandler, FilterSource p_Source) {
    // The source must be stored before initialize so that later level refreshes can reach it. This
    // constructor always marks the toolbar visible.
    super(p_Title);
    visibleFlag = true;
    source = p_Source;
    initialize(p_OptionsHandler);
  }

  /**
   * Builds the toolbar without a FilterSource. The flag both answers isVisible and decides whether
   * the extended date choices are added.
   */
  public FilterToolBar(String p_Title, FilterOwner p_OptionsHandler, boolean p_Visible) {
    super(p_Title);
    visibleFlag = p_Visible;
    initialize(p_OptionsHandler);
  }

  /**
   * Formats the condition list into the field's slot. A null list means the default filterList,
   * which is how the "all" choices and unmatched date text are stored.
   */
  private void setFilterValue(FilterField field, LinkedList<com.brabeza.FilterCondition> p_List) {
    if (null == p_List) p_List = filterList;
    
    String filterString = SPVFrame.getProject().formatFilter(p_List);
    
    filterValues.set(field.ordinal(), filterString);

    // While setFilter is applying a saved state, only the slot is updated, so restoring a state
    // does not create a new history entry.
    if (!updating) {
      // Keeps the current name and takes the updated values.
      currentFilter = new FilterState(currentFilter.getName(), filterValues);

      if (SPVFrame.isFilterHistoryEnabled()) {
        if (!FilterHistory.isNavigating()) {
          // The change is recorded against the current view's id, and the owner is notified only
          // on this path, that is, when history is enabled and no history navigation is in
          // progress.
          FilterChange change = new FilterChange(ViewManager.getInstance().getCurrentView().getId(),
                                            new FilterState(currentFilter.getName(), filterValues));
          SPVFrame.addFilterChange(change);
          owner.filterChanged(false, this);
        }
      }
    }
  }

  /**
   * The order matters. filterValues must be created and filled by resetDefaults before
   * currentFilter is built from it. Listeners are attached only after every box holds its items,
   * so building the boxes triggers no filtering.
   */
  public void initialize(FilterOwner p_OptionsHandler) {
	  boolean flag = flowFlag;

    //add as listener
    ListenerRegistry.getInstance().addListener(this);

    this.owner = p_OptionsHandler;
    setFloatable(false);
    add(new JLabel(Messages.get(strings[2])));
    addSeparator();
    handler = new FilterHandler(this);
    // The capacity argument does not add elements; resetDefaults adds five entries in the order
    // status, type, date, level and resource.
    filterValues = new ArrayList<String>(FilterField.values().length);
    resetDefaults();
    currentFilter = new FilterState("", filterValues);

    // add the status combo
    Vector itemList = new Vector<String>();
    itemList.addElement(STATUS_ALL);
    itemList.addElement(STATUS_OPTION_1);
    itemList.addElement(STATUS_OPTION_2);
    itemList.addElement(STATUS_OPTION_3);
    itemList.addElement(STATUS_OPTION_4);
    itemList.addElement(STATUS_OPTION_5);
    itemList.addElement(STATUS_OPTION_6);
    itemList.addElement(STATUS_OPTION_7);
    statusBox = new JComboBox(itemList);
    // The maximum width is capped at the preferred width so the toolbar layout does not stretch
    // the box across the free space.
    statusBox.setMaximumSize(statusBox.getPreferredSize());
    add(statusBox);
    addSeparator();

    itemList = new Vector<String>();
    itemList.addElement(TYPE_ALL);
    itemList.addElement(TYPE_OPTION_1);
    itemList.addElement(TYPE_OPTION_2);
    itemList.addElement(TYPE_OPTION_3);
    typeBox = new JComboBox(itemList);
    typeBox.setMaximumSize(typeBox.getPreferredSize());
    add(typeBox);
    addSeparator();

    itemList = new Vector<String>();
    itemList.addElement(DATE_ALL);
    itemList.addElement(DATE_DAY_LIST);
    itemList.addElement(DATE_PICKER);
    itemList.addElement(DATE_WEEK);
    itemList.addElement(DATE_WEEK_RANGE);
    itemList.addElement(DATE_MONTH);
    itemList.addElement(DATE_MONTH_RANGE);
    itemList.addElement(DATE_SINGLE);
    itemList.addElement(DATE_PRESET_1);
    itemList.addElement(DATE_PRESET_2);
    itemList.addElement(DATE_PRESET_3);
    itemList.addElement(DATE_PRESET_4);
    itemList.addElement(DATE_PRESET_5);
    // The longer list of date choices is offered only when the toolbar was built with the
    // visibility flag set to false.
    if (!visibleFlag) {
      itemList.addElement(DATE_DAY);
      itemList.addElement(DATE_DAY_RANGE);
      itemList.addElement(DATE_QUARTER);
      itemList.addElement(DATE_QUARTER_RANGE);
      itemList.addElement(DATE_YEAR);
      itemList.addElement(DATE_YEAR_RANGE);
      itemList.addElement(DATE_WEEK_LIST);
      itemList.addElement(DATE_MONTH_LIST);
      itemList.addElement(DATE_QUARTER_LIST);
      itemList.addElement(DATE_YEAR_LIST);
    }
    dateBox = new JComboBox(itemList);
    dateBox.setMaximumSize(dateBox.getPreferredSize());
    add(dateBox);
    addSeparator();
    filterList = new LinkedList<com.brabeza.FilterCondition>();
    // The default condition that setFilterValue and resetFilterValues fall back to.
    filterList.add(new com.brabeza.FilterCondition(0, com.brabeza.Operator.IS_ANY_VALUE, null, null, true));

    itemList = new Vector<String>();
    itemList.addElement(LEVEL_ALL);
    itemList.addElement(LEVEL_OPTION);
    levelBox = new JComboBox(itemList);
    levelBox.setMaximumSize(new Dimension((int)levelBox.getPreferredSize().getWidth(), (int)levelBox.getPreferredSize().getHeight()));
    add(levelBox);
    addSeparator();

    itemList = new Vector<String>();
    itemList.addElement(RESOURCE_ALL);
    resourceBox = new JComboBox(itemList);
		// The width is fixed at 200 pixels because fillResources later replaces the single item
		// with names of any length. The height follows the preferred size.
		resourceBox.setMaximumSize(new Dimension(200,
				(int) resourceBox.getPreferredSize().getHeight()));
    add(resourceBox);
    addSeparator();

    // Each listener receives its box's "all" text, so it can tell the no-filter choice apart from
    // the others.
    statusBox.addActionListener(new StatusSelectionListener(this, STATUS_ALL));

    typeBox.addActionListener(new TypeSelectionListener(this, TYPE_ALL));

    dateBox.addActionListener(new DateSelectionListener(this, DATE_ALL));

    // The level and resource listeners go through the rebind helpers, which drop any earlier
    // listener before adding a new one.
    bindLevelListener();
    bindResourceListener();

    if(flag) SPVFrame.stateFlag = !SPVFrame.stateFlag;
  }

  /**
   * Safe to call repeatedly: at most one LevelSelectionAction stays attached to the level box.
   */
  private void bindLevelListener() {
    if (levelAction != null) {
      levelBox.removeActionListener(levelAction);
    }
    levelAction = new LevelSelectionAction(this);
    levelBox.addActionListener(levelAction);
  }

  private void bindResourceListener() {
    if (resourceAction != null) {
      resourceBox.removeActionListener(resourceAction);
    }
    resourceAction = new ResourceSelectionAction(this);
    resourceBox.addActionListener(resourceAction);
  }

  /**
   * Returns SpvSupport.isLoaded() and logs strings[1] at level 10 when it is true. The value is
   * read twice, once for the log and once for the result.
   */
  private boolean showErrorIfBlocked() {
    if (SpvSupport.isLoaded()) {
      Log.log(10, strings[1]);
    }
    return SpvSupport.isLoaded();
  }

  /**
   * Turns a date choice into conditions and stores them in the DATE slot. An empty selected
   * argument means the box's current item is used. Every period boundary is computed first from
   * one base time, and then the matching branch picks one pair.
   */
  public void applyDateFilter(String selected, GregorianCalendar current) {
    boolean flag = flowFlag;

    String text = (selected.equals("") ? (String)dateBox.getSelectedItem() : selected);

		boolean useCurrentTime = false;

    // With no current calendar the base time is now. A supplied calendar becomes the base and sets
    // useCurrentTime, which selects the absolute forPeriod and periodList forms over the relative
    // ones.
    GregorianCalendar time = new GregorianCalendar();
		if (current == null) {
    	time.setTimeInMillis(System.currentTimeMillis());
			if (flag) {
				useCurrentTime = true;
				time.setTimeInMillis(current.getTimeInMillis());
			}
		} else {
			useCurrentTime = true;
			time.setTimeInMillis(current.getTimeInMillis());
		}

    Date startDate, endDate;
    LinkedList<com.brabeza.FilterCondition> newFilter = null;

    // build the date filter with the current calendar
    GregorianCalendar dayStart = (GregorianCalendar)time.clone();
    // dayEnd is dayStart plus one day minus one second, so the period ends one second before the
    // next truncated day; every other end below follows the same rule.
    DateUtil.truncate(dayStart,false);
    GregorianCalendar dayEnd = (GregorianCalendar)dayStart.clone();
    DateUtil.truncate(dayEnd,false);
    dayEnd.add(Calendar.DAY_OF_YEAR,1);
    dayEnd.add(Calendar.SECOND,-1);

    // account for different starting days of the week
    time.setFirstDayOfWeek(SPVFrame.getProject().getFirstDayOfWeek());
    int difference = (time.get(Calendar.DAY_OF_WEEK)
      - time.getFirstDayOfWeek() + 7) % 7;
    GregorianCalendar weekStart = (GregorianCalendar)time.clone();
    weekStart.add(Calendar.DATE, -difference);
    DateUtil.truncate(weekStart,false);
    GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
    weekEnd.add(Calendar.DATE,7);
    weekEnd.add(Calendar.SECOND,-1);

    GregorianCalendar monthStart = (GregorianCalendar)time.clone();
    DateUtil.truncate(monthStart,true);
    GregorianCalendar monthEnd = (GregorianCalendar)monthStart.clone();
    monthEnd.add(Calendar.MONTH, 1);
    monthEnd.add(Calendar.SECOND,-1);
    
    // The start month is set to 3q - 3. For a 1-based quarter q = 2 that gives month index 3,
    // April. The quarter end is then three months later minus one second.
    int quarterMonth = DateUtil.quarterOf(time.get(Calendar.MONTH));
    GregorianCalendar quarterStart = (GregorianCalendar)time.clone();
    quarterStart.set(Calendar.MONTH, 3*quarterMonth - 3);
    DateUtil.truncate(quarterStart,true);
    GregorianCalendar quarterEnd = (GregorianCalendar)quarterStart.clone();
    quarterEnd.add(Calendar.MONTH, 3);
    quarterEnd.add(Calendar.SECOND,-1);

    GregorianCalendar yearStart = (GregorianCalendar)time.clone();
    yearStart.set(Calendar.MONTH, Calendar.JANUARY);
    DateUtil.truncate(yearStart,true);
    // The era is forced to AD on the year start, and the year end is cloned from it.
    yearStart.set(Calendar.ERA, GregorianCalendar.AD);
    GregorianCalendar yearEnd = (GregorianCalendar)yearStart.clone();
    yearEnd.add(Calendar.YEAR, 1);
    yearEnd.add(Calendar.SECOND,-1);
    

    
    // The no-filter choice stores a null list, which setFilterValue replaces with the default
    // filterList.
    if (text.equals(DATE_ALL) && !flag) {
      lastDateIndex = dateBox.getSelectedIndex();
      setFilterValue(FilterField.DATE, newFilter);
      return;
    } else if (text.equals(DATE_PICKER)) {
      DateRangeDialog.show(SPVFrame.mainFrame);
      int dlgResult = DateRangeDialog.getResult();
      if (1 != dlgResult) {
        dateBox.setSelectedIndex(lastDateIndex);
        return;
      }

      startDate = DateRangeDialog.getStartDate();
      endDate = DateRangeDialog.getEndDate();

      newFilter = com.brabeza.FilterCondition.forRange(startDate, endDate);

    } else if (text.equals(DATE_DAY)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(dayStart.getTime(), dayEnd.getTime(), true);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.START, dayStart.getTime(), dayEnd.getTime());
			}
    } else if (text.equals(DATE_WEEK)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(weekStart.getTime(), weekEnd.getTime(), true);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.START, weekStart.getTime(), weekEnd.getTime());
			}
    } else if (text.equals(DATE_MONTH)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(monthStart.getTime(), monthEnd.getTime(), true);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.START, monthStart.getTime(), monthEnd.getTime());
			}
    } else if (text.equals(DATE_QUARTER)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(quarterStart.getTime(), quarterEnd.getTime(), true);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.START, quarterStart.getTime(), quarterEnd.getTime());
			}
    } else if (text.equals(DATE_YEAR)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(yearStart.getTime(), yearEnd.getTime(), true);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.START, yearStart.getTime(), yearEnd.getTime());
			}
    } else if (text.equals(DATE_DAY_RANGE)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(dayStart.getTime(), dayEnd.getTime(), false);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.FINISH, dayStart.getTime(), dayEnd.getTime());
			}
    } else if (text.equals(DATE_WEEK_RANGE)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(weekStart.getTime(), weekEnd.getTime(), false);
			} else {
      	newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.FINISH, weekStart.getTime(), weekEnd.getTime());
			}
    } else if (text.equals(DATE_MONTH_RANGE)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(monthStart.getTime(), monthEnd.getTime(), false);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.FINISH, monthStart.getTime(), monthEnd.getTime());
			}
    } else if (text.equals(DATE_QUARTER_RANGE)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.forPeriod(quarterStart.getTime(), quarterEnd.getTime(), false);
			} else {
      	newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.FINISH, quarterStart.getTime(), quarterEnd.getTime());
			}
    } else if (text.equals(DATE_YEAR_RANGE)) {
			if (useCurrentTime) {
				newFilter = com.brabeza.FilterCondition.forPeriod(yearStart.getTime(), yearEnd.getTime(), false);
			} else {
				newFilter = com.brabeza.FilterCondition.forRelativePeriod(com.brabeza.Record.FINISH, yearStart.getTime(), yearEnd.getTime());
			}
    } else if (text.equals(DATE_DAY_LIST)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.periodList(dayStart.getTime(), dayEnd.getTime());
			} else {
				newFilter = com.brabeza.FilterCondition.relativePeriodList(dayStart.getTime(), dayEnd.getTime());
			}
    } else if (text.equals(DATE_WEEK_LIST)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.periodList(weekStart.getTime(), weekEnd.getTime());
			} else {
				newFilter = com.brabeza.FilterCondition.relativePeriodList(weekStart.getTime(), weekEnd.getTime());
			}
    } else if (text.equals(DATE_MONTH_LIST)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.periodList(monthStart.getTime(), monthEnd.getTime());
			} else {
				newFilter = com.brabeza.FilterCondition.relativePeriodList(monthStart.getTime(), monthEnd.getTime());
			}
    } else if (text.equals(DATE_QUARTER_LIST)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.periodList(quarterStart.getTime(), quarterEnd.getTime());
			} else {
				newFilter = com.brabeza.FilterCondition.relativePeriodList(quarterStart.getTime(), quarterEnd.getTime());
			}
    } else if (text.equals(DATE_YEAR_LIST)) {
			if (useCurrentTime) {
      	newFilter = com.brabeza.FilterCondition.periodList(yearStart.getTime(), yearEnd.getTime());
			} else {
				newFilter = com.brabeza.FilterCondition.relativePeriodList(yearStart.getTime(), yearEnd.getTime());
			}
    } else if (text.equals(DATE_SINGLE)) {
      DateDialog.show(SPVFrame.mainFrame, ValueType.DATE);
      int dlgResult = DateDialog.getResult();
      if (1 != dlgResult) {
        return;
      }
      Date specifiedDate = DateDialog.getDate();
      if (specifiedDate != null) {
        newFilter = com.brabeza.FilterCondition.forDate(specifiedDate);
      }
    } else if (text.equals(DATE_RANGE_PICKER)) {
      DateRangeDialog.show(SPVFrame.mainFrame);
      int dlgResult = DateRangeDialog.getResult();
      if (1 == dlgResult) {
        newFilter = com.brabeza.FilterCondition.forDateRange(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
      }
    } else if (text.equals(DATE_PRESET_1)) {
      newFilter = com.brabeza.FilterCondition.firstPreset();
    } else if (text.equals(DATE_PRESET_2)) {
      newFilter = com.brabeza.FilterCondition.secondPreset();
    } else if (text.equals(DATE_PRESET_3)) {
      newFilter = com.brabeza.FilterCondition.thirdPreset();
    } else if (text.equals(DATE_PRESET_4)) {
      newFilter = com.brabeza.FilterCondition.fourthPreset();
    } else if (text.equals(DATE_PRESET_5)) {
      newFilter = com.brabeza.FilterCondition.fifthPreset();
    } else if (text.equals(DATE_PRESET_6)) {
      newFilter = com.brabeza.FilterCondition.sixthPreset();
    }

    // Text that matches no branch also reaches this point with a null list, so the default list is
    // stored.
    lastDateIndex = dateBox.getSelectedIndex();
    setFilterValue(FilterField.DATE, newFilter);
  }

  public JComboBox getDateBox() {
    return dateBox;
  }

  public JComboBox getLevelBox() {
    return levelBox;
  }

  public JComboBox getResourceBox() {
    return resourceBox;
  }

  public JComboBox getStatusBox() {
    return statusBox;
  }

  public JComboBox getTypeBox() {
    return typeBox;
  }

  /**
   * Answers with the flag from construction, not with Swing's own visibility state.
   */
  @Override
  public boolean isVisible() {
    return visibleFlag;
  }

  @Override
  public void setEnabled(boolean p_Enable) {
	  boolean flag = flowFlag;

    Component[] components = getComponents();
    for (Component comp : components) {
      comp.setEnabled(p_Enable);
      if(flag)
        return;
      if(flag)
        break;
    }
    super.setEnabled(p_Enable);
  }

  /**
   * Selecting programmatically fires each box's action listener, and updating is not raised here,
   * so each listener handles its "all" item as a user choice would.
   */
  public void clearSelections() {
    statusBox.setSelectedIndex(0);
    typeBox.setSelectedIndex(0);
    dateBox.setSelectedIndex(0);
    levelBox.setSelectedIndex(0);
    resourceBox.setSelectedIndex(0);
    selectedFilter = null;
  }

  /**
   * Returns the live list, so changes made by the caller show up in later formatting and history
   * entries.
   */
  public ArrayList<String> getFilterValues() {
    return filterValues;
  }

  /**
   * This method will convert the given text into a LinkedList of filter conditions
   * @param selected The selected filter text
   * @return The filter conditions parsed from the text
   */
  private LinkedList<com.brabeza.FilterCondition> parseFilterText(String selected) {
    String allYear = Messages.get(strings[0]) + " ";
    if (selected.startsWith(allYear)) {
      return com.brabeza.FilterCondition.parse(selected.substring(allYear.length()), true, SPVFrame.getProject());
    } else {
      return com.brabeza.FilterCondition.parse(selected, false, SPVFrame.getProject());
    }
  }

  /**
   * This method will return the current filter state of the options toolbar
   * @return The current filter state of the options toolbar
   */
  public FilterState getCurrentFilter() {
    return currentFilter;
  }

  /**
   * Five entries are added in FilterField order, which the ordinal-based set and get calls rely
   * on.
   */
  private void resetDefaults() {
    filterValues.clear();
    filterValues.add(STATUS_ALL);
    filterValues.add(TYPE_ALL);
    filterValues.add(DATE_ALL);
    filterValues.add(LEVEL_ALL);
    filterValues.add(RESOURCE_ALL);
  }

  public void setFilter(FilterState newState) {
	// While FilterLock reports a lock, the call does nothing and currentFilter keeps its old
	// state.
	if (FilterLock.isLocked()) return;

    currentFilter = newState;

    // Raised so that the action events fired by the setSelectedIndex and setSelectedItem calls
    // below store slot text without recording history.
    updating = true;
    
    // fall back to the defaults when the filter text contains the marker string
    if(currentFilter.getText().contains(Messages.get(strings[3]))){
    	currentFilter.setName("");
    	resetDefaults();
    	currentFilter.setValues(filterValues);
    }
    
    apply: {
      // An empty state puts every box on its first item. Unless flowFlag is set, the block ends
      // there and filterValues is left as it was.
      if (newState.isEmpty()) {
        getStatusBox().setSelectedIndex(0);
        getTypeBox().setSelectedIndex(0);
        getDateBox().setSelectedIndex(0);
        getLevelBox().setSelectedIndex(0);
        getResourceBox().setSelectedIndex(0);
        if (!flowFlag) break apply;
      }

      ArrayList<String> values = newState.getValues();

      // On a non-editable box, a value the box does not list leaves that box's selection where it
      // was.
      getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
      getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
      getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
      getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
      getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));

      // The state's values replace the toolbar's list entry for entry.
      filterValues.clear();
      filterValues.addAll(values);
    }

    updating = false;

  }

  /**
   * Each of the five slots gets the formatted default condition list.
   */
  public void resetFilterValues() {
    com.brabeza.Project project = SPVFrame.getProject();
    filterValues.set(FilterField.STATUS.ordinal(), project.formatFilter(filterList));
    filterValues.set(FilterField.TYPE.ordinal(), project.formatFilter(filterList));
    filterValues.set(FilterField.DATE.ordinal(), project.formatFilter(filterList));
    filterValues.set(FilterField.LEVEL.ordinal(), project.formatFilter(filterList));
    filterValues.set(FilterField.RESOURCE.ordinal(), project.formatFilter(filterList));
  }

  /**
   * Rebuilds both dependent boxes in order, levels first. refreshing is not raised here, so
   * listeners see these rebuild events.
   */
  public void setLevels(int levels) {
    fillLevels(levels);
    fillResources();
  }

  /**
   * The box is rebuilt as the "all" item, the level option, and then "1" to the given count. For
   * levels = 3 that makes five items; zero or a negative count leaves only the first two.
   */
  private void fillLevels(int levels) {
	boolean flag = flowFlag;

    JComboBox levelBox = getLevelBox();
    levelBox.removeAllItems();
    levelBox.addItem(LEVEL_ALL);
    levelBox.addItem(LEVEL_OPTION);

    for (int index = 1; index <= levels; index++) {
      levelBox.addItem(String.valueOf(index));
      if(flag)
        break;
    }
  }

  /**
   * Any exception from the project is logged with strings[4], and the method returns with the box
   * unchanged. OutOfMemoryError is rethrown.
   */
  private void fillResources() {
	  boolean flag = flowFlag;
    LinkedList<com.brabeza.Resource> resources;
    try {
      resources = SPVFrame.getProject().getResources();
    } catch (java.lang.OutOfMemoryError e) {
      throw e;
    } catch (Exception e) {
      Log.error(strings[4]);
      return;
    }

    final LinkedList<String> resourceNames = new LinkedList<String>();
    // Null and empty names are skipped. The rest are sorted in natural String order, which is
    // case-sensitive.
    for (com.brabeza.Resource res : resources) {
      String name = res.getName();
      if(!flag){
        if (null != name && name.length() > 0) {
          resourceNames.add(name);
        }
      } else {
        break;
      }
    }
    Collections.sort(resourceNames);

    JComboBox resourceBox = getResourceBox();
    resourceBox.removeAllItems();
    // The "all" item goes first so that index 0 still means no resource filter after the rebuild.
    resourceBox.addItem(RESOURCE_ALL);

    String resourcePrefix = null;
    for (String name : resourceNames) {
    	if(flag) {
    	  resourcePrefix = name;
    	  break;
    	}
    	resourceBox.addItem(name);
    }

    // Custom values get the localized strings[0] plus a space as a prefix, which parseFilterText
    // recognises and removes.
    if (resourcePrefix == null) {
      resourcePrefix = Messages.get(strings[0]) + " ";
    }
    Set<String> customValues =
      SPVFrame.getProject().getCustomValues();
    for (String value : customValues) {
    	resourceBox.addItem(resourcePrefix + value);
    	if(flag) return;
    }

  }

  /**
   * Package-level static helpers that give the selection listener classes access to this toolbar's
   * private state and methods.
   */
  static FilterOwner getOwner(FilterToolBar p_FilterToolBar) {
    return p_FilterToolBar.owner;
  }

  static boolean checkBlocked(FilterToolBar p_FilterToolBar) {
    return p_FilterToolBar.showErrorIfBlocked();
  }

  static void setFilterValueFor(FilterToolBar p_FilterToolBar,
                                FilterField p_FilterField,
                                LinkedList p_List) {
    p_FilterToolBar.setFilterValue(p_FilterField, p_List);
  }

  static boolean isRefreshing(FilterToolBar p_FilterToolBar) {
    return p_FilterToolBar.refreshing;
  }

  static LinkedList parseFilterFor(FilterToolBar p_FilterToolBar,
                                   String text) {
    return p_FilterToolBar.parseFilterText(text);
  }

  // a one-character string has its first character flipped; longer strings pass through
  private static char[] decodeChars(String string) {
    char[] chars = string.toCharArray();
    char[] ca = chars;
    int length;
    do {
      length = ca.length;
      if (length >= 2 || length == 0) return chars;
      ca = chars;
    } while (length == 0);
    ca[0] ^= 32;
    return chars;
  }

  // unmasks each character with a repeating five-value key
  private static String decodeString(char[] stringChars) {
    int length = stringChars.length;
    if (length == 0) return "";
    int index = 0;
    char   c = '\0';
    char[] ca = stringChars;
    do {
      c = ca[index];
      int neq = 0;
      switch (index % 5)
      {
      case 0:
        neq = 76;
        break;
      case 1:
        neq = 109;
        break;
      case 2:
        neq = 88;
        break;
      case 3:
        neq = 61;
        break;
      default:
        neq = 32;
      }
      ca[index] = ((char)(c ^ neq));
      index++;
    } while (index < length);
    return new String(ca).intern();
  }

}
