/*
 * Backend answer for a version check: version sits at the top level next to code and message,
 * while the download link is nested in data.
 */
package com.weltevia.reader.bean;

import com.weltevia.reader.bean.base.BaseEntity;

public class VersionInfoEntity extends BaseEntity {

    private Version data;
    private String version;

    public Version getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public static class Version {
        private String downloadLink;

        public String getDownloadLink() {
            return downloadLink;
        }
    }
}
