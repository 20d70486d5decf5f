package com.jalromex.module_base.base_api.res_data;

/**
 * Latest app version from the server: version number, release notes and the APK download address.
 */
public class AppVerSionEntity {

    private String version_number;
    private String version_content;
    private String version_url;

    public AppVerSionEntity() {
    }

    public String getVersion_number() {
        return version_number;
    }

    public String getVersion_content() {
        return version_content;
    }

    public String getVersion_url() {
        return version_url;
    }
}
