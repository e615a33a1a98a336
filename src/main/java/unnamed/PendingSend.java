/*
 * Queue entry for PacketSendTask that pairs a decoded packet with its handler and the urgent flag
 * passed to handle.
 */
package unnamed;

public class PendingSend {
	PacketHandler handler;
	BaseDecoder packet;
	boolean urgent;
}
