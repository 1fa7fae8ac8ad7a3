/*
 * Reads and writes the launcher's local app data in greenDAO tables. These hold app list entries,
 * update tasks, app configs, blacklist entries, install and update status records, and module
 * permissions. Each private accessor fetches its DAO from the session given by
 * BaseLocalDataSource. The public methods are thin wrappers over those DAOs for insert-or-replace,
 * delete and query. Saves replace any row with the same key instead of failing on duplicates.
 * Status rows found by the getNeedUpload* queries are written back in bulk with a new upload
 * status through the matching update*Status method.
 */
package com.zalnerex.launcher.application.data;

import android.text.TextUtils;

import com.xh.xhcore.common.util.XHStringUtil;
import com.zalnerex.launcher.application.util.AppProgressHandler;
import com.zalnerex.greendao.AppBlackRosterDao;
import com.zalnerex.greendao.AppConfigDao;
import com.zalnerex.greendao.AppInfoDao;
import com.zalnerex.greendao.AppInstalledStatusDao;
import com.zalnerex.greendao.AppUpdateStatusDao;
import com.zalnerex.greendao.AppUpdateTaskDao;
import com.zalnerex.greendao.ModulePermissionDao;
import com.zalnerex.launcher.common.data.entity.AppBlackRoster;
import com.zalnerex.launcher.common.data.entity.AppConfig;
import com.zalnerex.launcher.common.data.entity.AppInfo;
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus;
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus;
import com.zalnerex.launcher.common.data.entity.AppUpdateTask;
import com.zalnerex.launcher.common.data.entity.ModulePermission;
import com.zalnerex.launcher.data.db.BaseLocalDataSource;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class AppLocalDataSource extends BaseLocalDataSource implements IAppLocalDataSource {

    /**
     * Each accessor asks getDaoSession() for the DAO on every call instead of keeping it in a
     * field.
     */
    private AppInfoDao appInfoDao() {
        return getDaoSession().getAppInfoDao();
    }

    private AppBlackRosterDao appBlackRosterDao() {
        return getDaoSession().getAppBlackRosterDao();
    }

    private AppUpdateTaskDao appUpdateTaskDao() {
        return getDaoSession().getAppUpdateTaskDao();
    }

    private AppConfigDao appConfigDao() {
        return getDaoSession().getAppConfigDao();
    }

    private AppUpdateStatusDao appUpdateStatusDao() {
        return getDaoSession().getAppUpdateStatusDao();
    }

    private AppInstalledStatusDao appInstalledStatusDao() {
        return getDaoSession().getAppInstalledStatusDao();
    }

    private ModulePermissionDao modulePermissionDao() {
        return getDaoSession().getModulePermissionDao();
    }

    /**
     * A null or empty list is ignored. With withTransaction set, the whole list is written in one
     * transaction; otherwise each row commits on its own, so a failure part way leaves the earlier
     * rows stored.
     */
    @Override
    public void saveAppList(List<AppInfo> appInfoList, boolean withTransaction) {
        if (appInfoList != null && !appInfoList.isEmpty()) {
            if (withTransaction) {
                appInfoDao().insertOrReplaceInTx(appInfoList);
            } else {
                for (AppInfo appInfo : appInfoList) {
                    appInfoDao().insertOrReplace(appInfo);
                }
            }
        }
    }

    /**
     * The list must not be null. withTransaction selects one transaction versus row-by-row deletes,
     * as in saveAppList.
     */
    @Override
    public void deleteApps(List<AppInfo> appInfoList, boolean withTransaction) {
        if (withTransaction) {
            appInfoDao().deleteInTx(appInfoList);
        } else {
            for (AppInfo appInfo : appInfoList) {
                appInfoDao().delete(appInfo);
            }
        }
    }

    @Override
    public List<AppInfo> getAppList() {
        return appInfoDao().loadAll();
    }

    /**
     * Returns the rows whose Type is 0, sorted by Order with the highest value first.
     */
    @Override
    public List<AppInfo> getUserNeedInstallAppList() {
        return appInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.Type.eq(0))
                .orderDesc(AppInfoDao.Properties.Order)
                .list();
    }

    @Override
    public List<AppInfo> getNeedShowAppList() {
        return queryNeedShowAppList().list();
    }


    /**
     * Returns the query builder rather than a list, so callers can add further conditions before
     * running it. The two conditions are combined with AND: Type is not 1 and Show is true.
     */
    private QueryBuilder<AppInfo> queryNeedShowAppList() {
        return appInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.Type.notEq(1),
                        AppInfoDao.Properties.Show.eq(true));
    }

    /**
     * Selects rows whose Type is not 1 and whose ProgramType is 2. The two conditions are combined
     * with AND.
     */
    @Override
    public List<AppInfo> getThirdPartyAppList() {
        return appInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.Type.notEq(1),
                        AppInfoDao.Properties.ProgramType.eq(2))
                .list();
    }

    /**
     * One package can have several rows, so this sorts by UpdatedAt and keeps only the newest. An
     * empty name returns null without querying.
     */
    @Override
    public AppInfo getAppInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        List<AppInfo> list = appInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.PackageName.eq(packageName))
                .orderDesc(AppInfoDao.Properties.UpdatedAt)
                .limit(1)
                .list();
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Uses the newest UpdatedAt across all app rows as the list version. For example, rows with
     * 100 and 250 give 250. An empty table gives 0.
     */
    @Override
    public long getAppListLatestVersion() {
        List<AppInfo> list = appInfoDao().queryBuilder()
                .orderDesc(AppInfoDao.Properties.UpdatedAt)
                .limit(1)
                .list();
        return !list.isEmpty() ? list.get(0).getUpdatedAt() : 0;
    }

    @Override
    public void saveAppUpdateTask(AppUpdateTask appUpdateTask) {
        if (appUpdateTask != null) {
            appUpdateTaskDao().insertOrReplace(appUpdateTask);
        }
    }

    @Override
    public void saveAppUpdateTasks(List<AppUpdateTask> appUpdateTaskList) {
        if (appUpdateTaskList != null && !appUpdateTaskList.isEmpty()) {
            appUpdateTaskDao().insertOrReplaceInTx(appUpdateTaskList);
        }
    }

    /**
     * unique() returns null when no task matches. It throws if more than one task exists for the
     * package. getAppUpdateTaskByType avoids this by taking the first match.
     */
    @Override
    public AppUpdateTask getAppUpdateTask(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return appUpdateTaskDao().queryBuilder()
                .where(AppUpdateTaskDao.Properties.PackageName.eq(packageName))
                .unique();
    }

    @Override
    public AppUpdateTask getAppUpdateTaskByType(String packageName, int type) {
        // The package name goes through XHStringUtil.null2Length0 before the match, so a null
        // argument does not reach the query as null.
        List<AppUpdateTask> list = appUpdateTaskDao().queryBuilder()
                .where(AppUpdateTaskDao.Properties.PackageName.eq(
                        XHStringUtil.null2Length0(packageName)),
                        AppUpdateTaskDao.Properties.Type.eq(type))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Matches every task whose status is anything other than STATUS_INSTALLED, including tasks
     * that failed or are paused.
     */
    @Override
    public List<AppUpdateTask> getUnFinishAppUpdateTask() {
        // 101：已完成
        return appUpdateTaskDao().queryBuilder()
                .where(AppUpdateTaskDao.Properties.Status.notEq(AppProgressHandler.STATUS_INSTALLED))
                .list();
    }

    @Override
    public List<AppUpdateTask> getInstallPauseAppUpdateTask() {
        // 25：安装暂停
        return appUpdateTaskDao().queryBuilder()
                .where(AppUpdateTaskDao.Properties.Status.eq(AppProgressHandler.STATUS_INSTALL_FAILED))
                .list();
    }

    @Override
    public void updateAppConfigList(List<AppConfig> appConfigList) {
        appConfigDao().insertOrReplaceInTx(appConfigList);
    }

    @Override
    public List<AppConfig> getAppConfigList() {
        return appConfigDao().loadAll();
    }

    @Override
    public void parseAppConfig(JSONObject json) {

    }

    @Override
    public long getBlackRosterLatestVersion() {
        return 0;
    }

    @Override
    public List<AppInfo> parseAppList(JSONObject json) {
        return null;
    }

    @Override
    public void saveAppConfig(AppConfig appConfig) {
        if (appConfig != null) {
            appConfigDao().insertOrReplace(appConfig);
        }
    }

    /**
     * Uses unique(), so it throws if two configs share the package name. It returns null if there
     * is none.
     */
    @Override
    public AppConfig getAppConfig(String packageName) {
        return appConfigDao().queryBuilder()
                .where(AppConfigDao.Properties.PackageName.eq(XHStringUtil.null2Length0(packageName)))
                .unique();
    }

    /**
     * Replaces the whole permission table. Every existing row is deleted first, so a null or empty
     * list leaves the table empty.
     */
    @Override
    public void updateModulePermissions(List<ModulePermission> modulePermissionList, long version) {
        modulePermissionDao().deleteAll();
        if (modulePermissionList != null && !modulePermissionList.isEmpty()) {
            modulePermissionDao().insertOrReplaceInTx(modulePermissionList);
        }
    }

    @Override
    public List<ModulePermission> getAppModulePermissions(String packageName) {
        return modulePermissionDao().queryBuilder()
                .where(ModulePermissionDao.Properties.PackageName.eq(packageName)).list();
    }

    @Override
    public void saveBlackRosterList(List<AppBlackRoster> appBlackRosterList) {
        if (appBlackRosterList != null && !appBlackRosterList.isEmpty()) {
            appBlackRosterDao().insertOrReplaceInTx(appBlackRosterList);
        }
    }

    @Override
    public void deleteBlackRosters(List<AppBlackRoster> appBlackRosterList) {
        appBlackRosterDao().deleteInTx(appBlackRosterList);
    }


    /**
     * Matches blacklist rows whose package name is in the given set, using an SQL IN condition.
     */
    @Override
    public List<AppBlackRoster> getBlackRosterList(Set<String> packageNameSet) {
        return appBlackRosterDao().queryBuilder()
                .where(AppBlackRosterDao.Properties.PackageName.in(packageNameSet))
                .list();
    }

    @Override
    public List<AppBlackRoster> getBlackRosterList() {
        return appBlackRosterDao().loadAll();
    }

    @Override
    public void saveAppInstalledStatus(AppInstalledStatus appInstalledStatus) {
        if (appInstalledStatus != null) {
            appInstalledStatusDao().insertOrReplace(appInstalledStatus);
        }
    }


    /**
     * Null or empty lists are ignored. The rows are stored with the given upload status, in one
     * transaction.
     */
    @Override
    public void updateAppInstalledStatus(List<AppInstalledStatus> appInstalledStatusList, int status) {
        if (appInstalledStatusList != null
                && !appInstalledStatusList.isEmpty()) {
            // The new status is set on the caller's objects in place, so the list holds the new
            // status after the call returns.
            for (AppInstalledStatus appInstalledStatus : appInstalledStatusList) {
                appInstalledStatus.setUploadStatus(status);
            }
            appInstalledStatusDao().insertOrReplaceInTx(appInstalledStatusList);
        }
    }

    /**
     * Picks rows whose upload status is not 3, whose Type is greater than 0 and that have a
     * package name. All three conditions must hold.
     */
    @Override
    public List<AppInstalledStatus> getNeedUploadInstalledStatus() {
        return appInstalledStatusDao().queryBuilder()
                .where(AppInstalledStatusDao.Properties.UploadStatus.notEq(3),
                        AppInstalledStatusDao.Properties.Type.gt(0),
                        AppInstalledStatusDao.Properties.PackageName.isNotNull()).list();
    }

    /**
     * Several rows may share a package name. The first row the database returns is used, with no
     * ordering applied.
     */
    @Override
    public AppInstalledStatus getAppInstalledStatus(String packageName) {
        List<AppInstalledStatus> list = appInstalledStatusDao().queryBuilder()
                .where(AppInstalledStatusDao.Properties.PackageName.eq(
                        XHStringUtil.null2Length0(packageName)))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Rows without a task id are dropped. This matches getNeedUploadUpdateStatus, which only
     * selects rows that have a task id.
     */
    @Override
    public void saveAppUpdateStatus(AppUpdateStatus appUpdateStatus) {
        if (appUpdateStatus != null && !XHStringUtil.isEmpty(appUpdateStatus.getTaskId())) {
            appUpdateStatusDao().insertOrReplace(appUpdateStatus);
        }
    }

    @Override
    public void updateAppUpdateStatus(List<AppUpdateStatus> appUpdateStatusList, int status) {
        if (appUpdateStatusList != null
                && !appUpdateStatusList.isEmpty()) {
            for (AppUpdateStatus updateStatus : appUpdateStatusList) {
                updateStatus.setUploadStatus(status);
            }
            appUpdateStatusDao().insertOrReplaceInTx(appUpdateStatusList);
        }
    }

    /**
     * Status rows are keyed by package and version code together, so each version of a package has
     * its own record.
     */
    @Override
    public AppUpdateStatus getAppUpdateStatus(String packageName, int versionCode) {
        List<AppUpdateStatus> list = appUpdateStatusDao().queryBuilder()
                .where(AppUpdateStatusDao.Properties.PackageName.eq(packageName),
                        AppUpdateStatusDao.Properties.VersionCode.eq(versionCode))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Picks rows whose upload status is 1 and that have a task id.
     */
    @Override
    public List<AppUpdateStatus> getNeedUploadUpdateStatus() {
        return appUpdateStatusDao().queryBuilder()
                .where(AppUpdateStatusDao.Properties.UploadStatus.eq(1),
                        AppUpdateStatusDao.Properties.TaskId.isNotNull()).list();
    }

    /**
     * Runs the runnable inside one transaction of the app-info DAO's session. Writes made there
     * commit together. If the runnable throws, the transaction is rolled back and the exception is
     * rethrown.
     */
    public void runAppInfoOpsInTx(Runnable runnable) {
        appInfoDao().getSession().runInTx(runnable);
    }
}
