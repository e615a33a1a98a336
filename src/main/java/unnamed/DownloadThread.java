/*
 * Resumable HTTP download worker that writes into dir/fileName.tmp and keeps a side record of two
 * longs: bytes downloaded and total bytes. The constructor restores that record, and run checks it
 * against the length the server reports. download then issues ranged requests until the total is
 * reached or cancel is called, rewriting the record after each request. Only when downloaded
 * equals total does the .tmp file replace the target and the record get deleted. setListener must
 * be called before run, because several paths call the listener without a null check.
 */
package unnamed;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 处理文件下载任务的工作线程类
 */
public class DownloadThread extends Thread
{
	 private File recordFile;  //下载文件记录子,下次恢复下载用到
	 private DataOutputStream recordStream;  //保存下载断点信息
	 private long downloadedBytes; //记录已经下载下来的字节
	 private boolean firstRun = true;  //标记是否第一次开始
	 private long totalBytes;  //待下载文件的总大小
	 private ChunkWriter chunkWriter;	//文件写入处理
	 private DownloadInfo taskInfo = null;  //文件信息封装
	 private DownloadListener listener = null;  
	 private volatile boolean cancelled; //线程停止标志;

     public DownloadThread(DownloadInfo taskInfo) throws IOException {
		this.taskInfo = taskInfo;
		String tempFilePath = this.taskInfo.getDir()
				+ File.separator + this.taskInfo.getFileName()
				;
		String recordFileName = this.taskInfo.getFileName();
		
		if(recordFileName!=null&&!"".equals(recordFileName)){
			// The record name drops the last extension, e.g. app.apk gives app.rbd. A name without
			// a dot leaves recordFile null, so no progress is saved or restored.
			int intpos = recordFileName.lastIndexOf('.');
			if (intpos != -1) {
			    String filename = recordFileName.substring(0, intpos);
			    recordFile = new File(this.taskInfo.getDir()
					+ File.separator + filename + ".rbd");
			}
		}
		if (recordFile!=null&&recordFile.exists()) {
			firstRun = false;
			loadProgress();
			// An unreadable record sets the total to -1, so the download starts over as on a first
			// run.
			if (totalBytes == -1) {
				firstRun = true;
			}
		} else { // 如果文件不存在
			// Without a record, nothing is downloaded yet and the total starts at the known size;
			// run() sets the total before the loop.
			downloadedBytes = 0;   // 已下载的字节数
			totalBytes = this.taskInfo.getSize(); // 从下载信息得到下载文件大小
		}
		
		tempFilePath = tempFilePath+".tmp"; 
		chunkWriter = new ChunkWriter(tempFilePath, downloadedBytes);
	}
    
    /**
     * 通知监听器下载结束
     * */
    private void notifyListenerFinished(){  
        listener.onFinished();  
    }
    
