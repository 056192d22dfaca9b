// Stands in for Realm (io.realm 1.x): the order RealmResults.sort puts its rows in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
