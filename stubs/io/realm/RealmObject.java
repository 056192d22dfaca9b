// Stands in for Realm (io.realm 1.x): the base class of the models. A managed object is the row
// itself (see io.realm.internal.Table); an unmanaged one has no row.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject implements RealmModel {

    /** The Realm that last handed this object out. */
    Realm realm;
    /** The object's row; null while the object is unmanaged. */
    Row row;

    /** False for an unmanaged object, a deleted one, or one whose Realm has been closed. */
    public static <E extends RealmModel> boolean isValid(E object) {
        // An unmanaged object gives false here, unlike Realm, which returns true for it.
        RealmObject realmObject = (RealmObject) object;
        return realmObject.row != null && realmObject.row.isAttached()
            && realmObject.realm != null && !realmObject.realm.isClosed();
    }

    public final boolean isValid() {
        return RealmObject.isValid(this);
    }

    /** Deletes the object's row; must run inside a transaction of the object's Realm. */
    public final void deleteFromRealm() {
        if (!isValid()) {
            throw new IllegalStateException("Only a valid managed object can be deleted from Realm.");
        }
        realm.checkIfInTransaction();
        row.getTable().removeRow(row.getIndex());
    }
}
