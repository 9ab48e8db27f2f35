package com.brabeza.options;

/**
 * A choice in the date box: the toolbar builds the date filter of the entry chosen.
 */
class DateSelectionListener extends StatusSelectionListener {
    DateSelectionListener(FilterToolBar toolBar, String allText) {
        super(toolBar, allText, FilterField.DATE);
    }

    @Override
    void apply(Object selected) {
        toolBar.applyDateFilter("", null);
    }
}
