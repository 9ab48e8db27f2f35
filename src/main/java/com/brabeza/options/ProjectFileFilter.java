package com.brabeza.options;

/**
 * The file chooser filter of project files.
 */
class ProjectFileFilter extends ExtensionFileFilter {
    ProjectFileFilter() {
        super(".spv", Messages.getString("ProjectFileFilter.description"));
    }
}
