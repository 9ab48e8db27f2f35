package com.brabeza.options;

/**
 * A choice in the type box: its "all" entry clears the field's filter.
 */
class TypeSelectionListener extends StatusSelectionListener {
    TypeSelectionListener(FilterToolBar toolBar, String allText) {
        super(toolBar, allText, FilterField.TYPE);
    }
}
