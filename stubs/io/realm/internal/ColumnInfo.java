// Stands in for Realm (io.realm 1.x): the column indices of one model class, found by name.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Map;

public abstract class ColumnInfo {

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        long index = table.getColumnIndex(columnName);
        if (index == -1) {
            throw new RealmMigrationNeededException(realmPath,
                "Field '" + columnName + "' not found for type " + className);
        }
        return index;
    }

    /** The stand-in looks columns up by name (getValidColumnIndex), so the map is not kept. */
    protected final void setIndicesMap(Map<String, Long> indicesMap) {
    }
}
