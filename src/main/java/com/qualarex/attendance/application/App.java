/*
 * Holds process-wide state that onCreate sets up once. This covers the Retrofit API for server
 * calls, the Baidu map and location services, the Baidu trace client with its entity name and
 * saved preferences, and a stack of open activities. Other code reaches it through the static
 * instance or the static kqApi. Both are assigned in onCreate and are null before it runs.
 * addActivity pushes activities, and the finish methods take them off the stack before finishing
 * them.
 */
package com.qualarex.attendance.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.BaseRequest;
import com.qualarex.attendance.R;
import com.qualarex.attendance.service.LocationService;
import com.qualarex.attendance.utils.UtilStatic;
import com.qualarex.attendance.utils.http.KQApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局Application：网络接口、Activity栈、定位服务、鹰眼轨迹
 */
public class App extends Application {

    /**
     * Set once in onCreate and read through getInstance.
     */
    private static App instance;

    // 网络接口
    public static KQApi kqApi;

    // Activity栈
    private Stack<Activity> activityStack = new Stack<>();

    // 百度定位服务
    public LocationService locationService;

    // 鹰眼服务ID
    public final long serviceId = 200001;
    // 轨迹服务客户端
    public LBSTraceClient mClient = null;
    // 轨迹服务
    public Trace mTrace = null;
    // 设备标识(鹰眼的entity)
    public String entityName = null;
    // 轨迹服务是否已开启
    public boolean isTraceStarted = false;
    // 轨迹采集是否已开启
    public boolean isGatherStarted = false;
    // 轨迹服务状态的保存
    public SharedPreferences trackConf = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the remaining setup, so code called from that setup can already reach
        // the instance.
        instance = this;
        initDirs();
        initHttp();

        // 百度地图SDK初始化
        SDKInitializer.initialize(getApplicationContext());
        // 定位服务
        locationService = new LocationService(getApplicationContext());

        // 鹰眼轨迹，entity用设备的ANDROID_ID，取不到时用设备型号
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // If ANDROID_ID is null or empty, the device model becomes the entity name for both Trace
        // and any later trace requests.
        entityName = TextUtils.isEmpty(androidId) ? Build.MODEL : androidId;
        mClient = new LBSTraceClient(getApplicationContext());
        mTrace = new Trace(serviceId, entityName);
        trackConf = getSharedPreferences("track_conf", MODE_PRIVATE);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 应用目录：缓存目录(我的-清除缓存)和数据目录
     */
    private void initDirs() {
        File cacheDir = getExternalCacheDir();
        // The external cache directory is null when external storage is unavailable. Falling back
        // to the internal cache keeps the path usable.
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }
        // The trailing slash lets callers append a file name directly. applicationDir is stored
        // without one.
        UtilStatic.applicationSDDir = cacheDir.getAbsolutePath() + "/";
        UtilStatic.applicationDir = getFilesDir().getAbsolutePath();
    }

    /**
     * 创建网络接口，回调在主线程执行
     */
    private void initHttp() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        kqApi = retrofit.create(KQApi.class);
    }

    /**
     * 初始化鹰眼请求的公共参数
     */
    public void initRequest(BaseRequest request) {
        request.setServiceId(serviceId);
    }

    /**
     * 添加Activity到栈中
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束栈顶(最后加入)的Activity
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * 结束指定的Activity
     * 先移出栈再finish，同一个Activity再次调用(onBackPressed后又onDestroy)时已不在栈中，直接返回
     */
    public void finishActivity(Activity activity) {
        // A null activity, or one no longer on the stack, returns at once. This makes a repeat
        // call a no-op.
        if (activity == null || !activityStack.remove(activity)) {
            return;
        }
        // Skips finish for an activity already finishing or destroyed, for example when this is
        // called from its own teardown.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // The loop runs over a copy, and the stack is cleared first. If finishing leads back into
        // finishActivity, that call finds nothing to remove and never changes the collection being
        // iterated.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }
}
