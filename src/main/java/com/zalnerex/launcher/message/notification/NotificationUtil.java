/*
 * Shows stored or incoming notifications either as system status-bar notifications or as in-app
 * banners, and removes them from both. Stored unread records and external XhNotification objects
 * are each turned into a NotificationEntity with its click and delete intents, then passed to
 * showNotification(Context, NotificationEntity). That method applies gates in order: validity, the
 * client permission, the per-package config, and the app-decides rule. On an io thread it then
 * wraps the context around the target package and routes the entity to the banner or to the system
 * tray. Every public show method returns an Observable that emits the entity even when nothing was
 * displayed.
 */
package com.zalnerex.launcher.message.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.zalnerex.launcher.common.base.BaseApplication;
import com.zalnerex.launcher.common.config.Permission;
import com.zalnerex.launcher.common.data.entity.AppNotification;
import com.zalnerex.launcher.common.model.ModelFactory;
import com.zalnerex.launcher.component.MyLog;
import com.zalnerex.launcher.data.cache.IconCache;
import com.zalnerex.launcher.data.util.ApplicationUtil;
import com.zalnerex.launcher.data.util.TimeUtils;
import com.zalnerex.launcher.data.util.app.ApplicationManager;
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins;
import com.zalnerex.launcher.message.R;
import com.zalnerex.platform.notification.XhNotificationConfig;
import com.zalnerex.platform.notification.XhNotificationManager;
import com.zalnerex.provider.utils.notification.XhNotification;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 通知显示：通过系统通知栏或横幅显示、移除通知
 */
public class NotificationUtil {
    /**
     * Log tag shared by the show paths in this class.
     */
    private static final String TAG = "[Lc]::notification";
    /**
     * Square bound passed as both width and height when an icon is loaded from a URL in loadIcon.
     */
    private static final float ICON_SIZE = 36;

    /**
     * 系统通知可用 - 通过通知栏显示全部未读
     * 系统通知不可用 - 显示未读最新一条到横幅
     *
     * @return -> lately notification
     */
    public static Observable<NotificationEntity> showNoReadNotification(Context context) {
        // The setting is read once, when the chain is built; showNotification reads it again for
        // each entity as it is emitted.
        if (areNotificationsEnabled(context)) {
            return showAllNoReadNotificationBySystem(context);
        } else {
            return showLatelyNoReadNotificationByBanner(context);
        }
    }

    /**
     * 显示最新未读通知
     */
    private static Observable<NotificationEntity> showLatelyNoReadNotificationByBanner(Context context) {
        // Emits at most one record: a null latest notification yields an empty, completing stream.
        // The entity still goes through showNotification, which again picks banner or system tray.
        return Observable.create((ObservableOnSubscribe<AppNotification>) emitter -> {
            AppNotification notification = ModelFactory.getNotificationModel().getLatelyAppNotification();
            if (notification != null) {
                emitter.onNext(notification);
            }
            emitter.onComplete();
        }).subscribeOn(ThreadPlugins.ioScheduler())
                .concatMap(new Function<AppNotification, ObservableSource<NotificationEntity>>() {
                    @Override
                    public ObservableSource<NotificationEntity> apply(AppNotification entity) throws Exception {
                        return showNotificationByRx(context, entity);
                    }
                });
    }

    /**
     * 获取未读通知 - 通过通知栏系统展示
     */
    private static Observable<NotificationEntity> showAllNoReadNotificationBySystem(Context context) {
        // No scheduler is set on this path, so getNoRead(null) runs on the thread that subscribes.
        return Observable.create((ObservableOnSubscribe<List<AppNotification>>) emitter -> {
            emitter.onNext(ModelFactory.getNotificationModel().getNoRead(null));
            emitter.onComplete();
        }).concatMap(new Function<List<AppNotification>, ObservableSource<NotificationEntity>>() {
            @Override
            public ObservableSource<NotificationEntity> apply(List<AppNotification> notificationList) throws Exception {
                // 显示获取的通知
                return showNotificationsByRx(context, notificationList);
            }
        });
    }

    /**
     * 监听处理 显示通知
     */
    public static Observable<NotificationEntity> showNotificationsByRx(Context context, List<AppNotification> notificationList) {
        // concatMap keeps list order, and it only starts the next notification once the previous
        // one's Observable has completed. An empty list completes without emitting.
        return Observable.fromIterable(notificationList)
                .concatMap(new Function<AppNotification, ObservableSource<NotificationEntity>>() {
                    @Override
                    public ObservableSource<NotificationEntity> apply(AppNotification appNotification) throws Exception {
                        return showNotificationByRx(context, appNotification);
                    }
                });
    }

