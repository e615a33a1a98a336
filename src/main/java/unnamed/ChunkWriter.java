/*
 * Opens the file read-write, creating it if it is missing, and seeks to the resume offset. Chunks
 * written in order then continue from there, overwriting any bytes past the offset without
 * truncating the file. close must be called to release the file.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes download chunks into a file from a resume offset on.
 */
public class ChunkWriter {
    private final RandomAccessFile file;

    public ChunkWriter(String path, long startOffset) throws IOException {
        this.file = new RandomAccessFile(path, "rw");
        this.file.seek(startOffset);
    }

    /** Returns the number of bytes written, 0 if the write failed. */
    public int write(byte[] buffer, int offset, int length) {
        try {
            this.file.write(buffer, offset, length);
            // The full length is reported because RandomAccessFile.write either writes every byte
            // or throws.
            return length;
        } catch (IOException e) {
            Logger.logError("ChunkWriter", "write " + e.getMessage());
            return 0;
        }
    }

    public void close() {
        try {
            this.file.close();
        } catch (IOException e) {
            Logger.logError("ChunkWriter", "close " + e.getMessage());
        }
    }
}
