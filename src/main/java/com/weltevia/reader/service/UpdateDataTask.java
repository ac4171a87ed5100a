/*
 * Downloads a file from the URL passed to execute into a file from FileUtils.createApkFile,
 * showing progress in one notification and launching the package installer once progress reaches
 * 100. onPreExecute posts the notification at 0%. doInBackground streams the response in 2048-byte
 * chunks and publishes a percentage only when it changes. onProgressUpdate redraws the same
 * notification and handles completion, and onPostExecute only acts on failure. The Builder, the
 * NotificationManager and downloadfilepath are shared across these callbacks, so onPreExecute must
 * run before any progress update.
 */
package com.weltevia.reader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.weltevia.reader.R;
import com.weltevia.reader.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDataTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Every notify uses this id, so each update replaces the previous notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 18;
    private NotificationManager manager = null;
    private Notification notification = null;
    private Context context;
    private String mFileName;
    private String downloadfilepath;

    private NotificationCompat.Builder mBuilder;
    private int progress = 0;

    public UpdateDataTask(Context context, String fileName) {
        this.context = context;
        mFileName = fileName;
        progress = 0;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("正在更新");
        mBuilder.setSmallIcon(R.mipmap.icon);
        mBuilder.setAutoCancel(true);
        mBuilder.setProgress(100,0,false);
        notification = mBuilder.build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        //创建一个保存升级包的文件
        File file = FileUtils.createApkFile(mFileName);
        // Stored before the request so onProgressUpdate, on the main thread, can locate the file
        // when it receives 100.
        downloadfilepath = file.getAbsolutePath();
        try {
            //创建一个URL对象
            URL url = new URL(params[0]);
            //通过URL对象建立一个HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置超时
            conn.setConnectTimeout(20000);
            //HttpURLConnection的setDoInput设置为true时允许从httpURLConnection中读取数据
            conn.setDoInput(true);
            conn.connect();
            //判断返回的状态码，根据状态码是否判断请求成功
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                //拿到文件的大小
                int totalSize = conn.getContentLength();
                //拿到返回的流
                InputStream in = conn.getInputStream();
                //实例化一个FileOutputStream类
                FileOutputStream fos = new FileOutputStream(file);
                //设定读取大小
                byte[] buffer = new byte[2048];
                //进度条的读取长度
                int totalLength = 0;
                //已发送的进度百分比
                int sentPercent = 0;
                //读取时步长
                int stepLength = 0;
                //首先发送一个 0 进度
                publishProgress(0);

                while ((stepLength = in.read(buffer)) != -1) {
                    totalLength += stepLength;
                    //把本次读取的数据写到文件中
                    fos.write(buffer, 0, stepLength);
                    //计算当前完成百分比
                    int percent = totalSize > 0 ? (int) (((float) totalLength / totalSize) * 100) : 0;
                    // Example: totalSize 1,000,000 and totalLength 12,288 give 1.2288, cast to 1,
                    // so 1 is published once and later chunks that still compute 1 are skipped,
                    // capping updates at 101. When the length is unknown (getContentLength returns
                    // -1), percent stays 0 and nothing is published in the loop.
                    if (sentPercent != percent) {
                        sentPercent = percent;
                        //发送进度
                        publishProgress(sentPercent);
                    }
                }
                //清空流
                fos.flush();
                //关闭流
                fos.close();
                //关闭流
                in.close();
                // With a known length the chunk that brings totalLength up to totalSize normally
                // yields 100. With an unknown length no 100 was sent, so it is sent here to reach
                // the completion path.
                if (totalSize <= 0) {
                    publishProgress(100);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-200 response or any exception, which makes onPostExecute show the
        // failed state.
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        progress = values[0];
        mBuilder.setProgress(100,progress,false);
        // 100 is the completion signal: the installer is started at once and the same intent is
        // attached to the notification, so tapping it reopens the installer.
        if (progress == 100) {
            progress = 0;
            mBuilder.setContentTitle("更新完成");

            if(!TextUtils.isEmpty(downloadfilepath))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the installer open the URI built by FileUtils.getUriForFile;
                // NEW_TASK is needed because the activity is started from a Context that may not
                // be an Activity.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri uri = FileUtils.getUriForFile(context, new File(downloadfilepath));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                // Request code 18 with FLAG_UPDATE_CURRENT replaces any earlier pending intent
                // with the same request code; FLAG_IMMUTABLE stops receivers from changing it.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 18, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentIntent(pendingIntent);
            }
        }
        manager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Success needs no extra update because onProgressUpdate already showed the completed
        // state; on failure setProgress(0, 0, false) removes the bar.
        if (!result) {
            mBuilder.setContentTitle("更新失败");
            mBuilder.setProgress(0, 0, false);
            manager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