    /**
     * 显示其他消息
     */
    public static Observable<NotificationEntity> showNotification(Context context, XhNotification xhNotification) {
        // The package name is resolved in order: the notification's own, then the intent's
        // package, then the intent component's package. It stays null if all three are missing.
        Intent intent = xhNotification.getIntent();
        String packageName = xhNotification.getPackageName();
        PendingIntent pendingIntent = null;
        if (intent != null) {
            if (packageName == null) {
                packageName = intent.getPackage();
                if (packageName == null) {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        packageName = componentName.getPackageName();
                    }
                }
            }
            // 0 - activity, 1 - broadcast
            switch (xhNotification.getIntentType()) {
                // An activity started from a PendingIntent outside an Activity context needs
                // FLAG_ACTIVITY_NEW_TASK. Request code 0 with FLAG_UPDATE_CURRENT means that a
                // later call with an equal intent reuses the existing PendingIntent and replaces
                // its extras. Intent types other than 0 and 1 leave pendingIntent null.
                case 0:
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
                case 1:
                    pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
            }
        }
        // onlyBanner(true) makes showNotification use the banner even when system notifications
        // are enabled.
        NotificationEntity notificationEntity = new NotificationEntity.Builder().copy(xhNotification)
                .onlyBanner(true)
                .packageName(packageName)
                .contentIntent(pendingIntent)
                .build();
        return showNotification(context, notificationEntity);
    }

    public static Observable<NotificationEntity> showNotificationByRx(Context context, AppNotification entity) {
        // Both intents are built from the record id, so a click or a dismissal carries that id
        // back to NotificationStateChangeReceiver.
        PendingIntent contentIntent = NotificationStateChangeReceiver.Companion.createContentIntent(context, entity.getId());
        PendingIntent deleteIntent = NotificationStateChangeReceiver.Companion.createDeleteIntent(context, entity.getId());
        NotificationEntity notificationEntity = new NotificationEntity.Builder().copy(entity)
                .contentIntent(contentIntent)
                .deleteIntent(deleteIntent)
                .build(); //deleteIntent 删除事件
        return showNotification(context, notificationEntity);
    }

    public static Observable<NotificationEntity> showNotification(Context context, NotificationEntity entity) {
        // Each early return emits this unchanged entity without displaying it, so callers cannot
        // tell from the emission whether anything was shown.
        Observable<NotificationEntity> result = Observable.just(entity);
        if (!entity.isEffective()) {
            return result;
        }
        // Permission.NOTIFICATION
        if (!Permission.checkPermission(16384L)) {
            MyLog.i(TAG, "客户端权限 Permission.NOTIFICATION 已关闭");
            return result;
        }
        String packageName = entity.getPackageName();
        PackageInfo packageInfo = ApplicationUtil.getPackageInfo(packageName);
        // An unknown package counts as version 0, so the app-decides rule below can only match a
        // minimum of 0 or less.
        long appVersionCode = packageInfo == null ? 0 : packageInfo.versionCode;
        XhNotificationConfig config = XhNotificationManager.getNotificationConfig(context, packageName);
        if (config != null) {
            // 禁用 - 不显示通知
            if (config.isForbidden()) {
                MyLog.w(TAG, "配置禁用通知: " + config);
                return result;
            }
            // <= min-version-code - 客户端判断是否显示
            Pair<Long, Boolean> pair = config.getClientJudge();
            // Example: for pair (100, true), an installed version 120 whose app is running is left
            // to the app, and nothing is shown here. Version 90, or a stopped app, continues to
            // display.
            if (pair.second && pair.first <= appVersionCode && ApplicationUtil.isAppRunning(packageName)) {
                MyLog.w(TAG, "交由应用决定是否显示通知: " + config);
                return result;
            }
            entity.setDefaults(config.getDefaults());
        }
        // Everything below runs on the io scheduler. This covers the icon lookup and the actual
        // notify call.
        return result.observeOn(ThreadPlugins.ioScheduler())
                .map(new Function<NotificationEntity, NotificationEntity>() {
                    @Override
                    public NotificationEntity apply(NotificationEntity notificationEntity) throws Exception {
                        ContextWrapper contextWrapper = null;
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && packageInfo != null && packageInfo.applicationInfo != null) {
                            // The wrapper presents the target app's package name, resources,
                            // assets and application info. Resource-based icons built from it then
                            // resolve inside that app. If its resources cannot be loaded, the
                            // launcher's own are used instead.
                            contextWrapper = new ContextWrapper(context) {
                                @Override
                                public Resources getResources() {
                                    try {
                                        return context.getPackageManager().getResourcesForApplication(packageName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        return super.getResources();
                                    }
                                }

                                @Override
                                public ApplicationInfo getApplicationInfo() {
                                    return packageInfo.applicationInfo;
                                }

                                @Override
                                public AssetManager getAssets() {
                                    return getResources().getAssets();
                                }

                                @Override
                                public String getPackageName() {
                                    return packageName;
                                }
                            };
                            if (notificationEntity.getSmallIconBmp() == null) {
                                // A missing bitmap is filled with the target app's icon, which
                                // showSystemNotification prefers over the resource id on M and
                                // later.
                                notificationEntity.setSmallIconBmp(ApplicationManager.getAppIcon(packageName));
                            }
                        } else {
                            // Reached before M or when the package is unknown. The launcher's own
                            // icon and an unmodified context are used, so resource ids resolve in
                            // this app.
                            notificationEntity.setSmallIcon(R.mipmap.ic_launcher);
                            contextWrapper = new ContextWrapper(context);
                        }
                        // The banner is used whenever system notifications are off, not only for
                        // entities marked onlyBanner.
                        if (!areNotificationsEnabled(context) || notificationEntity.getOnlyBanner()) {
                            BannerNotification.getInstance().notify(contextWrapper, notificationEntity);
                        } else {
                            showSystemNotification(contextWrapper, notificationEntity);
                        }
                        return notificationEntity;
                    }
                });
    }

    /**
     * 显示系统 StatusBar 通知
     */
    private static void showSystemNotification(Context context, NotificationEntity entity) {
        MyLog.i(TAG, "显示系统通知:" + entity);
        // The layout belongs to this app, so RemoteViews takes the launcher's package name rather
        // than the wrapped context's target package.
        RemoteViews remoteViews = new RemoteViews(BaseApplication.Companion.getInstance().getPackageName(), R.layout.message_notification_layout);

        // Large icon fallback order: the entity's bitmap, then the bitmap loaded from iconUrl,
        // then the app icon with a default.
        Bitmap largeIcon = entity.getLargeIcon();
        if (largeIcon == null && !TextUtils.isEmpty(entity.getIconUrl())) {
            largeIcon = loadIcon(context, entity.getIconUrl());
        }
        if (largeIcon == null) {
            largeIcon = ApplicationManager.getAppIconHasDefault(entity.getPackageName());
        }
        remoteViews.setImageViewBitmap(R.id.message_notification_icon, largeIcon);
        remoteViews.setTextViewText(R.id.message_notification_title, entity.getTitle());
        remoteViews.setTextViewText(R.id.message_notification_content, entity.getContent());
        remoteViews.setTextViewText(R.id.message_notification_arrive_time, TimeUtils.formatTime(entity.getTime()));
        long count = entity.getCount();
        // A count of zero or less hides the badge view entirely.
        if (count > 0) {
            remoteViews.setViewVisibility(R.id.message_notification_count, View.VISIBLE);
            remoteViews.setTextViewText(R.id.message_notification_count, String.valueOf(count));
        } else {
            remoteViews.setViewVisibility(R.id.message_notification_count, View.GONE);
        }
        // The entity id is the notification id, so showing the same id again replaces the existing
        // entry, and cancel(id) removes it.
        int id = entity.getId();
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(entity.getContentIntent())
                .setDeleteIntent(entity.getDeleteIntent())
                .setDefaults(entity.getDefaults())
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(entity.getAutoCancel())
                .setOngoing(entity.getOngoing());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        // From M onward a bitmap icon is preferred. The resource fallback is resolved through the
        // given context, which may be the target-package wrapper. Older versions accept only a
        // resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bitmap smallIconBmp = entity.getSmallIconBmp();
            if (smallIconBmp != null) {
                builder.setSmallIcon(Icon.createWithBitmap(smallIconBmp));
            } else {
                builder.setSmallIcon(Icon.createWithResource(context, entity.getSmallIcon()));
            }
        } else {
            builder.setSmallIcon(entity.getSmallIcon());
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * 移除通知
     */
    public static void cancel(Context context, int id) {
        MyLog.d("[Lc]::Debug", "收到移除通知: " + id);
        // The banner is cleared too, as one may show for this id whatever the current setting.
        if (areNotificationsEnabled(context)) {
            // When system notifications are disabled, no system cancel is issued.
            NotificationManagerCompat.from(context).cancel(id);
        }
        BannerNotification.getInstance().cancel(id);
    }

    /**
     * Reflects the app-level notification setting at call time, so the result can change between
     * calls.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void cancelAll(Context context) {
        // Unlike cancel, both the system tray and the banner are cleared regardless of the
        // setting.
        NotificationManagerCompat.from(context).cancelAll();
        BannerNotification.getInstance().cancelAll();
    }

    private static Bitmap loadIcon(Context context, String url) {
        // Loaded through IconCache with Glide. It runs on the io thread that invokes
        // showSystemNotification.
        return IconCache.INSTANCE.loadIconByGlide(url, ICON_SIZE, ICON_SIZE);
    }
}
