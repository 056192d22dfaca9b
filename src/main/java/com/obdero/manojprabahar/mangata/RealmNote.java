/*
 * Holds one note record as a Realm model with title, full text and a second text field, flag,
 * type, starred marker, owner and device, creation and update times, alarm date and time kept as
 * strings, an alarm id and two reserve slots. Every field is a stored column reached through plain
 * accessors with no checks or derived values. Any rule, such as how descriptionwithoutlink relates
 * to description, is left to callers. The seventeen-argument constructor fills every field at
 * once, and the empty one leaves them at 0 or null for Realm and for setting step by step.
 */
package com.obdero.manojprabahar.mangata;

import io.realm.RealmObject;

public class RealmNote extends RealmObject {

    /**
     * No primary-key annotation is on id, so Realm itself does not stop two notes from sharing one
     * id.
     */
    private long id;
    private String title;
    private String description;
    private String descriptionwithoutlink;
    private String flag;
    private String type;
    private long date;
    private long updatedate;
    /**
     * aDate and aTime are plain strings, so their format is whatever the caller writes, and
     * nothing here parses or checks them against each other.
     */
    private String aDate;
    private String aTime;
    private String savein;
    private String reserveStr;
    private int reserveInt;
    private String starred;
    private String userlogin;
    private int deviceid;
    private int alarmid;



    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getStarred() {
        return starred;
    }

    public void setStarred(String starred) {
        this.starred = starred;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Realm needs this public no-argument constructor to create instances when loading records,
     * and every field then starts at 0 or null.
     */
    public RealmNote() {
    }

    public String getDescriptionwithoutlink() {
        return descriptionwithoutlink;
    }

    public void setDescriptionwithoutlink(String descriptionwithoutlink) {
        this.descriptionwithoutlink = descriptionwithoutlink;
    }

    public long getUpdatedate() {
        return updatedate;
    }

    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUpdatedate(long updatedate) {
        this.updatedate = updatedate;
    }

    /**
     * Parameter order differs from field order, with savein before date and updatedate and the
     * reserve pair last. With eleven String parameters a misordered call still compiles, for
     * example passing aTime where aDate belongs, so match this order exactly.
     */
    public RealmNote(long id, String title, String description, String descriptionwithoutlink, String flag, String type, String savein, long date, long updatedate, String aDate, String aTime, String starred, String userlogin, int deviceid, int alarmid, String reserveStr, int reserveInt) {

        this.starred = starred;
        this.userlogin = userlogin;
        this.description = description;
        this.id = id;
        this.savein = savein;
        this.title = title;
        this.descriptionwithoutlink = descriptionwithoutlink;
        this.flag = flag;
        this.type = type;
        this.date = date;
        this.alarmid = alarmid;
        this.deviceid = deviceid;
        this.updatedate = updatedate;
        this.aDate = aDate;
        this.aTime = aTime;
        this.reserveStr = reserveStr;
        this.reserveInt = reserveInt;



    }



    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getaDate() {
        return aDate;
    }

    public void setaDate(String aDate) {
        this.aDate = aDate;
    }

    public String getReserveStr() {
        return reserveStr;
    }

    public void setReserveStr(String reserveStr) {
        this.reserveStr = reserveStr;
    }

    public int getReserveInt() {
        return reserveInt;
    }

    public void setReserveInt(int reserveInt) {
        this.reserveInt = reserveInt;
    }

    public String getaTime() {
        return aTime;
    }

    public void setaTime(String aTime) {
        this.aTime = aTime;
    }

    public String getSavein() {
        return savein;
    }

    public void setSavein(String savein) {
        this.savein = savein;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
