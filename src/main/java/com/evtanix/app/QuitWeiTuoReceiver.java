/*
 * Reacts to screen broadcasts: screen off starts the application's quit timer, and screen on asks
 * the application to check whether to quit.
 */
package com.evtanix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.plat.android.HexinApplication;

import unnamed.AppServiceFacade;
import unnamed.AbstractUiManager;

public class QuitWeiTuoReceiver extends BroadcastReceiver
{

	public QuitWeiTuoReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			String action = intent.getAction();
			AbstractUiManager host = AppServiceFacade.getHost();
			// Nothing happens until AppServiceFacade has a host, because the application object is
			// reached through the host's activity.
			if (host != null && action != null)
			{
				if (action.equals(Intent.ACTION_SCREEN_OFF))
				{
					//屏幕关闭
					((HexinApplication) host.getActivity().getApplicationContext()).startQuitTimer();
				}
				else if (action.equals(Intent.ACTION_SCREEN_ON))
				{
					//屏幕开启
					((HexinApplication) host.getActivity().getApplicationContext()).checkWeituoQuit();
				}
			}
		}
	}
}
