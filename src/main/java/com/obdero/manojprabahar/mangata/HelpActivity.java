package com.obdero.manojprabahar.mangata;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obdero.manojprabahar.mangata.free.R;

/**
 * Shows the help text, or the about text when the "about" extra is "about". Back returns to the
 * screen named by the "source" extra, as the menu's other screens do.
 */
public class HelpActivity extends AppCompatActivity {
    private static final String HELP_TEXT =
            "Adding notes\n"
            + "From the home screen, tap Note for a text note, List for a check list, Photo for a "
            + "picture note, or Scribble for a scribble. Tap save to keep it.\n\n"
            + "Lists\n"
            + "Tap the add row to add an item and tick the box of an item that is done.\n\n"
            + "Reminders\n"
            + "Set a date and time on a note to be reminded. Reminders and Today in the menu list "
            + "them.\n\n"
            + "Your notes\n"
            + "Swipe a note to the left to move it to Trash, or to the right to bookmark it. "
            + "Archives, Trash and BookMarked are in the menu.\n\n"
            + "Pictures\n"
            + "Pictures are kept on the device unless you choose Google Drive (or Dropbox in the Pro "
            + "version) under MENU > Cloud Storage, where you sign in and choose the folder.\n\n"
            + "Settings\n"
            + "MENU > SETTINGS sets how notes are searched and sorted, whether a delete asks first, "
            + "and the picture quality.";

    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        source = getIntent().getStringExtra("source");
        TextView helpText = (TextView) findViewById(R.id.help_text);
        if ("about".equals(getIntent().getStringExtra("about"))) {
            helpText.setText(getAboutText());
        } else {
            helpText.setText(HELP_TEXT);
        }
    }

    private String getAboutText() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Mangata Notes\nVersion " + version + "\n\n"
                + "Notes, check lists, pictures and scribbles, with reminders.";
    }

    /**
     * "1" to "4" open NotesActivity at pages "0" to "3"; "0" and anything else open MainActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if ("1".equals(source) || "2".equals(source) || "3".equals(source) || "4".equals(source)) {
            intent = new Intent(HelpActivity.this, NotesActivity.class);
            intent.putExtra("viewpagerselect", String.valueOf(Integer.parseInt(source) - 1));
        } else {
            intent = new Intent(HelpActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
