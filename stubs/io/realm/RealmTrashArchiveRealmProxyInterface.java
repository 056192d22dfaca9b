// Stands in for Realm (io.realm 1.x): the accessor interface Realm's annotation processor
// generates for RealmTrashArchive; RealmTrashArchiveRealmProxy implements it.
package io.realm;

public interface RealmTrashArchiveRealmProxyInterface {

    long realmGet$id();

    void realmSet$id(long value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$description();

    void realmSet$description(String value);

    String realmGet$descriptionwithoutlink();

    void realmSet$descriptionwithoutlink(String value);

    String realmGet$flag();

    void realmSet$flag(String value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$savein();

    void realmSet$savein(String value);

    long realmGet$date();

    void realmSet$date(long value);

    long realmGet$updatedate();

    void realmSet$updatedate(long value);

    String realmGet$aDate();

    void realmSet$aDate(String value);

    String realmGet$aTime();

    void realmSet$aTime(String value);

    String realmGet$archortra();

    void realmSet$archortra(String value);

    String realmGet$reserveStr();

    void realmSet$reserveStr(String value);

    int realmGet$reserveInt();

    void realmSet$reserveInt(int value);

    String realmGet$starred();

    void realmSet$starred(String value);

    String realmGet$userlogin();

    void realmSet$userlogin(String value);

    int realmGet$alarmid();

    void realmSet$alarmid(int value);

    int realmGet$deviceid();

    void realmSet$deviceid(int value);
}
