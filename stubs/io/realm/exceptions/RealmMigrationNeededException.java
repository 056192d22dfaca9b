// Stands in for Realm (io.realm 1.x): thrown when a stored table does not fit its model class.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // Realm keeps detailMessage alone as the message and the path apart for getPath(); this
        // stub puts the path in front of the message.
        super(canonicalRealmPath + ": " + detailMessage);
    }
}
