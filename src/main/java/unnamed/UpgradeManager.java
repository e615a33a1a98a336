/*
 * Checks for and downloads an app upgrade described by a JSON version file in the app's files
 * directory. hasNewVersion parses that file into one AppUpdateInfo entry in fileList and fills
 * targetVersion and downloadUrl from it. verifyVersion compares versions and, when the target is
 * newer, registers an upgrade UpdateAction. applyUpdate then submits the download with this object
 * as DownloadListener, so progress, completion, errors and the finished signal come back here, and
 * the downloading flag makes hasNewVersion report false while a download runs.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级管理类，负责处理应用升级相关功能 实现了DownloadListener接口以接收下载事件通知
 */
public class UpgradeManager implements DownloadListener {
	/**
	 * 下载文件辅助类
	 */
	private DownloadFileHelper helper;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 更新事件监听器
	 */
	protected DownloadCallback listener;
	/**
	 * 下载地址
	 */
	protected String downloadUrl = null;
	/**
	 * 当前条目索引
	 */
	private int currentIndex = 0;
	/**
	 * 当前版本信息
	 */
	private AppUpdateInfo currentItem;
	/**
	 * 文件类型
	 */
	private String fileType = "";
	private String extraParam = "";
	private boolean enabled = true;
	private int retryCount = 9;
	private int connectTimeout = 15;
	private int readTimeout = 30;
	/**
	 * 目标版本号
	 */
	protected String targetVersion;
	/**
	 * 基础版本
	 */
	protected String baseVersion;
	/**
	 * 文件列表
	 */
	protected Vector fileList = new Vector();
	/**
	 * 当前版本号
	 */
	protected String currentVersion;
	/**
	 * 文件目录路径
	 */
	private String filesDirPath;
	/**
	 * 缓存目录路径
	 */
	private String cacheDirPath;
	protected String channel = "1";
	/**
	 * 是否正在下载标志
	 */
	private boolean downloading;

	/**
	 * 构造函数 初始化相关变量和数据
	 */
	public UpgradeManager() {
		// These defaults hold when there is no host. Otherwise init replaces currentVersion with
		// the helper's app version, when that is not null, and sets baseVersion.
		currentVersion = "G010.00.00.1.00";
		targetVersion = "0";
		baseVersion = "0";
		init();
	}

	/**
	 * 比较两个版本号大小
	 *
	 * @param currVersion
	 *            当前版本号
	 * @param targetVersion
	 *            目标版本号
	 * @return boolean 如果当前版本号小于目标版本号返回true，否则返回false
	 */
	private boolean compareVersions(String currVersion, String targetVersion) {
		boolean bUpgrade = false;
		// Versions are split on dots and compared only when both have the same number of parts,
		// and the first differing part decides, compared as numbers. "1.2.3" against "1.10.0"
		// gives true, since 2 < 10; "2.0" against "1.9" gives false. Parts such as "G010" against
		// "G011" throw when parsed and give false.
		String[] currParts = currVersion.split("\\.");
		String[] targetParts = targetVersion.split("\\.");
		try {
			if (currParts.length != targetParts.length) {
				return bUpgrade;
			}
			for (int i = 0; i < currParts.length; i++) {
				if (!currParts[i].equals(targetParts[i])) {
					if (Integer.valueOf(currParts[i]).intValue() < Integer
							.valueOf(targetParts[i]).intValue()) {
						bUpgrade = true;
					}
					return bUpgrade;
				}
			}
		} catch (Exception e) {
			return bUpgrade;
		}

		return bUpgrade;
	}

	/**
	 * 从URL中提取文件名
	 *
	 * @param url
	 *            文件URL
	 * @return String 提取的文件名，如果无法提取返回null
	 */
	private String fileNameOf(String url) {
		String name = null;
		// "dir/app.apk" gives "app.apk", and a URL with no '/' gives null.
		int nPos = url.lastIndexOf("/");
		if (nPos != -1) {
			name = url.substring(nPos + 1);
		}
		return name;
	}

	/**
	 * 发送升级请求
	 */
	private void sendUpgradeRequest() {
		// Only the entry at currentIndex, which stays 0 in this class, is sent, and only if its
		// type is "upgrade", the type that parseFileList sets.
		if (this.fileList == null || this.fileList.isEmpty()) {
			return;
		}
		this.currentItem = (AppUpdateInfo) this.fileList
				.get(this.currentIndex);
		if (this.currentItem.getType().equals("upgrade")
				&& this.currentItem != null) {
			UpdateAction request = new UpdateAction(0, 2052);
			ActionParam param = new ActionParam(26,
					this.currentItem.getVersion());
			request.setVisible(false);
			request.setParam(param);
			AppServiceFacade.registerCallback(request);
		}
	}

