/*
 * Holds the settings of one location request as a Serializable bean; each field is read and
 * written only through its own getter and setter, with no checks or derived values.
 */
package com.dortatra.nc.bean;

import java.io.Serializable;

/**
 * Settings for a location request. gpsEnable starts true; the other booleans start false and
 * locationInterval starts at 0. The String fields and bizType stay null until set.
 */
public class LocationParam implements Serializable {


    private long locationInterval;

    /**
     * Kept as text, unlike the long locationInterval; nothing here parses it, and it stays null
     * until set.
     */
    private String locationTimeOut;

    /**
     * A String rather than a boolean, so it has three states (null, or any text) and is never read
     * as a flag here.
     */
    private String isH5;

    private boolean needSpeed;

    private boolean gpsEnable = true;

    private boolean isNeedAddress;

    private String bizType;


    public boolean isGpsEnable() {
        return gpsEnable;
    }

    public void setGpsEnable(boolean gpsEnable) {
        this.gpsEnable = gpsEnable;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    /**
     * The boolean getter and setter drop the field's is prefix, so isNeedAddress() returns this
     * field and setNeedAddress writes it.
     */
    public void setNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }


    public boolean isNeedSpeed() {
        return needSpeed;
    }

    public void setNeedSpeed(boolean needSpeed) {
        this.needSpeed = needSpeed;
    }

    public long getLocationInterval() {
        return locationInterval;
    }

    public void setLocationInterval(long locationInterval) {
        this.locationInterval = locationInterval;
    }

    public String getLocationTimeOut() {
        return locationTimeOut;
    }

    public void setLocationTimeOut(String locationTimeOut) {
        this.locationTimeOut = locationTimeOut;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getIsH5() {
        return isH5;
    }

    public void setIsH5(String isH5) {
        this.isH5 = isH5;
    }
}
