/*
 * Formats a double into a StringBuffer as fixed-point text with a chosen number of decimals. It
 * scales the value to a long, inserts the decimal point, and can round half away from zero.
 */
package unnamed;

public class NumberFormatter
	{
	public static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000,
			1000000000 };
	
	public static final void formatDecimal(double value, int decimals, boolean roundup, StringBuffer buf)
		{
			// The buffer is always cleared, so a decimals value outside 0 to 9 leaves it empty.
			buf.setLength(0);
			if ((decimals >= 0) && (decimals < POWERS_OF_TEN.length))
				{
					if (value != 0.0 && !Double.isNaN(value))
						{
							if (decimals == 0)
								{
									buf.append((long) (roundup ? (value > 0 ? (0.5 + value) : (value - 0.5)) : value));
								}
							else if (decimals > 0)
								{
									boolean neg = false;
									if (value < 0)
										{
											neg = true;
											value = -value;
										}
									// For 3.14159 with 2 decimals and roundup, 314.659 truncates
									// to 314. That is not below 100, so a point goes in at index
									// 1, giving 3.14.
									long tmp = (long) ((roundup ? 0.5 : 0.0) + POWERS_OF_TEN[decimals] * value);
									buf.append(tmp);
									if (tmp < POWERS_OF_TEN[decimals])
										{
											// For 0.05 with 2 decimals and roundup, tmp is 5. It
											// is padded to the decimals width first, giving 0.05
											// rather than 0.5.
											if (value < 0.1)
												{
													for (int i = 0, fill = decimals - buf.length(); i < fill; i++)
														buf.insert(0, '0');
												}
											buf.insert(0, "0.");
										}
									else if (buf.length() - decimals >= 0)
										{
											
											buf.insert(buf.length() - decimals, '.');
										}
									if (neg)
										{
											buf.insert(0, '-');
										}
								}
						}
					else
						{
							buf.append('0');
							if (decimals > 0)
								{
									buf.append('.');
									for (int i = 0; i < decimals; i++)
										buf.append('0');
								}
						}
				}
		}
	}
