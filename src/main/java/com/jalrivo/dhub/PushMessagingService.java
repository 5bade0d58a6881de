package com.jalrivo.dhub;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrivo.dhub.Bean.RelatedColorBean;

import java.util.Map;

/**
 * Push messages. A new registration token is stored as push_token (MainActivity sends it to the
 * server). A message's data posts a notification; tapping it opens NotifiActivity with the nine
 * keys as extras (url, title, body, description, pubDate, icon, sourcetitle, author, full_page).
 */
public class PushMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "dhub_offers";
    private static final String[] KEYS = {"url", "title", "body", "description", "pubDate", "icon", "sourcetitle", "author", "full_page"};

    @Override
    public void onNewToken(String token) {
        new RelatedColorBean(this).setPush_token(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            sendNotification(data);
        }
    }

    private void sendNotification(Map<String, String> data) {
        Intent intent = new Intent(this, NotifiActivity.class);
        for (String key : KEYS) {
            intent.putExtra(key, data.get(key));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code per message keeps the extras of earlier notifications apart.
        int id = (int) System.currentTimeMillis();
        int flags = PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Offers", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }
}
