/*
 * Reads one logical line of properties-style text into lineBuffer and returns its length, or -1
 * once input ends. Leading whitespace is dropped, blank lines and lines starting with # or ! are
 * skipped, and a line ending in an odd run of backslashes continues onto the next. PropertyFile
 * reads lineBuffer up to the returned length before calling again, since the buffer is reused.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

class LineReader {
    InputStream inputStream;
    Reader reader;
    char lineBuffer[];
    char charBuffer[];
    byte byteBuffer[];
    int bufferPos;
    int bufferLength;
    final PropertyFile owner;

    public LineReader(PropertyFile propertyfile, Reader reader) {
        owner = propertyfile;
        lineBuffer = new char[1024];
        bufferLength = 0;
        bufferPos = 0;
        this.reader = reader;
        charBuffer = new char[8192];
    }

    int readLine() throws IOException {
        // flag swallows the LF of a CRLF after a continuation, flag1 marks an odd run of trailing
        // backslashes, flag2 a continuation line, flag3 a line not yet checked for a comment mark,
        // flag4 a comment line, and flag5 leading whitespace still being skipped.
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = true;
        boolean flag4 = false;
        boolean flag5 = true;
        int i = 0;
        do {
            if (bufferPos >= bufferLength) {
                bufferLength = inputStream == null ? reader.read(charBuffer) : inputStream.read(byteBuffer);
                bufferPos = 0;
                if (bufferLength <= 0)
                    if (i == 0 || flag4)
                        return -1;
                    else
                        return i;
            }
            char c;
            if (inputStream != null)
                c = (char) (byteBuffer[bufferPos++] & 255);
            else
                c = charBuffer[bufferPos++];
            if (flag) {
                if (c == '\n') {
                    flag = false;
                    continue;
                }
                flag = false;
            }
            if (flag5) {
                // In a continuation a line break is not skipped here, so an empty continuation
                // line ends the logical line.
                if (c == ' ' || c == '\t' || c == '\f' || !flag2 && (c == '\r' || c == '\n'))
                    continue;
                flag5 = flag2 = false;
            }
            if (flag3) {
                if (c == '#' || c == '!') {
                    flag3 = false;
                    flag4 = true;
                    continue;
                }
                flag3 = false;
            }
            if (c != '\n' && c != '\r') {
                lineBuffer[i++] = c;
                // Doubles the buffer when full, capping at Integer.MAX_VALUE if doubling
                // overflows.
                if (i == lineBuffer.length) {
                    int k = lineBuffer.length * 2;
                    if (k < 0)
                        k = 0x7fffffff;
                    char achar[] = new char[k];
                    System.arraycopy(lineBuffer, 0, achar, 0, lineBuffer.length);
                    lineBuffer = achar;
                }
                if (c == '\\') {
                    flag1 = flag1 ? false : true;
                    continue;
                }
                flag1 = false;
                continue;
            }
            if (flag4 || i == 0) {
                flag5 = flag3 = true;
                flag4 = false;
                i = 0;
                continue;
            }
            // Refilling first lets end of input return the line as it stands.
            if (bufferPos >= bufferLength) {
                bufferLength = inputStream == null ? reader.read(charBuffer) : inputStream.read(byteBuffer);
                bufferPos = 0;
                if (bufferLength <= 0)
                    return i;
            }
            // Example: a=1, backslash, newline, two spaces, b: the backslash is removed, the
            // spaces skipped and 4 is returned for a=1b.
            if (flag1) {
                i--;
                if (c == '\r') {
                    flag = true;
                    flag2 = true;
                    flag5 = true;
                    flag1 = false;
                } else {
                    flag5 = true;
                    flag2 = true;
                    flag1 = false;
                }
                continue;
            }
            return i;
        } while (true);
    }
}
