/*
 * Turns each incoming Firebase data message into a system notification. sendNotification reads the
 * fields from the data map, builds a News with its Source for the article screen, chooses the
 * target activity, the sound and the style, and posts the notification only when the stored
 * settings allow it. Any exception, such as a missing or non-numeric field, is swallowed in
 * onMessageReceived, so nothing is shown for that message.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Source;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            sendNotification(remoteMessage);
        } catch (Exception e) {
            // The exception is dropped, so a malformed message produces no notification and no log
            // entry.
            e.getLocalizedMessage();
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        Map<String, String> remoteData = remoteMessage.getData();

        String title = remoteData.get("title");
        String description = remoteData.get("description");
        String id = remoteData.get("newsid");
        // type has two uses: the value 101 selects the breaking sound, and type is also the
        // setting id checked before posting. A missing key makes parseInt throw.
        int type = Integer.parseInt(remoteData.get("type"));
        String photo = remoteData.get("photo");
        String sourcephoto = remoteData.get("sourcephoto");
        int idnf = 0;
        Intent intent;
        PendingIntent notificationIntent;


        News tmpNews = new News();
        tmpNews.setId(Integer.parseInt(id));
        tmpNews.setTitle(description);
        tmpNews.setImage(photo);
        tmpNews.setTemps(remoteData.get("temps"));
        tmpNews.setText(remoteData.get("text"));
        tmpNews.setUrl(remoteData.get("url"));
        tmpNews.setLikes(Integer.parseInt(remoteData.get("clikes")));
        tmpNews.setDislikes(Integer.parseInt(remoteData.get("cdislikes")));
        tmpNews.setFakes(Integer.parseInt(remoteData.get("cfakes")));
        Source source = new Source();
        source.setId(Integer.parseInt(remoteData.get("sourceid")));
        source.setName(remoteData.get("sourcename"));
        source.setIcon(sourcephoto);
        tmpNews.setSource(source);

        // If the download throws, icon stays null and no large icon is set.
        Bitmap icon = null;
        try {
            icon = Tools.downloadBitmapFromUrl(sourcephoto, 0, 0);
        } catch (Exception e) {
        }

        try {
            // idnf serves as both the notification id and the PendingIntent request code, so a
            // later message with the same newsid replaces this notification.
            idnf = Integer.parseInt(id);
        } catch (Exception e) {

        }

        // The newsid "0" opens the dashboard. Any other id opens ReadNewsActivity carrying the
        // prebuilt News object.
        if (id.equals("0")) {
            intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("notification", "ok");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code and target, so the newest message's data wins.
            notificationIntent = PendingIntent.getActivity(this, idnf, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent = new Intent(this, ReadNewsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("notification", "ok");
            intent.putExtra("news", tmpNews);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent = PendingIntent.getActivity(this, idnf, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent intentSettings = new Intent(this, SettingsActivity.class);
        // The id travels as a string; SettingsActivity parses it back and cancels this
        // notification.
        intentSettings.putExtra("idnf", id);
        intentSettings.putExtra("notification", "ok");
        intentSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Shares request code idnf with the content intent but targets a different activity, so
        // the two PendingIntents stay distinct.
        PendingIntent notificationIntentSettings = PendingIntent.getActivity(this, idnf, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (type == 101) {
            try {
                defaultSoundUri = Uri.parse("android.resource://ma.safe.foot/" + R.raw.breaking_sound);
            } catch (Exception e) {
            }
        }

        // When setting 14 is off (it defaults to on), the sound is set to null and the
        // notification is silent.
        if (!Setting.checkSetting(14, getApplicationContext(), true)) {
            defaultSoundUri = null;
        }


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .addAction(R.drawable.icon_w_settings, "", notificationIntentSettings)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(title)
                .setContentText(description)
                .setTicker(description)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(ContextCompat.getColor(getApplication(), R.color.colorPrimaryDark))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_notif)
                .setLargeIcon(icon)
                .setSound(defaultSoundUri)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(new long[]{300, 300, 300, 300, 300})
                .setContentIntent(notificationIntent);

        // Setting 15 (default off) turns on the big-picture style. If the photo download throws,
        // photoBitmap stays null.
        if (Setting.checkSetting(15, getApplicationContext(), false)) {
            Bitmap photoBitmap = null;
            try {
                photoBitmap = Tools.downloadBitmapFromUrl(photo, 0, 0);
            } catch (Exception e) {
            }
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(photoBitmap).setSummaryText(description));
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification mnotification = notificationBuilder.build();
        // The notification is posted only if the setting whose id equals type is on (default on)
        // and setting 6 is off (default off). For example, a type-101 message posts when setting
        // 101 is on and setting 6 is off.
        if (Setting.checkSetting(type, getApplicationContext(), true)
                && !Setting.checkSetting(6, getApplicationContext(), false)) {
            try {
                notificationManager.notify(idnf, mnotification);
            } catch (Exception e) {
            }
        }

    }
}
