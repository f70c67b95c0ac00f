// Stand-in for the vendor SDK core (not served by any registry): the licence document that
// util.AppLicenseReader reads from XML. No licence key is made for this project.
package com.zentavo.sdk.core;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AppLicenseItem")
public class AppLicenseItem {
    private String AppVersionCode;
    private String LicenceId;
    private String EncryptKey;
    private String DecryptKey;

    public String getAppVersionCode() {
        return AppVersionCode;
    }

    public String getLicenceId() {
        return LicenceId;
    }

    public String getEncryptKey() {
        return EncryptKey;
    }

    public String getDecryptKey() {
        return DecryptKey;
    }
}