	/**
	 * 保存下载进度到缓存文件
	 */
	private synchronized void saveProgress() {
		try {
			// Each call rewrites the whole record: downloaded, then total, 16 bytes in all, in the
			// order loadProgress reads them back.
			recordStream = new DataOutputStream(new FileOutputStream(recordFile));
			 recordStream.writeLong(downloadedBytes);
			 recordStream.writeLong(totalBytes);
			 recordStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 从缓存文件恢复下载进度
     */
	private void loadProgress() {
		try {
			DataInputStream recordStream = new DataInputStream(new FileInputStream(
					recordFile));
			downloadedBytes = recordStream.readLong(); // 已下载的字节数
			totalBytes = recordStream.readLong(); // 下载文件大小
			recordStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			downloadedBytes = 0;
			totalBytes = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 停止下载过程
	 */
	public  void cancel() {
        // Volatile so the download loops see a flag set from another thread; they exit at their
        // next condition check.
        this.cancelled = true;
    }

    /**
	 * 执行真正的下载
	 */
	public synchronized void download()
	{
		boolean reported = true; // 是否为首次报告进度

		// Each pass opens a new request for the remaining bytes, e.g. Range bytes=1000- after 1000
		// bytes. If the stream ends early, another pass resumes from there.
		while(downloadedBytes < totalBytes && !cancelled)
		{
			InputStream in = null;
			HttpURLConnection conn = null;
			try
			{
				URL url = new URL(this.taskInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("User-Agent", "NetFox");
				// 设置下载范围
				conn.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");
				
				// Codes above 400 end download without saving progress or reporting an error; the
				// finally block still calls onFinished.
				if (conn.getResponseCode() > 400) {
					return;
				}
				
				// A full reply to a range request restarts the temp file from the beginning.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && downloadedBytes > 0) {
					chunkWriter.close();
					downloadedBytes = 0;
					chunkWriter = new ChunkWriter(this.taskInfo.getDir()
							+ File.separator + this.taskInfo.getFileName() + ".tmp", downloadedBytes);
				}
				
				in = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int numRead = 0;
				
				while((numRead = in.read(buffer, 0, buffer.length)) > 0 && downloadedBytes < totalBytes && !cancelled)
				{
					downloadedBytes += chunkWriter.write(buffer, 0, numRead);
					
					// A 200 ms pause per read of up to 4096 bytes limits the speed to about 20 KB
					// per second.
					Thread.sleep(200);
					
					// 报告进度
					if(listener != null) {
						listener.onProgress(this.taskInfo.getFileName(),reported,downloadedBytes,totalBytes);
					}
					reported = false;
				}
				
				// 保存进度
				saveProgress();
			}
			catch(Exception e)
			{
				// An exception saves progress and ends download. run then finds downloaded below
				// total and leaves the .tmp file and the record in place for a later resume.
				saveProgress();
				e.printStackTrace();
				return;
			}
			finally
			{
				// Runs after every pass, including failures and early returns, so onFinished can
				// fire several times for one file.
				listener.onFinished();
			}
		}
	}
	
	/**
	 * 负责获取远程的文件大小
	 * @return 文件大小
	 */
	public long fetchFileLength()
	{
		HttpURLConnection conn = null;
		// Returns Content-Length on HTTP 200 (which is itself -1 when the header is absent), -2 on
		// any other status, and -1 when the request throws, in which case onFinished is also
		// called.
		long nFileLength = -1;

		try
		{
			URL url = new URL(this.taskInfo.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.connect();
			
			if(conn.getResponseCode() == 200)
			{
				// 从返回的消息头部获取待下载的文件长度
				nFileLength = conn.getContentLength();
			}
			else
			{
				return -2;
			}
			
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			notifyListenerFinished() ;
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			notifyListenerFinished() ;
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			notifyListenerFinished() ;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			notifyListenerFinished() ;
		}
		catch(Exception e)
		{
			notifyListenerFinished() ;
			e.printStackTrace();
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
		
		return nFileLength;
	}
	
	public void close()
	{
		if(recordStream != null)
		{
			try
			{
				recordStream.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			
		}
		
		if(chunkWriter != null)
		{
			chunkWriter.close();
		}
	}
	
	public void run()
	{
		// 首先从网络上获取待下载文件的大小
		long nFileLength = fetchFileLength();
		Log.i("TEST", "nFileLength = " + nFileLength);
		Log.i("TEST", "nEndPos =" + totalBytes);
		// On a first run the server length becomes the total and is recorded. A length of 0 or
		// less reports an error and stops before any download.
		if(firstRun) 
		{
			Log.i("TEST", "bFirst = true");
			if(nFileLength <= 0)
			{
				Log.i("TEST", "服务器异常 ");
				listener.onError("后台服务器维护中。暂不能下载，请稍候重试") ;
				
				return;
			}
			
			totalBytes = nFileLength;
			saveProgress();
		}
		else if(nFileLength != totalBytes && totalBytes != 0)
		{
			//文件大小和记录的不一致
			deleteTempFiles();
			// The record's total and the server length disagree, e.g. 5000 vs 6000, so the old
			// partial data is discarded and the download restarts at zero with the new total. A
			// recorded total of 0 skips this reset.
			downloadedBytes = 0; // 已下载的字节数
			if(nFileLength <= 0)
			{
				listener.onError("后台服务器维护中。暂不能下载，请稍候重试");
				
				return;
			}
			
			try
			{
				String tempFilePath = this.taskInfo.getDir()
						+ File.separator + this.taskInfo.getFileName()
						+ ".tmp";
				chunkWriter = new ChunkWriter(tempFilePath, downloadedBytes);
			}
			catch(IOException e)
			{
				e.printStackTrace();
				listener.onError("好像出错了，请重试！");
			}
			totalBytes = nFileLength;
			saveProgress();
		}
		
		download();
		
		// Finalises only a complete download: close the writer, drop the record, then replace any
		// existing target with the .tmp file. A partial result keeps both files for resuming.
		if (totalBytes == downloadedBytes) {
			//close
			chunkWriter.close();
			//delete record file
			if (recordFile != null) {
				recordFile.delete();
			}
			//.tmp file to new file
			String downfilename = this.taskInfo.getDir()+ File.separator +this.taskInfo.getFileName();
			String newFileName = downfilename+".tmp";
			File newFile = new File(newFileName);
			File oldFile =new File(downfilename);
			if (oldFile.exists()) {
				oldFile.delete();
			}
			newFile.renameTo(oldFile);
			
			if (listener != null) {
				listener.onFileComplete(this.taskInfo.getDir(),this.taskInfo.getFileName());
			}
				
			
		}else if (totalBytes>downloadedBytes) {
			
		}
		
	}

	//对外接口
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	//删除记录文件和临时下载文件
	public void deleteTempFiles() {
		try {
			sleep(100);
		} catch (InterruptedException e) {
		}
		// Removing both the record and the .tmp file makes the next run start from zero.
		if (recordFile!=null&&recordFile.exists()) {
			recordFile.delete();
		}
		String targetFileName = this.taskInfo.getDir()+ File.separator +this.taskInfo.getFileName()+".tmp";
		File targetFile = new File(targetFileName);
		if (targetFile.exists()) {
			targetFile.delete();
		}
	}
	
}
