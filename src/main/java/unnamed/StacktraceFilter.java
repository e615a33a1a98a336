/*
 * Accepts only names ending in ".stacktrace", the suffix CrashHandler gives its reports.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class StacktraceFilter implements FilenameFilter {
    @Override
    public boolean accept(File directory, String filename) {
        return filename.endsWith(".stacktrace");
    }
}
