/*
 * Bound service that builds a download-progress notification when started and updates it from
 * messages posted to its handler. Clients reach the running instance through the binder from
 * onBind. onStartCommand must run before any progress message is handled, because the handler
 * writes into the notification that initNotification creates.
 */
package com.evvonia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evvonia.R;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadService extends Service
{

	private Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * The same binder is returned on every bind; its getService gives callers this service
	 * instance for direct method calls.
	 */
	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Static, so one value is shared by every instance of the service and is what getHandler
	 * returns.
	 */
	public static HttpHandler<File> handler;

	private static final int CODE_UPDATE_PROGRESS = 0X02;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Runs on every start command and replaces the previous notification object; later
		// progress updates go to whichever one was built last.
		initNotification();
		return super.onStartCommand(intent, flags, startId);
	}

	private void initNotification()
	{
		// 获取系统的通知管理器
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 创建一个Notification
		mNotification = new Notification();

		mNotification.contentView = new RemoteViews(getPackageName(), R.layout.layout_download_progress);
		// 在statubar上的显示文字
		mNotification.tickerText = "开始下载";
		// 在statubar上的显示图标
		mNotification.icon = R.mipmap.ic_launcher;

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the service, so
	 * handleMessage runs there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case CODE_UPDATE_PROGRESS:
				// arg1 carries the percentage already computed, for example 42 shows as "42%".
				mNotification.contentView.setTextViewText(R.id.content_view_text1, msg.arg1 + "%");
				Bundle date = msg.getData();
				// Both byte counts arrive as longs and are cast to int; for example total 2048 and
				// current 1024 draw a half-full bar.
				int current = (int) date.getLong("current");
				int total = (int) date.getLong("total");
				mNotification.contentView.setProgressBar(R.id.content_view_progress, total, current, false);
				// Notifying with id 0 every time updates the same notification entry instead of
				// adding new ones.
				mNotificationManager.notify(0, mNotification);
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public class DownloadBinder extends Binder
	{
		public DownloadService getService()
		{
			return DownloadService.this;
		}
	}

	public void startDownload(final String downloadUrl)
	{
		new Thread()
		{
			public void run()
			{
				// Work continues only when external storage is mounted; otherwise a short toast is
				// shown.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					String target = Environment.getExternalStorageDirectory() + "/deke.apk";
				}
				else
				{
					Toast.makeText(DownloadService.this, "找不到sdcard", Toast.LENGTH_SHORT).show();
				}
			};
		}.start();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public HttpHandler<File> getHandler()
	{
		return handler != null ? handler : null;
	}
}
