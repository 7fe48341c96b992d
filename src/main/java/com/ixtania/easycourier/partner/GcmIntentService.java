/*
 * Handles incoming cloud messages on the IntentService worker thread. For a regular message with
 * extras, it builds a SplashActivity intent carrying the type, message and order id, and posts a
 * NewOrderCome event on the default EventBus for "order_in_your_area" and "canceled" types. It
 * then shows a notification when the app is not in the foreground, or plays a sound when it is.
 * isInBackground reads the static EasyCourier.context, so it needs the application's onCreate to
 * have run. The handler ends by passing the intent to GcmReceiver.completeWakefulIntent.
 */
package com.ixtania.easycourier.partner;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixtania.easycourier.partner.activities.SplashActivity;
import com.ixtania.easycourier.partner.models.NewOrderCome;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GcmIntentService extends IntentService {
    /**
     * A fixed id, so each new notification replaces the one still shown instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private static final String TAG = GcmIntentService.class.getSimpleName();
    private boolean newOrder;

    /**
     * The system instantiates the service through this no-argument constructor; the name labels
     * the worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    public GcmIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "OnHandleIntent");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String gcmMessageType = gcm.getMessageType(intent);

        // Empty extras, or message types other than a regular message, skip straight to the final
        // completeWakefulIntent call.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(gcmMessageType)) {
                String messageType = extras.getString("type");

                Log.i(TAG, "Extras : " + extras.toString());

                Intent i = new Intent(this, SplashActivity.class);
                // NEW_TASK lets the activity start from outside an activity context; CLEAR_TOP
                // removes activities above an existing SplashActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("messageType", messageType);

                String msg = extras.getString("message");
                i.putExtra("message", msg);
                // The payload key "order_id" is passed on as "orderId"; without it the extra is
                // absent.
                if (extras.containsKey("order_id"))
                    i.putExtra("orderId", extras.getString("order_id"));

                // Both types post the same event built from order_id, type and start_type, each of
                // which may be null. EventBus delivers it on this worker thread unless a
                // subscriber asks for another thread mode. Other types post nothing.
                if (extras.containsKey("type") && "order_in_your_area".equals(extras.getString("type")))
                {
                    EventBus.getDefault().post(new NewOrderCome(extras.getString("order_id"),extras.getString("type"),extras.getString("start_type")));
                }
              else if (extras.containsKey("type") && "canceled".equals(extras.getString("type")))
                {
                    EventBus.getDefault().post(new NewOrderCome(extras.getString("order_id"),extras.getString("type"),extras.getString("start_type")));
                }

                // The event above is posted either way; a background app with a null or empty
                // message gets neither a notification nor a sound.
                if(isInBackground()) { // if app is in background show notification otherwise only play sound
                    if(msg!= null && !msg.isEmpty())
                        sendNotification(msg, i);
                } else {
                    try {
                        // Posted to the main looper: the thread running onHandleIntent may end
                        // before the runnable runs. The player is released when the sound ends.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.oringz);
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        player.release();
                                    }
                                });
                                mp.start();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmReceiver.completeWakefulIntent(intent);
    }


    private void sendNotification(String msg, Intent i) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT makes a new message update the extras of the
        // existing pending intent, so a tap opens with the latest message and order id.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_app)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setWhen(System.currentTimeMillis())
                .setContentText(msg)
                .setContentTitle("ezyCourier Partner");

        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        // Together with the fixed id, an update to a notification still on screen does not alert
        // again.
        mBuilder.setOnlyAlertOnce(true);

        mBuilder.setContentIntent(contentIntent);
        // Tapping the notification removes it.
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Returns false if the app's package is found in the foreground. From Lollipop it scans
     * running processes; below Lollipop it checks only the top activity of the most recent task.
     */
    public boolean isInBackground() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) EasyCourier.context.getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only IMPORTANCE_FOREGROUND counts; a visible or service-level process leaves the
                // result true.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(EasyCourier.context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Only the most recent task is requested, and its top activity decides the result.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(EasyCourier.context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }
}
