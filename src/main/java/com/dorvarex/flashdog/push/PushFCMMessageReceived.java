/*
 * Turns Firebase data messages into local notifications that open HomeActivity. onMessageReceived
 * hands the message to the base push service first, then reads the "payload" and "pushid" data
 * entries and passes them to showNotification. showNotification parses the payload for title and
 * description, builds a PendingIntent carrying both values and posts the notification under the
 * push id. Messages with no data entries post nothing.
 */
package com.dorvarex.flashdog.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.afpubg.pubg.assistant.R;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.dorvarex.flashdog.home.ui.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.evvara.quaredex.navigation.NavigationIntentParser;
import com.yy.pushsvc.thirdparty.PushFirebaseMessagingService;

public class PushFCMMessageReceived extends PushFirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message returns before the base class sees it.
        if (remoteMessage == null) return;
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("PushFCMMessageReceived", "Message data payload: " + remoteMessage.getData());
            // Defaults are id 0 and an empty payload when the keys are absent.
            long pushid = 0;
            String payload = "";
            if (remoteMessage.getData().containsKey("payload")){
                payload = remoteMessage.getData().get("payload");
            }
            if (remoteMessage.getData().containsKey("pushid")){
                // A missing, empty or non-numeric "pushid" keeps id 0.
                try {
                    pushid = Long.parseLong(remoteMessage.getData().get("pushid"));
                } catch (NumberFormatException e) {
                }
            }
            // Any failure while building or posting is logged and swallowed, so the service
            // callback returns normally.
            try {
                showNotification(pushid, payload);
            } catch (Throwable th) {
                Logger.errorFormat("PushFCMMessageReceived", "", th);
            }
        }
    }

    private void showNotification(long id, String payload) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "FCM_foreground";
        // Channels exist only from Android O; the builder below names this channel on every
        // version, and the compat builder ignores the id on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //建立NotificationChannel对象，构造参数分（channelId，channelName，importance）
            String channelName = "FCM";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // An unparseable payload leaves title and text empty; a parsed one may still carry a null
        // desc, since NotifyInfo gives desc no default.
        NotifyInfo info = NavigationIntentParser.INSTANCE.parseNotifyInfo(payload);
        String title = "";
        String desc = "";
        if (info != null) {
            title = info.title;
            desc = info.desc;
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("payload", payload);
        // The id goes in as text, e.g. 42 becomes "42".
        intent.putExtra("pushid", String.valueOf(id));
        // The request code is the notification id, so each push keeps its own PendingIntent;
        // FLAG_CANCEL_CURRENT cancels only that of a notification this one replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Auto-cancel removes the notification when tapped; sound is cleared, and priority is high
        // for pre-O devices, where channel importance does not apply.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(desc)
                .setContentIntent(pendingIntent)
                .setDefaults(8)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Notifications with the same id replace one another: two pushes both lacking pushid post
        // under id 0, so only the second stays visible.
        notificationManagerCompat.notify((int) id, mBuilder.build());
    }
}
