// Stands in for Realm (io.realm 1.x): the marker interface of classes Realm can store.
package io.realm;

public interface RealmModel {
}
