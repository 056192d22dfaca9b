/*
 * Maps one RealmTrashArchive record onto one row of the class_RealmTrashArchive table, so that
 * reading or writing a field reads or writes a cell of that row instead of a Java field.
 * RealmTrashArchiveColumnInfo resolves each field's column index by name once. The instance
 * accessors then use those indices together with the ProxyState that binds this proxy to its Realm
 * and row. The static helpers cover the rest of the table's life: initTable creates the 18
 * columns, and validateTable checks an existing file against them. Further helpers build managed
 * objects from JSON, copy or natively insert objects, and make detached copies. Equality and
 * hashing depend on where a row lives, not on what it holds.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.obdero.manojprabahar.mangata.RealmTrashArchive;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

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
 * Subclass of the model that overrides its accessors so that every get and set goes through the
 * bound row. Each accessor dereferences the Realm and row held in proxyState, so accessors only
 * work once that state has been filled in for this instance. The static methods need no instance;
 * they work on the Realm, table or cache handed to them.
 */
@SuppressWarnings("all")
public class RealmTrashArchiveRealmProxy extends RealmTrashArchive
    implements RealmObjectProxy, RealmTrashArchiveRealmProxyInterface {

    /**
     * Holds the column position of each of the 18 persisted fields for one opened table. Positions
     * are found by column name rather than assumed from creation order, so accessors still address
     * the right cells if a file lists its columns in a different order from initTable. The same
     * name-to-index pairs are also handed to the base class as a map, for lookups by field name.
     */
    static final class RealmTrashArchiveColumnInfo extends ColumnInfo {
        /**
         * One final index per persisted field, assigned only in the constructor below. Every
         * accessor, native insert and nullability check reads cells through these values rather
         * than through fixed positions.
         */
        public final long idIndex;
        public final long titleIndex;
        public final long descriptionIndex;
        public final long descriptionwithoutlinkIndex;
        public final long flagIndex;
        public final long typeIndex;
        public final long saveinIndex;
        public final long dateIndex;
        public final long updatedateIndex;
        public final long aDateIndex;
        public final long aTimeIndex;
        public final long archortraIndex;
        public final long reserveStrIndex;
        public final long reserveIntIndex;
        public final long starredIndex;
        public final long userloginIndex;
        public final long alarmidIndex;
        public final long deviceidIndex;

        /**
         * Resolves every field against the given table. The path is passed along with each lookup
         * so that a failure inside getValidColumnIndex can name the Realm file. validateTable
         * builds this object only after it has confirmed the table exists and has exactly 18
         * columns.
         */
        RealmTrashArchiveColumnInfo(String path, Table table) {
            // The initial capacity of 18 equals the number of entries put below, so the map is
            // sized for all of them up front.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(18);
            // The same steps repeat for every field: resolve the index by column name, store it in
            // the matching final field, then record it in the map under the identical name.
            // Following this order keeps the field view and the map view in agreement. A new
            // persisted field needs all three steps plus a matching entry in FIELD_NAMES,
            // initTable and validateTable.
            this.idIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "id");
            indicesMap.put("id", this.idIndex);

            this.titleIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "title");
            indicesMap.put("title", this.titleIndex);

            this.descriptionIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "description");
            indicesMap.put("description", this.descriptionIndex);

            this.descriptionwithoutlinkIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "descriptionwithoutlink");
            indicesMap.put("descriptionwithoutlink", this.descriptionwithoutlinkIndex);

            this.flagIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "flag");
            indicesMap.put("flag", this.flagIndex);

            this.typeIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "type");
            indicesMap.put("type", this.typeIndex);

            this.saveinIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "savein");
            indicesMap.put("savein", this.saveinIndex);

            this.dateIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "date");
            indicesMap.put("date", this.dateIndex);

            this.updatedateIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "updatedate");
            indicesMap.put("updatedate", this.updatedateIndex);

            this.aDateIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "aDate");
            indicesMap.put("aDate", this.aDateIndex);

            this.aTimeIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "aTime");
            indicesMap.put("aTime", this.aTimeIndex);

            this.archortraIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "archortra");
            indicesMap.put("archortra", this.archortraIndex);

            this.reserveStrIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "reserveStr");
            indicesMap.put("reserveStr", this.reserveStrIndex);

            this.reserveIntIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "reserveInt");
            indicesMap.put("reserveInt", this.reserveIntIndex);

            this.starredIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "starred");
            indicesMap.put("starred", this.starredIndex);

            this.userloginIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "userlogin");
            indicesMap.put("userlogin", this.userloginIndex);

            this.alarmidIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "alarmid");
            indicesMap.put("alarmid", this.alarmidIndex);

            this.deviceidIndex = getValidColumnIndex(path, table, "RealmTrashArchive", "deviceid");
            indicesMap.put("deviceid", this.deviceidIndex);

            // The map is published to the base ColumnInfo only after all 18 entries are in it, so
            // nothing reading it through the base class sees a partial set.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared by every getter and setter of this instance. It is narrowed from the generic
     * ColumnInfo in the constructor, which gives direct access to the named index fields.
     */
    private final RealmTrashArchiveColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row. It is created in the constructor with only the model
     * class and this instance, and every accessor reaches the Realm and row through it.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order in which initTable adds the columns. They are exposed to
     * callers through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("description");
        fieldNames.add("descriptionwithoutlink");
        fieldNames.add("flag");
        fieldNames.add("type");
        fieldNames.add("savein");
        fieldNames.add("date");
        fieldNames.add("updatedate");
        fieldNames.add("aDate");
        fieldNames.add("aTime");
        fieldNames.add("archortra");
        fieldNames.add("reserveStr");
        fieldNames.add("reserveInt");
        fieldNames.add("starred");
        fieldNames.add("userlogin");
        fieldNames.add("alarmid");
        fieldNames.add("deviceid");
        // Wrapped as unmodifiable once at class load, so the single list returned by getFieldNames
        // can be shared. A caller that tries add or remove on it gets
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException when the argument is a ColumnInfo of any other subtype.
     * Only the column info produced for this table, as by validateTable, fits here.
     */
    RealmTrashArchiveRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmTrashArchiveColumnInfo) columnInfo;
        this.proxyState = new ProxyState(RealmTrashArchive.class, this);
    }

    /**
     * Exposes the binding so that copyOrUpdate can compare this object's Realm path and thread id
     * with those of a target Realm.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the id cell of the bound row through the cached index. The column is a non-null
     * INTEGER, so the long comes back without conversion.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Every accessor begins with this validity check on the owning Realm. An unusable Realm
        // therefore fails before the row is dereferenced; without the check, a read would proceed
        // against a Realm that had not been verified.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Writes the value straight into the id cell. The (long) cast changes nothing for a long
     * argument.
     */
    @Override
    public void realmSet$id(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    /**
     * The String getters all follow this shape: check the Realm, then read the cell at the cached
     * column index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        // The result is handed back as stored; nothing is trimmed or defaulted.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Nullable string setter. A null value clears the cell with setNull and returns early, and
     * only a non-null value reaches setString. Every String setter below uses the same two-branch
     * form.
     */
    @Override
    public void realmSet$title(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null needs its own branch because initTable creates the title column as nullable, and
        // setNull is how the row records an absent value rather than a stored string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
            return;
        }
        // Reached only for a non-null value; the cast to String is a no-op.
        proxyState.getRow$realm().setString(columnInfo.titleIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$descriptionwithoutlink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionwithoutlinkIndex);
    }

    @Override
    public void realmSet$descriptionwithoutlink(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionwithoutlinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionwithoutlinkIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$flag() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.flagIndex);
    }

    @Override
    public void realmSet$flag(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.flagIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.flagIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        // Same getter pattern as title. The type column is a nullable STRING like the other text
        // fields.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$savein() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.saveinIndex);
    }

    @Override
    public void realmSet$savein(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.saveinIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.saveinIndex, (String) value);
    }

    /**
     * date and updatedate are plain 64-bit INTEGER columns, read and written without any
     * conversion or time-zone handling here.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$date() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.dateIndex);
    }

    /**
     * Like the id setter, this stores the long unchanged.
     */
    @Override
    public void realmSet$date(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dateIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$updatedate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updatedateIndex);
    }

    @Override
    public void realmSet$updatedate(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updatedateIndex, (long) value);
    }

    /**
     * aDate and aTime are stored as text columns, unlike the long date and updatedate fields.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$aDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aDateIndex);
    }

    @Override
    public void realmSet$aDate(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Same null handling as title: null clears the cell, anything else is stored as given.
            proxyState.getRow$realm().setNull(columnInfo.aDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aDateIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$aTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aTimeIndex);
    }

    @Override
    public void realmSet$aTime(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.aTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.aTimeIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$archortra() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.archortraIndex);
    }

    @Override
    public void realmSet$archortra(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.archortraIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.archortraIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$reserveStr() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.reserveStrIndex);
    }

    @Override
    public void realmSet$reserveStr(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reserveStrIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.reserveStrIndex, (String) value);
    }

    /**
     * The value is stored as a 64-bit INTEGER but exposed as an int. The (int) cast keeps only the
     * low 32 bits, so a cell holding 4294967297 (2^32 + 1) reads back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$reserveInt() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.reserveIntIndex);
    }

    /**
     * The int widens to long without loss, so any value written here reads back unchanged through
     * the getter above.
     */
    @Override
    public void realmSet$reserveInt(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.reserveIntIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$starred() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.starredIndex);
    }

    @Override
    public void realmSet$starred(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.starredIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.starredIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userlogin() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userloginIndex);
    }

    @Override
    public void realmSet$userlogin(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userloginIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userloginIndex, (String) value);
    }

    /**
     * alarmid uses the same int-over-long mapping as reserveInt: the stored long is narrowed to
     * int on read.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$alarmid() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.alarmidIndex);
    }

    /**
     * Widened to long before storing, as in the other int setters.
     */
    @Override
    public void realmSet$alarmid(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.alarmidIndex, (long) value);
    }

    /**
     * deviceid likewise narrows the stored long to int on read.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$deviceid() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.deviceidIndex);
    }

    @Override
    public void realmSet$deviceid(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.deviceidIndex, (long) value);
    }

    /**
     * Returns the table for this class, creating and shaping it the first time. Columns are added
     * only when hasTable reports the table absent. An existing table is returned as it stands,
     * without any check of its columns; checking them is the job of validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // The existence test must come before getTable. The branch adds all 18 columns on the
        // assumption that the table it receives is new and empty.
        if (!transaction.hasTable("class_RealmTrashArchive")) {
            Table table = transaction.getTable("class_RealmTrashArchive");
            // The third argument is nullability: false for every long and int field and true for
            // every String field. validateTable later enforces the same rules on existing files.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "title", true);
            table.addColumn(RealmFieldType.STRING, "description", true);
            table.addColumn(RealmFieldType.STRING, "descriptionwithoutlink", true);
            table.addColumn(RealmFieldType.STRING, "flag", true);
            table.addColumn(RealmFieldType.STRING, "type", true);
            table.addColumn(RealmFieldType.STRING, "savein", true);
            table.addColumn(RealmFieldType.INTEGER, "date", false);
            table.addColumn(RealmFieldType.INTEGER, "updatedate", false);
            // The columns are added in the same order as FIELD_NAMES lists the fields.
            table.addColumn(RealmFieldType.STRING, "aDate", true);
            table.addColumn(RealmFieldType.STRING, "aTime", true);
            table.addColumn(RealmFieldType.STRING, "archortra", true);
            table.addColumn(RealmFieldType.STRING, "reserveStr", true);
            table.addColumn(RealmFieldType.INTEGER, "reserveInt", false);
            table.addColumn(RealmFieldType.STRING, "starred", true);
            table.addColumn(RealmFieldType.STRING, "userlogin", true);
            table.addColumn(RealmFieldType.INTEGER, "alarmid", false);
            table.addColumn(RealmFieldType.INTEGER, "deviceid", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmTrashArchive");
    }

    /**
     * Checks an existing file against this class and returns the resolved column indices. On the
     * first mismatch it throws RealmMigrationNeededException carrying the file path. Checks run in
     * a fixed order: the table is present, it has exactly 18 columns, then presence, type and
     * nullability per field in declaration order. A file with several problems therefore reports
     * only the earliest one.
     */
    public static RealmTrashArchiveColumnInfo validateTable(ImplicitTransaction transaction) {
        // A missing table fails at once, before any column is read.
        if (!transaction.hasTable("class_RealmTrashArchive")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmTrashArchive class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmTrashArchive");
        // A count other than 18 fails before any name is examined. For example, a file with a 19th
        // column is rejected here even if all 18 expected fields are present and correct.
        if (table.getColumnCount() != 18) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 18 but was " + table.getColumnCount());
        }
        // Collects name and type for columns 0 through 17. The loop bound of 18 matches the table
        // only because the count check above passed.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 18; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, so that the nullability checks below can query each
        // column by the index resolved here.
        final RealmTrashArchiveColumnInfo columnInfo = new RealmTrashArchiveColumnInfo(transaction.getPath(), table);

        // Per-field checks for a long or int field: the name must exist, the type must be INTEGER,
        // and the column must not be nullable, since a Java primitive cannot hold null.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // A nullable INTEGER column is rejected for id, because the long getter could not
        // represent a null cell.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        // Per-field checks for a String field: present, of STRING type, and nullable. A
        // non-nullable column is rejected because this class stores null strings.
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        // The test here is the reverse of the one for long fields: it fails when the column is not
        // nullable.
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("description") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.descriptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'description' is required. Either set @Required to field 'description' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("descriptionwithoutlink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'descriptionwithoutlink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("descriptionwithoutlink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'descriptionwithoutlink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.descriptionwithoutlinkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'descriptionwithoutlink' is required. Either set @Required to field 'descriptionwithoutlink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("flag")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'flag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("flag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'flag' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.flagIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'flag' is required. Either set @Required to field 'flag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("savein")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'savein' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("savein") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'savein' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.saveinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'savein' is required. Either set @Required to field 'savein' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("date") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'date' in existing Realm file.");
        }
        // date gets the same three checks as id.
        if (table.isColumnNullable(columnInfo.dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'date' does support null values in the existing Realm file. Use corresponding boxed type for field 'date' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("updatedate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updatedate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("updatedate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'updatedate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.updatedateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'updatedate' does support null values in the existing Realm file. Use corresponding boxed type for field 'updatedate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("aDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'aDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("aDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'aDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.aDateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'aDate' is required. Either set @Required to field 'aDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("aTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'aTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("aTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'aTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.aTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'aTime' is required. Either set @Required to field 'aTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("archortra")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'archortra' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("archortra") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'archortra' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.archortraIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'archortra' is required. Either set @Required to field 'archortra' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reserveStr")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'reserveStr' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reserveStr") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'reserveStr' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.reserveStrIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'reserveStr' is required. Either set @Required to field 'reserveStr' or migrate using RealmObjectSchema.setNullable().");
        }
        // reserveInt, alarmid and deviceid pass the same INTEGER and non-null checks as the long
        // fields. Only the Java type named in the message, int, is different.
        if (!columnTypes.containsKey("reserveInt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'reserveInt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reserveInt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'reserveInt' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.reserveIntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'reserveInt' does support null values in the existing Realm file. Use corresponding boxed type for field 'reserveInt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("starred")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'starred' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("starred") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'starred' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.starredIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'starred' is required. Either set @Required to field 'starred' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("userlogin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userlogin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userlogin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'userlogin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.userloginIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'userlogin' is required. Either set @Required to field 'userlogin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("alarmid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'alarmid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("alarmid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'alarmid' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.alarmidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'alarmid' does support null values in the existing Realm file. Use corresponding boxed type for field 'alarmid' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("deviceid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'deviceid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deviceid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'deviceid' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.deviceidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'deviceid' does support null values in the existing Realm file. Use corresponding boxed type for field 'deviceid' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all 18 fields passed. The returned indices are the ones handed to
        // proxies created for this table.
        return columnInfo;
    }

    /**
     * The internal table name, the same string that initTable and validateTable look up.
     */
    public static String getTableName() {
        return "class_RealmTrashArchive";
    }

    /**
     * Returns the shared unmodifiable list built in the static block, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object in realm and fills it from the given JSON object. Only keys
     * present in json are applied; a missing key leaves that field as createObject set it. An
     * explicit JSON null is accepted for String fields but rejected with IllegalArgumentException
     * for the long and int fields. Because createObject adds a row, the call has to run inside a
     * write transaction on realm.
     */
    @SuppressWarnings("cast")
    public static RealmTrashArchive createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The object is created before any key is read. If a later key throws, the fields set
        // before it have already been written to the new row.
        RealmTrashArchive obj = realm.createObject(RealmTrashArchive.class);
        // has and isNull are tested separately. A missing key is skipped entirely, while a key
        // that is present with a JSON null value must be rejected for this non-null column.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$id((long) json.getLong("id"));
            }
        }
        // For String keys, a JSON null goes through the setter's null branch and clears the cell;
        // otherwise the value from getString is stored.
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$description(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("descriptionwithoutlink")) {
            if (json.isNull("descriptionwithoutlink")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$descriptionwithoutlink(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$descriptionwithoutlink((String) json.getString("descriptionwithoutlink"));
            }
        }
        if (json.has("flag")) {
            if (json.isNull("flag")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$flag(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$flag((String) json.getString("flag"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("savein")) {
            if (json.isNull("savein")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$savein(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$savein((String) json.getString("savein"));
            }
        }
        // date follows the same rule as id: present-and-null throws, and a number is read with
        // getLong.
        if (json.has("date")) {
            if (json.isNull("date")) {
                throw new IllegalArgumentException("Trying to set non-nullable field date to null.");
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$date((long) json.getLong("date"));
            }
        }
        if (json.has("updatedate")) {
            if (json.isNull("updatedate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field updatedate to null.");
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$updatedate((long) json.getLong("updatedate"));
            }
        }
        if (json.has("aDate")) {
            if (json.isNull("aDate")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aDate(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aDate((String) json.getString("aDate"));
            }
        }
        if (json.has("aTime")) {
            if (json.isNull("aTime")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aTime(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aTime((String) json.getString("aTime"));
            }
        }
        if (json.has("archortra")) {
            if (json.isNull("archortra")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$archortra(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$archortra((String) json.getString("archortra"));
            }
        }
        if (json.has("reserveStr")) {
            if (json.isNull("reserveStr")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$reserveStr(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$reserveStr((String) json.getString("reserveStr"));
            }
        }
        // The int fields are read with getInt and passed to the int setters, which widen them to
        // long for storage.
        if (json.has("reserveInt")) {
            if (json.isNull("reserveInt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field reserveInt to null.");
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$reserveInt((int) json.getInt("reserveInt"));
            }
        }
        if (json.has("starred")) {
            if (json.isNull("starred")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$starred(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$starred((String) json.getString("starred"));
            }
        }
        if (json.has("userlogin")) {
            if (json.isNull("userlogin")) {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$userlogin(null);
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$userlogin((String) json.getString("userlogin"));
            }
        }
        if (json.has("alarmid")) {
            if (json.isNull("alarmid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field alarmid to null.");
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$alarmid((int) json.getInt("alarmid"));
            }
        }
        if (json.has("deviceid")) {
            if (json.isNull("deviceid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field deviceid to null.");
            } else {
                ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$deviceid((int) json.getInt("deviceid"));
            }
        }
        // Returns the managed object created at the top of the method, with every field that had a
        // key applied.
        return obj;
    }

    /**
     * Streaming counterpart of the method above. It creates the object, then consumes exactly one
     * JSON object from reader, applying each recognised key in the order it appears. Unknown keys
     * are skipped, and a repeated key overwrites the earlier value. A null for a long or int field
     * throws IllegalArgumentException, but only after that null token has been consumed.
     */
    @SuppressWarnings("cast")
    public static RealmTrashArchive createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmTrashArchive obj = realm.createObject(RealmTrashArchive.class);
        // The reader must be positioned at an opening brace. The matching endObject after the loop
        // leaves the reader just past the closing brace, ready for the caller's next token.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek inspects the next token without consuming it. This lets a null be detected
                // before nextLong would fail on it with a different exception.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the throw, leaving the reader positioned
                    // at the next name rather than on the null.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("title")) {
                // For String fields the null token has to be skipped explicitly, because no next
                // call consumes it on this branch. Without the skip, the following nextName would
                // land on the null and fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$description(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$description((String) reader.nextString());
                }
            } else if (name.equals("descriptionwithoutlink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$descriptionwithoutlink(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$descriptionwithoutlink((String) reader.nextString());
                }
            } else if (name.equals("flag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$flag(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$flag((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("savein")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$savein(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$savein((String) reader.nextString());
                }
            } else if (name.equals("date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field date to null.");
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$date((long) reader.nextLong());
                }
            } else if (name.equals("updatedate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field updatedate to null.");
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$updatedate((long) reader.nextLong());
                }
            } else if (name.equals("aDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aDate(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aDate((String) reader.nextString());
                }
            } else if (name.equals("aTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aTime(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$aTime((String) reader.nextString());
                }
            } else if (name.equals("archortra")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$archortra(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$archortra((String) reader.nextString());
                }
            } else if (name.equals("reserveStr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$reserveStr(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$reserveStr((String) reader.nextString());
                }
            } else if (name.equals("reserveInt")) {
                // Same null rule for the int fields: consume the null, then throw. A number is
                // read with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field reserveInt to null.");
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$reserveInt((int) reader.nextInt());
                }
            } else if (name.equals("starred")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$starred(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$starred((String) reader.nextString());
                }
            } else if (name.equals("userlogin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$userlogin(null);
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$userlogin((String) reader.nextString());
                }
            } else if (name.equals("alarmid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field alarmid to null.");
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$alarmid((int) reader.nextInt());
                }
            } else if (name.equals("deviceid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field deviceid to null.");
                } else {
                    ((RealmTrashArchiveRealmProxyInterface) obj).realmSet$deviceid((int) reader.nextInt());
                }
            } else {
                // Any name not matched above has its value skipped, including a nested object or
                // array, so extra keys do not stop the parse.
                reader.skipValue();
            }
        }
        // Closes the object opened at the top; the loop ends only when hasNext reports no more
        // names in this object.
        reader.endObject();
        return obj;
    }

    /**
     * Entry point for copying into realm. It rejects objects managed on another thread and returns
     * objects already managed by a Realm with the same file path unchanged. It also returns a copy
     * already recorded in cache during this operation. Anything else gets a new managed copy. A
     * plain unmanaged RealmTrashArchive is not a RealmObjectProxy, so it skips the first two
     * checks and is either found in cache or copied.
     */
    public static RealmTrashArchive copyOrUpdate(Realm realm, RealmTrashArchive object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The null-Realm test lets a proxy with no Realm pass. Only a Realm whose thread id
        // differs from the target's triggers the exception.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching by file path means an object from another Realm instance opened on the same
        // file is returned as it is rather than duplicated.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // cache maps source objects to the managed copies made during one copy operation. A hit
        // returns that earlier copy instead of adding a second row.
        RealmTrashArchive realmObject = (RealmTrashArchive) cache.get(object);
        if (realmObject != null) {
            return realmObject;
        } else {
            // The update flag is passed on unchanged to copy.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates one managed object and copies all 18 fields into it through the proxy accessors. The
     * source is read through RealmTrashArchiveRealmProxyInterface, so it may be unmanaged or a
     * proxy on another Realm.
     */
    public static RealmTrashArchive copy(Realm realm, RealmTrashArchive newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmTrashArchive realmObject = (RealmTrashArchive) cache.get(newObject);
        // copy is also reachable without copyOrUpdate, so it repeats the cache lookup itself.
        if (realmObject != null) {
            return realmObject;
        } else {
            // Adds a row to realm, which requires an active write transaction on it.
            realmObject = realm.createObject(RealmTrashArchive.class);
            // Recorded before the fields are copied, so a repeated lookup of newObject within this
            // operation returns this object. For example, calling copy twice with the same cache
            // and source yields one row, not two.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$id(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$id());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$title(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$title());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$description(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$description());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$descriptionwithoutlink(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$descriptionwithoutlink());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$flag(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$flag());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$type(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$type());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$savein(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$savein());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$date(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$date());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$updatedate(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$updatedate());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$aDate(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$aDate());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$aTime(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$aTime());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$archortra(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$archortra());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$reserveStr(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$reserveStr());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$reserveInt(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$reserveInt());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$starred(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$starred());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$userlogin(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$userlogin());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$alarmid(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$alarmid());
            ((RealmTrashArchiveRealmProxyInterface) realmObject).realmSet$deviceid(((RealmTrashArchiveRealmProxyInterface) newObject).realmGet$deviceid());
            // Each setter above runs the proxy's validity check and String null handling, so null
            // strings in the source become null cells in the copy.
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through native table calls, without creating a proxy, and
     * returns the new row index. Unlike copy, it does not consult cache before adding. Calling it
     * twice for the same object adds two rows; the cache entry it writes is what the bulk version
     * uses to skip repeats.
     */
    public static long insert(Realm realm, RealmTrashArchive object, Map<RealmModel, Long> cache) {
        // The table pointer and column indices are fetched once here and reused for every cell
        // write below.
        Table table = realm.getTable(RealmTrashArchive.class);
        long nativeTablePointer = table.getNativeTablePointer();
        RealmTrashArchiveColumnInfo columnInfo = (RealmTrashArchiveColumnInfo) realm.schema.getColumnInfo(RealmTrashArchive.class);
        // Adds one empty row and takes its index; every write that follows addresses that row.
        long rowIndex = Table.nativeAddEmptyRow(nativeTablePointer, 1);
        // Recorded before the cells are written, mapping the source object to its new row index.
        cache.put(object, rowIndex);
        // The long and int fields are always written. The int getters widen implicitly to the long
        // that nativeSetLong expects.
        Table.nativeSetLong(nativeTablePointer, columnInfo.idIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$id());
        String realmGet$title = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$title();
        // A null string is skipped rather than written, so the cell keeps whatever the freshly
        // added empty row started with.
        if (realmGet$title != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.titleIndex, rowIndex, realmGet$title);
        }
        String realmGet$description = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.descriptionIndex, rowIndex, realmGet$description);
        }
        String realmGet$descriptionwithoutlink = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$descriptionwithoutlink();
        if (realmGet$descriptionwithoutlink != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.descriptionwithoutlinkIndex, rowIndex, realmGet$descriptionwithoutlink);
        }
        String realmGet$flag = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$flag();
        if (realmGet$flag != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.flagIndex, rowIndex, realmGet$flag);
        }
        String realmGet$type = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.typeIndex, rowIndex, realmGet$type);
        }
        String realmGet$savein = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$savein();
        if (realmGet$savein != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.saveinIndex, rowIndex, realmGet$savein);
        }
        Table.nativeSetLong(nativeTablePointer, columnInfo.dateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$date());
        Table.nativeSetLong(nativeTablePointer, columnInfo.updatedateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$updatedate());
        String realmGet$aDate = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aDate();
        if (realmGet$aDate != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.aDateIndex, rowIndex, realmGet$aDate);
        }
        String realmGet$aTime = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aTime();
        if (realmGet$aTime != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.aTimeIndex, rowIndex, realmGet$aTime);
        }
        String realmGet$archortra = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$archortra();
        if (realmGet$archortra != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.archortraIndex, rowIndex, realmGet$archortra);
        }
        String realmGet$reserveStr = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveStr();
        if (realmGet$reserveStr != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
        }
        // reserveInt is written as a long, like the other int fields.
        Table.nativeSetLong(nativeTablePointer, columnInfo.reserveIntIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveInt());
        String realmGet$starred = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$starred();
        if (realmGet$starred != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.starredIndex, rowIndex, realmGet$starred);
        }
        String realmGet$userlogin = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$userlogin();
        if (realmGet$userlogin != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
        }
        Table.nativeSetLong(nativeTablePointer, columnInfo.alarmidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$alarmid());
        Table.nativeSetLong(nativeTablePointer, columnInfo.deviceidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$deviceid());
        // Returns the index that nativeAddEmptyRow gave for the row just filled.
        return rowIndex;
    }

    /**
     * Bulk form of insert. It walks the iterator and writes one row for each object not yet in
     * cache, so an object that appears twice, or was already inserted earlier with the same cache,
     * produces a single row. It returns nothing; callers read the row indices from cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmTrashArchive.class);
        long nativeTablePointer = table.getNativeTablePointer();
        RealmTrashArchiveColumnInfo columnInfo = (RealmTrashArchiveColumnInfo) realm.schema.getColumnInfo(RealmTrashArchive.class);
        // The cast inside the loop assumes every element is a RealmTrashArchive. Any other
        // RealmModel throws ClassCastException partway through, after the earlier rows have
        // already been added.
        RealmTrashArchive object = null;
        while (objects.hasNext()) {
            object = (RealmTrashArchive) objects.next();
            // Checked per object; for example, iterating a, b, a adds rows for a and b only.
            if(!cache.containsKey(object)) {
                // From here on, the per-object body matches the single-object insert, including
                // skipping null strings.
                long rowIndex = Table.nativeAddEmptyRow(nativeTablePointer, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(nativeTablePointer, columnInfo.idIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$id());
                String realmGet$title = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.titleIndex, rowIndex, realmGet$title);
                }
                String realmGet$description = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.descriptionIndex, rowIndex, realmGet$description);
                }
                String realmGet$descriptionwithoutlink = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$descriptionwithoutlink();
                if (realmGet$descriptionwithoutlink != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.descriptionwithoutlinkIndex, rowIndex, realmGet$descriptionwithoutlink);
                }
                String realmGet$flag = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$flag();
                if (realmGet$flag != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.flagIndex, rowIndex, realmGet$flag);
                }
                String realmGet$type = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.typeIndex, rowIndex, realmGet$type);
                }
                String realmGet$savein = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$savein();
                if (realmGet$savein != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.saveinIndex, rowIndex, realmGet$savein);
                }
                Table.nativeSetLong(nativeTablePointer, columnInfo.dateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$date());
                Table.nativeSetLong(nativeTablePointer, columnInfo.updatedateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$updatedate());
                String realmGet$aDate = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aDate();
                if (realmGet$aDate != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.aDateIndex, rowIndex, realmGet$aDate);
                }
                String realmGet$aTime = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aTime();
                if (realmGet$aTime != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.aTimeIndex, rowIndex, realmGet$aTime);
                }
                String realmGet$archortra = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$archortra();
                if (realmGet$archortra != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.archortraIndex, rowIndex, realmGet$archortra);
                }
                String realmGet$reserveStr = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveStr();
                if (realmGet$reserveStr != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
                }
                Table.nativeSetLong(nativeTablePointer, columnInfo.reserveIntIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveInt());
                String realmGet$starred = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$starred();
                if (realmGet$starred != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.starredIndex, rowIndex, realmGet$starred);
                }
                String realmGet$userlogin = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$userlogin();
                if (realmGet$userlogin != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
                }
                Table.nativeSetLong(nativeTablePointer, columnInfo.alarmidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$alarmid());
                Table.nativeSetLong(nativeTablePointer, columnInfo.deviceidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$deviceid());
            }
        }
    }

    /**
     * Follows the same row-writing path as insert, with one difference: a null string is written
     * as an explicit null with nativeSetNull instead of being skipped. Every call adds a new empty
     * row; no existing row is looked up.
     */
    public static long insertOrUpdate(Realm realm, RealmTrashArchive object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmTrashArchive.class);
        long nativeTablePointer = table.getNativeTablePointer();
        RealmTrashArchiveColumnInfo columnInfo = (RealmTrashArchiveColumnInfo) realm.schema.getColumnInfo(RealmTrashArchive.class);
        long rowIndex = Table.nativeAddEmptyRow(nativeTablePointer, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(nativeTablePointer, columnInfo.idIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$id());
        String realmGet$title = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$title();
        // Both branches write the cell, so the stored value follows the source exactly, null
        // included.
        if (realmGet$title != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.titleIndex, rowIndex, realmGet$title);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.titleIndex, rowIndex);
        }
        String realmGet$description = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.descriptionIndex, rowIndex, realmGet$description);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.descriptionIndex, rowIndex);
        }
        String realmGet$descriptionwithoutlink = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$descriptionwithoutlink();
        if (realmGet$descriptionwithoutlink != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.descriptionwithoutlinkIndex, rowIndex, realmGet$descriptionwithoutlink);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.descriptionwithoutlinkIndex, rowIndex);
        }
        String realmGet$flag = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$flag();
        if (realmGet$flag != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.flagIndex, rowIndex, realmGet$flag);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.flagIndex, rowIndex);
        }
        String realmGet$type = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.typeIndex, rowIndex, realmGet$type);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.typeIndex, rowIndex);
        }
        String realmGet$savein = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$savein();
        if (realmGet$savein != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.saveinIndex, rowIndex, realmGet$savein);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.saveinIndex, rowIndex);
        }
        Table.nativeSetLong(nativeTablePointer, columnInfo.dateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$date());
        Table.nativeSetLong(nativeTablePointer, columnInfo.updatedateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$updatedate());
        String realmGet$aDate = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aDate();
        if (realmGet$aDate != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.aDateIndex, rowIndex, realmGet$aDate);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.aDateIndex, rowIndex);
        }
        String realmGet$aTime = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aTime();
        if (realmGet$aTime != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.aTimeIndex, rowIndex, realmGet$aTime);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.aTimeIndex, rowIndex);
        }
        String realmGet$archortra = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$archortra();
        if (realmGet$archortra != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.archortraIndex, rowIndex, realmGet$archortra);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.archortraIndex, rowIndex);
        }
        String realmGet$reserveStr = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveStr();
        if (realmGet$reserveStr != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.reserveStrIndex, rowIndex);
        }
        // The numeric fields are handled exactly as in insert; they have no null case.
        Table.nativeSetLong(nativeTablePointer, columnInfo.reserveIntIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveInt());
        String realmGet$starred = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$starred();
        if (realmGet$starred != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.starredIndex, rowIndex, realmGet$starred);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.starredIndex, rowIndex);
        }
        String realmGet$userlogin = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$userlogin();
        if (realmGet$userlogin != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.userloginIndex, rowIndex);
        }
        Table.nativeSetLong(nativeTablePointer, columnInfo.alarmidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$alarmid());
        Table.nativeSetLong(nativeTablePointer, columnInfo.deviceidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$deviceid());
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. It uses the same cache-based skip as the bulk insert and writes
     * explicit nulls for null strings.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmTrashArchive.class);
        long nativeTablePointer = table.getNativeTablePointer();
        RealmTrashArchiveColumnInfo columnInfo = (RealmTrashArchiveColumnInfo) realm.schema.getColumnInfo(RealmTrashArchive.class);
        RealmTrashArchive object = null;
        while (objects.hasNext()) {
            object = (RealmTrashArchive) objects.next();
            // Objects already in cache are skipped, so each distinct object adds at most one row
            // during a call that shares one cache.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(nativeTablePointer, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(nativeTablePointer, columnInfo.idIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$id());
                String realmGet$title = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.titleIndex, rowIndex, realmGet$title);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.titleIndex, rowIndex);
                }
                String realmGet$description = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.descriptionIndex, rowIndex, realmGet$description);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.descriptionIndex, rowIndex);
                }
                String realmGet$descriptionwithoutlink = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$descriptionwithoutlink();
                if (realmGet$descriptionwithoutlink != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.descriptionwithoutlinkIndex, rowIndex, realmGet$descriptionwithoutlink);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.descriptionwithoutlinkIndex, rowIndex);
                }
                String realmGet$flag = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$flag();
                if (realmGet$flag != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.flagIndex, rowIndex, realmGet$flag);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.flagIndex, rowIndex);
                }
                String realmGet$type = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.typeIndex, rowIndex, realmGet$type);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.typeIndex, rowIndex);
                }
                String realmGet$savein = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$savein();
                if (realmGet$savein != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.saveinIndex, rowIndex, realmGet$savein);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.saveinIndex, rowIndex);
                }
                Table.nativeSetLong(nativeTablePointer, columnInfo.dateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$date());
                Table.nativeSetLong(nativeTablePointer, columnInfo.updatedateIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$updatedate());
                String realmGet$aDate = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aDate();
                if (realmGet$aDate != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.aDateIndex, rowIndex, realmGet$aDate);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.aDateIndex, rowIndex);
                }
                String realmGet$aTime = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$aTime();
                if (realmGet$aTime != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.aTimeIndex, rowIndex, realmGet$aTime);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.aTimeIndex, rowIndex);
                }
                String realmGet$archortra = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$archortra();
                if (realmGet$archortra != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.archortraIndex, rowIndex, realmGet$archortra);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.archortraIndex, rowIndex);
                }
                String realmGet$reserveStr = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveStr();
                if (realmGet$reserveStr != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.reserveStrIndex, rowIndex, realmGet$reserveStr);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.reserveStrIndex, rowIndex);
                }
                Table.nativeSetLong(nativeTablePointer, columnInfo.reserveIntIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$reserveInt());
                String realmGet$starred = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$starred();
                if (realmGet$starred != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.starredIndex, rowIndex, realmGet$starred);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.starredIndex, rowIndex);
                }
                String realmGet$userlogin = ((RealmTrashArchiveRealmProxyInterface) object).realmGet$userlogin();
                if (realmGet$userlogin != null) {
                    Table.nativeSetString(nativeTablePointer, columnInfo.userloginIndex, rowIndex, realmGet$userlogin);
                } else {
                    Table.nativeSetNull(nativeTablePointer, columnInfo.userloginIndex, rowIndex);
                }
                Table.nativeSetLong(nativeTablePointer, columnInfo.alarmidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$alarmid());
                Table.nativeSetLong(nativeTablePointer, columnInfo.deviceidIndex, rowIndex, ((RealmTrashArchiveRealmProxyInterface) object).realmGet$deviceid());
            }
        }
    }

    /**
     * Builds an unmanaged RealmTrashArchive holding the current values of realmObject. A null
     * source, or a call deeper than maxDepth, yields null. cache maps each source to its unmanaged
     * copy together with the shallowest depth at which it was copied.
     */
    public static RealmTrashArchive createDetachedCopy(RealmTrashArchive realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // For example, with maxDepth 0 a call at depth 0 copies, while a call at depth 1 returns
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The lookup is keyed on the managed source object.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmTrashArchive unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, if the source was cached at minDepth 2 and is reached again at
                // depth 3, then 3 is at least 2 and the earlier copy is returned untouched.
                return (RealmTrashArchive)cachedObject.object;
            }
            // Reached at a shallower depth than before, such as depth 1 after minDepth 2. The same
            // instance is reused, its minDepth is lowered to 1, and its fields are rewritten
            // below, so every holder of that instance sees the refreshed values.
            unmanagedObject = (RealmTrashArchive)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: a plain model object is created, not a proxy, so the copy is not tied
            // to any row. It is cached before its fields are filled.
            unmanagedObject = new RealmTrashArchive();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$id(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$id());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$title(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$title());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$description(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$description());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$descriptionwithoutlink(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$descriptionwithoutlink());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$flag(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$flag());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$type(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$type());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$savein(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$savein());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$date(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$date());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$updatedate(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$updatedate());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$aDate(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$aDate());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$aTime(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$aTime());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$archortra(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$archortra());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$reserveStr(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$reserveStr());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$reserveInt(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$reserveInt());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$starred(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$starred());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$userlogin(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$userlogin());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$alarmid(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$alarmid());
        ((RealmTrashArchiveRealmProxyInterface) unmanagedObject).realmSet$deviceid(((RealmTrashArchiveRealmProxyInterface) realmObject).realmGet$deviceid());
        // Returns the same instance that cache now holds for realmObject.
        return unmanagedObject;
    }

    /**
     * Lists every field as a name:value pair in braces, in declaration order, for example
     * "RealmTrashArchive = [{id:1},{title:null},...,{deviceid:0}]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first, so a deleted or otherwise invalid object yields this fixed text instead
        // of failing in the getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmTrashArchive = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        // Each String getter is called twice, once for the null test and once to append. A null
        // value is shown as the literal text null.
        stringBuilder.append(realmGet$title()!=null?realmGet$title():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description()!=null?realmGet$description():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{descriptionwithoutlink:");
        stringBuilder.append(realmGet$descriptionwithoutlink()!=null?realmGet$descriptionwithoutlink():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flag:");
        stringBuilder.append(realmGet$flag()!=null?realmGet$flag():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type()!=null?realmGet$type():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{savein:");
        stringBuilder.append(realmGet$savein()!=null?realmGet$savein():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedate:");
        stringBuilder.append(realmGet$updatedate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aDate:");
        stringBuilder.append(realmGet$aDate()!=null?realmGet$aDate():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aTime:");
        stringBuilder.append(realmGet$aTime()!=null?realmGet$aTime():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{archortra:");
        stringBuilder.append(realmGet$archortra()!=null?realmGet$archortra():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reserveStr:");
        stringBuilder.append(realmGet$reserveStr()!=null?realmGet$reserveStr():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reserveInt:");
        stringBuilder.append(realmGet$reserveInt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{starred:");
        stringBuilder.append(realmGet$starred()!=null?realmGet$starred():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userlogin:");
        stringBuilder.append(realmGet$userlogin()!=null?realmGet$userlogin():"null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alarmid:");
        stringBuilder.append(realmGet$alarmid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceid:");
        stringBuilder.append(realmGet$deviceid());
        stringBuilder.append("}");
        // Closes the bracket opened in the StringBuilder constructor; no comma follows the last
        // pair.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash depends on location rather than field values: Realm file path, table name and row
     * index. This matches what equals compares below. Starting from 17, each part is folded in as
     * result = 31 * result + part.
     */
    @Override
    public int hashCode() {
        // These reads go through proxyState without a validity check, so the Realm and row must
        // already be bound.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // For example, with path hash p, table hash t and row 5 the result is ((527 + p) * 31 + t)
        // * 31 + 5, where 527 is 17 * 31, all in wrapping int arithmetic.
        int result = 17;
        // A null path or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For example, row 4294967297 (2^32 + 1) gives (2^32
        // + 1) ^ 1 = 2^32, whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same Realm path, same table name and
     * same row index. Field contents are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass must match exactly, an unmanaged RealmTrashArchive never equals a
        // proxy, even when every field value is the same.
        if (o == null || getClass() != o.getClass()) return false;

        // The cast cannot fail here, since the class check above passed.
        RealmTrashArchiveRealmProxy aRealmTrashArchive = (RealmTrashArchiveRealmProxy)o;

        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aRealmTrashArchive.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, while one null and one non-null
        // path count as different.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmTrashArchive.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last check is the row index. For example, two proxies on rows 3 and 4 of the same
        // table are unequal even if their contents are identical.
        if (proxyState.getRow$realm().getIndex() != aRealmTrashArchive.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
