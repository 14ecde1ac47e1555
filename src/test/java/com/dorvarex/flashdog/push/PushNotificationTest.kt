/*
 * Feeds push messages to PushFCMMessageReceived and to the Xiaomi receive broadcast, then checks
 * the notifications that appear and the HomeActivity intents they lead to. Each test begins with
 * PushTestSupport.freshProcess(). The payload extra on the opening intent must equal the message's
 * payload text unchanged.
 */
package com.dorvarex.flashdog.push

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.dorvarex.flashdog.home.ui.HomeActivity
import com.google.firebase.messaging.RemoteMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.yy.pushsvc.PushTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val payload = """{"title":"Season","desc":"New maps","pushId":"6"}"""

    @Test
    fun fcmMessageShowsANotificationWhoseTapOpensHomeWithThePayload() {
        PushTestSupport.freshProcess()
        val service = Robolectric.buildService(PushFCMMessageReceived::class.java).create().get()
        // The bundle carries the payload JSON with msgid and pushid. The notification's title
        // comes from the payload's title field.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("payload", payload)
            putString("msgid", "5")
            putString("pushid", "6")
        }))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Season", shadowOf(notification).contentTitle)
        // savedIntent is the intent inside the notification's PendingIntent, so it can be read
        // without sending it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        assertEquals(payload, tap.getStringExtra("payload"))
    }

    @Test
    fun aPushWithAnEmptyPushIdStillShowsItsNotification() {
        PushTestSupport.freshProcess()
        val service = Robolectric.buildService(PushFCMMessageReceived::class.java).create().get()
        // This message has no msgid and an empty pushid, yet exactly one notification must still
        // appear.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("payload", payload)
            putString("pushid", "")
        }))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Season", shadowOf(notification).contentTitle)
    }

    @Test
    fun tappingTheEarlierOfTwoNotificationsOpensItsOwnPayload() {
        PushTestSupport.freshProcess()
        val service = Robolectric.buildService(PushFCMMessageReceived::class.java).create().get()
        // Two messages, with ids 6 and 7, are posted in turn. The second must not replace the
        // first notification's payload.
        for ((id, body) in listOf("6" to payload, "7" to """{"title":"Duo","desc":"Tonight","pushId":"7"}""")) {
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("payload", body)
                putString("msgid", id)
                putString("pushid", id)
            }))
        }

        // getNotification(6) finds the first message by the id it was posted under. Sending its
        // PendingIntent must start an activity carrying the first payload.
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(6).contentIntent.send()
        assertEquals(payload, shadowOf(app).nextStartedActivity.getStringExtra("payload"))
    }

    @Test
    fun aClickBroadcastOpensHomeWithThePayload() {
        PushTestSupport.freshProcess()
        val message = MiPushMessage()
        // The message content wraps the payload as a quoted JSON string, next to numeric msgid and
        // pushid.
        message.content = """{"msgid":5,"pushid":6,"payload":${org.json.JSONObject.quote(payload)}}"""
        app.sendBroadcast(Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.packageName).putExtra("key_message", message))
        // The receive broadcast is handled on the main looper. After idling, exactly one push
        // broadcast must have been produced, and sending it on must open HomeActivity.
        shadowOf(app.mainLooper).idle()
        app.sendBroadcast(PushTestSupport.pushBroadcasts().single())
        shadowOf(app.mainLooper).idle()

        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(payload, home.getStringExtra("payload"))
    }
}
