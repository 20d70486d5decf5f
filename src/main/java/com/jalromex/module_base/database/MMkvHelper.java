/*
 * Wraps the default MMKV store behind a lazily created singleton. User info is stored as a
 * Parcelable, while tabs, one entity and search history are stored as Gson JSON strings and parsed
 * back on read. Saving user info also hands it to HeadParamsUtil, and logout updates the
 * application's copy as well.
 */
package com.jalromex.module_base.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.base_util.HeadParamsUtil;
import com.jalromex.module_base.base_util.LogUtils;
import com.jalromex.module_base.constant.C;

import java.util.ArrayList;
import java.util.List;

public class MMkvHelper {

  private static MMKV mmkv;
  private final Gson mGson;
  private UserInfo userInfo;

  private MMkvHelper() {
    mGson = new Gson();
    mmkv = MMKV.defaultMMKV();
  }

  /**
   * The holder class is loaded only on the first getInstance call, so the helper, its Gson and its
   * MMKV handle are created once, at that point, without explicit locking.
   */
  private static class MMkvHolder {

    private static final MMkvHelper INSTANCE = new MMkvHelper();
  }


  public static MMkvHelper getInstance() {
    return MMkvHolder.INSTANCE;
  }

  public void saveUserInfo(UserInfo userInfo) {
    mmkv.encode(C.USER_INFO, userInfo);
    HeadParamsUtil.initTokenToNet(userInfo);
  }

  public UserInfo getUserInfo() {
    return mmkv.decodeParcelable(C.USER_INFO, UserInfo.class);
  }


  public <T> void saveProjectTabs(List<T> list) {
    saveList(C.PROJECT_TABS, list);
  }

  public <T> void saveEntity(T entity) {
    saveData(C.PROJECT_DATA, entity);
  }

  public <T> List<T> getProjectTabs(Class<T> tClass) {
    return getTList(C.PROJECT_TABS, tClass);
  }
  public void setTestBaseUrl(boolean b){
    mmkv.encode(C.TEST_BASE_URL,b);
  }
  public Boolean getTestBaseUrl(){
    // Returns true when nothing has been stored yet.
    return mmkv.decodeBool(C.TEST_BASE_URL,true);
  }

  public <T> T getEntity(Class<T> tClass) {
    return getData(C.PROJECT_DATA, tClass);
  }

  private <T> void saveList(String keyName, List<T> list) {
    // A null or empty list returns before writing, so the list already stored under that key stays
    // unchanged.
    if (list == null || list.size() <= 0) {
      return;
    }
    String json = mGson.toJson(list);
    mmkv.encode(keyName, json);
  }

  private <T> void saveData(String keyName, T data) {
    if (data == null) {
      return;
    }
    String json = mGson.toJson(data);
    mmkv.encode(keyName, json);
  }


  private <T> List<T> getTList(String keyName, Class<T> tClass) {
    List<T> data = new ArrayList<>();
    String source = mmkv.decodeString(keyName, null);
    if (source == null) {
      return data;
    }
    // The stored text must be a JSON array. Any other text, or an element that does not fit
    // tClass, throws and is caught, so the method returns the elements parsed up to that point.
    try {
      JsonElement parse = new JsonParser().parse(source);
      com.google.gson.JsonArray j = parse.getAsJsonArray();
      for (JsonElement b : j) {
        data.add(mGson.fromJson(b, tClass));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return data;

  }

  private <T> T getData(String keyName, Class<T> tClass) {
    T data = null;
    String source = mmkv.decodeString(keyName, null);
    if (source == null) {
      return null;
    }
    // A parse failure is caught and gives null, the same result as a missing key.
    try {
      data = mGson.fromJson(source, tClass);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return data;

  }

  /**
   * 退出登录 1.清除用户信息 2.清除网络接口携带的token信息
   */
  public void logout() {
    LogUtils.i("logout");
    // Overwrites the stored user with an empty UserInfo instead of removing the key, so
    // getUserInfo afterwards returns that empty object.
    UserInfo userInfo = new UserInfo();
    saveUserInfo(userInfo);
    HeadParamsUtil.logout();
    BaseApplication.getInstance().setUserInfo(userInfo);
  }

  /**
   * ---------------------------其他模块-------------------------------
   * 搜索历史记录
   */
  public <T> List<T> getSearchHistoryRecord(Class<T> tClass) {
    return getTList(C.SEARCH_HISTORY_ENTITY, tClass);
  }
  /**
   * Stored through saveData but read through getTList, so the data passed here must serialize to a
   * JSON array; anything else makes later reads return an empty list.
   */
  public <T> void saveSearchHistoryRecord(T data) {
    saveData(C.SEARCH_HISTORY_ENTITY, data);
  }
  public void clearSearchHistory() {
    mmkv.remove(C.SEARCH_HISTORY_ENTITY);
  }

}
