/*
 * Filename filter PassportManager uses to find am_passport_ marker files directly inside the app
 * files directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PassportFileFilter implements FilenameFilter {
    final PassportManager owner;

    final File directory;

    PassportFileFilter(PassportManager owner, File filesDir) {
        this.owner = owner;
        this.directory = filesDir;
    }

    public boolean accept(File dir, String name) {
        boolean accepted = false;
        // The directory is compared by reference. It matches because File.listFiles passes the
        // same File object it was called on.
        if (dir == this.directory && name.startsWith("am_passport_")) {
            accepted = true;
        }
        return accepted;
    }

}
