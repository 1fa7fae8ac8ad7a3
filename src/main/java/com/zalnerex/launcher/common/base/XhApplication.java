/*
 * Base application for the launcher. It sets up crash handling, logging, routing and device
 * identity, then passes lifecycle events to the ApplicationLike modules that subclasses return
 * from getApplications. attachBaseContext sets the provider authority, installs multidex, starts
 * crash-level tracking and fills the module set before any module receives a context. onCreate
 * then installs the exception handler, logging, permissions and the router before calling the
 * modules' preCreate. Main-process work is skipped while CrashLevelManager reports a serious
 * crash, and going to background marks the startup as normal.
 */
package com.zalnerex.launcher.common.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.oss.common.OSSLogToFileUtils;
import com.xh.logutils.LogLevel;
import com.xh.logutils.LogManager;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.okhttp.OkHttpClientManager;
import com.zalnerex.launcher.common.config.Permission;
import com.zalnerex.launcher.common.constants.FilePath;
import com.zalnerex.launcher.common.crash.CrashLevelManager;
import com.zalnerex.launcher.common.crash.MyUncaughtExceptionHandler;
import com.zalnerex.launcher.common.error.DeadObjectExceptionHandler;
import com.zalnerex.launcher.common.error.DumpExceptionHandler;
import com.zalnerex.launcher.common.error.ExceptionHandler;
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager;
import com.zalnerex.launcher.component.MyLog;
import com.zalnerex.launcher.component.utils.ClockUtil;
import com.zalnerex.launcher.data.cache.CacheManager;
import com.zalnerex.launcher.data.db.BaseRemoteDataSource;
import com.zalnerex.launcher.data.util.InputMethodReceiver;
import com.zalnerex.launcher.data.util.app.ApplicationManager;
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins;
import com.zalnerex.launcher.router.ApplicationLike;
import com.zalnerex.launcher.router.ZRouter;
import com.zalnerex.provider.constants.AuthorityUris;
import com.zalnerex.provider.log.ContentProviderLog;
import com.zaze.utils.DisplayUtil;
import com.zaze.utils.log.ZLog;

import java.util.HashSet;
import java.util.Set;

public abstract class XhApplication extends BaseApplication {
    /**
     * Holds the modules and forwards each lifecycle call to them. Its set is filled once in
     * attachBaseContext.
     */
    private final ApplicationLikeComponent applicationLike = new ApplicationLikeComponent();

    public Set<ApplicationLike> getApplicationLikeSet() {
        // Returns a copy, so callers cannot add or remove modules from the live set.
        return new HashSet<>(applicationLike.getApplicationLikeSet());
    }

    public static XhApplication getInstance() {
        // Casts the base class's singleton, which is only valid when the running application is
        // this subclass.
        return (XhApplication) BaseApplication.Companion.getInstance();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Configured before the base class attaches and before any module is attached.
        AuthorityUris.setAuthorityUris("com.xh.zhitongyun.provider");
        OSSLogToFileUtils.getInstance().setUseSdCard(false);
        super.attachBaseContext(base);

        MultiDex.install(base);
        CrashLevelManager.INSTANCE.initLevel(this);
        CrashLevelManager.INSTANCE.onAppStart();
        // The startup error notice is shown only in the main process, after initLevel and
        // onAppStart have recorded this start.
        if (isMainProcess() && CrashLevelManager.INSTANCE.isStartError()) {
            CrashLevelManager.INSTANCE.notifyError(base);
        }
        LogManager.enableFileLooper = false;
        // Modules are added before the component's attachBaseContext, so every module registered
        // here receives the context.
        applicationLike.getApplicationLikeSet().addAll(getApplications());
        applicationLike.attachBaseContext(base);
    }

    /**
     * The default is no modules, and a fresh set is built on each call. Subclasses override this
     * to register their modules.
     */
    public Set<ApplicationLike> getApplications() {
        return new HashSet<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before init, so failures during logging and permission setup reach this
        // handler.
        new MyUncaughtExceptionHandler().init(this);
        init();
        Log.i("CPU_COUNT", String.valueOf(Runtime.getRuntime().availableProcessors()));
        // This is checked after init, so initPermission has already run.
        if (Permission.isDebugMode()) {
            ZRouter.openDebug();
        }
        ZRouter.init(this, "com.zalnerex.launcher");
        applicationLike.preCreate();
        BaseRemoteDataSource.Companion.initRequest();

        if (isMainProcess()) {
            // A serious-crash state skips only the main-process setup. The router, request setup
            // and the modules' preCreate above have already run.
            if (CrashLevelManager.INSTANCE.isSeriousCrash()) {
                MyLog.i("[Lc]::", "当前处于崩溃状态，不执行该流程..");
                return;
            }
            doOnMainProcess();
        }
    }

