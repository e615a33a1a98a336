/*
 * Handler for PacketSendTask items: it says whether to skip an item, handles it, and tells from
 * progress updates whether the current item is done.
 */
package unnamed;

public interface PacketHandler {
	public void handle(BaseDecoder request, PacketSendTask task, boolean urgent);

	public boolean shouldSkip();

	public boolean onProgress(Object... values);
}
