// Stands in for Realm (io.realm 1.x): the Realm and row behind one generated proxy object.
package io.realm;

import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {

    private Realm realm;
    private Row row;

    /**
     * Ignores both arguments, unlike Realm's ProxyState, which keeps them.
     */
    public ProxyState(Class<E> clazz, E model) {
    }

    public Realm getRealm$realm() {
        return realm;
    }

    public void setRealm$realm(Realm realm) {
        this.realm = realm;
    }

    public Row getRow$realm() {
        return row;
    }

    public void setRow$realm(Row row) {
        this.row = row;
    }
}
