// Stands in for Realm (io.realm 1.x): the accessor interface Realm's annotation processor
// generates for RealmImage; RealmImageRealmProxy implements it.
package io.realm;

public interface RealmImageRealmProxyInterface {

    long realmGet$id();

    void realmSet$id(long value);

    int realmGet$imageno();

    void realmSet$imageno(int value);

    String realmGet$realmimagepath();

    void realmSet$realmimagepath(String value);

    byte[] realmGet$realmimagebytearray();

    void realmSet$realmimagebytearray(byte[] value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$savein();

    void realmSet$savein(String value);

    String realmGet$userlogin();

    void realmSet$userlogin(String value);

    long realmGet$date();

    void realmSet$date(long value);

    int realmGet$deviceid();

    void realmSet$deviceid(int value);

    long realmGet$updatedate();

    void realmSet$updatedate(long value);

    int realmGet$reserveint();

    void realmSet$reserveint(int value);

    String realmGet$reserveStr();

    void realmSet$reserveStr(String value);
}
