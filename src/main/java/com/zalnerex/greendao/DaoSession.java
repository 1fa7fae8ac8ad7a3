/*
 * Builds and holds one greenDAO session over a database. For each of sixteen entity types, it
 * copies that type's DaoConfig from the map passed in and gives the copy an identity scope of the
 * requested type. It then builds the DAO on that copy and registers the DAO under its entity
 * class. The configs and DAOs are created once in the constructor and never replaced, so every
 * getter returns the same instance for the session's life. The configs are the shared state: each
 * DAO keeps cached entities in its config's identity scope, and clear() empties all those scopes
 * at once.
 */
package com.zalnerex.greendao;

import com.zalnerex.launcher.common.data.entity.AppBlackRoster;
import com.zalnerex.launcher.common.data.entity.AppConfig;
import com.zalnerex.launcher.common.data.entity.AppInfo;
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus;
import com.zalnerex.launcher.common.data.entity.AppNotification;
import com.zalnerex.launcher.common.data.entity.AppSwitch;
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus;
import com.zalnerex.launcher.common.data.entity.AppUpdateTask;
import com.zalnerex.launcher.common.data.entity.ClassEntity;
import com.zalnerex.launcher.common.data.entity.FirewallConfig;
import com.zalnerex.launcher.common.data.entity.FirewallRoster;
import com.zalnerex.launcher.common.data.entity.FirewallRule;
import com.zalnerex.launcher.common.data.entity.MemberEntity;
import com.zalnerex.launcher.common.data.entity.MessageEntity;
import com.zalnerex.launcher.common.data.entity.ModulePermission;
import com.zalnerex.launcher.common.data.entity.UserEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity, each a private copy made in the constructor. Each holds the identity
     * scope its DAO consults, and clear() resets them through these fields.
     */
    private final DaoConfig appBlackRosterDaoConfig;
    private final DaoConfig appConfigDaoConfig;
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig appInstalledStatusDaoConfig;
    private final DaoConfig appNotificationDaoConfig;
    private final DaoConfig appSwitchDaoConfig;
    private final DaoConfig appUpdateStatusDaoConfig;
    private final DaoConfig appUpdateTaskDaoConfig;
    private final DaoConfig classEntityDaoConfig;
    private final DaoConfig firewallConfigDaoConfig;
    private final DaoConfig firewallRosterDaoConfig;
    private final DaoConfig firewallRuleDaoConfig;
    private final DaoConfig memberEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig modulePermissionDaoConfig;
    private final DaoConfig userEntityDaoConfig;

    /**
     * DAOs built from the configs above. Each is also registered with the base session under its
     * entity class, so the typed getters and the base class's generic entity methods reach the
     * same object.
     */
    private final AppBlackRosterDao appBlackRosterDao;
    private final AppConfigDao appConfigDao;
    private final AppInfoDao appInfoDao;
    private final AppInstalledStatusDao appInstalledStatusDao;
    private final AppNotificationDao appNotificationDao;
    private final AppSwitchDao appSwitchDao;
    private final AppUpdateStatusDao appUpdateStatusDao;
    private final AppUpdateTaskDao appUpdateTaskDao;
    private final ClassEntityDao classEntityDao;
    private final FirewallConfigDao firewallConfigDao;
    private final FirewallRosterDao firewallRosterDao;
    private final FirewallRuleDao firewallRuleDao;
    private final MemberEntityDao memberEntityDao;
    private final MessageEntityDao messageEntityDao;
    private final ModulePermissionDao modulePermissionDao;
    private final UserEntityDao userEntityDao;

    /**
     * The map must hold an entry for every DAO class used below. A missing key makes get return
     * null, and the following clone then throws NullPointerException before any DAO exists. The
     * type argument decides whether the DAOs cache loaded entities, and it applies to all sixteen
     * alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its own operations, such as transactions.
        super(db);

        // Cloning leaves the map's entry untouched, so the identity scope set up next lives on
        // this session's copy only, and other sessions built from the same map keep their own. The
        // same clone-then-scope pair repeats for every entity below.
        appBlackRosterDaoConfig = daoConfigMap.get(AppBlackRosterDao.class).clone();
        appBlackRosterDaoConfig.initIdentityScope(type);

        appConfigDaoConfig = daoConfigMap.get(AppConfigDao.class).clone();
        appConfigDaoConfig.initIdentityScope(type);

        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        appInstalledStatusDaoConfig = daoConfigMap.get(AppInstalledStatusDao.class).clone();
        appInstalledStatusDaoConfig.initIdentityScope(type);

        appNotificationDaoConfig = daoConfigMap.get(AppNotificationDao.class).clone();
        appNotificationDaoConfig.initIdentityScope(type);

        appSwitchDaoConfig = daoConfigMap.get(AppSwitchDao.class).clone();
        appSwitchDaoConfig.initIdentityScope(type);

        appUpdateStatusDaoConfig = daoConfigMap.get(AppUpdateStatusDao.class).clone();
        appUpdateStatusDaoConfig.initIdentityScope(type);

        appUpdateTaskDaoConfig = daoConfigMap.get(AppUpdateTaskDao.class).clone();
        appUpdateTaskDaoConfig.initIdentityScope(type);

        classEntityDaoConfig = daoConfigMap.get(ClassEntityDao.class).clone();
        classEntityDaoConfig.initIdentityScope(type);

        firewallConfigDaoConfig = daoConfigMap.get(FirewallConfigDao.class).clone();
        firewallConfigDaoConfig.initIdentityScope(type);

        firewallRosterDaoConfig = daoConfigMap.get(FirewallRosterDao.class).clone();
        firewallRosterDaoConfig.initIdentityScope(type);

        firewallRuleDaoConfig = daoConfigMap.get(FirewallRuleDao.class).clone();
        firewallRuleDaoConfig.initIdentityScope(type);

        memberEntityDaoConfig = daoConfigMap.get(MemberEntityDao.class).clone();
        memberEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        modulePermissionDaoConfig = daoConfigMap.get(ModulePermissionDao.class).clone();
        modulePermissionDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its config,
        // and with it the scope, at construction. Passing this gives each DAO the session it
        // belongs to.
        appBlackRosterDao = new AppBlackRosterDao(appBlackRosterDaoConfig, this);
        appConfigDao = new AppConfigDao(appConfigDaoConfig, this);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        appInstalledStatusDao = new AppInstalledStatusDao(appInstalledStatusDaoConfig, this);
        appNotificationDao = new AppNotificationDao(appNotificationDaoConfig, this);
        appSwitchDao = new AppSwitchDao(appSwitchDaoConfig, this);
        appUpdateStatusDao = new AppUpdateStatusDao(appUpdateStatusDaoConfig, this);
        appUpdateTaskDao = new AppUpdateTaskDao(appUpdateTaskDaoConfig, this);
        classEntityDao = new ClassEntityDao(classEntityDaoConfig, this);
        firewallConfigDao = new FirewallConfigDao(firewallConfigDaoConfig, this);
        firewallRosterDao = new FirewallRosterDao(firewallRosterDaoConfig, this);
        firewallRuleDao = new FirewallRuleDao(firewallRuleDaoConfig, this);
        memberEntityDao = new MemberEntityDao(memberEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        modulePermissionDao = new ModulePermissionDao(modulePermissionDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base class's generic methods,
        // which are given only an entity or its class, find the right DAO. An entity class not
        // registered here has no DAO in this session.
        registerDao(AppBlackRoster.class, appBlackRosterDao);
        registerDao(AppConfig.class, appConfigDao);
        registerDao(AppInfo.class, appInfoDao);
        registerDao(AppInstalledStatus.class, appInstalledStatusDao);
        registerDao(AppNotification.class, appNotificationDao);
        registerDao(AppSwitch.class, appSwitchDao);
        registerDao(AppUpdateStatus.class, appUpdateStatusDao);
        registerDao(AppUpdateTask.class, appUpdateTaskDao);
        registerDao(ClassEntity.class, classEntityDao);
        registerDao(FirewallConfig.class, firewallConfigDao);
        registerDao(FirewallRoster.class, firewallRosterDao);
        registerDao(FirewallRule.class, firewallRuleDao);
        registerDao(MemberEntity.class, memberEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(ModulePermission.class, modulePermissionDao);
        registerDao(UserEntity.class, userEntityDao);
    }

    /**
     * Empties every entity cache of this session. A later load of an already loaded key then
     * builds a fresh object from the database instead of returning the cached instance; objects
     * callers already hold are not changed. With a scope type that creates no scope, there is
     * nothing to empty.
     */
    public void clear() {
        appBlackRosterDaoConfig.clearIdentityScope();
        appConfigDaoConfig.clearIdentityScope();
        appInfoDaoConfig.clearIdentityScope();
        appInstalledStatusDaoConfig.clearIdentityScope();
        appNotificationDaoConfig.clearIdentityScope();
        appSwitchDaoConfig.clearIdentityScope();
        appUpdateStatusDaoConfig.clearIdentityScope();
        appUpdateTaskDaoConfig.clearIdentityScope();
        classEntityDaoConfig.clearIdentityScope();
        firewallConfigDaoConfig.clearIdentityScope();
        firewallRosterDaoConfig.clearIdentityScope();
        firewallRuleDaoConfig.clearIdentityScope();
        memberEntityDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
        modulePermissionDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor; the fields are final, so repeated
     * calls give the same object.
     */
    public AppBlackRosterDao getAppBlackRosterDao() {
        return appBlackRosterDao;
    }

    public AppConfigDao getAppConfigDao() {
        return appConfigDao;
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public AppInstalledStatusDao getAppInstalledStatusDao() {
        return appInstalledStatusDao;
    }

    public AppNotificationDao getAppNotificationDao() {
        return appNotificationDao;
    }

    public AppSwitchDao getAppSwitchDao() {
        return appSwitchDao;
    }

    public AppUpdateStatusDao getAppUpdateStatusDao() {
        return appUpdateStatusDao;
    }

    public AppUpdateTaskDao getAppUpdateTaskDao() {
        return appUpdateTaskDao;
    }

    public ClassEntityDao getClassEntityDao() {
        return classEntityDao;
    }

    public FirewallConfigDao getFirewallConfigDao() {
        return firewallConfigDao;
    }

    public FirewallRosterDao getFirewallRosterDao() {
        return firewallRosterDao;
    }

    public FirewallRuleDao getFirewallRuleDao() {
        return firewallRuleDao;
    }

    public MemberEntityDao getMemberEntityDao() {
        return memberEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public ModulePermissionDao getModulePermissionDao() {
        return modulePermissionDao;
    }

    /**
     * Returns the same UserEntityDao the constructor registered for UserEntity, so work through it
     * and through the base class's generic methods shares one identity scope.
     */
    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

}
