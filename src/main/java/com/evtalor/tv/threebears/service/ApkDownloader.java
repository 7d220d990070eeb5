/*
 * Downloads an APK from a URL on a background thread into a given directory, then opens the system
 * package installer on it. The worker thread posts progress, completion and error messages to a
 * Handler bound to the main looper, which passes them to the optional DownloadListener and starts
 * the install. The worker writes mApkFilePath before it sends the completion message, and the main
 * thread reads it afterwards. Construct with every argument, then call start(); each call starts a
 * new thread.
 */
package com.evtalor.tv.threebears.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

	private String TAG = "ApkDownloader";
	private String mUrl;
	private Context mContext;
	private String mApkFileName;
	private String mPath;
	/**
	 * Stays null until the worker builds it from mPath and mApkFileName.
	 */
	private String mApkFilePath;
    public DownloadListener callback;

	public ApkDownloader(Context context, String apkUrl, String apkName, String filePath, DownloadListener callback) {
		mUrl = apkUrl;
		mApkFileName = apkName;
		mContext = context;
		mPath = filePath;
		this.callback = callback;
	}

	private static final int MSG_TYPE_OVER = 0; // 下载完成时
	private static final int MSG_TYPE_ERROR = 1; // 出错时
	private static final int MSG_TYPE_LOAD = 2; // 下载进度时

	/**
	 * Bound to the main looper, so listener calls and startActivity run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// An error only shows a toast and writes a log entry; the listener gets no callback.
			case MSG_TYPE_ERROR:
                ActivityNavigator.showToast("更新内容出错！");
				Logger.info(TAG, "Error: 下载出错！！");
				break;
			case MSG_TYPE_OVER:
				if (callback != null) {
					callback.onFinish(mApkFilePath);
				}
				// Runs after onFinish and returns without action if the file is missing.
				installApk();
				break;
			case MSG_TYPE_LOAD:
				if (callback != null) {
					Integer mProcess = (Integer) msg.obj;
                    callback.onProgress(mProcess);
				}
				break;
			}
		}
	};

	/**
	 * 下载线程，通过URL下载APK文件；
	 * 
	 */
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(mUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();// 获取文件大小

					InputStream is = conn.getInputStream();

					File file = new File(mPath);
					
					if (!file.exists())
						file.mkdirs(); // 不存在建立目录
					
					// For mPath "/data/dl" and name "app", this gives "/data/dl/app.apk".
					mApkFilePath = mPath + "/" + mApkFileName + ".apk";
					File ApkFile = new File(mApkFilePath);
					// Rejects names that resolve outside mPath, such as "../app". The thrown
					// IOException reaches the catch below, which posts MSG_TYPE_ERROR.
					if (!isInsideDir(file, ApkFile)) {
						is.close();
						throw new IOException("Invalid apk file name: " + mApkFileName);
					}
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0; // 记录下载的数量
					byte[] buf = new byte[1024];
					int numread = 0;
					int mProcess = 0;
					// 当下载速度过快时，每一次循环(1024个字节)消息发送的过于频繁，
					// 导致主UI线程不能及时刷新变得极为卡顿
					int lastprogress = 0;
					while (true) {
						numread = is.read(buf);
						// read returns -1 at the end of the stream, and Math.max stops that from
						// lowering count.
						count += Math.max(numread, 0);
						// 更新进度时应判断百分比与上次的是否一致；
						// 如果一致，则不发送消息，避免发送不必要消息给handle
						// 导致handle消息队列负责过重
						mProcess = (int) (((float) count / length) * 100);
						if (mProcess != lastprogress) {
							lastprogress = mProcess;
							Logger.debug(TAG, "update progress" + mProcess + "%");
							Message msg = new Message();
							msg.what = MSG_TYPE_LOAD;
							msg.obj = mProcess;
							mHandler.sendMessage(msg);
						}
						// The last data chunk already posted its percentage, so completion follows
						// directly.
						if (numread <= 0) { // 下载完毕
							mHandler.sendEmptyMessage(MSG_TYPE_OVER);
							break;
						} else { // 下载未完毕，存储数据
							fos.write(buf, 0, numread);
						}
					}
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(TAG, e.getMessage());
					mHandler.sendEmptyMessage(MSG_TYPE_ERROR);
				}
			}
		}).start();
	}

	/**
	 * The trailing separator stops a sibling such as "/data/dl2/x.apk" from matching the base
	 * "/data/dl/".
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	private void installApk() {
		File apkfile = new File(mApkFilePath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the activity start from a non-Activity context, and EXCLUDE_FROM_RECENTS
		// keeps the installer out of the recent tasks list.
		i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

    public interface DownloadListener {

		void onFinish(String path);

		void onProgress(int progress);
	}

}
