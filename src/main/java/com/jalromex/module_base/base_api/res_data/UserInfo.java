/*
 * Holds the user record returned by the network API as plain fields with getters and setters, and
 * lets it travel between Android components as a Parcelable. writeToParcel flattens all 29 fields
 * in one fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence. Those two sequences are the only link between writer and reader, so any change to
 * one must be made at the same position in the other.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络接口返回用户实体类
 */
public class UserInfo implements Parcelable {
    /**
     * The order of these declarations has no effect on the parcel; only the order of calls in
     * writeToParcel and in the Parcel constructor does.
     */
    private String token;
    private String forgetToken;
    private String version;
    private int member_id;
    private String member_user;
    private String member_pwd;
    private String member_encrypt;
    private String member_name;
    private String member_mobile;
    private int member_login_time;
    private int member_quit_time;
    private String member_register_ip;
    private String member_last_ip;
    private int member_login_num;
    private int member_group_id;
    private int member_have_message;
    private int member_check_status;
    /**
     * token_exptime and login_time are the only long fields. They are written with writeLong and
     * read with readLong, and switching either side to the int version would misalign every value
     * that follows it.
     */
    private long token_exptime;
    private String login_ip;
    private long login_time;
    private int login_count;
    private int error_count;
    private int allow_login_time;
    private String head_portrait_small;
    private String head_portrait_big;
    private int siteid;
    private int created_at;
    private int updated_at;
    private int is_del;

    /**
     * Leaves every String null and every number 0; the fields are then filled through the setters.
     */
    public UserInfo() {

    }

    /**
     * Parcel stores no field names, so each read takes the next value in the stream. If a String
     * were written right after token in writeToParcel but read only at the end here, forgetToken
     * would receive that new value and every later field would shift by one.
     */
    protected UserInfo(Parcel in) {
        token = in.readString();
        // forgetToken is the second value on both sides even though its accessors are declared
        // last; keep it second in both methods.
        forgetToken = in.readString();
        version = in.readString();
        member_id = in.readInt();
        member_user = in.readString();
        member_pwd = in.readString();
        member_encrypt = in.readString();
        member_name = in.readString();
        member_mobile = in.readString();
        member_login_time = in.readInt();
        member_quit_time = in.readInt();
        member_register_ip = in.readString();
        member_last_ip = in.readString();
        member_login_num = in.readInt();
        member_group_id = in.readInt();
        member_have_message = in.readInt();
        member_check_status = in.readInt();
        token_exptime = in.readLong();
        login_ip = in.readString();
        login_time = in.readLong();
        login_count = in.readInt();
        error_count = in.readInt();
        allow_login_time = in.readInt();
        head_portrait_small = in.readString();
        head_portrait_big = in.readString();
        siteid = in.readInt();
        created_at = in.readInt();
        updated_at = in.readInt();
        is_del = in.readInt();
    }

    /**
     * Writes the 29 fields in the order the Parcel constructor reads them. flags is never
     * consulted, so the output is the same for every flag value. A null String goes straight to
     * writeString, which records it so that readString returns null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(forgetToken);
        dest.writeString(version);
        dest.writeInt(member_id);
        dest.writeString(member_user);
        dest.writeString(member_pwd);
        dest.writeString(member_encrypt);
        dest.writeString(member_name);
        dest.writeString(member_mobile);
        dest.writeInt(member_login_time);
        dest.writeInt(member_quit_time);
        dest.writeString(member_register_ip);
        dest.writeString(member_last_ip);
        dest.writeInt(member_login_num);
        dest.writeInt(member_group_id);
        dest.writeInt(member_have_message);
        dest.writeInt(member_check_status);
        dest.writeLong(token_exptime);
        dest.writeString(login_ip);
        dest.writeLong(login_time);
        dest.writeInt(login_count);
        dest.writeInt(error_count);
        dest.writeInt(allow_login_time);
        dest.writeString(head_portrait_small);
        dest.writeString(head_portrait_big);
        dest.writeInt(siteid);
        dest.writeInt(created_at);
        dest.writeInt(updated_at);
        dest.writeInt(is_del);
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * bitmask can report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds Parcelable objects through a public static field with this exact name.
     * createFromParcel delegates to the protected Parcel constructor, and newArray supplies typed
     * arrays when UserInfo objects are parceled in bulk.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length; the caller fills its slots.
            return new UserInfo[size];
        }
    };

    /**
     * These accessors and those below pass values straight through with no checks, so any value,
     * including null or a negative number, is stored and returned exactly as given.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_user() {
        return member_user;
    }

    public void setMember_user(String member_user) {
        this.member_user = member_user;
    }

    public String getMember_pwd() {
        return member_pwd;
    }

    public void setMember_pwd(String member_pwd) {
        this.member_pwd = member_pwd;
    }

    public String getMember_encrypt() {
        return member_encrypt;
    }

    public void setMember_encrypt(String member_encrypt) {
        this.member_encrypt = member_encrypt;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public int getMember_login_time() {
        return member_login_time;
    }

    public void setMember_login_time(int member_login_time) {
        this.member_login_time = member_login_time;
    }

    public int getMember_quit_time() {
        return member_quit_time;
    }

    public void setMember_quit_time(int member_quit_time) {
        this.member_quit_time = member_quit_time;
    }

    public String getMember_register_ip() {
        return member_register_ip;
    }

    public void setMember_register_ip(String member_register_ip) {
        this.member_register_ip = member_register_ip;
    }

    public String getMember_last_ip() {
        return member_last_ip;
    }

    public void setMember_last_ip(String member_last_ip) {
        this.member_last_ip = member_last_ip;
    }

    public int getMember_login_num() {
        return member_login_num;
    }

    public void setMember_login_num(int member_login_num) {
        this.member_login_num = member_login_num;
    }

    public int getMember_group_id() {
        return member_group_id;
    }

    public void setMember_group_id(int member_group_id) {
        this.member_group_id = member_group_id;
    }

    public int getMember_have_message() {
        return member_have_message;
    }

    public void setMember_have_message(int member_have_message) {
        this.member_have_message = member_have_message;
    }

    public int getMember_check_status() {
        return member_check_status;
    }

    public void setMember_check_status(int member_check_status) {
        this.member_check_status = member_check_status;
    }

    public long getToken_exptime() {
        return token_exptime;
    }

    public void setToken_exptime(long token_exptime) {
        this.token_exptime = token_exptime;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public int getLogin_count() {
        return login_count;
    }

    public void setLogin_count(int login_count) {
        this.login_count = login_count;
    }

    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
    }

    public int getAllow_login_time() {
        return allow_login_time;
    }

    public void setAllow_login_time(int allow_login_time) {
        this.allow_login_time = allow_login_time;
    }

    public String getHead_portrait_small() {
        return head_portrait_small;
    }

    public void setHead_portrait_small(String head_portrait_small) {
        this.head_portrait_small = head_portrait_small;
    }

    public String getHead_portrait_big() {
        return head_portrait_big;
    }

    public void setHead_portrait_big(String head_portrait_big) {
        this.head_portrait_big = head_portrait_big;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    /**
     * A forgetToken set after construction still survives a parcel round trip, because it is the
     * second value both written and read.
     */
    public String getForgetToken() {
        return forgetToken;
    }

    public void setForgetToken(String forgetToken) {
        this.forgetToken = forgetToken;
    }
}
