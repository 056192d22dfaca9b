// Stands in for Realm (io.realm 1.x): the tables of one Realm path and how each model class maps
// onto its table. Realm's annotation processor generates that mapping; here the two classes that
// have generated proxies are named directly, and any other model class (RealmNote,
// RealmPendingParse) gets a table with one column per field and is stored as a plain object.
package io.realm;

import com.obdero.manojprabahar.mangata.RealmImage;
import com.obdero.manojprabahar.mangata.RealmTrashArchive;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Realm's RealmSchema is the public way to get, create and remove class schemas by name; this stub
 * offers none of that and only gives package code the table and column info of a model class.
 */
public class RealmSchema {

    private final ImplicitTransaction transaction;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<Class<?>, ColumnInfo>();

    RealmSchema(String path) {
        this.transaction = new ImplicitTransaction(path);
    }

    synchronized Table getTable(Class<? extends RealmModel> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = openTable(clazz);
            tables.put(clazz, table);
        }
        return table;
    }

    /** The column info a generated proxy was built with; null for a class without a proxy. */
    synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        getTable(clazz);
        return columnInfos.get(clazz);
    }

    private Table openTable(final Class<? extends RealmModel> clazz) {
        Table table;
        final ColumnInfo columnInfo;
        if (clazz == RealmImage.class) {
            table = RealmImageRealmProxy.initTable(transaction);
            columnInfo = RealmImageRealmProxy.validateTable(transaction);
            table.bind(clazz, new Table.RowFactory() {
                public RealmModel newRow(Row row) {
                    return manage(new RealmImageRealmProxy(columnInfo), row);
                }
            });
        } else if (clazz == RealmTrashArchive.class) {
            table = RealmTrashArchiveRealmProxy.initTable(transaction);
            columnInfo = RealmTrashArchiveRealmProxy.validateTable(transaction);
            table.bind(clazz, new Table.RowFactory() {
                public RealmModel newRow(Row row) {
                    return manage(new RealmTrashArchiveRealmProxy(columnInfo), row);
                }
            });
        } else {
            table = transaction.getTable("class_" + clazz.getSimpleName());
            columnInfo = null;
            if (table.getColumnCount() == 0) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        table.addColumn(fieldType(field.getType()), field.getName(), !field.getType().isPrimitive());
                    }
                }
            }
            table.bind(clazz, new Table.RowFactory() {
                public RealmModel newRow(Row row) {
                    try {
                        return manage(clazz.getDeclaredConstructor().newInstance(), row);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(clazz.getName() + " needs a public no-argument constructor", e);
                    }
                }
            });
        }
        columnInfos.put(clazz, columnInfo);
        return table;
    }

    private static RealmFieldType fieldType(Class<?> type) {
        if (type == long.class || type == int.class) {
            return RealmFieldType.INTEGER;
        } else if (type == String.class) {
            return RealmFieldType.STRING;
        } else if (type == byte[].class) {
            return RealmFieldType.BINARY;
        }
        // Realm also maps boolean, short, byte, float, double and Date fields and links to other
        // models; this stub rejects every field type but int, long, String and byte[].
        throw new IllegalArgumentException("Field type not kept by this stand-in: " + type);
    }

    private static RealmModel manage(RealmModel object, Row row) {
        ((RealmObject) object).row = row;
        if (object instanceof RealmObjectProxy) {
            ((RealmObjectProxy) object).realmGet$proxyState().setRow$realm(row);
        }
        return object;
    }
}
