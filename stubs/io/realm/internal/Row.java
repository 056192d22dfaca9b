// Stands in for Realm (io.realm 1.x): one row of a Table, as the generated proxies read and write it.
package io.realm.internal;

/**
 * Realm's Row is an interface backed by native rows; here it is a class that reads the fields of
 * the table's model object.
 */
public class Row {

    private final Table table;
    private final long index;

    public Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    /** False once the row has been deleted. */
    public boolean isAttached() {
        return table.getRowObject(index) != null;
    }

    public long getLong(long columnIndex) {
        return ((Number) table.getRowValue(columnIndex, index)).longValue();
    }

    public void setLong(long columnIndex, long value) {
        table.setRowValue(columnIndex, index, value);
    }

    public String getString(long columnIndex) {
        return (String) table.getRowValue(columnIndex, index);
    }

    public void setString(long columnIndex, String value) {
        table.setRowValue(columnIndex, index, value);
    }

    public byte[] getBinaryByteArray(long columnIndex) {
        return (byte[]) table.getRowValue(columnIndex, index);
    }

    public void setBinaryByteArray(long columnIndex, byte[] value) {
        table.setRowValue(columnIndex, index, value);
    }

    public void setNull(long columnIndex) {
        table.setRowValue(columnIndex, index, null);
    }
}
