/*
 * Contract for views that accept decoded BaseDecoder data and also receive a notifyRequest call.
 */
package unnamed;

public abstract interface TransferView {
	public abstract void setData(BaseDecoder data);

	public abstract void notifyRequest();
}
