/*
 * Timer task that, when run, reports priority 10 for its connection's channel id to the
 * connection's PriorityListener, if one is set.
 */
package unnamed;

import java.util.TimerTask;

class HeartbeatTask2 extends TimerTask
{

    final ConnectionBase owner;

    HeartbeatTask2(ConnectionBase connectionbase)
    {
        owner = connectionbase;
    }

    public void run()
    {
        if(owner.sink != null)
            owner.sink.onPriorityChanged(owner.getChannelId(), 10);
    }
}
