/*
 * Timer task that, if the owner's request thread is still running, reports status 5, interrupts it
 * and clears the reference.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 数据请求超时判断类
 */
class TimeoutTask3 extends TimerTask {

	final InformationUtil owner;
	
	TimeoutTask3(InformationUtil owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.requestThread != null && owner.requestThread.isAlive()){
			owner.notifyStatus(5);
			owner.requestThread.interrupt();
			owner.requestThread = null;
		}
	}
}
