/*
 * Downloads one APK for the owning GoDownloadService on whatever thread runs it, and reports
 * through a status-bar notification and the service's handler. The constructor posts an ongoing
 * notification at 0%. run picks a target file in service.downloadDir, then downloadFile streams
 * the URL into it and updates that same notification as bytes arrive. At the end, run sends the
 * service handler a message whose obj is this task, so the handler can read apkFile, appName and
 * notificationId. Its what is 0 on success or 1 on failure.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class DownloadTask implements Runnable //下载任务
{
    final GoDownloadService service; //所属下载服务
    String packageUrl = null; //apk下载url
    String appName = null; //apk名称
    File apkFile = null; //apk文件
    /**
     * Milliseconds since boot, truncated to int. The same id updates the notification and, when
     * file names clash, makes the APK name distinct.
     */
    int notificationId = (int)SystemClock.elapsedRealtime();    //通知id 
    Notification notification = null; //通知对象  
    Intent intent = null; //intent对象
    PendingIntent pendingIntent = null; //pendingintent对象
    
    public DownloadTask(GoDownloadService service, String packageUrl, String appName)
    {
    	this.service = service;
        this.packageUrl = packageUrl;
        this.appName = appName;
        //new出空的intent对象
    	intent = new Intent();
    	//new出pendingintent对象
    	pendingIntent = PendingIntent.getActivity(service, 0/*no requestCode*/, intent, 0/*no flags*/);
    	//contentIntent : A PendingIntent to launch if the user opens the status bar.
    	String strBegin = service.getResources().getString(R.string.server_begin_download);
    	//参数1为应用图标，参数2为tip，参数3为1970 1月1日 0:00至今的毫秒数
    	notification = new Notification(R.drawable.icon, strBegin, System.currentTimeMillis());
    	notification.setLatestEventInfo(service, appName, "0%", pendingIntent);
    	// The ongoing flag stops the user from clearing the notification while the download runs.
    	notification.flags = Notification.FLAG_ONGOING_EVENT; //持续进行中的通知
    	//执行通知
    	service.notificationManager.notify(notificationId, notification);
    }
    
    /**
     * Streams strUrl into targetFile, overwriting it, and returns the number of bytes written. A
     * non-200 response or any I/O error is printed and rethrown to the caller.
     */
    private long downloadFile(String strUrl, File targetFile) throws Exception //下载
    {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        long hasReadLen = 0;
        try {
            url = new URL(strUrl);
            // With a network up and not on Wi-Fi, connects through the HTTP proxy that ProxyUtil
            // reports, with 60 s timeouts. Otherwise connects directly with 45 s timeouts.
            if (ProxyUtil.isNetworkAvailable(service.getApplicationContext())
                    && ProxyUtil.getNetworkType(service.getApplicationContext()) != ProxyUtil.NETWORK_WIFI) {
                String proxyIP = ProxyUtil.getProxyHost(service.getApplicationContext());
                int port = ProxyUtil.getProxyPort(service.getApplicationContext());
                connection = (HttpURLConnection)url.openConnection(new Proxy(
                        Proxy.Type.HTTP, new InetSocketAddress(proxyIP, port)));
                connection.setConnectTimeout(60 * 1000); // 60000ms
                connection.setReadTimeout(60 * 1000); // 60000ms
                connection.setChunkedStreamingMode(4096);
            } else {
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(45 * 1000); // 45000ms
                connection.setReadTimeout(45 * 1000); // 45000ms
            }
            connection.setDoInput(true);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // get file size
                int fileTotalLength = connection.getContentLength();
                String strDownload = service.getResources().getString(R.string.server_downloading);
                int progress = 0;
                byte[] buffer = new byte[4096];

                // false opens the file for overwrite, so a reused name never keeps old bytes.
                fos = new FileOutputStream(targetFile, false);
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                    hasReadLen += len;
                    
                    // Percent comes from the Content-Length header; for example, 4096 of 100000
                    // bytes gives 4.
                    int percent = (int)(hasReadLen * 100 / fileTotalLength); //百分比
                    // Throttles notification updates: one is posted only when percent passes the
                    // threshold, which then rises by 5. With 100000 bytes in 4096-byte reads,
                    // updates post at 4%, 8% and 12%, then after the threshold reaches 15, 20 and
                    // so on, roughly one per 5%. Once the threshold reaches 100, every read posts.
                    if (percent <= progress && progress < 100) {
                        continue;
                    }
                    progress = progress + 5;
                    
                    notification.setLatestEventInfo(service, strDownload + " - " + appName, String.valueOf(percent)+"%", pendingIntent);  //更新进度
                    service.notificationManager.notify(this.notificationId, this.notification);    //更新通知
                }
            } else {
                throw new Exception("fail!");
            }
        } catch (Exception e) {
            e.printStackTrace(); //跟踪异常的栈 
            // Rethrown after logging so that run reports the failure.
            throw e;
        } finally {
            // The connection and both streams are released whether or not the download succeeded.
            if (connection != null) {
                connection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return hasReadLen;
    }

    @Override
    public final void run() {
        long readLen = 0;

        Message msg = service.handler.obtainMessage();
        msg.obj = this;
        try {
            apkFile = new File(service.downloadDir, appName + ".apk"); //创建文件
            // If the name is taken, the old file is deleted. When deletion fails or is refused,
            // the notificationId suffix gives a new name, such as Foo1234567.apk instead of
            // Foo.apk.
            if (!apkFile.exists()) { //是否存在
                apkFile.createNewFile(); //创建文件
            } else {
                try {
                    if (!apkFile.delete()) { //删除旧文件
                        apkFile = new File(service.downloadDir, appName + notificationId + ".apk"); //创建文件
                    }
                    apkFile.createNewFile(); //创建文件
                } catch (SecurityException e) {
                    e.printStackTrace(); //跟踪异常的栈 
                    apkFile = new File(service.downloadDir, appName + notificationId + ".apk"); //创建文件
                    apkFile.createNewFile(); //创建文件
                }
            }

            readLen = this.downloadFile(packageUrl, apkFile); //下载
            // A download of zero bytes counts as a failure.
            msg.what = readLen > 0 ? 0 : 1;
            service.handler.sendMessage(msg); //发送
        } catch (Exception e) {
            e.printStackTrace(); //跟踪异常的栈 
            // Any exception from creating the file or downloading sends what 1.
            msg.what = 1;
            service.handler.sendMessage(msg); //发送
        }
    }
}
