/*
 * Wraps the latest-version record in the base reply, so a caller reads getData() and then the
 * nested Version's fields. data is null until setData is called.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

/**
 * 最新版本响应 (common_getLatestVersion).
 */
public class ResVersion extends BaseResp {
    private Version data;

    public Version getData() {
        return data;
    }

    public void setData(Version data) {
        this.data = data;
    }

    /**
     * The latest version: its name, the address of its package, and whether updating is forced.
     */
    public static class Version {
        private String version;
        private String downLoad;
        /**
         * Defaults to false, so a Version whose force was never set reads as an optional update.
         * version and downLoad stay null until their setters run.
         */
        private boolean force;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDownLoad() {
            return downLoad;
        }

        public void setDownLoad(String downLoad) {
            this.downLoad = downLoad;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }
    }
}
