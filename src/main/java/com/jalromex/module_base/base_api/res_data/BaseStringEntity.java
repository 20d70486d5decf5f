/*
 * Shared result type for several ProjectApi calls, including server version, login, agreement,
 * forgot-password and last video time. All four fields are plain strings with no checks, and any
 * field that is never set stays null.
 */
package com.jalromex.module_base.base_api.res_data;

public class BaseStringEntity {

    private String access_token,number,single_content,time;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSingle_content() {
        return single_content;
    }

    public void setSingle_content(String single_content) {
        this.single_content = single_content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
