package com.welvoria.anyhelp.classes;

/**
 * Plain holder with no Gson annotations. Each field keeps whatever a setter last stored and is
 * null until then.
 */
public class DeviceInfoModel {

    /**
     * Gets the RELEASE property value.
     *
     * @return The RELEASE value that can be {@code null}.
     */
    public String getRELEASE() {
        return RELEASE;
    }
    /**
     * Sets the RELEASE property value.
     * 
     */
    public void setRELEASE(String value) {
        this.RELEASE = value;
    }
    /**
     * Field names are upper case and match their accessor suffixes, except BuildID.
     */
    private String RELEASE;
    /**
     * Gets the DEVICE property value.
     *
     * @return The DEVICE value that can be {@code null}.
     */
    public String getDEVICE() {
        return DEVICE;
    }
    /**
     * Sets the DEVICE property value.
     * 
     */
    public void setDEVICE(String value) {
        this.DEVICE = value;
    }
    private String DEVICE;
    /**
     * Gets the MODEL property value.
     *
     * @return The MODEL value that can be {@code null}.
     */
    public String getMODEL() {
        return MODEL;
    }
    /**
     * Sets the MODEL property value.
     * 
     */
    public void setMODEL(String value) {
        this.MODEL = value;
    }
    private String MODEL;
    /**
     * Gets the PRODUCT property value.
     *
     * @return The PRODUCT value that can be {@code null}.
     */
    public String getPRODUCT() {
        return PRODUCT;
    }
    /**
     * Sets the PRODUCT property value.
     * 
     */
    public void setPRODUCT(String value) {
        this.PRODUCT = value;
    }
    private String PRODUCT;
    /**
     * Gets the BOARD property value.
     *
     * @return The BOARD value that can be {@code null}.
     */
    public String getBOARD() {
        return BOARD;
    }
    /**
     * Sets the BOARD property value.
     * 
     */
    public void setBOARD(String value) {
        this.BOARD = value;
    }
    private String BOARD;
    /**
     * Gets the BRAND property value.
     *
     * @return The BRAND value that can be {@code null}.
     */
    public String getBRAND() {
        return BRAND;
    }
    /**
     * Sets the BRAND property value.
     * 
     */
    public void setBRAND(String value) {
        this.BRAND = value;
    }
    private String BRAND;
    /**
     * Gets the BuildId property value.
     *
     * @return The BuildId value that can be {@code null}.
     */
    public String getBuildId() {
        // The accessor is named BuildId but the field is BuildID. Anything that reads field names
        // by reflection, as Gson does by default, sees BuildID.
        return BuildID;
    }
    /**
     * Sets the BuildId property value.
     * 
     */
    public void setBuildId(String value) {
        this.BuildID = value;
    }
    private String BuildID;
    /**
     * Gets the TAGS property value.
     *
     * @return The TAGS value that can be {@code null}.
     */
    public String getTAGS() {
        return TAGS;
    }
    /**
     * Sets the TAGS property value.
     * 
     */
    public void setTAGS(String value) {
        this.TAGS = value;
    }
    private String TAGS;
    /**
     * Gets the USER property value.
     *
     * @return The USER value that can be {@code null}.
     */
    public String getUSER() {
        return USER;
    }
    /**
     * Sets the USER property value.
     * 
     */
    public void setUSER(String value) {
        this.USER = value;
    }
    private String USER;
    /**
     * Gets the MANUFACTURER property value.
     *
     * @return The MANUFACTURER value that can be {@code null}.
     */
    public String getMANUFACTURER() {
        return MANUFACTURER;
    }
    /**
     * Sets the MANUFACTURER property value.
     * 
     */
    public void setMANUFACTURER(String value) {
        this.MANUFACTURER = value;
    }
    private String MANUFACTURER;
    /**
     * Gets the ANDROID_ID property value.
     *
     * @return The ANDROID_ID value that can be {@code null}.
     */
    public String getANDROID_ID() {
        return ANDROID_ID;
    }
    /**
     * Sets the ANDROID_ID property value.
     * 
     */
    public void setANDROID_ID(String value) {
        this.ANDROID_ID = value;
    }
    /**
     * Stored as given. No format or length is enforced here.
     */
    private String ANDROID_ID;
}
