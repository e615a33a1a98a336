/*
 * Runs a logo update task immediately and schedules a stop-check task after a delay, on a
 * two-thread scheduled pool. Each start command makes new task objects but reuses an existing
 * pool. onDestroy shuts the pool down and clears it, so a later start builds a fresh one. The
 * service cannot be bound, and static accessors expose the pool and check task.
 */
package com.evtanix.plat.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ExceptionReporter;
import unnamed.LogoUpdateTask;
import unnamed.LogoServiceStopTask;

public class LogoUpgradeService extends Service{
	
	private LogoUpdateTask upLogoTask;
	private ScheduledThreadPoolExecutor scheduledThreadPool;
	/**
	 * With unit set to seconds, the check task runs 120 seconds after each start command.
	 */
	private long intervalSeconds=120;
	private LogoServiceStopTask checkTask;
	private TimeUnit unit = TimeUnit.SECONDS;

	public static LogoServiceStopTask getCheckTask(LogoUpgradeService service) {
		return service.checkTask;
	}

	public static ScheduledThreadPoolExecutor getThreadPool(LogoUpgradeService service) {
		return service.scheduledThreadPool;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		ExceptionReporter.hasPendingReports(this.getBaseContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (scheduledThreadPool != null) {
			scheduledThreadPool.shutdownNow();
		}
		scheduledThreadPool = null; //停止服务后，线程池也要置空
	}
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("KOP", "onStartCommand");
        if(scheduledThreadPool == null){
		    scheduledThreadPool = new ScheduledThreadPoolExecutor(2);
        }
		// Each command replaces both task fields; tasks already queued by earlier commands stay in
		// the pool.
		checkTask= new LogoServiceStopTask(this,null);
		upLogoTask = new LogoUpdateTask(this,null);
		scheduledThreadPool.schedule(checkTask, intervalSeconds, unit);
		scheduledThreadPool.execute(upLogoTask);
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

}
