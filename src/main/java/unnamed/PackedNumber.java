/*
 * Decodes a packed long into a sign, a mantissa and a power-of-ten exponent, and converts it to a
 * double or a scale. After construction, setRaw is the only way to load a value, and a few raw
 * values are flagged as special.
 */
package unnamed;

public class PackedNumber
	{
	private long rawValue;
	private int negative;
	private int mantissa;
	private int exponent;
	private int exponentNegative;
	public PackedNumber()
		{
			reset();
		}
	private void reset()
		{
			rawValue = 0;
			negative = 0;
			mantissa = 0;
			exponent = 0;
			exponentNegative = 0;
		}
	private boolean isZero()
		{
			if (negative == 0 && exponent == 0 && mantissa == 0 && exponentNegative == 0)
				return true;
			else
				return false;
		}
	public int getScale()
		{
			if (exponentNegative == 0)
				return 0;
			else
				return exponent;
		}
	// bits 0-26 mantissa, bit 27 sign, bits 28-30 power of ten, bit 31 and above divide flag
	public void setRaw(long raw)
		{
			if (raw == 0)
				reset();
			else
				{
					rawValue = raw;
					mantissa = (int) (raw & 0x7FFFFFFL);
					negative = (int) ((raw & 0x8000000L) >> 27);
					exponent = (int) ((raw & 0x70000000L) >> 28);
					exponentNegative = ((raw & ~0x7FFFFFFFL) != 0) ? 1 : 0;
				}
		}
	private static final long SIGN_BIT_VALUE = Long.parseLong("80000000", 16);
	private static final long ALL_ONES_VALUE = Long.parseLong("FFFFFFFF", 16);
	public double toDouble()
		{
			double d;
			if (isSpecial())
				{
					// The special raw values 0x80000000, 0xFFFFFFFF, -1 and Integer.MIN_VALUE all
					// produce Integer.MIN_VALUE as the result.
					d = Integer.MIN_VALUE;
				}
			else if (isZero())
				{
					d = 0.0;
				}
			else
				{
					int e = exponent;
					double a = Math.pow(10.0, e);
					if (exponentNegative == 1)
						d = mantissa / a;
					else
						d = mantissa * a;
					if (negative != 0)
						d = -d;
				}
			return d;
		}
	public boolean isSpecial()
		{
			if (rawValue == -Integer.MAX_VALUE - 1 || rawValue == -1 || rawValue == SIGN_BIT_VALUE
					|| rawValue == ALL_ONES_VALUE)
				{
					return true;
				}
			return false;
		}
	}
