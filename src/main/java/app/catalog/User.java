package app.catalog;

/** A device user allowed by the access settings. */
public class User {
    private String userId;
    private String name;
    private String imei;
    private String serial;
    private String androidId;

    /**
     * findUser matches this id directly; hasId covers the device's other ids.
     */
    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** The device id the config lists (&lt;device-id&gt;). */
    public void setId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /** True for the Android id, serial or IMEI the config lists this device under. */
    boolean hasId(String id) {
        // id must not be null; an unset stored id never matches, because equalsIgnoreCase(null) is
        // false.
        return id.equalsIgnoreCase(androidId) || id.equalsIgnoreCase(serial) || id.equalsIgnoreCase(imei);
    }
}
