/*
 * Maps the RealmImage model onto a Realm table of twelve columns, with a proxy subclass whose
 * accessors read and write the current row instead of Java fields. Static methods cover each stage
 * of that mapping: initTable creates the table, validateTable checks an existing one and returns
 * the resolved column indexes, and the JSON, copy and insert methods fill rows from JSON, from
 * other objects or directly through native table calls. createDetachedCopy goes the other way and
 * builds a plain RealmImage from a managed one. Every instance accessor goes through proxyState,
 * so the realm and row must be attached before any getter or setter runs.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.obdero.manojprabahar.mangata.RealmImage;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed RealmImage. Every getter and setter is overridden to read or write the bound row. The
 * Java fields inherited from RealmImage play no part in what these accessors return.
 */
public class RealmImageRealmProxy extends RealmImage
    implements RealmObjectProxy, RealmImageRealmProxyInterface {

    /**
     * Column indexes for the twelve fields, resolved by name from the table when the object is
     * built. Accessors then use these numbers, so the physical column order in a file may differ
     * from the order initTable uses. Each index is looked up under the class name "RealmImage".
     */
    static final class RealmImageColumnInfo extends ColumnInfo {

        public final long idIndex;
        public final long imagenoIndex;
        public final long realmimagepathIndex;
        public final long realmimagebytearrayIndex;
        public final long typeIndex;
        public final long saveinIndex;
        public final long userloginIndex;
        public final long dateIndex;
        public final long deviceidIndex;
        public final long updatedateIndex;
        public final long reserveintIndex;
        public final long reserveStrIndex;

        RealmImageColumnInfo(String path, Table table) {
            // The capacity of 12 matches the twelve fields put below. Each field is stored both in
            // its own final index and in this name-to-index map.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            this.idIndex = getValidColumnIndex(path, table, "RealmImage", "id");
            indicesMap.put("id", this.idIndex);

            this.imagenoIndex = getValidColumnIndex(path, table, "RealmImage", "imageno");
            indicesMap.put("imageno", this.imagenoIndex);

            this.realmimagepathIndex = getValidColumnIndex(path, table, "RealmImage", "realmimagepath");
            indicesMap.put("realmimagepath", this.realmimagepathIndex);

            this.realmimagebytearrayIndex = getValidColumnIndex(path, table, "RealmImage", "realmimagebytearray");
            indicesMap.put("realmimagebytearray", this.realmimagebytearrayIndex);

            this.typeIndex = getValidColumnIndex(path, table, "RealmImage", "type");
            indicesMap.put("type", this.typeIndex);

            this.saveinIndex = getValidColumnIndex(path, table, "RealmImage", "savein");
            indicesMap.put("savein", this.saveinIndex);

            this.userloginIndex = getValidColumnIndex(path, table, "RealmImage", "userlogin");
            indicesMap.put("userlogin", this.userloginIndex);

            this.dateIndex = getValidColumnIndex(path, table, "RealmImage", "date");
            indicesMap.put("date", this.dateIndex);

            this.deviceidIndex = getValidColumnIndex(path, table, "RealmImage", "deviceid");
            indicesMap.put("deviceid", this.deviceidIndex);

            this.updatedateIndex = getValidColumnIndex(path, table, "RealmImage", "updatedate");
            indicesMap.put("updatedate", this.updatedateIndex);

            this.reserveintIndex = getValidColumnIndex(path, table, "RealmImage", "reserveint");
            indicesMap.put("reserveint", this.reserveintIndex);

            this.reserveStrIndex = getValidColumnIndex(path, table, "RealmImage", "reserveStr");
            indicesMap.put("reserveStr", this.reserveStrIndex);

            // Hands the name-to-index map to the ColumnInfo base, so callers can look up a column
            // by field name as well as through the typed fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once in the constructor and shared by every accessor. The indexes in it must come from
     * the same table the row belongs to.
     */
    private final RealmImageColumnInfo columnInfo;
    /**
     * Holds the Realm and the row for this proxy. Accessors, toString, hashCode and equals all
     * read both through it.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order as the columns added by initTable. Exposed through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("imageno");
        fieldNames.add("realmimagepath");
        fieldNames.add("realmimagebytearray");
        fieldNames.add("type");
        fieldNames.add("savein");
        fieldNames.add("userlogin");
        fieldNames.add("date");
        fieldNames.add("deviceid");
        fieldNames.add("updatedate");
        fieldNames.add("reserveint");
        fieldNames.add("reserveStr");
        // Wrapped as unmodifiable because getFieldNames returns this one shared list to every
        // caller.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if given any other ColumnInfo type. ProxyState is created
     * here without a realm or row. Every accessor dereferences both, so they must be attached
     * before first use.
     */
    RealmImageRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmImageColumnInfo) columnInfo;
        this.proxyState = new ProxyState<RealmImage>(RealmImage.class, this);
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Checked before every row access in this class, so reads and writes fail through the
        // Realm's own check rather than touching a closed or invalid instance.
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns are stored as long. For a long field the value comes back unchanged.
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(long value) {
        // Writes straight to the bound row. There is no null case because the column is
        // non-nullable and the parameter is primitive.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$imageno() {
        proxyState.getRealm$realm().checkIfValid();
        // The stored long is narrowed to int, which keeps only the low 32 bits. A stored
        // 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.imagenoIndex);
    }

    public void realmSet$imageno(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // The int widens to long on the way in, so every value written here reads back intact
        // through the getter above.
        proxyState.getRow$realm().setLong(columnInfo.imagenoIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$realmimagepath() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the cell is null. The column is created nullable in initTable.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.realmimagepathIndex);
    }

    public void realmSet$realmimagepath(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null String is stored with setNull rather than passed to setString. This keeps a null
        // in Java a null in the row.
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.realmimagepathIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.realmimagepathIndex);
        }
    }

    @SuppressWarnings("cast")
    public byte[] realmGet$realmimagebytearray() {
        proxyState.getRealm$realm().checkIfValid();
        // Binary column. Returns null for a null cell, matching the nullable column that initTable
        // creates.
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.realmimagebytearrayIndex);
    }

    public void realmSet$realmimagebytearray(byte[] value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null array is written as a null cell through setNull. A non-null array is stored with
        // setBinaryByteArray.
        if (value != null) {
            proxyState.getRow$realm().setBinaryByteArray(columnInfo.realmimagebytearrayIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.realmimagebytearrayIndex);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        // Same pattern as the other String getters: the row value is returned as is, null
        // included.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    public void realmSet$type(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value clears the cell through setNull. Anything else is stored as text.
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$savein() {
        proxyState.getRealm$realm().checkIfValid();
        // Nullable String column. It is read and written the same way as realmimagepath.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.saveinIndex);
    }

    public void realmSet$savein(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null becomes a null cell. Otherwise the string is stored unchanged.
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.saveinIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.saveinIndex);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$userlogin() {
        proxyState.getRealm$realm().checkIfValid();
        // Nullable String column. A null cell reads back as null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userloginIndex);
    }

    public void realmSet$userlogin(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Follows the same null branch as every other String setter in this class.
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.userloginIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.userloginIndex);
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$date() {
        proxyState.getRealm$realm().checkIfValid();
        // Long field on an integer column. No narrowing, so the full 64-bit value round-trips.
        return (long) proxyState.getRow$realm().getLong(columnInfo.dateIndex);
    }

    public void realmSet$date(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dateIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$deviceid() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from the stored long like imageno. Values written through the int setter always
        // fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.deviceidIndex);
    }

    public void realmSet$deviceid(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.deviceidIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$updatedate() {
        // Long column read without narrowing, the same as date.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updatedateIndex);
    }

    public void realmSet$updatedate(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updatedateIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$reserveint() {
        proxyState.getRealm$realm().checkIfValid();
        // int field stored in an integer column. Only the low 32 bits of the stored long are
        // returned.
        return (int) proxyState.getRow$realm().getLong(columnInfo.reserveintIndex);
    }

    public void realmSet$reserveint(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.reserveintIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$reserveStr() {
        proxyState.getRealm$realm().checkIfValid();
        // Nullable String column, read the same way as the other text fields.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.reserveStrIndex);
    }

    public void realmSet$reserveStr(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null maps to setNull and non-null to setString, which keeps the nullable column
        // consistent with validateTable's rule for it.
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.reserveStrIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.reserveStrIndex);
        }
    }

    /**
     * Creates the class_RealmImage table with all twelve columns if the transaction lacks it.
     * Otherwise it returns the existing table untouched, without checking its columns;
     * validateTable does that. Integer fields are non-nullable and String and binary fields are
     * nullable, the same rules validateTable enforces.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmImage")) {
            Table table = transaction.getTable("class_RealmImage");
            // Columns are added in FIELD_NAMES order, so in a freshly created table each column's
            // index equals its position in that list (id at 0, reserveStr at 11).
            table.addColumn(RealmFieldType.INTEGER, "id", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "imageno", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "realmimagepath", Table.NULLABLE);
            table.addColumn(RealmFieldType.BINARY, "realmimagebytearray", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "type", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "savein", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "userlogin", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "date", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "deviceid", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "updatedate", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "reserveint", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "reserveStr", Table.NULLABLE);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmImage");
    }

    /**
     * Checks an existing table against this model and returns the resolved column indexes. The
     * steps run in order: the table exists, it has exactly twelve columns, then for each field its
     * presence, its type and its nullability. The first mismatch throws
     * RealmMigrationNeededException carrying the file path, so later fields are not checked.
     */
    public static RealmImageColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmImage")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "The RealmImage class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmImage");
        // The count must be exactly 12. A table with an extra column fails here even if all twelve
        // expected fields are present.
        if (table.getColumnCount() != 12) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field count does not match - expected 12 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map over the first twelve columns. Because the count was checked
        // above, this covers every column, and later lookups do not depend on column order.
        for (long i = 0; i < 12; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        // Built from the same table before the per-field checks, so the nullability checks below
        // can find each column by its resolved index.
        final RealmImageColumnInfo columnInfo = new RealmImageColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A long field needs an INTEGER column. A STRING column named id would fail here.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // Primitive fields cannot hold null, so a nullable column for them is rejected. For
        // example, an id column made nullable in an older file stops validation at this step.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("imageno")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'imageno' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("imageno") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'int' for field 'imageno' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.imagenoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'imageno' does support null values in the existing Realm file. Use corresponding boxed type for field 'imageno' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("realmimagepath")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'realmimagepath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("realmimagepath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'realmimagepath' in existing Realm file.");
        }
        // The rule is reversed for reference types: String and byte[] fields need nullable
        // columns, so a required realmimagepath column is rejected.
        if (!table.isColumnNullable(columnInfo.realmimagepathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'realmimagepath' is required. Either set @Required to field 'realmimagepath' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("realmimagebytearray")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'realmimagebytearray' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // byte[] fields must map to a BINARY column. Any other column type fails here.
        if (columnTypes.get("realmimagebytearray") != RealmFieldType.BINARY) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'byte[]' for field 'realmimagebytearray' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.realmimagebytearrayIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'realmimagebytearray' is required. Either set @Required to field 'realmimagebytearray' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        // Like realmimagepath, type must stay nullable to match its String field.
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("savein")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'savein' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("savein") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'savein' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.saveinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'savein' is required. Either set @Required to field 'savein' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("userlogin")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'userlogin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userlogin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'userlogin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.userloginIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'userlogin' is required. Either set @Required to field 'userlogin' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("date") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'long' for field 'date' in existing Realm file.");
        }
        // date is a primitive long, so its column must not be nullable.
        if (table.isColumnNullable(columnInfo.dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("deviceid")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'deviceid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deviceid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'int' for field 'deviceid' in existing Realm file.");
        }
        // deviceid is an int field stored as INTEGER. Like the other primitives, its column must
        // reject nulls.
        if (table.isColumnNullable(columnInfo.deviceidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'deviceid' does support null values in the existing Realm file. Use corresponding boxed type for field 'deviceid' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("updatedate")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'updatedate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("updatedate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'long' for field 'updatedate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.updatedateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'updatedate' does support null values in the existing Realm file. Use corresponding boxed type for field 'updatedate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("reserveint")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'reserveint' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reserveint") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'int' for field 'reserveint' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.reserveintIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'reserveint' does support null values in the existing Realm file. Use corresponding boxed type for field 'reserveint' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("reserveStr")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Missing field 'reserveStr' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reserveStr") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Invalid type 'String' for field 'reserveStr' in existing Realm file.");
        }
        // This is the last check. Reaching the return means all twelve fields matched by name,
        // type and nullability.
        if (!table.isColumnNullable(columnInfo.reserveStrIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field 'reserveStr' is required. Either set @Required to field 'reserveStr' or migrate using RealmObjectSchema.setNullable().");
        }

        // Callers use the returned indexes for every accessor and native write in this class.
        return columnInfo;
    }

    /**
     * The table name carries the class_ prefix used throughout this class by initTable and
     * validateTable.
     */
    public static String getTableName() {
        return "class_RealmImage";
    }

    /**
     * Returns the shared unmodifiable list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object first, then copies each key present in the JSON. Keys that are
     * absent leave the new row's values as created. A JSON null is stored as null for String and
     * binary fields, but throws IllegalArgumentException for the primitive fields. When that
     * happens the object created above is already in the Realm, and undoing it is left to the
     * caller's transaction.
     */
    @SuppressWarnings("cast")
    public static RealmImage createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmImage obj = realm.createObject(RealmImage.class);
        // has() tests key presence, so a missing id is skipped while an explicit null id is
        // rejected below.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            }
            ((RealmImageRealmProxyInterface) obj).realmSet$id((long) json.getLong("id"));
        }
        // getInt reads the number as an int before it reaches the setter, which widens it back to
        // long for storage.
        if (json.has("imageno")) {
            if (json.isNull("imageno")) {
                throw new IllegalArgumentException("Trying to set non-nullable field imageno to null.");
            }
            ((RealmImageRealmProxyInterface) obj).realmSet$imageno((int) json.getInt("imageno"));
        }
        if (json.has("realmimagepath")) {
            // For nullable fields an explicit JSON null clears the cell instead of being skipped.
            if (json.isNull("realmimagepath")) {
                ((RealmImageRealmProxyInterface) obj).realmSet$realmimagepath(null);
            } else {
                ((RealmImageRealmProxyInterface) obj).realmSet$realmimagepath((String) json.getString("realmimagepath"));
            }
        }
        // Binary data arrives as a JSON string and is converted to bytes by
        // JsonUtils.stringToBytes before storage.
        if (json.has("realmimagebytearray")) {
            if (json.isNull("realmimagebytearray")) {
                ((RealmImageRealmProxyInterface) obj).realmSet$realmimagebytearray(null);
            } else {
                ((RealmImageRealmProxyInterface) obj).realmSet$realmimagebytearray(JsonUtils.stringToBytes((String) json.getString("realmimagebytearray")));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((RealmImageRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((RealmImageRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("savein")) {
            if (json.isNull("savein")) {
                ((RealmImageRealmProxyInterface) obj).realmSet$savein(null);
            } else {
                ((RealmImageRealmProxyInterface) obj).realmSet$savein((String) json.getString("savein"));
            }
        }
        if (json.has("userlogin")) {
            if (json.isNull("userlogin")) {
                ((RealmImageRealmProxyInterface) obj).realmSet$userlogin(null);
            } else {
                ((RealmImageRealmProxyInterface) obj).realmSet$userlogin((String) json.getString("userlogin"));
            }
        }
        // Same non-null rule as id: a present but null date throws rather than writing a default.
        if (json.has("date")) {
            if (json.isNull("date")) {
                throw new IllegalArgumentException("Trying to set non-nullable field date to null.");
            }
            ((RealmImageRealmProxyInterface) obj).realmSet$date((long) json.getLong("date"));
        }
        if (json.has("deviceid")) {
            if (json.isNull("deviceid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field deviceid to null.");
            }
            ((RealmImageRealmProxyInterface) obj).realmSet$deviceid((int) json.getInt("deviceid"));
        }
        if (json.has("updatedate")) {
            if (json.isNull("updatedate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field updatedate to null.");
            }
            ((RealmImageRealmProxyInterface) obj).realmSet$updatedate((long) json.getLong("updatedate"));
        }
        if (json.has("reserveint")) {
            if (json.isNull("reserveint")) {
                throw new IllegalArgumentException("Trying to set non-nullable field reserveint to null.");
            }
            ((RealmImageRealmProxyInterface) obj).realmSet$reserveint((int) json.getInt("reserveint"));
        }
        // The last field handled. Any key outside the twelve fields is ignored, because nothing
        // reads it.
        if (json.has("reserveStr")) {
            if (json.isNull("reserveStr")) {
                ((RealmImageRealmProxyInterface) obj).realmSet$reserveStr(null);
            } else {
                ((RealmImageRealmProxyInterface) obj).realmSet$reserveStr((String) json.getString("reserveStr"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new managed object, one name at a time. Fields
     * may appear in any order. If a name repeats, each occurrence calls its setter again, so the
     * last value wins. A JSON null is stored as null for String and binary fields and throws
     * IllegalArgumentException for primitive fields. Names outside the twelve are skipped.
     */
    @SuppressWarnings("cast")
    public static RealmImage createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmImage obj = realm.createObject(RealmImage.class);
        // Consumes the opening brace. The stream must be positioned at an object, and endObject
        // below must match this call.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek inspects the next token without consuming it, so the null case can be told
                // apart before a typed read such as nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    // Consumes the null token before throwing, so the reader is not left pointing
                    // at the rejected value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("imageno")) {
                // Same null handling as id. nextInt is used because imageno is an int field.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field imageno to null.");
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$imageno((int) reader.nextInt());
                }
            } else if (name.equals("realmimagepath")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed even though nothing is read from it;
                    // otherwise the next nextName call would meet a value instead of a name.
                    reader.skipValue();
                    ((RealmImageRealmProxyInterface) obj).realmSet$realmimagepath(null);
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$realmimagepath((String) reader.nextString());
                }
            } else if (name.equals("realmimagebytearray")) {
                // Binary values are read as strings and converted by JsonUtils.stringToBytes, the
                // same way as in the JSONObject path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmImageRealmProxyInterface) obj).realmSet$realmimagebytearray(null);
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$realmimagebytearray(JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmImageRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("savein")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmImageRealmProxyInterface) obj).realmSet$savein(null);
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$savein((String) reader.nextString());
                }
            } else if (name.equals("userlogin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmImageRealmProxyInterface) obj).realmSet$userlogin(null);
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$userlogin((String) reader.nextString());
                }
            } else if (name.equals("date")) {
                // date, updatedate and the other primitives take the throwing branch on null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field date to null.");
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$date((long) reader.nextLong());
                }
            } else if (name.equals("deviceid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field deviceid to null.");
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$deviceid((int) reader.nextInt());
                }
            } else if (name.equals("updatedate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field updatedate to null.");
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$updatedate((long) reader.nextLong());
                }
            } else if (name.equals("reserveint")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field reserveint to null.");
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$reserveint((int) reader.nextInt());
                }
            } else if (name.equals("reserveStr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmImageRealmProxyInterface) obj).realmSet$reserveStr(null);
                } else {
                    ((RealmImageRealmProxyInterface) obj).realmSet$reserveStr((String) reader.nextString());
                }
            } else {
                // Skips the whole value of an unknown name, including nested objects or arrays, so
                // parsing continues at the next name.
                reader.skipValue();
            }
        }
        // Requires that no names remain in the object. Only after it succeeds is the filled object
        // returned.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed RealmImage for the given object. A proxy from a Realm on another thread is
     * rejected. A proxy already in a Realm with the same path is returned as is. An object already
     * copied during this call comes back from the cache. Anything else is copied into a new row by
     * copy.
     */
    public static RealmImage copyOrUpdate(Realm realm, RealmImage object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares thread ids of the two Realm instances. An unmanaged RealmImage is not a
        // RealmObjectProxy, so it skips this check and the next one.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching is by file path, so a proxy from another Realm instance on the same thread and
        // file is treated as already present and not copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmImage realmObject = null;
        // The cache is keyed by source object. A hit means this object was already turned into a
        // row earlier in the same operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (RealmImage) cachedRealmObject;
        } else {
            realmObject = copy(realm, object, update, cache);
        }
        return realmObject;
    }

    /**
     * Creates a new row and copies all twelve fields into it through the interface accessors. The
     * source may be a plain RealmImage or another proxy. Each pairing of source and new row is
     * recorded in the cache, so the same source passed again with the same cache returns the same
     * row instead of a second one.
     */
    public static RealmImage copy(Realm realm, RealmImage newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmImage) cachedRealmObject;
        }
        RealmImage realmObject = realm.createObject(RealmImage.class);
        // Registered before the fields are copied, so the cache already maps this source to the
        // new row while the copying is still in progress.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RealmImageRealmProxyInterface) realmObject).realmSet$id(((RealmImageRealmProxyInterface) newObject).realmGet$id());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$imageno(((RealmImageRealmProxyInterface) newObject).realmGet$imageno());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$realmimagepath(((RealmImageRealmProxyInterface) newObject).realmGet$realmimagepath());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$realmimagebytearray(((RealmImageRealmProxyInterface) newObject).realmGet$realmimagebytearray());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$type(((RealmImageRealmProxyInterface) newObject).realmGet$type());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$savein(((RealmImageRealmProxyInterface) newObject).realmGet$savein());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$userlogin(((RealmImageRealmProxyInterface) newObject).realmGet$userlogin());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$date(((RealmImageRealmProxyInterface) newObject).realmGet$date());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$deviceid(((RealmImageRealmProxyInterface) newObject).realmGet$deviceid());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$updatedate(((RealmImageRealmProxyInterface) newObject).realmGet$updatedate());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$reserveint(((RealmImageRealmProxyInterface) newObject).realmGet$reserveint());
        ((RealmImageRealmProxyInterface) realmObject).realmSet$reserveStr(((RealmImageRealmProxyInterface) newObject).realmGet$reserveStr());
        // The returned object is the managed proxy created above, not the source passed in.
        return realmObject;
    }

    /**
     * Appends one row through native table calls and fills it from the object's getters, then
     * returns its row index. The object-to-row pairing goes into the cache before any field is
     * written. Null String or binary values are not written, so those cells keep whatever the new
     * empty row holds.
     */
    public static long insert(Realm realm, RealmImage object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmImage.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmImageColumnInfo columnInfo = (RealmImageColumnInfo) realm.schema.getColumnInfo(RealmImage.class);
        // Adds exactly one empty row and returns its index, which every following native call
        // targets.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.imagenoIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$imageno());

        String realmGet$realmimagepath = ((RealmImageRealmProxyInterface)object).realmGet$realmimagepath();
        // Null is skipped rather than written, unlike insertOrUpdate, which calls nativeSetNull
        // for the same case.
        if (realmGet$realmimagepath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.realmimagepathIndex, rowIndex, realmGet$realmimagepath);
        }

        byte[] realmGet$realmimagebytearray = ((RealmImageRealmProxyInterface)object).realmGet$realmimagebytearray();
        if (realmGet$realmimagebytearray != null) {
            // Stores the array through nativeSetByteArray when present. A null array leaves the
            // cell as created.
            Table.nativeSetByteArray(tableNativePtr, columnInfo.realmimagebytearrayIndex, rowIndex, realmGet$realmimagebytearray);
        }

        String realmGet$type = ((RealmImageRealmProxyInterface)object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type);
        }

        String realmGet$savein = ((RealmImageRealmProxyInterface)object).realmGet$savein();
        if (realmGet$savein != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saveinIndex, rowIndex, realmGet$savein);
        }

        String realmGet$userlogin = ((RealmImageRealmProxyInterface)object).realmGet$userlogin();
        if (realmGet$userlogin != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
        }

        // The four remaining primitive fields are always written, because they have no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$date());
        Table.nativeSetLong(tableNativePtr, columnInfo.deviceidIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$deviceid());
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$updatedate());
        Table.nativeSetLong(tableNativePtr, columnInfo.reserveintIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$reserveint());

        String realmGet$reserveStr = ((RealmImageRealmProxyInterface)object).realmGet$reserveStr();
        if (realmGet$reserveStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
        }
        return rowIndex;
    }

    /**
     * The table pointer and column indexes are looked up once and reused for every object. Any
     * object already in the cache is skipped, so one repeated in the iterator, or inserted earlier
     * with the same cache, gets a single row. Each element is cast to RealmImage, and any other
     * model type throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmImage.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmImageColumnInfo columnInfo = (RealmImageColumnInfo) realm.schema.getColumnInfo(RealmImage.class);
        RealmImage object = null;
        while (objects.hasNext()) {
            object = (RealmImage) objects.next();
            // The cache doubles as a record of objects that already have rows. With a fresh cache,
            // an iterator yielding the same object three times adds one row.
            if(!cache.containsKey(object)) {
                // A new row is appended per object not seen before, and its index is recorded
                // right after.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.imagenoIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$imageno());

                String realmGet$realmimagepath = ((RealmImageRealmProxyInterface)object).realmGet$realmimagepath();
                if (realmGet$realmimagepath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.realmimagepathIndex, rowIndex, realmGet$realmimagepath);
                }

                byte[] realmGet$realmimagebytearray = ((RealmImageRealmProxyInterface)object).realmGet$realmimagebytearray();
                if (realmGet$realmimagebytearray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.realmimagebytearrayIndex, rowIndex, realmGet$realmimagebytearray);
                }

                String realmGet$type = ((RealmImageRealmProxyInterface)object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type);
                }

                String realmGet$savein = ((RealmImageRealmProxyInterface)object).realmGet$savein();
                if (realmGet$savein != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.saveinIndex, rowIndex, realmGet$savein);
                }

                String realmGet$userlogin = ((RealmImageRealmProxyInterface)object).realmGet$userlogin();
                if (realmGet$userlogin != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$date());
                Table.nativeSetLong(tableNativePtr, columnInfo.deviceidIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$deviceid());
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$updatedate());
                Table.nativeSetLong(tableNativePtr, columnInfo.reserveintIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$reserveint());

                String realmGet$reserveStr = ((RealmImageRealmProxyInterface)object).realmGet$reserveStr();
                if (realmGet$reserveStr != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
                }
            }
        }
    }

    /**
     * Appends one row and fills it like insert, except that every null String or binary value is
     * written explicitly with nativeSetNull. The row added by nativeAddEmptyRow below is the one
     * written and returned, so each call adds a row.
     */
    public static long insertOrUpdate(Realm realm, RealmImage object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmImage.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmImageColumnInfo columnInfo = (RealmImageColumnInfo) realm.schema.getColumnInfo(RealmImage.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.imagenoIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$imageno());

        String realmGet$realmimagepath = ((RealmImageRealmProxyInterface)object).realmGet$realmimagepath();
        // Unlike insert, both outcomes write to the cell: the value when present, otherwise an
        // explicit null.
        if (realmGet$realmimagepath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.realmimagepathIndex, rowIndex, realmGet$realmimagepath);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.realmimagepathIndex, rowIndex);
        }

        byte[] realmGet$realmimagebytearray = ((RealmImageRealmProxyInterface)object).realmGet$realmimagebytearray();
        if (realmGet$realmimagebytearray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.realmimagebytearrayIndex, rowIndex, realmGet$realmimagebytearray);
        } else {
            // The binary column follows the same explicit-null rule as the String columns in this
            // method.
            Table.nativeSetNull(tableNativePtr, columnInfo.realmimagebytearrayIndex, rowIndex);
        }

        String realmGet$type = ((RealmImageRealmProxyInterface)object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex);
        }

        String realmGet$savein = ((RealmImageRealmProxyInterface)object).realmGet$savein();
        if (realmGet$savein != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saveinIndex, rowIndex, realmGet$savein);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.saveinIndex, rowIndex);
        }

        String realmGet$userlogin = ((RealmImageRealmProxyInterface)object).realmGet$userlogin();
        if (realmGet$userlogin != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userloginIndex, rowIndex);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$date());
        Table.nativeSetLong(tableNativePtr, columnInfo.deviceidIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$deviceid());
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$updatedate());
        Table.nativeSetLong(tableNativePtr, columnInfo.reserveintIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$reserveint());

        String realmGet$reserveStr = ((RealmImageRealmProxyInterface)object).realmGet$reserveStr();
        if (realmGet$reserveStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
        } else {
            // After this write every one of the twelve cells in the row has been set explicitly.
            Table.nativeSetNull(tableNativePtr, columnInfo.reserveStrIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * The bulk form of insertOrUpdate, sharing one table pointer and column-index lookup across
     * all objects. Objects already in the cache are skipped. Every new row has all twelve cells
     * written, with explicit nulls for null references.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmImage.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmImageColumnInfo columnInfo = (RealmImageColumnInfo) realm.schema.getColumnInfo(RealmImage.class);
        RealmImage object = null;
        while (objects.hasNext()) {
            object = (RealmImage) objects.next();
            // The same duplicate rule as bulk insert: an object already in the cache gets no
            // second row.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.imagenoIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$imageno());

                String realmGet$realmimagepath = ((RealmImageRealmProxyInterface)object).realmGet$realmimagepath();
                if (realmGet$realmimagepath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.realmimagepathIndex, rowIndex, realmGet$realmimagepath);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.realmimagepathIndex, rowIndex);
                }

                byte[] realmGet$realmimagebytearray = ((RealmImageRealmProxyInterface)object).realmGet$realmimagebytearray();
                if (realmGet$realmimagebytearray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.realmimagebytearrayIndex, rowIndex, realmGet$realmimagebytearray);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.realmimagebytearrayIndex, rowIndex);
                }

                String realmGet$type = ((RealmImageRealmProxyInterface)object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex);
                }

                String realmGet$savein = ((RealmImageRealmProxyInterface)object).realmGet$savein();
                if (realmGet$savein != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.saveinIndex, rowIndex, realmGet$savein);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.saveinIndex, rowIndex);
                }

                String realmGet$userlogin = ((RealmImageRealmProxyInterface)object).realmGet$userlogin();
                if (realmGet$userlogin != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userloginIndex, rowIndex);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$date());
                Table.nativeSetLong(tableNativePtr, columnInfo.deviceidIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$deviceid());
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedateIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$updatedate());
                Table.nativeSetLong(tableNativePtr, columnInfo.reserveintIndex, rowIndex, ((RealmImageRealmProxyInterface)object).realmGet$reserveint());

                String realmGet$reserveStr = ((RealmImageRealmProxyInterface)object).realmGet$reserveStr();
                if (realmGet$reserveStr != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
                } else {
                    // The explicit null here finishes writing every cell for this object before
                    // the loop moves on.
                    Table.nativeSetNull(tableNativePtr, columnInfo.reserveStrIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds a plain, unmanaged RealmImage holding the managed object's twelve values. It returns
     * null when the object is null or currentDepth exceeds maxDepth: with maxDepth 0, depth 0 is
     * copied and depth 1 gives null. The cache keeps one copy per source along with the smallest
     * depth it was reached at.
     */
    public static RealmImage createDetachedCopy(RealmImage realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmImage unmanagedObject = null;
        if (cachedObject != null) {
            // A cached copy made at the same or a smaller depth is reused as is. For example, a
            // copy cached at depth 1 and met again at depth 2 is returned without reading the row.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmImage) cachedObject.object;
            } else {
                // Seen again at a lower depth: refill the cached copy.
                unmanagedObject = (RealmImage) cachedObject.object;
                // Lowering minDepth records the shallower visit, so a later visit at this depth or
                // deeper reuses the copy without refilling it.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A plain RealmImage is not tied to any Realm, and the setters below work on its own
            // fields. It is cached before the fields are filled.
            unmanagedObject = new RealmImage();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$id(((RealmImageRealmProxyInterface) realmObject).realmGet$id());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$imageno(((RealmImageRealmProxyInterface) realmObject).realmGet$imageno());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$realmimagepath(((RealmImageRealmProxyInterface) realmObject).realmGet$realmimagepath());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$realmimagebytearray(((RealmImageRealmProxyInterface) realmObject).realmGet$realmimagebytearray());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$type(((RealmImageRealmProxyInterface) realmObject).realmGet$type());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$savein(((RealmImageRealmProxyInterface) realmObject).realmGet$savein());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$userlogin(((RealmImageRealmProxyInterface) realmObject).realmGet$userlogin());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$date(((RealmImageRealmProxyInterface) realmObject).realmGet$date());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$deviceid(((RealmImageRealmProxyInterface) realmObject).realmGet$deviceid());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$updatedate(((RealmImageRealmProxyInterface) realmObject).realmGet$updatedate());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$reserveint(((RealmImageRealmProxyInterface) realmObject).realmGet$reserveint());
        ((RealmImageRealmProxyInterface) unmanagedObject).realmSet$reserveStr(((RealmImageRealmProxyInterface) realmObject).realmGet$reserveStr());
        // Holds the values as of this call. Later changes to the row do not reach it.
        return unmanagedObject;
    }

    /**
     * Builds a text form listing all twelve fields as {name:value} pairs inside "RealmImage =
     * [...]". Every value is read through the accessors, so each one passes the Realm validity
     * check.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns early for an invalid object, so the accessors below are only reached on a valid
        // object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmImage = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageno:");
        stringBuilder.append(realmGet$imageno());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmimagepath:");
        // Null Strings appear as the text null rather than being left empty.
        stringBuilder.append(realmGet$realmimagepath() != null ? realmGet$realmimagepath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmimagebytearray:");
        // StringBuilder.append of a byte array uses the array's Object.toString, so this shows a
        // type-and-identity string, not the byte values.
        stringBuilder.append(realmGet$realmimagebytearray() != null ? realmGet$realmimagebytearray() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{savein:");
        stringBuilder.append(realmGet$savein() != null ? realmGet$savein() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userlogin:");
        stringBuilder.append(realmGet$userlogin() != null ? realmGet$userlogin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceid:");
        stringBuilder.append(realmGet$deviceid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedate:");
        stringBuilder.append(realmGet$updatedate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reserveint:");
        stringBuilder.append(realmGet$reserveint());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reserveStr:");
        stringBuilder.append(realmGet$reserveStr() != null ? realmGet$reserveStr() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the realm and row pairing, which copyOrUpdate reads to compare thread ids and Realm
     * paths.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, the table name and the row index, the same three values equals
     * compares, so equal proxies get equal hash codes. It starts from 17 and applies result = 31 *
     * result + part for each. Changing a field value leaves the hash unchanged, since no field
     * value is part of it.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name adds 0 instead of calling hashCode on null.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves. Row 5 gives
        // 5; row 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same Realm path, same table name and
     * same row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain RealmImage is never equal to a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmImageRealmProxy aRealmImage = (RealmImageRealmProxy)o;

        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aRealmImage.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while one null and one non-null
        // path are not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmImage.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, once path and table are known to match, so equal indexes in different
        // tables or files never count as equal.
        if (proxyState.getRow$realm().getIndex() != aRealmImage.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
