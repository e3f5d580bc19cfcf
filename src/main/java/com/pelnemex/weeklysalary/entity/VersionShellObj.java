/*
 * Holds a version record: a text VersionCode beside a numeric VersionNum, an IsForce flag, int
 * AppType and ClientType codes, an AppPath, and fields for creation, last update, timestamp and
 * ID. Every field has a plain getter and setter with no validation and no derived value. Nothing
 * ties VersionCode to VersionNum.
 */
package com.pelnemex.weeklysalary.entity;

public class VersionShellObj {

    private String VersionCode;
    /**
     * As an int, VersionNum orders numerically, so 9 < 10, whereas the strings "9" and "10"
     * compare the other way round as text.
     */
    private int VersionNum;
    private boolean IsForce;
    private int AppType;
    private int ClientType;

    private String AppPath;
    /**
     * The time fields are raw strings that are never parsed, so any format is accepted.
     */
    private String CreateTime;
    private String LastUpdateTime;
    private String CreateUserID;
    /**
     * CreateUser and LastUpdateUser are typed Object, so any value can be stored and callers must
     * cast it themselves.
     */
    private Object CreateUser;
    private String LastUpdateUserID;
    private Object LastUpdateUser;
    private String TimeStamp;
    private String ID;

    public int getClientType() {
        return ClientType;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment writes the field
     * without needing this.
     */
    public void setClientType(int clientType) {
        ClientType = clientType;
    }

    public int getVersionNum() {
        return VersionNum;
    }

    public void setVersionNum(int versionNum) {
        VersionNum = versionNum;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String VersionCode) {
        this.VersionCode = VersionCode;
    }

    public boolean isIsForce() {
        return IsForce;
    }

    public void setIsForce(boolean IsForce) {
        this.IsForce = IsForce;
    }

    public int getAppType() {
        return AppType;
    }

    public void setAppType(int AppType) {
        this.AppType = AppType;
    }

    public String getAppPath() {
        return AppPath;
    }

    public void setAppPath(String AppPath) {
        this.AppPath = AppPath;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String CreateUserID) {
        this.CreateUserID = CreateUserID;
    }

    public Object getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(Object CreateUser) {
        this.CreateUser = CreateUser;
    }

    public String getLastUpdateUserID() {
        return LastUpdateUserID;
    }

    public void setLastUpdateUserID(String LastUpdateUserID) {
        this.LastUpdateUserID = LastUpdateUserID;
    }

    public Object getLastUpdateUser() {
        return LastUpdateUser;
    }

    public void setLastUpdateUser(Object LastUpdateUser) {
        this.LastUpdateUser = LastUpdateUser;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
