/*
 * Builds and reads a vertical list of check-box rows for a list note. Editable rows are horizontal
 * layouts holding a CheckBox and a single-line EditText, while setUpForListNotification adds bare
 * CheckBoxes; getLists reads both kinds. loadItems and setUpForListNotification append to the rows
 * already present, so clearItems has to run first to replace a list. Row text is cleaned when
 * written out so that it cannot break the line format or the note's separator.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The list note's editor: a column of rows, each a check box with its text. getLists writes the
 * rows as text, one line per row, "[x] " or "[ ] " then the row's text; loadItems and
 * setUpForListNotification read that back.
 */
public class CheckListLayout extends LinearLayout {
    /**
     * Both markers are four characters long, which itemText relies on when it strips either one
     * using CHECKED.length().
     */
    private static final String CHECKED = "[x] ";
    private static final String UNCHECKED = "[ ] ";
    /**
     * The note's segment separator; list text must never contain it.
     */
    private static final String SEPARATOR = "y2t4qm5az6d7q";

    public CheckListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Layout of a new list: full width, and one empty row to type into.
     */
    public void applyDefaultLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The row height here comes from the full display height, while other callers pass in
        // their own screen height.
        addEmptyItem(getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Appends an empty editable row, sized from the screen height, and focuses its text.
     */
    public void addEmptyItem(int screenHeight) {
        addEditableRow("", false, screenHeight).requestFocus();
    }

    public void clearItems() {
        removeAllViews();
    }

    /**
     * Appends editable rows for the lines of text written by getLists.
     */
    public void loadItems(String lists, int screenHeight) {
        // Lines that are empty or only spaces are skipped, so "a\n\nb" gives two rows.
        for (String line : lists.split("\n")) {
            if (line.trim().length() > 0) {
                // A row is checked only when its line starts with "[x] ". "[X] Milk" or "[x]Milk"
                // is kept whole as unchecked text.
                addEditableRow(itemText(line), line.startsWith(CHECKED), screenHeight);
            }
        }
    }

    /**
     * Appends read-only rows for the lines of text written by getLists: check boxes showing their
     * text, which cannot be changed.
     */
    public void setUpForListNotification(String lists) {
        for (String line : lists.split("\n")) {
            if (line.trim().length() > 0) {
                CheckBox box = newCheckBox(line.startsWith(CHECKED));
                box.setText(itemText(line));
                // Neither clickable nor focusable, so a tap does not toggle the box and it always
                // shows the stored state.
                box.setClickable(false);
                box.setFocusable(false);
                addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The rows as text, one line each; rows without text are left out.
     */
    public String getLists() {
        StringBuilder lists = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            CheckBox box;
            String text;
            // A bare CheckBox is a read-only row. Any other child is treated as an editable row
            // with the CheckBox at index 0 and the EditText at index 1, as addEditableRow builds
            // it, and a different view there would fail the casts.
            if (row instanceof CheckBox) {
                box = (CheckBox) row;
                text = box.getText().toString();
            } else {
                box = (CheckBox) ((LinearLayout) row).getChildAt(0);
                text = ((EditText) ((LinearLayout) row).getChildAt(1)).getText().toString();
            }
            // Newlines become spaces so one row stays one line. Otherwise loadItems would split
            // "buy\nmilk" into two rows; here it becomes "buy milk".
            text = text.replace('\n', ' ');
            // One replace pass can leave a new occurrence where the text around a removed one
            // joins up, so the loop runs until none remains.
            while (text.contains(SEPARATOR)) {
                text = text.replace(SEPARATOR, "");
            }
            // Rows that are empty or only spaces are dropped, so saving and loading a list removes
            // its blank rows.
            if (text.trim().length() == 0) {
                continue;
            }
            // A newline goes only between lines, so there is no trailing newline, and the result
            // is empty when no row has text.
            if (lists.length() > 0) {
                lists.append('\n');
            }
            // A checked "Milk" and an unchecked "Eggs" give "[x] Milk\n[ ] Eggs".
            lists.append(box.isChecked() ? CHECKED : UNCHECKED).append(text);
        }
        return lists.toString();
    }

    /**
     * "[ ] Eggs" gives "Eggs", and a line without a marker is returned as is. Spaces after the
     * marker are kept, so "[x]  Eggs" gives " Eggs".
     */
    private static String itemText(String line) {
        if (line.startsWith(CHECKED) || line.startsWith(UNCHECKED)) {
            return line.substring(CHECKED.length());
        }
        return line;
    }

    private CheckBox newCheckBox(boolean checked) {
        CheckBox box = new CheckBox(getContext());
        box.setChecked(checked);
        box.setTextColor(Color.parseColor("#292B3C"));
        // setTextSize(float) takes scaled pixels, so the size follows the user's font scale.
        box.setTextSize(20);
        box.setTypeface(StarterApplication.handFont);
        return box;
    }

    /**
     * Adds a row of a check box and a one-line text field, and returns the text field.
     */
    private EditText addEditableRow(String text, boolean checked, int screenHeight) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // On a 1920-pixel screen this gives a minimum row height of 137 pixels, since 1920 / 14
        // rounds down.
        row.setMinimumHeight(screenHeight / 14);
        row.addView(newCheckBox(checked), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText edit = new EditText(getContext());
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        edit.setSingleLine(true);
        edit.setTextColor(Color.parseColor("#292B3C"));
        edit.setTextSize(20);
        edit.setTypeface(StarterApplication.handFont);
        edit.setText(text);
        // A width of 0 with weight 1 lets the text field take all the width left after the check
        // box.
        row.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }
}
