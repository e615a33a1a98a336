/*
 * Filename filter readVcVersion uses to pick vc_ marker files directly in the app files directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class VersionFileFilter implements FilenameFilter {
    final File directory;
    final PassportManager owner;

    VersionFileFilter(PassportManager owner, File filesDir) {
        this.owner = owner;
        this.directory = filesDir;
    }

    public boolean accept(File dir, String name) {
        boolean result = false;
        // The directory is matched by reference to the File given at construction, which is the
        // object File.listFiles passes in.
        if (dir == this.directory && name.startsWith("vc_")) {
            result = true;
        }
        return result;
    }

}
