/*
 * Keeps records of downloaded files in the filelist table of a SQLite database reached through
 * FileDatabaseHelper, and copies or opens finished installers in a fixed subfolder of external
 * storage. Each database method opens a writable database into the shared db field, runs its
 * query, insert, update or delete, and closes db in finally; because db is shared, calls on one
 * instance should not overlap. finishDownload reads a record's type, sets its state to 0 and, for
 * type exe, copies the file out and reports through DownloadCallback. openInstallerFile later
 * finds the exe record and launches it with a view intent. close releases everything for good.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class DownloadFileHelper {

    private FileDatabaseHelper helper;

    private Context context;

    private SQLiteDatabase db;

    /**
     * Takes its context from the host activity, so AppServiceFacade's host must already be set
     * when this helper is built.
     */
    public DownloadFileHelper() {
        super();
        context = AppServiceFacade.getHost().getActivity();
        helper = new FileDatabaseHelper(context);
    }

    /**
     * Returns a File for name inside the fixed external-storage subfolder, or null when the
     * storage state equals MEDIA_REMOVED. It does not check that the file exists, so callers test
     * for null and existence themselves.
     */
    private File getDownloadFile(String name) {
        // 定义获取文件的方法
        // 判断是否存在SD卡并获得SD卡的扩展存储目录路径
        File target = null;
        File sdDir = Environment.getExternalStorageDirectory();
        String sdCardState = Environment.getExternalStorageState();
        boolean sdCardEnable = sdCardState.equals(Environment.MEDIA_REMOVED); // 判断SD卡是否可用


        if (!sdCardEnable)
            target = new File(
                    sdDir.getPath() + File.separator + "10jqka" + File.separator + name); // 定义目标文件

        return target;// 返回获得的文件
    }

    private String getMimeType(File file) {
        String type = "*/*"; // 定义未知文件类型
        String fName = file.getName(); // 获取文件名称

        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();// 获取文件扩展名

        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        return type; // 返回类型
    }

    /**
     * Returns the appversion column of the first filelist row, which insertFileRecord fills with
     * the MD5. It returns null when the table is empty or any exception is printed.
     */
    public String getAppVersion() {
        String reString = null;
        try {
            db = helper.getWritableDatabase();
            Cursor cursor = db.query("filelist", new String[]{"appversion"}, null, null, null, null,
                    null);
            if (null != cursor) {
                cursor.moveToFirst();
                int num = cursor.getCount();// 获取该列中的值得数目

                // moveToFirst runs before the count check, and getString is reached only when num
                // > 0, so an empty table yields null instead of a cursor error.
                reString = (num > 0) ? cursor.getString(0) : null;
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
        return reString;
    }

    /**
     * Writes one filelist row from the first AppUpdateInfo in filelist, then empties the same
     * vector and refills it with one new AppUpdateInfo. The copy has the same fields plus content
     * as sha1 and note "1". The vector is changed in place and also returned. An empty vector
     * throws on get(0), which is caught and printed, and the vector is returned unchanged.
     */
    public Vector insertFileRecord(Vector filelist, String content) {
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            AppUpdateInfo info = (AppUpdateInfo) filelist.get(0);
            	/* 设置内容信息 */
            values.put("filename", info.getSavePath());
            values.put("path", content);
            values.put("type", info.getTitle());
            values.put("option", info.getUrl());
            values.put("purpose", info.getType());
            values.put("url", info.getFileSize());
            values.put("tip", info.getVersion());
            // New rows start in state 1; finishDownload sets the state to 0 once the download is
            // done.
            values.put("state", "1");
            values.put("appversion", info.getMd5());

            db.insert("filelist", null, values);

            filelist.removeAllElements();
            AppUpdateInfo appinfo = new AppUpdateInfo();
            appinfo.setSavePath(info.getSavePath());
            appinfo.setSha1(content);
            appinfo.setTitle(info.getTitle());
            appinfo.setUrl(info.getUrl());
            appinfo.setType(info.getType());
            appinfo.setFileSize(info.getFileSize());
            appinfo.setVersion(info.getVersion());
            appinfo.setNote("1");
            appinfo.setMd5(info.getMd5());

            filelist.add(appinfo);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != db) {
                db.close();
            }
        }
        return filelist;

    }

    /**
     * Open file.
     *
     * @param file the file
     */
    public void openFile(File file) {
// 定义一个意图
        Intent intent = new Intent();
// 设置标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
// 设置动作,为可以查看的意图
        intent.setAction(Intent.ACTION_VIEW);
// 获取要打开所选文件的MIME类型
        String type = getMimeType(file); // 获取要打开文件所对应的MIME类型
// 设置显示数据和数据类型
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
// 启动该意图所对应的Activity
        context.startActivity(intent);

    }

    /**
     * Sets state on every filelist row whose filename equals fileName exactly. If no row matches,
     * nothing changes; errors are only printed.
     */
    public void updateFileState(String fileName, String state) {

        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("state", state);

            db.update("filelist", values, "filename" + " = ?", new String[]{fileName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != db) {
                db.close();
            }
        }

    }

    /**
     * Looks up the record by File.getName of savePath/fileName, so only the last path part is
     * matched. If a record is found, its state becomes 0 through updateFileState, which opens and
     * closes the shared db itself after the cursor is already closed. Only for type exe is the
     * file copied to the external folder and the source deleted when the copy succeeds. The
     * callback runs even when the copy fails.
     */
    public void finishDownload(String savePath, String fileName, DownloadCallback callback,
                               Vector appInfos) {
        try {
            db = helper.getWritableDatabase();
            File file = new File(savePath + File.separator + fileName);
            String type = null;
            Cursor cursor = db.query("filelist", new String[]{"filename", "type", "option",
                    "purpose", "appversion"}, "filename" + " = ?", new String[]{file.getName()},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    type = cursor.getString(1);
                    updateFileState(file.getName(), "0");
                }
                cursor.close();

            }

            // Calling equalsIgnoreCase on the literal means a null type, from a missing record,
            // simply fails the test instead of throwing.
            if ("exe".equalsIgnoreCase(type)) {
                boolean flag = copyToDownloadDir(savePath, fileName);
                if (flag) {
                    file.delete();
                }

                if (null != callback) {
                    callback.onDownloadfinish(savePath, fileName);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != db) {
                db.close();
            }
        }

    }

    public void clearFileList() {

        try {
            db = helper.getWritableDatabase();

            // The where clause "1" is true for every row, so this removes all records; any error
            // is swallowed without output.
            db.delete("filelist", "1", null);
        } catch (Exception e) {
            // ignored
        } finally {

            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Copies dirPath/fileName into the fixed external subfolder under the same file name, creating
     * the folder first if needed, in 1024-byte chunks until read returns 0 or less. It returns
     * false when the storage state is MEDIA_REMOVED or any I/O exception occurs, and true once
     * both streams are closed. An existing target is truncated and overwritten by
     * FileOutputStream.
     */
    public boolean copyToDownloadDir(String dirPath, String fileName) {
        boolean flag = false;
        File srcFile = new File(dirPath + File.separator + fileName);
        File dirFile = null;
        File desFile = null;
        File sdDir = null;

        boolean sdCardExist = false;// 判读SD卡是否可用

        sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED); // 判断SD卡是否可用

        if (sdCardExist) {
            return false;
        } else {
            dirFile = new File(sdDir.getPath() + File.separator + "10jqka");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            desFile = new File(sdDir.getPath() + File.separator + "10jqka" + File.separator + srcFile.getName());
            try {
                InputStream is = new FileInputStream(srcFile);
                OutputStream os = new FileOutputStream(desFile);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                os.flush();
                os.close();
                is.close();
                flag = true;
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Finds the first filelist row whose type is exactly 'exe', which is case-sensitive here
     * unlike finishDownload. If that file exists in the external folder, it is opened through
     * openFile. When no row matches, the early return still passes through finally, so db is
     * closed.
     */
    public void openInstallerFile() {
        try {
            db = helper.getWritableDatabase();

            String fileName = null;

            Cursor cursor = db.query("filelist", new String[]{"filename", "path", "type",
                            "option", "purpose", "appversion"}, "type" + " = 'exe'", null, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    fileName = cursor.getString(0);
                }
                cursor.close();

            }
            if (null == fileName) {
                return;
            }
            File installer = getDownloadFile(fileName);

            if ((null != installer) && installer.exists()) {
                openFile(installer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (null != db) {
                db.close();
            }
        }

    }

    /**
     * Closes and nulls both db and helper. Any later database method on this instance then throws
     * a NullPointerException on helper, which that method's catch prints.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
        if (helper != null) {
            helper.close();
        }
        db = null;
        helper = null;
    }

}
