/*
 * Plain holder of one key/value pair, tagged with the table that built it.
 */
package unnamed;

class FrameGroupEntry
{
	final FrameGroupTable owner;
	public short key;
	public int value;

	public FrameGroupEntry(final FrameGroupTable owner, final short key, final int value)
	{
		this.owner = owner;
		this.key = key;
		this.value = value;
	}
}
