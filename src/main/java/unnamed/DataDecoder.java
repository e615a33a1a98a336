/*
 * decode returns data unchanged, null included, whatever key is given.
 */
package unnamed;

/**
 * Reads the account text that the companion app hands over through the remote service
 * ("name:flag:..."). How the companion app encodes it is not part of this app, so the text is
 * taken as it comes; key selects the encoding ("1" is the only one used).
 */
public class DataDecoder {
	public static String decode(String data, String key) {
		return data;
	}
}
