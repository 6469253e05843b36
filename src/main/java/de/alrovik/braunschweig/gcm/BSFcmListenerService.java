/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is shown as a notification
 * that opens MainActivity and sets a forceUpdate flag through BraunschweigApplication. Each new
 * registration token is stored as fcmToken and then sent, with the device id from AppConfig,
 * through ContentUtils on a background thread.
 */
package de.alrovik.braunschweig.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import config.AppConfig;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import logging.AppLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.ContentUtils;

public class BSFcmListenerService extends FirebaseMessagingService {
  /**
   * Called when message is received.
   */
  @Override
  public void onMessageReceived(RemoteMessage message) {
    // The text comes from the data payload key message; a message without that key gives the
    // notification a null text.
    showNotification(message.getData().get("message"));

    // The flag is set after the notification step, whether or not a notification manager was
    // available.
    BraunschweigApplication.putBoolean(getApplicationContext(), "forceUpdate", true);
  }

  private void showNotification(String message) {
    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it
    // instead of stacking another copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {

      // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE keeps its receiver from
      // altering it.
      PendingIntent pendingIntent = PendingIntent.getActivity(
          this, 0 /* Request code */, intent,
          PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
      );
      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

      String appName = this.getApplicationContext().getString(R.string.app_fullname);

      // On Android 8 and later a channel with the id bsChannel must be registered for the
      // notification to appear.
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "bsChannel");
      notificationBuilder.setSmallIcon(R.drawable.ic_notification)
          .setContentTitle(appName)
          .setContentText(message)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
          .setAutoCancel(true)
          .setSound(defaultSoundUri)
          .setChannelId("bsChannel")
          .setPriority(NotificationCompat.PRIORITY_DEFAULT)
          .setAutoCancel(true)
          .setContentIntent(pendingIntent);

      // The fixed id 1 makes each new message replace the previous notification rather than add
      // another.
      notificationManager.notify(1, notificationBuilder.build());
    }
  }

  /**
   * Called if the Firebase's token is updated.
   */
  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    AppLog.log("New token received");

    // The token is saved before sending, so it is kept even if registration fails.
    BraunschweigApplication.putString(this, "fcmToken", token);

    // A new single-thread executor per token keeps the network call off the callback thread;
    // shutdown lets the queued task finish and then ends the thread.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(() -> sendTokenToServer(token));
    executor.shutdown();
  }

  private static void sendTokenToServer(String token) {
    ContentUtils.registerToken(token, AppConfig.getInstance().getDeviceId());
  }
}
