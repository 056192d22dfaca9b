// Stands in for Realm (io.realm 1.x): the rows a query found. The list is a snapshot: it keeps its
// length and order while rows are added or deleted, and a deleted entry reports isValid() false.
package io.realm;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Table table;
    private final List<E> rows;

    RealmResults(Realm realm, Table table, List<E> rows) {
        this.realm = realm;
        this.table = table;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * New results in the order of one field. Nulls come first in ascending order; strings are
     * compared ignoring case first, then by case ("A" before "a"); equal values keep their order.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final long column = RealmQuery.columnOf(table, fieldName);
        if (table.getColumnType(column) == RealmFieldType.BINARY) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted.");
        }
        Comparator<E> ascending = new Comparator<E>() {
            public int compare(E a, E b) {
                return compareValues(table.getValue(column, a), table.getValue(column, b));
            }
        };
        List<E> sorted = new ArrayList<E>(rows);
        Collections.sort(sorted, sortOrder == Sort.ASCENDING ? ascending : Collections.reverseOrder(ascending));
        return new RealmResults<E>(realm, table, sorted);
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // Numbers are compared as long, so values that differ only after the decimal point tie
        // here, whereas Realm sorts float and double columns by their full value.
        if (a instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        int byLetters = ((String) a).compareToIgnoreCase((String) b);
        return byLetters != 0 ? byLetters : ((String) a).compareTo((String) b);
    }

    /** Deletes every row of these results that is still in the Realm; needs a transaction. */
    public void deleteAllFromRealm() {
        realm.checkIfInTransaction();
        for (E row : rows) {
            if (RealmObject.isValid(row)) {
                ((RealmObject) row).deleteFromRealm();
            }
        }
    }
}
