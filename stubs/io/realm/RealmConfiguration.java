// Stands in for Realm (io.realm 1.x): where a Realm lives. The default one is "default.realm" in
// the app's files folder; its data is kept in memory (see Realm).
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final File folder;

        public Builder(Context context) {
            this.folder = context.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm").getAbsolutePath());
        }
    }
}
