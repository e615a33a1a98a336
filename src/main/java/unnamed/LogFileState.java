/*
 * Holds the current log file's path and the bytes still allowed in it.
 */
package unnamed;

class LogFileState
{
    final LogcatWriter owner;
    String filePath;
    long fileSize;

    LogFileState(LogcatWriter owner)
    {
        this.owner = owner;
        filePath = "";
        fileSize = 0;
    }
}
