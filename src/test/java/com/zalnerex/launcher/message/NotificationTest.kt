/*
 * Robolectric tests of unread messages becoming status bar notifications, and of the home screen
 * banner used when notifications are off. Both classes extend SignedInWithNotifications, whose
 * Before method signs a user in and grants the notification permission before each test, and whose
 * rule supplies the fake server with its messages. The first class fetches the message list,
 * checks that a single notification appears and that NotificationUtil.cancel removes it; the
 * second disables notifications, opens the home activity and reads the latest title from the
 * banner view.
 */
package com.zalnerex.launcher.message

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.grantPermission
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.message.notification.NotificationUtil
import com.zalnerex.launcher.qiwang.QiwangHomeActivity
import com.zalnerex.launcher.waitFor
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in user with notifications granted, and the server.
 */
abstract class SignedInWithNotifications {
    @get:Rule
    val rule = ServerRule()
    protected val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the NotificationManager is looked up from the application on each use.
     */
    protected val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun signInWithNotificationsGranted() {
        XmData.setUser(CPVDUser().apply { userId = 2001; accessToken = "token-stu01" })
        grantPermission(Permission.NOTIFICATION)
    }
}

/**
 * Runs with a 1280 by 800 landscape configuration, the same one used by the home screen tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class NotificationTest : SignedInWithNotifications() {
    @Test
    fun unreadMessagesShowInTheStatusBarAndCancelRemovesThem() {
        val messages = ModelFactory.messageModel.reqRemoteMessageList(true).blockingFirst()
        // the expired message is dropped; the other one is unread and shown
        assertEquals(listOf("m1"), messages.map { it.messageId })
        // The notification is posted after the list has been returned, hence the wait.
        waitFor { shadowOf(manager).allNotifications.isNotEmpty() }
        // The id comes from the notification model's latest app notification, a nullable number
        // narrowed to the Int that the platform uses.
        val id = ModelFactory.notificationModel.getLatelyAppNotification()!!.id!!.toInt()
        // Exactly one notification, matching the single unread message.
        assertEquals(1, shadowOf(manager).allNotifications.size)
        NotificationUtil.cancel(app, id)
        assertNull(shadowOf(manager).getNotification(id))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class NotificationBannerTest : SignedInWithNotifications() {
    @Test
    fun withNotificationsOffTheLatestGoesToTheBanner() {
        // With notifications disabled on the shadow manager, the latest message is expected in the
        // banner instead.
        shadowOf(manager).setNotificationsEnabled(false)
        val home = Robolectric.buildActivity(QiwangHomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            .setup().get()
        ModelFactory.messageModel.reqRemoteMessageList(true).blockingFirst()
        // Polled until the view exists, because the banner is not in the layout until a message
        // has arrived.
        waitFor { home.findViewById<TextView>(R.id.message_notification_title) != null }
        assertEquals("开学通知", home.findViewById<TextView>(R.id.message_notification_title).text.toString())
        // No status bar notification is posted while notifications are off.
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
