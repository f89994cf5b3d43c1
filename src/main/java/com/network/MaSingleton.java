/*
 * Holds one process-wide set of login state: the account, a CMS online-device record, a CMS user
 * record and a device type set locally. Several getters answer differently by account type. For an
 * account of MaAccount.TYPE_CMS, the user id, device type and online flag come from the
 * online-device record. Otherwise they come from the account or the stored device type.
 */
package com.network;


public class MaSingleton {
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private CmsUserInfo m_CmsUserInfo;
    private MaAccount m_Account;
    private int m_nDevType;

    private CmsDevOnlineInfo m_CmsDevOnlineInfo;

    private MaSingleton() {
        m_CmsDevOnlineInfo = new CmsDevOnlineInfo();
        m_Account = new MaAccount();
        m_CmsUserInfo = null;
        m_CmsUserInfo = new CmsUserInfo();
    }

    private static MaSingleton m_Singleton = null;
    /**
     * Creates the instance lazily, checking for null both outside and inside the lock. The outer
     * check skips locking once the instance exists, and the inner check stops a second
     * construction by a caller that waited on the lock.
     */
    public static MaSingleton getSingleton() {
        if (m_Singleton == null)
            synchronized(NetSingleton.class){
                if(m_Singleton == null) {
                    m_Singleton = new MaSingleton();
                }
            }

        return m_Singleton;
    }

    public MaAccount getAccount() {
        // For CMS logins, every call overwrites the account's id from whichever online-device
        // record was set last.
        if (m_Account.getType() == MaAccount.TYPE_CMS)
            m_Account.setId(m_CmsDevOnlineInfo.getUserId());
        return m_Account;
    }
    public void setAccount(MaAccount newData) {
        m_Account = newData;
    }

    public void setDevType(int nDevType) {
        m_nDevType = nDevType;
    }

    public int getDevType() {
        if (m_Account.getType() == MaAccount.TYPE_CMS) {
            return m_CmsDevOnlineInfo.getDevType();
        } else {
            return m_nDevType;
        }
    }

    public int getLoginType() {
        return m_Account.getType();
    }

    public String getServerIp() {
        return m_Account.getIp();
    }

    public int getServerPort() {
        return m_Account.getPort();
    }

    public void setCmsDevOnlineInfo(CmsDevOnlineInfo cmsOnlineDeviceData) {
        this.m_CmsDevOnlineInfo = cmsOnlineDeviceData;
    }

    public CmsDevOnlineInfo getCmsDevOnlineInfo() {
        return m_CmsDevOnlineInfo;
    }

    public CmsDeviceInfo getCmsDeviceInfo() {
        // Builds a new CmsDeviceInfo on each call, with only the user id and password copied in.
        CmsDeviceInfo deviceInfo = new CmsDeviceInfo();
        deviceInfo.setUserId(m_CmsDevOnlineInfo.getUserId());
        deviceInfo.setPassword(m_CmsDevOnlineInfo.getPassword());
        return deviceInfo;
    }

    public CmsUserInfo getCmsUserInfo() {
        return m_CmsUserInfo;
    }
    public void setCmsUserInfo(CmsUserInfo cmsUserinfo) {
        m_CmsUserInfo = cmsUserinfo;
    }

    /**
     * Any account that is not CMS counts as online.
     */
    public boolean isOnline() {
        if (m_Account.getType() == MaAccount.TYPE_CMS) {
            return m_CmsDevOnlineInfo.getIsOnline() > 0;
        }
        return true;
    }

}
