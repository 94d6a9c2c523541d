package com.lorlebex.antivirus.data;

/**
 * A device of the signed-in account, as the device list gives it, with its last known place.
 */
public final class DeviceInfo {

    private final String deviceId;
    private final String manufacturer;
    private final String deviceType;
    private final String nickname;
    private final String smallIcon;
    private final String largeIcon;
    private final String bcpRegId;
    private final String gcmRegId;
    private double recentLatitude;
    private double recentLongitude;

    public DeviceInfo(String deviceId, String manufacturer, String deviceType, String nickname,
                      String smallIcon, String largeIcon, String bcpRegId, String gcmRegId,
                      double recentLatitude, double recentLongitude) {
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.deviceType = deviceType;
        this.nickname = nickname;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.bcpRegId = bcpRegId;
        this.gcmRegId = gcmRegId;
        this.recentLatitude = recentLatitude;
        this.recentLongitude = recentLongitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getBcpRegId() {
        return bcpRegId;
    }

    public String getGcmRegId() {
        return gcmRegId;
    }

    public double getRecentLatitude() {
        return recentLatitude;
    }

    public void setRecentLatitude(double latitude) {
        this.recentLatitude = latitude;
    }

    public double getRecentLongitude() {
        return recentLongitude;
    }

    public void setRecentLongitude(double longitude) {
        this.recentLongitude = longitude;
    }
}
