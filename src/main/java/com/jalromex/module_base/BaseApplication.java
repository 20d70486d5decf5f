/*
 * Sets up process-wide services when the app starts and keeps session values that any screen can
 * read through the static getInstance(). attachBaseContext installs MultiDex before onCreate runs.
 * onCreate then stores the singleton, initializes routing, the LoadSir state-view defaults used by
 * BaseActivity, refresh-layout defaults and MMKV storage. MMKV storage supplies the saved UserInfo
 * and API version. It also registers a lifecycle listener that adds each activity to
 * ActivityManage and removes it when destroyed. The remaining fields are plain in-memory getters
 * and setters, so they hold their values only while the process lives.
 */
package com.jalromex.module_base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.mmkv.MMKV;
import com.jalromex.module_base.base_api.res_data.AudioBean;
import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.base_manage.ActivityManage;
import com.jalromex.module_base.base_util.SmartRefreshLayoutManager;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_base.loadsir.EmptyCallback;
import com.jalromex.module_base.loadsir.ErrorCallback;
import com.jalromex.module_base.loadsir.LoadingCallback;

import java.util.List;

public class BaseApplication extends MultiDexApplication {


    /**
     * Set by onCreate through setApplication; getInstance throws until then.
     */
    private static BaseApplication instance;
    private String newsPaperUrl;
    private String version;
    private UserInfo userInfo;
    private List<AudioBean> saveRadioList;
    private String radioParentId;
    private String radioType;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that getInstance works for anything the later initializers touch.
        setApplication(this);
        ARouter.init(this);
        // Registers the loading, empty and error views once, globally, so BaseActivity can call
        // LoadSir.getDefault() on any screen.
        LoadSir.beginBuilder().addCallback(new LoadingCallback()).addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback()).commit();
        SmartRefreshLayoutManager.initialize(this);
        initMmkv();
    }

    /**
     * Ensures userInfo and version are both non-null after startup, whether or not a user was
     * stored before.
     */
    private void initMmkv(){
        // MMKV must be initialized before MMkvHelper reads from it on the next line.
        MMKV.initialize(this);

        userInfo = MMkvHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            // An empty stored version falls back to "v1"; for example, a stored "v2" is kept,
            // while "" or null gives "v1".
            version = TextUtils.isEmpty(userInfo.getVersion())?"v1":userInfo.getVersion();
        } else {
            // First run, with nothing stored: a blank UserInfo is saved right away so later reads
            // return an object rather than null.
            userInfo = new UserInfo();
            MMkvHelper.getInstance().saveUserInfo(userInfo);
            version ="v1";
        }
    }

    public String getNewsPaperUrl() {
        return newsPaperUrl;
    }

    public void setNewsPaperUrl(String newsPaperUrl) {
        this.newsPaperUrl = newsPaperUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UserInfo getUserInfo() {

        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<AudioBean> getSaveRadioList() {
        return saveRadioList;
    }

    public void setSaveRadioList(List<AudioBean> saveRadioList) {
        this.saveRadioList = saveRadioList;
    }

    /**
     * Both radio values are set together, so they always describe the same selection.
     */
    public void setRadioStatus(String radioParentId,String radioType) {
        this.radioParentId = radioParentId;
        this.radioType = radioType;
    }

    public String getRadioParentId() {
        return radioParentId;
    }

    public String getRadioType() {
        return radioType;
    }

    /**
     * Pairs add and remove calls so ActivityManage follows the created-but-not-destroyed
     * activities; the other lifecycle events are ignored.
     */
    private void setApplication(BaseApplication application) {
        instance = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityManage.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManage.removeActivity(activity);
            }
        });
    }

    /**
     * Fails loudly instead of returning null when called before onCreate has set the instance.
     */
    public static BaseApplication getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new NullPointerException("please inherit BaseApplication or call setApplication.");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }
}