    protected void init() {
        DisplayUtil.init(this);
        initLog();
        Permission.initPermission();
    }

    public void initLog() {
        // Errors are dumped to a file under the error log directory, with
        // DeadObjectExceptionHandler added to the chain.
        ExceptionHandler exceptionHandler = new ExceptionHandler(new DumpExceptionHandler(FilePath.LOG_DIR_ERROR + "/launcher_error"));
        exceptionHandler.addHandler(new DeadObjectExceptionHandler());
        MyLog.INSTANCE.setExceptionHandler(exceptionHandler);
        ZLog.setNeedStack(false);
        // Network logging is verbose while ZLog is capped at INFO.
        LogUtils.setLogLevel(LogLevel.LOG_LEVEL_VERBOSE);
        // 框架中json内容打印
        OkHttpClientManager.getInstance().setLogEnable(true);
        //ContentProvider的日志打印
        ContentProviderLog.LOG = true;
        ZLog.setLogLevel(Log.INFO);
        //请求的原始报文
        LogUtils.setDebug(false);
    }

    @Override
    protected void whenOnTop() {
        super.whenOnTop();

        // Module whenOnTop is skipped in crash state. Otherwise it runs on an IO thread so the
        // caller is not blocked.
        if(CrashLevelManager.INSTANCE.isSeriousCrash()){
            MyLog.i("[Lc]::", "当前处于崩溃状态，不执行该流程..");
            return;
        }
        //异步初始化
        ThreadPlugins.runInIoThread(applicationLike::whenOnTop);
    }

    @Override
    protected void whenOnBackground() {
        super.whenOnBackground();
        //设置正常启动完成
        CrashLevelManager.INSTANCE.markStartupNormally();

        // Unlike whenOnTop, modules get this call synchronously and even while in crash state.
        applicationLike.whenOnBackground();
    }

    /**
     * Kept in a field so the listener lambda reads and writes the same manager.
     */
    private ClipboardManager mClipboardManager;

    private void clipboard() {
        //获取剪切板权限后运行
        if (Permission.checkPermission(32768L)) {
            mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (mClipboardManager != null) {
                // Each clipboard change is handled on a worker thread. If the first item's text
                // differs from the fixed label, then after a 100 ms pause the clip is replaced
                // with that label as plain text. That replacement fires the listener again, but
                // now the text matches, so nothing more is set.
                mClipboardManager.addPrimaryClipChangedListener(() -> ThreadPlugins.runInWorkThread(() -> {
                    if (mClipboardManager.hasPrimaryClip()) {
                        ClipData clipData = mClipboardManager.getPrimaryClip();
                        if (clipData == null) {
                            return;
                        }
                        if (clipData.getItemCount() > 0 && !TextUtils.equals(clipData.getItemAt(0).getText(), "示例机构")) {
                            SystemClock.sleep(100);
                            mClipboardManager.setPrimaryClip(ClipData.newPlainText("示例机构", "示例机构"));
                        }
                    }
                }, 0));

            }
        }

    }

    @Override
    protected BaseXHAppConfig getAppConfig() {
        // A new config object is returned on each call.
        return new XHAppConfig();
    }

    /**
     * 获取设备号，如果Mdm中的设备号为空，返回获取设备号器能够获取到设备号
     *
     * @return 设备号
     */
    @Override
    public String getDeviceId_2() {
        // A non-empty serial from the device policy proxy is returned. An empty string falls back
        // to the base class's device id.
        String serialNumber = PolicyManager.getDevicePolicyProxy().getSerialNumber();
        Log.e("获取设备号", "getDeviceId:" + serialNumber);
        if (!serialNumber.equals("")) {
            return serialNumber;
        }
        return super.getDeviceId_2();
    }

    /**
     * 获取设备的IMEI
     *
     * @return 设备的IMEI
     */
    public String getImei() {
        // Read directly from the device policy proxy, with no fallback.
        return PolicyManager.getDevicePolicyProxy().getImei();
    }

    /**
     * Called from onCreate only in the main process, after the serious-crash check has passed.
     */
    protected void doOnMainProcess() {
        ClockUtil.INSTANCE.start();
        applicationLike.onCreateOnMainProcess();
        registerReceiver(new InputMethodReceiver(), InputMethodReceiver.Companion.createIntentFilter());

        clipboard();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 屏幕信息变化时重新初始化显示参数
        DisplayUtil.init(this);
        // Display parameters are refreshed first, so ApplicationManager and the base class see the
        // updated values.
        ApplicationManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MyLog.w("[Lc]::Debug", "onLowMemory");
        CacheManager.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MyLog.w("[Lc]::Debug", "onTrimMemory : " + level);
        // CacheManager receives the raw trim level passed in by the system.
        CacheManager.onTrimMemory(level);
    }
}
