/*
 * Observes the streamed APK download, saves it to disk and hands it to the system installer. The
 * constructor optionally posts a progress notification with id 1, and the progress updates and all
 * cancels reuse that same id. onNext casts each item to ResponseBody and calls downloadAndInstall,
 * which saves the file while posting progress to the main thread, then starts the installer and
 * calls onApkReady. A save failure or stream error cancels the notification and shows a toast on
 * the main thread.
 */
package com.talsaria.wangfeng.wifimanage.net;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import okhttp3.ResponseBody;

import com.talsaria.wangfeng.latte.util.FileUtil;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import io.reactivex.observers.DisposableObserver;

public abstract class ApkDownloadSubscriber extends DisposableObserver {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Notification and toast work is posted through this main-looper handler because the download
     * loop runs on whatever thread delivers onNext.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null activity leaves both notification fields null. Each later use checks for that, so the
     * download still works with no notification.
     */
    protected ApkDownloadSubscriber(@Nullable Activity activity) {
        if (activity != null) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a notification needs a channel. Creating a channel that already
                // exists with the same id does nothing, so building this class repeatedly is
                // harmless.
                NotificationChannel notificationChannel = new NotificationChannel("hbox", "Channel1", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(activity, "hbox");
            } else {
                notificationBuilder = new NotificationCompat.Builder(activity);
                notificationBuilder.setPriority(Notification.PRIORITY_LOW);
            }
            notificationBuilder.setSmallIcon(R.mipmap.ic_delete)
                    .setContentTitle("更新apk")
                    .setContentText("下载进度: 0%")
                    .setOngoing(false).setProgress(100, 0, false);
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    private void installApk(File apkFile){
        // 调用系统安装程序
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(MainApp.getInstance(), "com.talsaria.wangfeng.wifimanage.online.fileProvider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else{
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        MainApp.getInstance().startActivity(intent);
    }

    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private File saveApkFile(ResponseBody body){
        File apkFile = null;
        InputStream is = null;
        OutputStream os = null;
        try{
            apkFile = FileUtil.createFile(FileUtil.BASE_DIR, "hbox.apk");
            byte[] buffer = new byte[4096];
            // contentLength() is -1 when the length is unknown; the percent step then stays at 0,
            // so no progress is shown.
            long totalSize = body.contentLength();
            long receivedSize = 0;
            int percent;
            int oldPercent = 0;
            is = body.byteStream();
            os = new FileOutputStream(apkFile);
            while(true){
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
                receivedSize += len;
                // 没有长度(-1)或长度为 0 时不计算进度
                percent = totalSize > 0 ? (int)(receivedSize * 100 / totalSize) : 0;
                // show progress
                if (oldPercent < percent) {
                    // Progress is posted only when the whole percent rises, so there are at most
                    // 100 posts. For a 2,000,000-byte body, 500,000 bytes received gives
                    // 500,000*100/2,000,000 = 25. Multiplying first, in long arithmetic, avoids
                    // truncating to 0.
                    int finalPercent = percent;
                    mainHandler.post(()->{
                        if (notificationBuilder != null && notificationManager != null) {
                            notificationBuilder.setProgress(100, finalPercent, false);
                            notificationBuilder.setContentText("下载进度: " + finalPercent + "%");
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                    });
                }
                oldPercent = percent;
            }
            os.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
            // 保存失败: 不返回不完整的文件, 报告错误
            apkFile = null;
            // This calls the error path directly, not through RxJava. Setting apkFile to null
            // makes downloadAndInstall stop before installing.
            onError(e);
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (notificationManager != null) {
                // The progress notification is removed on success and failure alike, before any
                // install starts.
                notificationManager.cancel(1);
            }
        }
        return apkFile;
    }

    public void downloadAndInstall(ResponseBody body){
        File apk = saveApkFile(body);
        if (apk == null) {
            return;
        }
        // The installer is launched before onApkReady runs. If installApk throws, the callback is
        // skipped.
        installApk(apk);
        onApkReady();
    }

    public abstract void onApkReady();

    @Override
    public void onError(Throwable throwable) {
        // Posted to the main thread because Toast and the notification are touched here, while
        // errors can arrive on the download thread.
        mainHandler.post(()-> {
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            MainApp.showToast(throwable.getMessage());
        });
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(Object o) {
        // Every emitted item is assumed to be a ResponseBody; anything else throws
        // ClassCastException. The save and install run on the thread that delivers this call.
        ResponseBody apkBody = (ResponseBody) o;
        downloadAndInstall(apkBody);
    }
}
