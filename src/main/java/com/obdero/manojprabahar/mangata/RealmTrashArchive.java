/*
 * Realm model for a note record. It holds the note's text, type and save flags, creation and
 * update times, alarm date and time, an archive-or-trash marker, star and login values, and spare
 * reserve fields. Every field is private with a plain getter and setter, and no method adds logic
 * beyond storing and returning values.
 */
package com.obdero.manojprabahar.mangata;

import io.realm.RealmObject;

public class RealmTrashArchive  extends RealmObject{
    /**
     * id is a plain long with no key annotation, so uniqueness among stored records is left to
     * callers.
     */
    private long id;
    /**
     * All text values, including aDate, aTime and the flag-like fields, are stored as strings with
     * no format checks here.
     */
    private String title, description,descriptionwithoutlink, flag, savein, type,aDate,aTime,archortra,starred,userlogin;
    /**
     * date and updatedate are stored as longs, and their unit is whatever callers pass in.
     */
    private long date,updatedate;
    private  String reserveStr;
    /**
     * reserveInt, alarmid and deviceid default to 0 when set through the no-argument constructor.
     */
    private int reserveInt,alarmid,deviceid;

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
     * Realm needs a public no-argument constructor to create instances when it reads records from
     * the database.
     */
    public RealmTrashArchive() { // realm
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

    public void setUpdatedate(long updatedate) {
        this.updatedate = updatedate;
    }


    /**
     * Parameter order differs from field order: type comes before savein, and deviceid comes
     * before alarmid. Positional calls must follow this signature, not the field list.
     */
    public RealmTrashArchive(long id, String title, String description, String descriptionwithoutlink, String flag, String type, String savein, long date, long updatedate,
                             String aDate, String aTime,String archortra,String starred,String userlogin,
                             int deviceid, int alarmid, String reserveStr, int reserveInt) {
        this.starred= starred;
        this.userlogin=userlogin;
        this.description= description;
        this.descriptionwithoutlink= descriptionwithoutlink;
        this.id = id;
        this.savein= savein;
        this.title=title;
        this.archortra=archortra;
        this.flag = flag;
        this.deviceid = deviceid;
        this.type = type;



        this.date = date;
        this.updatedate = updatedate;
        this.aDate = aDate;
        this.aTime = aTime;
        this.alarmid = alarmid;
        this.reserveStr = reserveStr;
        this.reserveInt = reserveInt;
    }


    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    /**
     * id can be changed after construction, and nothing here checks the new value against other
     * records.
     */
    public void setId(long id) {
        this.id = id;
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

    public String getArchortra() {
        return archortra;
    }

    public void setArchortra(String archortra) {
        this.archortra = archortra;
    }

    public long getId() {
        return id;
    }

    /**
     * Accessor names keep the field's leading lower-case a as it stands, so callers use getaDate
     * and setaDate, not getADate.
     */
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
