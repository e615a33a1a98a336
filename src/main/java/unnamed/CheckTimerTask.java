/*
 * Timer task that calls check on its Checker each time the timer fires it.
 */
package unnamed;

import java.util.TimerTask;

class CheckTimerTask extends TimerTask
{
	final Checker owner;

	CheckTimerTask(Checker paramChecker)
	{
		owner = paramChecker;
	}

	@Override
	public void run()
	{
		owner.check();
	}
}