	/**
	 * 检查是否存在版本信息文件
	 *
	 * @return boolean 如果存在版本信息文件返回true，否则返回false
	 */
	private boolean hasVersionFile() {
		File file = new File(this.filesDirPath + File.separator + "gphoneappversion.txt");
		return file.exists();
	}

	/**
	 * 初始化方法，设置相关参数和数据
	 */
	protected void init() {
		// Without a host, the context, helper and both directory paths stay null, so the methods
		// that use them need a host to exist when the object is built.
		AbstractUiManager uiManager = AppServiceFacade.getHost();
		if (uiManager != null) {
			this.context = uiManager.getActivity();
			this.filesDirPath = this.context.getFilesDir().getPath();
			this.cacheDirPath = this.context.getCacheDir().getPath();
			this.helper = new DownloadFileHelper();
			String version = this.helper.getAppVersion();
			if (version != null) {
				this.currentVersion = version;
			}
			this.baseVersion = "G010.00.01";
		}
	}

	/**
	 * 设置下载监听器
	 *
	 * @param listener
	 *            下载监听器
	 */
	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}

	/**
	 * 解析文件列表
	 *
	 * @param fis
	 *            文件输入流
	 */
	protected void parseFileList(InputStream fis) {
		if (fis == null) {
			return;
		}
		StringBuilder buf = new StringBuilder();
		String line;
		InputStreamReader ir = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(ir);
		try {
			line = br.readLine();
			while (line != null) {
				buf.append(line);
				line = br.readLine();
			}
			Logger.logInfo("FileListManager", buf.toString());
			// The JSON needs an "appversion" string, stored with setMd5 and later read back as
			// targetVersion, and a "urls" array, of which one entry is stored with setFileSize and
			// later read as downloadUrl.
			AppUpdateInfo item = new AppUpdateInfo();
			this.fileType = "210";
			item.setUrl("add");
			item.setType("upgrade");
			item.setTitle("exe");
			JSONObject file = new JSONObject(buf.toString());
			String strMd5 = file.getString("appversion");
			item.setMd5(strMd5);
			Logger.logInfo("FileListManager", "appversion=" + strMd5);
			JSONArray urls = file.getJSONArray("urls");
			// The index runs from 0 to length-1: 3 URLs and a random 0.7 give (int) 2.1 = 2. An
			// empty array makes getString throw, and as with every caught failure, fileList ends
			// up empty.
			int nRandom = (int) (Math.random() * urls.length());
			String url = urls.getString(nRandom);
			Logger.logInfo("FileListManager", "url=" + url);
			item.setFileSize(url);
			String fileName = fileNameOf(url);
			item.setSavePath(fileName);
			Logger.logInfo("FileListManager", "Filename=" + item.getSavePath());
			// Each call replaces any earlier items, so the list holds only the latest loaded entry.
			this.fileList.removeAllElements();
			this.fileList.add(item);
		} catch (NullPointerException exception) {
			exception.printStackTrace();
			this.fileList.removeAllElements();
		} catch (JSONException exception) {
			exception.printStackTrace();
			this.fileList.removeAllElements();
		} catch (IOException exception) {
			exception.printStackTrace();
			this.fileList.removeAllElements();
		}

	}

	/**
	 * 显示提示对话框
	 *
	 * @param message
	 *            提示信息内容
	 */
	public void showAlert(String message) {
		AbstractUiManager uiManager = AppServiceFacade.getHost();
		if (uiManager != null) {
			uiManager.showTipDialog("提示", message);
			uiManager.sendUpdateMessage();
		}
	}

	/**
	 * 文件下载完成处理
	 *
	 * @param fileName
	 *            文件名
	 * @param filePath
	 *            文件路径
	 */
	@Override
	public void onFileComplete(String fileName, String filePath) {
		helper.finishDownload(fileName, filePath, listener, fileList);
	}

	/**
	 * 下载进度更新通知
	 *
	 * @param fileName
	 *            文件名
	 * @param start
	 *            是否开始下载
	 * @param downloaded
	 *            已下载字节数
	 * @param total
	 *            总字节数
	 */
	@Override
	public void onProgress(String fileName, boolean start, long downloaded,
			long total) {
		this.downloading = true;
		// When start is set and bytes have already arrived, a hidden UpdateAction is registered in
		// place of the callback. Every other call, including a start with 0 bytes, goes to the
		// callback if one is set.
		if (start && downloaded > 0) {
			UpdateAction update = new UpdateAction(0, 2053);
			update.setVisible(false);
			AppServiceFacade.registerCallback(update);
		} else {
			if (this.listener != null) {
				this.listener.onDownloadProgress(fileName, downloaded,
						total);
			}
		}
	}

	/**
	 * 下载文件列表
	 *
	 * @param fileList
	 *            文件列表
	 * @param listener
	 *            下载监听器
	 */
	public void downloadFiles(Vector fileList,
			DownloadListener listener) {
		int count = fileList.size();
		for (int i = 0; i < count; i++) {
			// Each entry maps to a DownloadInfo: the directory from getSha1, the URL from
			// getFileSize and the file name from getSavePath. Only entries whose getUrl is "add"
			// or "modify", ignoring case, are submitted.
			AppUpdateInfo item = (AppUpdateInfo) fileList.elementAt(i);
			DownloadInfo info = new DownloadInfo();
			info.setDir(item.getSha1());
			info.setUrl(item.getFileSize());
			info.setFileName(item.getSavePath());
			if ("add".equalsIgnoreCase(item.getUrl()) || "modify".equalsIgnoreCase(item.getUrl())) {
				DownloadTaskManager.getInstance().submit(info, listener);
			} else if ("del".equalsIgnoreCase(item.getUrl())) {
			}
		}
	}

	/**
	 * 加载版本信息文件
	 *
	 * @param filePath
	 *            文件路径
	 */
	protected void loadVersionFile(String filePath) {
		AbstractUiManager uiManager = AppServiceFacade.getHost();
		// A host must exist here. If the stream is null, parsing is skipped and the previous
		// fileList stays.
		Context act = uiManager.getActivity();
		InputStream fis = FileStreamHelper.openInput(act, filePath);
		if (fis != null) {
			parseFileList(fis);
		}
	}

	/**
	 * 检查是否有新版本
	 *
	 * @return boolean 如果有新版本返回true，否则返回false
	 */
	@SuppressWarnings("unchecked")
	public boolean hasNewVersion() {
		// Gives true when the file parses, no download is running and both values are not null,
		// without comparing any versions.
		if (hasVersionFile()) {
			loadVersionFile("gphoneappversion.txt");
			if (this.fileList != null && this.fileList.size() > 0
					&& !this.downloading) {
				this.targetVersion = ((AppUpdateInfo) this.fileList.get(this.currentIndex)).getMd5();
				this.downloadUrl = ((AppUpdateInfo) this.fileList.get(this.currentIndex)).getFileSize();
				if (this.targetVersion != null && this.downloadUrl != null) {
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * 验证版本
	 */
	public void verifyVersion() {
		// A fixed currentVersion is compared, not the one set by init. With the default
		// targetVersion "0", the part counts differ and nothing is sent.
		this.currentVersion = "G010.00.01.1.00";
		if (compareVersions(this.currentVersion, this.targetVersion)) {
			sendUpgradeRequest();
		}
	}

	/**
	 * 错误处理方法
	 *
	 * @param error
	 *            错误信息
	 */
	@Override
	public void onError(String error) {
		// Download errors are shown as a tip dialog through the host, when one exists.
		showAlert(error);
	}

	/**
	 * 应用更新
	 */
	public void applyUpdate() {
		if (this.fileList != null && this.fileList.size() > 0) {
			// Running downloads are stopped first. The helper's list is then cleared and rebuilt
			// from fileList and the cache directory, and the rebuilt list is what gets submitted.
			DownloadTaskManager.getInstance().stopAll();
			this.currentVersion = this.targetVersion;
			this.helper.clearFileList();
			this.fileList = this.helper
					.insertFileRecord(this.fileList, this.cacheDirPath);
			downloadFiles(this.fileList, this);
		}
	}

	/**
	 * 取消更新
	 */
	public void cancelUpdate() {
		this.helper.clearFileList();
		this.currentVersion = "0";
	}

	/**
	 * 打开安装文件
	 */
	public void pauseUpdate() {
		this.helper.openInstallerFile();
	}

	/**
	 * 释放资源
	 */
	public void release() {
		DownloadTaskManager.release();
		this.helper.close();
	}

	/**
	 * 下载完成处理
	 */
	@Override
	public void onFinished() {
		this.downloading = false;
	}
}
