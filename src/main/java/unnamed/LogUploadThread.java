/*
 * Background thread that writes any buffered log text to disk, zips the log directory next to it
 * and posts the zip, then shows a toast with the result. It reads LogcatWriter's static directory
 * and buffer directly; index marks where /log starts in that path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.VelraVio.weituo.android.R;

import java.io.File;

class LogUploadThread extends Thread
{
    final LogcatWriter manager;
    final int index;
    final String zipName;
    final String uploadUrl;
    final Context context;

    LogUploadThread( LogcatWriter manager,int index, String zipName, String uploadUrl,Context context)
    {
        this.manager = manager;
        this.index = index;
        this.zipName  = zipName;
        this.uploadUrl = uploadUrl;
        this.context = context;

    }

    @Override
    public void run()
    {
        // Flushes pending lines under the sendlog prefix first so the zip includes them.
        if (manager.logBuffer.length() >= 0)
        {
            manager.appendToFile("sendlog", manager.logBuffer.length(), manager.logBuffer.toString().getBytes());
            manager.clearBuffer();
        }
        long t1 = System.currentTimeMillis();
        // Example: a logDir of <root>/appvendor/log/ with index at /log gives
        // <root>/appvendor/<zipName>.zip. Any older zip of that name is deleted before zipping.
        String zippath = manager.logDir.substring(0, index) + "/" + zipName + ".zip";
        File file  = new File(zippath);
        if(file.exists())
        {
            file.delete();
        }
        
        AppUtils.zipDirectory(manager.logDir, zippath);
        Log.i("LogcatTools", "zippath="+zippath+","+(System.currentTimeMillis()-t1));
        // Only zips of at most 120 KB (122880 bytes) are posted; a larger or missing zip is left
        // in place with no toast. A successful post deletes the zip.
        if(file.exists()&&file.length()<=120*1024){
            if (manager.postFile(uploadUrl, zippath))
            {
                file.delete();
                StyledToast.makeText(context, context.getResources().getString(R.string.post_file_success), 4000, 2).show();
            }
            else
            {
                StyledToast.makeText(context, context.getResources().getString(R.string.post_file_fail), 4000, 4).show();
            }
        }
        
    }
}
