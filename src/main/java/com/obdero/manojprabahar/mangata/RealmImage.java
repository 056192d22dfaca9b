/*
 * Holds one image record as a Realm model, where each instance field becomes a stored column read
 * and written through plain getters and setters. An image can be kept both as a path string and as
 * raw bytes, alongside owner, device, two timestamps and two reserve slots. Nothing here links the
 * fields or checks them, so callers set every value they need.
 */
package com.obdero.manojprabahar.mangata;

import io.realm.RealmObject;

public class RealmImage extends RealmObject {

    /**
     * Stored as a long, but setId takes an int, so through that setter it can only hold values in
     * int range.
     */
    private long id;
        private int imageno;
        private String savein;
        private long updatedate;
        private String type;
        private String realmimagepath;
        private int deviceid;
        private int reserveint;
        private String reserveStr;
        private long date;
        private byte[] realmimagebytearray;
        private String userlogin;


        public int getDeviceid() {
            return deviceid;
        }


        /**
         * Realm needs a public no-argument constructor to build instances when it reads records
         * back, and fields then hold Java defaults (0 or null) until set.
         */
        public RealmImage() {
        }

        public void setDeviceid(int deviceid) {
            this.deviceid = deviceid;
        }

        /**
         * Arguments are positional and their order differs from the field order, with path before
         * bytes and type before savein. Several share a type, so swapping type and savein, or date
         * and updatedate, still compiles but stores values in the wrong columns.
         */
        public RealmImage(long id, int imageno, String realmimagepath, byte[] realmimagebytearray, String type, String savein, String userlogin, long date, long updatedate, int deviceid, int reserveint, String reserveStr) {

            this.date = date;
            this.id = id;
            this.imageno = imageno;
            this.realmimagebytearray = realmimagebytearray;
            this.realmimagepath = realmimagepath;
            this.reserveint = reserveint;
            this.reserveStr = reserveStr;
            this.savein = savein;
            this.type = type;
            this.deviceid = deviceid;
            this.updatedate = updatedate;
            this.userlogin = userlogin;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public long getId() {
            return id;
        }

        /**
         * The int argument widens to the long id, so an id set here lies between -2147483648 and
         * 2147483647, while the constructor accepts any long.
         */
        public void setId(int id) {
            this.id = id;
        }



        public int getImageno() {
            return imageno;
        }

        public void setImageno(int imageno) {
            this.imageno = imageno;
        }

        public byte[] getRealmimagebytearray() {
            return realmimagebytearray;
        }

        public void setRealmimagebytearray(byte[] realmimagebytearray) {
            this.realmimagebytearray = realmimagebytearray;
        }

        public String getRealmimagepath() {
            return realmimagepath;
        }

        public void setRealmimagepath(String realmimagepath) {
            this.realmimagepath = realmimagepath;
        }

        public int getReserveint() {
            return reserveint;
        }

        public void setReserveint(int reserveint) {
            this.reserveint = reserveint;
        }

        public String getReserveStr() {
            return reserveStr;
        }

        public void setReserveStr(String reserveStr) {
            this.reserveStr = reserveStr;
        }

        public String getSavein() {
            return savein;
        }

        public void setSavein(String savein) {
            this.savein = savein;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(long updatedate) {
            this.updatedate = updatedate;
        }

        public String getUserlogin() {
            return userlogin;
        }

        public void setUserlogin(String userlogin) {
            this.userlogin = userlogin;
        }


}
