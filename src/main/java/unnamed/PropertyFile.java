/*
 * Hashtable filled from properties-style text: load hands the reader to LineReader, readLines
 * splits each logical line into a key and a value, and unescape resolves backslash escapes in both
 * before they are stored. A key seen twice keeps the later value, since put replaces it.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

public class PropertyFile extends Hashtable {
	private String unescape(char[] chars, int i, int j, char[] newchars) {
		// Grows the scratch buffer to twice the needed length, or Integer.MAX_VALUE if that
		// overflows; the caller's array is not replaced, so the grown copy serves only this call.
		if (newchars.length < j)
			newchars = new char[j * 2 >= 0 ? j * 2 : 2147483647];
		int newLen = 0;
		for (int k = i + j; i < k;) {
			char c = chars[i++];
			if (c == '\\') {
				c = chars[i++];
				if (c == 'u') {
					int value = 0;
					for (int l = 4; l > 0; l--) {
						char c1 = chars[i++];
						switch (c1) {
						case 48:
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
						case 54:
						case 55:
						case 56:
						case 57:
							value = (value << 4) + c1 - 48;
							break;

						case 65:
						case 66:
						case 67:
						case 68:
						case 69:
						case 70:
							value = (value << 4) + 10 + c1 - 65;
							break;

						case 97:
						case 98:
						case 99:
						case 100:
						case 101:
						case 102:
							value = (value << 4) + 10 + c1 - 97;
							break;

						default:
							throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
						}
					}
					newchars[newLen++] = (char) value;
				} else {
					if (c == 't')
						c = '\t';
					else if (c == 'r')
						c = '\r';
					else if (c == 'n')
						c = '\n';
					else if (c == 'f')
						c = '\f';
					// Other escaped characters, such as \= or \\, stand for themselves.
					newchars[newLen++] = c;
				}
			} else {
				newchars[newLen++] = c;
			}
		}

		return new String(newchars, 0, newLen);
	}

	private void readLines(LineReader linereader) throws IOException {
		char achar[] = new char[1024];
		int j;
		while ((j = linereader.readLine()) >= 0) {
			int keyLen = 0;
			int valueStart = j;
			boolean hasSeparator = false;
			boolean precedingBackslash = false;
			// 查找键的结束位置
			while (keyLen < j) {
				char c = linereader.lineBuffer[keyLen];
				if ((c == '=' || c == ':') && !precedingBackslash) {
					valueStart = keyLen + 1;
					hasSeparator = true;
					break;
				}
				if ((c == ' ' || c == '\t' || c == '\f') && !precedingBackslash) {
					valueStart = keyLen + 1;
					break;
				}
				if (c == '\\')
					precedingBackslash = !precedingBackslash;
				else
					precedingBackslash = false;
				keyLen++;
			}
			// 跳过值前面的空白和一个分隔符
			while (valueStart < j) {
				char c1 = linereader.lineBuffer[valueStart];
				if (c1 != ' ' && c1 != '\t' && c1 != '\f') {
					if (hasSeparator || c1 != '=' && c1 != ':')
						break;
					hasSeparator = true;
				}
				valueStart++;
			}
			put(unescape(linereader.lineBuffer, 0, keyLen, achar),
					unescape(linereader.lineBuffer, valueStart, j - valueStart, achar));
		}
	}

	public String getProperty(String s) {
		return (String) get(s);
	}

	public synchronized void load(Reader reader) throws IOException {
		LineReader linereader = new LineReader(this, reader);
		readLines(linereader);
	}
}
