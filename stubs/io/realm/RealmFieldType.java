// Stands in for Realm (io.realm 1.x): the column types the models use.
package io.realm;

/**
 * Only three of the types that Realm's enum has.
 */
public enum RealmFieldType {
    INTEGER,
    STRING,
    BINARY
}
