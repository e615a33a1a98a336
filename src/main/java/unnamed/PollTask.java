/*
 * On each timer run, encodes PushManager.pollParams with argument 2, has the owner trim old
 * records, then sends the packet.
 */
package unnamed;

import java.util.TimerTask;

class PollTask extends TimerTask {
    final PushManager owner;

    PollTask(PushManager manager) {
        super();
        owner = manager;
    }

    @Override
    public void run() {
        byte[] packet = PacketEncoder.encode(2, PushManager.pollParams);
        owner.trimOldRecords();
        owner.sendPacket(packet);
    }
}
