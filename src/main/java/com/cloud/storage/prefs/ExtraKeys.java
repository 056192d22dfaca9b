package com.cloud.storage.prefs;

/**
 * Intent extra keys shared between screens.
 */
public class ExtraKeys {
    /**
     * Put when a note is opened for editing from the Today list, so the editor returns there.
     * Only its presence is read, and it must differ from the extras that pick the editor's mode.
     */
    public static final String editSourceKey = "edit_source";
}
