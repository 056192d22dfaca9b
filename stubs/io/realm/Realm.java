// Stands in for Realm (io.realm 1.x). The data of each Realm path is kept in memory for the life
// of the process (there is no file). getDefaultInstance hands out one instance per thread and path,
// counting references; close drops one, and the last close closes the instance.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public final class Realm {

    private static RealmConfiguration defaultConfiguration;
    /** The tables of every path opened in this process. */
    private static final Map<String, RealmSchema> schemas = new HashMap<String, RealmSchema>();
    private static final ThreadLocal<Map<String, Realm>> openInstances = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<String, Realm>();
        }
    };

    final long threadId;
    final RealmSchema schema;
    private final String path;
    private int referenceCount;
    private boolean inTransaction;

    private Realm(String path, RealmSchema schema) {
        this.path = path;
        this.schema = schema;
        this.threadId = Thread.currentThread().getId();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration: call Realm.setDefaultConfiguration() first.");
        }
        String path = defaultConfiguration.getPath();
        Realm realm = openInstances.get().get(path);
        if (realm == null) {
            realm = new Realm(path, schemaOf(path));
            openInstances.get().put(path, realm);
        }
        realm.referenceCount++;
        return realm;
    }

    private static RealmSchema schemaOf(String path) {
        synchronized (schemas) {
            RealmSchema schema = schemas.get(path);
            if (schema == null) {
                schema = new RealmSchema(path);
                schemas.put(path, schema);
            }
            return schema;
        }
    }

    public String getPath() {
        return path;
    }

    boolean isClosed() {
        return referenceCount == 0;
    }

    /**
     * Checks only that this instance is open, never the calling thread, unlike Realm, which throws
     * IllegalStateException when an instance is used from a thread other than the one that opened
     * it.
     */
    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("Realm " + path + " is closed.");
        }
    }

    void checkIfInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Realm " + path + " is changed outside a transaction.");
        }
    }

    /**
     * Does not wait for a write transaction on another thread, unlike Realm, whose
     * beginTransaction blocks until that one ends.
     */
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Realm " + path + " has a transaction open already.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfInTransaction();
        inTransaction = false;
    }

    /** Drops one reference; the last one closes this instance and ends an open transaction. */
    public void close() {
        if (isClosed()) {
            return;
        }
        referenceCount--;
        if (referenceCount == 0) {
            inTransaction = false;
            if (openInstances.get().get(path) == this) {
                openInstances.get().remove(path);
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, getTable(clazz));
    }

    /** Adds a new row and returns its model object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfInTransaction();
        Table table = getTable(clazz);
        return handOut((E) table.getRowObject(table.addEmptyRow()));
    }

    /**
     * Stores a managed copy of an unmanaged object and returns the copy; later changes to the
     * argument do not reach the stored row. An object already managed here is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfInTransaction();
        // A null argument fails here with a NullPointerException inside RealmObject.isValid,
        // unlike Realm, which rejects null with an IllegalArgumentException.
        if (RealmObject.isValid(object) && ((RealmObject) object).realm.getPath().equals(path)) {
            return object;
        }
        Class<E> clazz = (Class<E>) (object instanceof RealmObjectProxy
            ? object.getClass().getSuperclass() : object.getClass());
        E copy = createObject(clazz);
        Table table = getTable(clazz);
        for (long column = 0; column < table.getColumnCount(); column++) {
            table.setValue(column, copy, table.getValue(column, object));
        }
        return copy;
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return schema.getTable(clazz);
    }

    /** Marks a managed object as handed out by this instance. */
    <E extends RealmModel> E handOut(E object) {
        ((RealmObject) object).realm = this;
        if (object instanceof RealmObjectProxy) {
            ((RealmObjectProxy) object).realmGet$proxyState().setRealm$realm(this);
        }
        return object;
    }
}
