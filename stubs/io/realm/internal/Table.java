// Stands in for Realm (io.realm 1.x): a table kept in memory. Its rows are the managed model
// objects themselves, and each column is bound to the model's field of the same name, so a row
// and the object's getters and setters always see the same values.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table {

    public static final boolean NULLABLE = true;
    public static final boolean NOT_NULLABLE = false;

    /** Makes the model object of a new row; the Realm side sets it (see RealmSchema). */
    public interface RowFactory {
        RealmModel newRow(Row row);
    }

    /** Every table made in this process, found by the handle getNativeTablePointer gives out. */
    private static final List<Table> tablesByPointer = new ArrayList<Table>();

    private final String name;
    private final long nativePointer;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<RealmFieldType> columnTypes = new ArrayList<RealmFieldType>();
    private final List<Boolean> columnNullable = new ArrayList<Boolean>();
    private final List<Field> columnFields = new ArrayList<Field>();
    private RowFactory rowFactory;
    /** Rows by row index, in the order they were added. A row index is never given out twice. */
    private final Map<Long, RealmModel> rows = new LinkedHashMap<Long, RealmModel>();
    private long nextRowIndex;

    Table(String name) {
        this.name = name;
        synchronized (tablesByPointer) {
            // Realm's pointer is the address of a native table; here it is the table's position in
            // tablesByPointer, counting from 0, and no table is ever released.
            nativePointer = tablesByPointer.size();
            tablesByPointer.add(this);
        }
    }

    public String getName() {
        return name;
    }

    public long getNativeTablePointer() {
        return nativePointer;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        // Realm also gives every existing row a default value in the new column; here a column
        // added after bind has no bound field, so its values cannot be read or written.
        columnNames.add(name);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        return columnNames.size() - 1;
    }

    /** Only "" (no primary key) is used by the models; this stand-in keeps no keyed tables. */
    public void setPrimaryKey(String columnName) {
        if (columnName.length() != 0) {
            throw new UnsupportedOperationException("Primary keys are not kept: " + name + "." + columnName);
        }
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    /** The index of the named column, or -1 when there is none. */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    /** Binds each column to the field of the same name in modelClass or a superclass. */
    public synchronized void bind(Class<?> modelClass, RowFactory rowFactory) {
        for (String columnName : columnNames) {
            columnFields.add(findField(modelClass, columnName));
        }
        this.rowFactory = rowFactory;
    }

    private static Field findField(Class<?> modelClass, String fieldName) {
        for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException(modelClass.getName() + " has no field for column " + fieldName);
    }

    /** Adds a row holding a new model object and returns its row index. */
    public synchronized long addEmptyRow() {
        long rowIndex = nextRowIndex++;
        rows.put(rowIndex, rowFactory.newRow(new Row(this, rowIndex)));
        return rowIndex;
    }

    /** The model object of the row, or null once the row has been removed. */
    public synchronized RealmModel getRowObject(long rowIndex) {
        return rows.get(rowIndex);
    }

    public synchronized void removeRow(long rowIndex) {
        rows.remove(rowIndex);
    }

    /** The model objects of all rows, in the order they were added, as a list of its own. */
    public synchronized List<RealmModel> getRowObjects() {
        return new ArrayList<RealmModel>(rows.values());
    }

    /** Reads the column's field from a model object (managed or not). */
    public Object getValue(long columnIndex, Object rowObject) {
        try {
            return columnFields.get((int) columnIndex).get(rowObject);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the column's field of a model object; numbers are narrowed to the field's type. */
    public void setValue(long columnIndex, Object rowObject, Object value) {
        Field field = columnFields.get((int) columnIndex);
        if (value == null && !isColumnNullable(columnIndex)) {
            throw new IllegalArgumentException("Column " + name + "." + field.getName() + " takes no null.");
        }
        try {
            // An int field keeps only the low 32 bits of a long, so 4294967297 reads back as 1;
            // Realm stores the whole 64-bit value in the column.
            if (field.getType() == int.class) {
                field.setInt(rowObject, ((Number) value).intValue());
            } else if (field.getType() == long.class) {
                field.setLong(rowObject, ((Number) value).longValue());
            } else {
                field.set(rowObject, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getRowValue(long columnIndex, long rowIndex) {
        return getValue(columnIndex, attachedRow(rowIndex));
    }

    public void setRowValue(long columnIndex, long rowIndex, Object value) {
        setValue(columnIndex, attachedRow(rowIndex), value);
    }

    private RealmModel attachedRow(long rowIndex) {
        RealmModel rowObject = getRowObject(rowIndex);
        if (rowObject == null) {
            throw new IllegalStateException("Row " + rowIndex + " of " + name + " has been deleted.");
        }
        return rowObject;
    }

    private static Table byPointer(long nativeTablePointer) {
        synchronized (tablesByPointer) {
            return tablesByPointer.get((int) nativeTablePointer);
        }
    }

    /** Adds rows and returns the row index of the first one. */
    public static long nativeAddEmptyRow(long nativeTablePointer, long rows) {
        Table table = byPointer(nativeTablePointer);
        long first = table.addEmptyRow();
        for (long i = 1; i < rows; i++) {
            table.addEmptyRow();
        }
        return first;
    }

    public static void nativeSetLong(long nativeTablePointer, long columnIndex, long rowIndex, long value) {
        byPointer(nativeTablePointer).setRowValue(columnIndex, rowIndex, value);
    }

    public static void nativeSetString(long nativeTablePointer, long columnIndex, long rowIndex, String value) {
        byPointer(nativeTablePointer).setRowValue(columnIndex, rowIndex, value);
    }

    public static void nativeSetByteArray(long nativeTablePointer, long columnIndex, long rowIndex, byte[] value) {
        byPointer(nativeTablePointer).setRowValue(columnIndex, rowIndex, value);
    }

    public static void nativeSetNull(long nativeTablePointer, long columnIndex, long rowIndex) {
        byPointer(nativeTablePointer).setRowValue(columnIndex, rowIndex, null);
    }
}
