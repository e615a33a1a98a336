/*
 * Buffers app log lines and logcat dumps into size-capped files under an external-storage
 * directory, and can zip that directory and POST it to a server. appendLog collects formatted
 * lines in a static StringBuffer and flushes it through appendToFile once it reaches 1024
 * characters. appendToFile asks prepareFile, needRotate and chooseLogFileName for a file with
 * room, then appends to it. currentFile carries the chosen path and its remaining capacity between
 * calls. The static directory and buffer are also used by LogUploadThread, which flushes and zips
 * them on its own thread.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LogcatWriter
{
    private static LogcatWriter instance;
    /**
     * Path and remaining capacity of the file now being written; needRotate creates it on first
     * use.
     */
    private LogFileState currentFile;

    private LogcatWriter()
    {

    }

    /**
     * Ends with /log/; uploadLogs and LogUploadThread rely on that to place the zip in the parent
     * folder.
     */
    static String logDir;
    /**
     * Formatted lines not yet written to disk. It is set together with logDir, so the two are
     * either both null or both set.
     */
    static StringBuffer logBuffer = null;

    /**
     * The directory and the shared buffer are first set on the first call, and only if external
     * storage is mounted then; otherwise both stay null until a later call finds it mounted.
     */
    public static synchronized LogcatWriter getInstance()
    {
        if(instance == null){
            instance = new LogcatWriter();
            initSDCardPath();
        }

        return instance;
    }

    /**
     * fileSize counts the bytes still allowed, so each write subtracts the length the caller
     * passed. If prepareFile refuses (for example, on low space), nothing is written, and an
     * IOException drops the data silently.
     */
    void appendToFile(String key, int length, byte[] mess)
    {
        try
        {
            if(prepareFile(key, length))
            {
                OutputStream fout = new FileOutputStream(new File(currentFile.filePath), true);
                fout.write(mess);
                if (fout != null)
                {
                    fout.close();
                    currentFile.fileSize -= length;
                }
            }

        }
        catch (IOException e)
        {
        }

    }

    /**
     * Rotation is needed when no path has been chosen yet or the remaining capacity is below the
     * write size; for example, 500 bytes left and a 1200-byte write forces a new name.
     */
    private boolean needRotate(long size)
    {
        if (currentFile == null)
        {
            currentFile = new LogFileState(this);
        }
        if (currentFile.filePath.length() <= 0 || currentFile.fileSize < size)
        {
            return true;
        }
        return false;
    }

    private boolean prepareFile(String key, long length)
    {
        boolean isCreateFileSuccess = true;
        try
        {
            if (needRotate(length))
            {
                // Files are named <key>_<millis> inside logDir.
                currentFile.filePath = logDir + chooseLogFileName(key + "_", length);
            }

            File file = new File(currentFile.filePath);
            if (!file.exists())
            {
                // A new file is created only with at least 200 KB (204800 bytes) free, and its
                // capacity is then reset to 40960 bytes. With less space, or unmounted storage
                // where the size is 0, the write is refused.
                long size = getAvailableSize();
                if (size >= 1024 * 200)
                {
                    file.createNewFile();
                    currentFile.fileSize = 40960L;
                }
                else
                {
                    isCreateFileSuccess = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isCreateFileSuccess;
    }

    /**
     * Sends the file as a single multipart/form-data part named file, using the fixed boundary
     * ******, with the last path segment as filename. Returns true only for HTTP 200 and false for
     * any other code or any exception.
     */
    boolean postFile(String actionUrl, String pathName)
    {
        boolean rs = false;
        DataOutputStream ds = null;
        try
        {
            URL url = new URL(actionUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            /* 允许Input、Output，不使用Cache */
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            /* 设置传送的method=POST */
            con.setRequestMethod("POST");
            /* setRequestProperty */
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            /* 设置DataOutputStream */
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "******");
            ds = new DataOutputStream(con.getOutputStream());

            String file = pathName;
            ds.writeBytes("--" + "******" + "\r\n");
            // The part carries no Content-Type header, only the disposition line followed by the
            // raw bytes.
            ds.writeBytes("Content-Disposition: " + "form-data; " + "name=\"file\"; " + "filename=\"" + file.substring(file.lastIndexOf("/") + 1) + "\"" + "\r\n");
            ds.writeBytes("\r\n");

            FileInputStream fStream = new FileInputStream(file);
            /* 设置每次写入1024bytes */
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;
            /* 从文件读取数据到缓冲区 */
            while ((length = fStream.read(buffer)) != -1)
            {
                /* 将资料写入DataOutputStream中 */
                ds.write(buffer, 0, length);
            }
            fStream.close();
            ds.writeBytes("\r\n");
            ds.writeBytes("--" + "******" + "--" + "\r\n");

            ds.flush();
            // getResponseCode completes the request and blocks until the server's status arrives.
            int code = con.getResponseCode();
            if (code == 200)
            {

                rs = true;
            }
            else
            {
                rs = false;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (ds != null)
            {
                try
                {
                    ds.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return rs;
    }

    /**
     * Starts from a fresh name, prefix plus now, and may switch to the newest existing file with
     * the same prefix if that file has room.
     */
    private String chooseLogFileName(String prefix, long fileSize)
    {
        long t = System.currentTimeMillis();
        String filename = prefix + t;

        File dir = new File(logDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        else
        {
            // Deletes every entry that is not a plain file with the prefix in its name, or whose
            // name is shorter than the prefix. Writing under a different key therefore removes the
            // previous key's files.
            File[] delList = dir.listFiles();
            if(delList != null){
                for (File f : delList)
                {
                    String p = f.getName();
                    if (!f.isFile() || p.indexOf(prefix) < 0 || prefix.length() > p.length())
                    {
                        f.delete();
                    }
                }
            }

        }

        File[] fileList = dir.listFiles();
        if(fileList != null){
            int len = fileList.length;
            if (len > 0)
            {
                long newTs = 0;
                int indexNew = 0;
                int indexOld = 0;
                // Timestamps are read from the text after the prefix. The loop keeps indexNew on
                // the largest one and indexOld on the last entry that was not newer than the
                // running maximum.
                if (fileList[0].getName().indexOf(prefix) >= 0 && prefix.length() < fileList[0].getName().length())
                {
                    newTs = Long.parseLong(fileList[0].getName().substring(prefix.length()));
                }
                else
                {
                    newTs = t;
                }
                for (int i = 1; i < len; i++)
                {
                    long l = Long.parseLong(fileList[i].getName().substring(prefix.length()));
                    if (l > newTs)
                    {
                        newTs = l;
                        indexNew = i;
                    }
                    else
                    {
                        indexOld = i;
                    }
                }
                // Reuse requires 40960 minus the newest file's length to cover the write. For
                // example, a 40000-byte file leaves 960, too little for 1000, so the fresh name is
                // kept; with three or more files, the file at indexOld is also deleted.
                long rest = 40960L - fileList[indexNew].length();
                if (rest >= fileSize)
                {
                    filename = prefix + newTs;
                }
                else if (len >= 3)
                {
                    fileList[indexOld].delete();
                }
            }
        }

        return filename;
    }

    private static void initSDCardPath()
    {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appvendor/log/";
            logBuffer = new StringBuffer();
        }
    }

    private boolean isSdCardMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Works only while storage is mounted. Each line is an MM-dd HH:mm:ss timestamp, the level
     * char, a colon and the message. The key is not written into the line; it only names the file
     * the buffer is flushed to, so one flush can hold lines appended under other keys.
     */
    public void appendLog(char keyLevel, String key, String message)
    {   
        if (isSdCardMounted())
        {
            StringBuffer tmp = new StringBuffer();
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
            String nowTime  = formatter.format(new Date(System.currentTimeMillis()));
            tmp.append(nowTime).append(" ");
            tmp.append(keyLevel).append(":").append(message).append("\n");
            // Covers storage that was mounted after getInstance ran while it was unmounted;
            // storage is mounted now, so the buffer gets created.
            if (logBuffer == null)
            {
                initSDCardPath();
            }
            logBuffer.append(tmp.toString());
            // The length passed is the character count of the buffer, and it is checked against
            // the file's remaining capacity.
            if(logBuffer.length() >= 1024)
            {
                appendToFile(key,logBuffer.length(), logBuffer.toString().getBytes());
                clearBuffer();
            }
        }   
    }
    
    /**
     * When the log directory cannot be set, index stays -1 and no upload starts; otherwise zipping
     * and posting run on a LogUploadThread.
     */
    public void uploadLogs(final Context context, final String siteUrl , final String zipName)
    {
        if (logDir == null)
        {
            initSDCardPath();
        }
        final int index = logDir == null ? -1 : logDir.indexOf("/log");
        Log.i("LogcatTools", "sdcardpath=" + logDir +", logIndex="+index+"\nuploadUrl="+siteUrl);
        if(index >= 0)
        {
            new LogUploadThread( this, index,  zipName,  siteUrl,  context).start();
        }
    }   
    
    /**
     * Runs logcat -d -v time, optionally filtered with -s to keyword:V, reads the whole output
     * into memory and appends it to a file prefixed with the keyword. A null keyword gives the
     * prefix null_.
     */
    public  void dumpLogcat(String keyword)
    {
        try
        {
            List<String> cmdList = new ArrayList<String>();
            cmdList.add("logcat");
            cmdList.add("-d");
            cmdList.add("-v");
            cmdList.add("time");
            if(keyword != null && keyword.length() > 0){
                cmdList.add("-s");
                cmdList.add(keyword+":V");
            }

            Process logcat = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()])); 
            
            InputStream oInputStream = null;
            ByteArrayOutputStream outputstream  = null;
            byte[] mybyte = new byte[1024];
            int byteRead = 0;
            int totalRead = 0;
           
            oInputStream = logcat.getInputStream();
            outputstream = new ByteArrayOutputStream();
            while ((byteRead = oInputStream.read(mybyte)) != -1)
            {                
                 totalRead += byteRead;
                 outputstream.write(mybyte, 0, byteRead);
            }
            Log.e("LogcatTools", "********byteRead="+totalRead+","+Arrays.toString(cmdList.toArray()));
            if (oInputStream != null)
                oInputStream.close();
            if (logcat != null)
                logcat.destroy();
            appendToFile(keyword, totalRead, outputstream.toByteArray());
            Log.v("LogcatTools", "currentFileName=" + currentFile.filePath );
            // Clearing after the write means the next dump holds only entries logged since this
            // one.
            clearLogcat();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
       
    }

    public void clearLogcat()
    {
        try
        {
            Runtime.getRuntime().exec("logcat -c");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    

    public void clearBuffer()
    {
        // logBuffer stays null as long as storage has never been mounted, hence the check.
        if (logBuffer == null)
        {
            return;
        }
        logBuffer.setLength(0);
    }

    public long getAvailableSize()
    {
        long availableBlocks = 0;
        if (isSdCardMounted())
        {
            File external = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(external.getPath());
            // blockSize is a long, so the product is computed in long arithmetic. The result is 0
            // when storage is unmounted, which makes prepareFile refuse new files.
            long blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks() * blockSize;
        }
        return availableBlocks;
    }
}
