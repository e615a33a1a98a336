/*
 * Binder that carries a CommunicationService reference, so a caller holding it can get the service
 * through getService.
 */
package unnamed;

import android.os.Binder;

import com.evtanix.plat.android.CommunicationService;

public class ServiceBinder extends Binder
{
	final CommunicationService service;

	public ServiceBinder(CommunicationService s)
	{
		service = s;
	}

	public CommunicationService getService()
	{
		return service;
	}
}
