/*
 * A started service with no binding. onStartCommand reads the address, posts one ongoing progress
 * notification and runs a GET. Its parseNetworkResponse streams the body into a cache file and
 * moves the bar as it goes. On success the notification is removed and an install view opens; on
 * error the notification is only removed. In both cases onAfter stops the service. The two
 * notification fields are shared by onStartCommand and every callback step.
 */
package com.jalbetia.spokesman.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.jalbetia.spokesman.R;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.drasalin.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version from "download_url", with its progress in a notification, then hands
 * the file to the package installer.
 */
public class AppUpgradeService extends Service {

    private static final String CHANNEL_ID = "upgrade";
    private static final int NOTIFICATION_ID = 1;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty address stops the service at once, before any notification is
        // posted.
        String url = intent == null ? null : intent.getStringExtra("download_url");
        if (StringUtil.isEmptyOrNull(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification shows only on an existing channel, so the channel is
        // created first. Creating it again on a later start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.version_update), NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFICATION_ID, notification.build());
        // A fixed name in the cache directory, so each download overwrites the previous file.
        final File file = new File(getCacheDir(), "upgrade.apk");
        OkHttpUtils.get(url).tag(this).execute(new AbsCallback<File>() {
            @Override
            public File parseNetworkResponse(Response response) throws Exception {
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Long arithmetic keeps large sizes from overflowing. For example, done
                        // 8192 of a total of 2,000,000 gives 819200 / 2000000 = 0. An unknown
                        // length (contentLength -1) keeps the percent at 0, so the bar stays
                        // empty.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the whole percent rises limits updates to about 100
                        // per download, instead of one per 8 KB read.
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            notificationManager.notify(NOTIFICATION_ID, notification.setProgress(100, percent, false).build());
                        }
                    }
                } finally {
                    // Both streams close even when a read or write throws, and the exception still
                    // leaves parseNetworkResponse.
                    out.close();
                    in.close();
                }
                return file;
            }

            @Override
            public void onResponse(boolean isFromCache, File file, Request request, Response response) {
                notificationManager.cancel(NOTIFICATION_ID);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // FileProvider builds the content URI from the authority "package name +
                // .fileprovider", which must match a provider the app declares.
                install.setDataAndType(FileProvider.getUriForFile(AppUpgradeService.this, getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
                // NEW_TASK is required because a service has no task to start an activity in. The
                // read grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                notificationManager.cancel(NOTIFICATION_ID);
            }

            @Override
            public void onAfter(boolean isFromCache, File file, Call call, Response response, Exception e) {
                // Runs after success or error, so the service ends once the download attempt is
                // over.
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }
}
