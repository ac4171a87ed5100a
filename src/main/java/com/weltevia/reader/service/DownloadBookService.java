/*
 * Service that cannot be bound (onBind returns null); its only state is a static canceled flag set
 * by cancel().
 */
package com.weltevia.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 下载书籍的后台Service
 */
public class DownloadBookService extends Service {

	public static boolean canceled = false;

	public static void cancel() {
		canceled = true;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
