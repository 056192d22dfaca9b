/*
 * Holds one record with the same seventeen note-shaped fields as the note model plus two more
 * strings, pendingaction and archortra. Each field is a stored Realm column read and written
 * through plain accessors. Nothing here validates values or ties pendingaction to the other
 * fields, so what any action string means is settled by the code that reads these records. The
 * nineteen-argument constructor fills every field, and the empty one leaves them at 0 or null for
 * Realm and for filling through setters.
 */
package com.obdero.manojprabahar.mangata;

import io.realm.RealmObject;

public class RealmPendingParse extends RealmObject {

        /**
         * No primary-key annotation is on id, so Realm does not enforce uniqueness. Two records
         * can carry the same id, and callers must keep them apart themselves.
         */
        private long id;
        /**
         * Stored exactly as assigned. No set of allowed values is checked here, so null or any
         * text is accepted.
         */
        private String pendingaction;
        private String title;
        private String description;
        private String descriptionwithoutlink;
        private String flag;
        private String type;
        private long date;
        private long updatedate;
        private String savein;
        private String aDate;
        private String aTime;
        private String archortra;
        private String starred;
        private String userlogin;
        private int deviceid;
        private String reserveStr;
        private int reserveInt;
        private int alarmid;



        /**
         * Realm requires a public no-argument constructor to rebuild records when reading them,
         * and all nineteen fields then start at 0 or null.
         */
        public RealmPendingParse() {
        }

        /**
         * pendingaction comes right after id, archortra sits between aTime and starred, and
         * alarmid precedes reserveStr and reserveInt, unlike the field order. With thirteen String
         * parameters a misordered call still compiles and silently fills the wrong columns, so
         * match this order exactly.
         */
        public RealmPendingParse(long id, String pendingaction, String title, String description, String descriptionwithoutlink, String flag, String type, String savein, long date, long updatedate, String aDate, String aTime, String archortra, String starred, String userlogin, int deviceid, int alarmid,String reserveStr, int reserveInt) {

            this.starred = starred;
            this.userlogin = userlogin;
            this.description = description;
            this.descriptionwithoutlink = descriptionwithoutlink;
            this.id = id;
            this.pendingaction = pendingaction;
            this.savein = savein;
            this.title = title;
            this.archortra = archortra;
            this.flag = flag;
            this.deviceid = deviceid;
            this.type = type;
            this.date = date;
            this.updatedate = updatedate;
            this.aDate =aDate;
            this.aTime = aTime;
            this.alarmid = alarmid;
            this.reserveStr = reserveStr;
            this.reserveInt = reserveInt;


        }


        public void setPendingaction(String pendingaction) {
            this.pendingaction = pendingaction;
        }

        public int getAlarmid() {
        return alarmid;
    }

        public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

        /**
         * Takes a long, so any id can be set here, and nothing here keeps it unique.
         */
        public void setId(long id) {
            this.id = id;
        }

        public String getPendingaction() {
            return pendingaction;
        }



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
