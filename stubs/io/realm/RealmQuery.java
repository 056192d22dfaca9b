// Stands in for Realm (io.realm 1.x): a query over one table, made of equalTo conditions.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Table table) {
        this.realm = realm;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, RealmFieldType.STRING, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, RealmFieldType.INTEGER, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, RealmFieldType.INTEGER, value);
    }

    private RealmQuery<E> addCondition(String fieldName, RealmFieldType valueType, Object value) {
        long column = columnOf(table, fieldName);
        if (table.getColumnType(column) != valueType) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of type " + valueType + ".");
        }
        columns.add(column);
        values.add(value);
        return this;
    }

    static long columnOf(Table table, String fieldName) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + table.getName() + ".");
        }
        return column;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, table, matches());
    }

    /** The first matching row, or null when nothing matches. */
    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /** The greatest value of an integer field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        long column = columnOf(table, fieldName);
        // Only integer fields are accepted here. Realm's max also takes float and double fields,
        // which this stub rejects with IllegalArgumentException.
        if (table.getColumnType(column) != RealmFieldType.INTEGER) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        Long max = null;
        for (E row : matches()) {
            long value = ((Number) table.getValue(column, row)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        realm.checkIfValid();
        List<E> matches = new ArrayList<E>();
        for (RealmModel row : table.getRowObjects()) {
            if (matches(row)) {
                matches.add(realm.handOut((E) row));
            }
        }
        return matches;
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < columns.size(); i++) {
            Object cell = table.getValue(columns.get(i), row);
            Object value = values.get(i);
            if (cell instanceof Number && value instanceof Number) {
                if (((Number) cell).longValue() != ((Number) value).longValue()) {
                    return false;
                }
            } else if (cell == null ? value != null : !cell.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
