/*
 * Deletes the target only if it exists and is a regular file. Directories and missing paths are
 * left alone, and the delete result is not checked.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJRiskTest;

import java.io.File;

public class FileDeleteTask implements Runnable
{
    final KFSJJRiskTest owner;
    final File file;
    
    public FileDeleteTask(final KFSJJRiskTest ref, final File target) {
        this.owner = ref;
        this.file = target;
    }
    
    @Override
    public void run() {
        if (this.file.exists() && this.file.isFile()) {
            this.file.delete();
        }
    }
}
