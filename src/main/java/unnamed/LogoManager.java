/*
 * Keeps the app's logo images in step with a version list stored in the app's files. refreshLogos
 * parses that XML into pendingLogos, keeps entries newer than the highest stored version and not
 * yet past their end date, and submits them to DownloadTaskManager. Each submitted entry is
 * recorded in loadedLogos under its file name. storeLogo writes a BitmapItem into the logos table,
 * and getLogoData reads the newest logo whose date range covers today. isLoadComplete reports done
 * once loadedLogos is empty, and the singleton's fields are unsynchronized.
 */
package unnamed;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Xml;

import com.evtanix.plat.android.database.EQLogosProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LogoManager {
    private static LogoManager instance = null;
    /**
     * Entries parsed from the version file; filterUpdates replaces it with the entries still to
     * fetch, or with null when none remain.
     */
    protected ArrayList pendingLogos;
    /**
     * Maps each target file name to its update entry; it is created on the first download and
     * reset to null once empty or no longer needed.
     */
    protected ConcurrentHashMap loadedLogos;

    private LogoManager() {
        pendingLogos = null;
        loadedLogos = null;
    }

    public static LogoManager getInstance() {
        if (instance == null)
            instance = new LogoManager();
        return instance;
    }

    /**
     * Canonicalizes both paths, which collapses .. segments and symbolic links, then requires the
     * target to lie strictly below the base. With base /data/files, ../x resolves to /data/x and
     * fails, while logo.png passes. The appended separator stops a sibling such as /data/files2
     * from matching by prefix, and an IOException counts as outside.
     */
    private static boolean isWithinDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException ioexception) {
            return false;
        }
    }

    /**
     * Returns the text after the last slash, so a/b/c.png gives c.png; with no slash it returns
     * null.
     */
    private String getFileName(String s) {
        String s1 = null;
        int i = s.lastIndexOf("/");
        if (i != -1)
            s1 = s.substring(i + 1);
        return s1;
    }

    // Lets other classes of this package store a downloaded logo.
    static void storeLogo(LogoManager logomanager, ContextWrapper contextwrapper, BitmapItem bitmapitem) {
        logomanager.saveLogo(contextwrapper, bitmapitem);
    }

    /**
     * Builds one row from the BitmapItem, encodes the bitmap as PNG (the quality argument does not
     * affect the lossless format) and inserts it inside a transaction. insert returns -1 on
     * failure, so only a positive row id sends a change notification on the provider URI with that
     * id appended. Exceptions are logged, and finally ends the transaction and closes the
     * database.
     */
    private void saveLogo(ContextWrapper contextwrapper, BitmapItem bitmapitem) {
        LogoDatabaseHelper logodatabasehelper = new LogoDatabaseHelper(contextwrapper);
        SQLiteDatabase sqlitedatabase = logodatabasehelper.getWritableDatabase();
        try {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("logoname", bitmapitem.getName());
            contentvalues.put("logoversion", bitmapitem.getVersion());
            contentvalues.put("begindate", bitmapitem.getBeginDate());
            contentvalues.put("enddate", bitmapitem.getEndDate());
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            android.graphics.Bitmap bitmap1 = bitmapitem.getBitmap();
            android.graphics.Bitmap.CompressFormat compressformat1 = android.graphics.Bitmap.CompressFormat.PNG;
            bitmap1.compress(compressformat1, 100, bytearrayoutputstream);
            contentvalues.put("logocontext", bytearrayoutputstream.toByteArray());
            sqlitedatabase.beginTransaction();
            long l = sqlitedatabase.insert("logos", null, contentvalues);
            sqlitedatabase.setTransactionSuccessful();
            if (l > 0L) {
                Uri uri1 = android.content.ContentUris.withAppendedId(EQLogosProvider.CONTENT_URI, l);
                contextwrapper.getContentResolver().notifyChange(uri1, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                sqlitedatabase.endTransaction();
                sqlitedatabase.close();
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
        }
    }

    /**
     * Strips one leading slash, then tries the app's private files and falls back to bundled
     * assets when the file is missing or the name is rejected. openFileInput rejects names
     * containing a path separator. Returns null when both fail or the context is null, and
     * parseLogoList treats null as nothing to parse.
     */
    private InputStream openLogoStream(ContextWrapper contextwrapper, String s) {
        Object obj = null;
        if (s.startsWith("/"))
            s = s.substring(1);
        if (contextwrapper != null)
            try {
                obj = contextwrapper.openFileInput(s);
            } catch (java.io.FileNotFoundException filenotfoundexception) {
                try {
                    obj = contextwrapper.getAssets().open(s);
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            } catch (IllegalArgumentException illegalargumentexception) {
                try {
                    obj = contextwrapper.getAssets().open(s);
                } catch (IOException ioexception2) {
                    ioexception2.printStackTrace();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        return ((InputStream) (obj));
    }

    /**
     * Asks the logos provider for max(logoversion) as a string, falling back to "1" when the
     * cursor is null or empty or the value is null.
     */
    private String getMaxVersion(ContextWrapper contextwrapper) {
        String s = "1";
        String s1 = "max(logoversion) as maxversion";
        String as[] = {
                s1
        };
        android.content.ContentResolver contentresolver = contextwrapper.getContentResolver();
        Uri uri = EQLogosProvider.CONTENT_URI;
        String s2 = null;
        String s4 = null;
        Cursor cursor = contentresolver.query(uri, as, s2, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                cursor.moveToFirst();
                try {
                    String s5 = "maxversion";
                    int i = cursor.getColumnIndex(s5);
                    s4 = cursor.getString(i);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    cursor.close();
                }
                if (s4 != null)
                    s = s4;
            }
        }
        return s;
    }

    /**
     * Checks only that gphoneappversion.txt exists in the app's files directory, the same name
     * refreshLogos then opens.
     */
    private boolean hasVersionFile(ContextWrapper contextwrapper) {
        String s = contextwrapper.getFilesDir().getAbsolutePath();
        String s1 = (new StringBuilder(String.valueOf(s))).append(File.separator).append("gphoneappversion.txt").toString();
        return (new File(s1)).exists();
    }

    /**
     * Keeps entries whose option is not "0", whose version exceeds the stored maximum and whose
     * end date is today or later. With a stored maximum of 3, an entry at version 4 ending
     * tomorrow is kept and one at version 3 is dropped. Unparsable versions or dates skip the
     * entry. Returns true and replaces pendingLogos when any survive; otherwise it sets the list
     * to null, and an empty or null list returns false.
     */
    private boolean filterUpdates(ContextWrapper contextwrapper) {
        boolean flag = false;
        if (pendingLogos != null && !pendingLogos.isEmpty()) {
            String s = getMaxVersion(contextwrapper);
            int i = 0;
            // A non-numeric stored maximum leaves the threshold at 0.
            if (s != null)
                try {
                    i = Integer.parseInt(s);
                } catch (NumberFormatException numberformatexception1) {
                    numberformatexception1.printStackTrace();
                }
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            int k = pendingLogos.size();
            ArrayList arraylist = null;
            LogoUpdateInfo logoupdateinfo;
            for (int l = 0; l < k; l++) {
                logoupdateinfo = (LogoUpdateInfo) pendingLogos.get(l);
                String s1 = logoupdateinfo.getOption();
                String s6 = "0";
                if (!s6.equals(s1)) {
                    String s2 = logoupdateinfo.getVersion();
                    if (s2 != null)
                        try {
                            if (Integer.parseInt(s2.trim()) > i) {
                                String s3 = logoupdateinfo.getEndDate();
                                Date date = simpledateformat.parse(s3);
                                // Formatting and reparsing today drops the time of day, so a logo
                                // whose end date is today still counts as current.
                                String s4 = simpledateformat.format(new Date());
                                Date date1 = simpledateformat.parse(s4);
                                if (date1.compareTo(date) <= 0) {
                                    if (arraylist == null)
                                        arraylist = new ArrayList();
                                    arraylist.add(logoupdateinfo);
                                }
                            }
                        } catch (NumberFormatException numberformatexception2) {
                            numberformatexception2.printStackTrace();
                        } catch (ParseException parseexception) {
                            parseexception.printStackTrace();
                        }
                }
            }
            if (arraylist != null && !arraylist.isEmpty()) {
                pendingLogos = arraylist;
                flag = true;
            } else
                pendingLogos = null;
        }
        return flag;
    }

    /**
     * A missing file leaves pendingLogos as it was.
     */
    public void parseLogoFile(ContextWrapper contextwrapper, String s) {
        parseLogoList(openLogoStream(contextwrapper, s));
    }

    /**
     * For each entry, builds a DownloadInfo aimed at the app's files directory with the entry's
     * URL, derives a target file name, records it in loadedLogos and submits it with the shared
     * listener.
     */
    protected void downloadLogos(ContextWrapper contextwrapper, ArrayList arraylist, DownloadListener downloadlistener) {
        String s1;
        for (int l = 0; l < arraylist.size(); l++) {
            LogoUpdateInfo logoupdateinfo = (LogoUpdateInfo) arraylist.get(l);
            DownloadInfo downloadinfo = new DownloadInfo();
            String s = contextwrapper.getFilesDir().getAbsolutePath();
            downloadinfo.setDir(s);
            String s2 = logoupdateinfo.getUrl();
            downloadinfo.setUrl(s2);
            s1 = logoupdateinfo.getFileName();
            String fileName = getFileName(s2);
            // When the URL's last segment differs from the entry's filename, the segment becomes a
            // hyphenated prefix; with no dot, segment logo and filename a.png give logo-a.png.
            if (fileName != null && !fileName.equals(s1)) {
                int j = fileName.lastIndexOf(".");
                if (j != -1) {
                    int i = j - 1;
                    s1 = (new StringBuilder(String.valueOf(fileName.substring(0, i)))).append("-").append(s1).toString();
                } else {
                    s1 = (new StringBuilder(String.valueOf(fileName))).append("-").append(s1).toString();
                }
            }
            // Names resolving outside the files directory are skipped before being recorded or
            // downloaded.
            if (s1 != null && !isWithinDir(s, s1))
                continue;
            if (loadedLogos == null)
                loadedLogos = new ConcurrentHashMap();
            // A repeated file name replaces the earlier entry, so the map can hold fewer entries
            // than the downloads submitted.
            loadedLogos.put(s1, logoupdateinfo);
            downloadinfo.setFileName(s1);
            DownloadTaskManager downloadtaskmanager = DownloadTaskManager.getInstance();
            downloadtaskmanager.submit(downloadinfo, downloadlistener);
        }


    }

    /**
     * A logoupdate start tag opens a new entry, and child tags fill its fields through nextText,
     * which also moves past each child's end tag. The logoupdate end tag appends the entry to
     * pendingLogos. The list is not reset, so entries accumulate across calls. A parse or IO error
     * stops parsing but keeps entries already added, and finally closes the stream.
     */
    protected void parseLogoList(InputStream inputstream) {
        if (inputstream != null)
            try {
                XmlPullParser xmlpullparser = Xml.newPullParser();
                String s = "UTF-8";
                xmlpullparser.setInput(inputstream, s);
                int i = xmlpullparser.getEventType();
                LogoUpdateInfo logoupdateinfo1 = null;
                // XmlPullParser event 1 is END_DOCUMENT, and cases 2 and 3 are START_TAG and
                // END_TAG.
                while (i != 1) {
                    String s1 = xmlpullparser.getName();
                    switch (i) {
                        default:
                            break;

                        case 2: // '\002'
                            if ("filelist".equals(s1))
                                break;
                            if ("logoupdate".equals(s1)) {
                                if (pendingLogos == null)
                                    pendingLogos = new ArrayList(5);
                                logoupdateinfo1 = new LogoUpdateInfo(this);
                                break;
                            }
                            if ("type".equals(s1)) {
                                // Child tags outside a logoupdate element are ignored because no
                                // entry is open.
                                if (logoupdateinfo1 != null) {
                                    String s25 = xmlpullparser.nextText();
                                    logoupdateinfo1.setType(s25);
                                }
                                break;
                            }
                            if ("version".equals(s1)) {
                                if (logoupdateinfo1 != null) {
                                    String s24 = xmlpullparser.nextText();
                                    logoupdateinfo1.setVersion(s24);
                                }
                                break;
                            }
                            if ("option".equals(s1)) {
                                if (logoupdateinfo1 != null) {
                                    String s23 = xmlpullparser.nextText();
                                    logoupdateinfo1.setOption(s23);
                                }
                                break;
                            }
                            if ("filename".equals(s1)) {
                                if (logoupdateinfo1 != null) {
                                    String s22 = xmlpullparser.nextText();
                                    logoupdateinfo1.setFileName(s22);
                                }
                                break;
                            }
                            if ("url".equals(s1)) {
                                if (logoupdateinfo1 != null) {
                                    String s21 = xmlpullparser.nextText();
                                    logoupdateinfo1.setUrl(s21);
                                }
                                break;
                            }
                            if ("startDate".equals(s1)) {
                                if (logoupdateinfo1 != null) {
                                    String s20 = xmlpullparser.nextText();
                                    logoupdateinfo1.setStartDate(s20);
                                }
                                break;
                            }
                            if ("endDate".equals(s1) && logoupdateinfo1 != null) {
                                String s19 = xmlpullparser.nextText();
                                logoupdateinfo1.setEndDate(s19);
                            }
                            break;

                        case 3: // '\003'
                            if ("logoupdate".equals(s1)) {
                                pendingLogos.add(logoupdateinfo1);
                                logoupdateinfo1 = null;
                            }
                            break;
                    }
                    i = xmlpullparser.next();
                }
            } catch (XmlPullParserException xmlpullparserexception) {
                xmlpullparserexception.printStackTrace();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    inputstream.close();
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            }
    }

    /**
     * Selects rows whose begindate to enddate range contains today, sorts them by version
     * descending, keeps one and returns a copy of its logocontext blob, or null when no row
     * matches. java.sql.Date.toString gives the yyyy-MM-dd form that SQLite's date function reads.
     */
    public byte[] getLogoData(ContextWrapper contextwrapper) {
        Object obj = null;
        String s = "logoname";
        String s1 = "logoversion";
        String s2 = "begindate";
        String s3 = "enddate";
        String s4 = "logocontext";
        String as[] = {
                s, s1, s2, s3, s4
        };

        String s6 = "date('";
        String s7 = (new StringBuilder(String.valueOf(s6))).append((new java.sql.Date(System.currentTimeMillis())).toString()).append("') between date(begindate) AND date(enddate)").toString();
        LogoDatabaseHelper logodatabasehelper = new LogoDatabaseHelper(contextwrapper);
        SQLiteDatabase sqlitedatabase = logodatabasehelper.getWritableDatabase();
        String s9 = "logos";
        // The limit rides in the ORDER BY text because this seven-argument query form has no
        // separate limit parameter.
        String s10 = "logoversion desc limit 1";
        Cursor cursor = sqlitedatabase.query(s9, as, s7, null, null, null, s10);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                if (sqlitedatabase != null)
                    sqlitedatabase.close();
            } else if (cursor.moveToFirst()) {
                String s19 = "logocontext";
                int i = cursor.getColumnIndex(s19);
                byte abyte0[] = cursor.getBlob(i);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                try {
                    bytearrayoutputstream.write(abyte0);
                    obj = bytearrayoutputstream.toByteArray();
                } catch (IOException ioexception) {
                } finally {
                    cursor.close();
                    if (bytearrayoutputstream != null) {
                        try {
                            bytearrayoutputstream.close();
                        } catch (IOException ioexception2) {
                            ioexception2.printStackTrace();
                        }
                    }
                    if (sqlitedatabase != null)
                        sqlitedatabase.close();
                }
            }
        }
        return ((byte []) (obj));
    }

    public void onAttach(ContextWrapper contextwrapper) {
    }

    /**
     * A null or empty map counts as finished and is reset to null; LogoUpdateTask polls this once
     * a second.
     */
    public boolean isLoadComplete() {
        boolean flag;
        if (loadedLogos != null && loadedLogos.size() != 0) {
            flag = false;
        } else {
            loadedLogos = null;
            flag = true;
        }
        return flag;
    }

    /**
     * Starts downloads only when the version file exists and some entry passes filterUpdates;
     * otherwise it drops both collections, so the next isLoadComplete returns true at once.
     */
    public void refreshLogos(ContextWrapper contextwrapper) {
        if (hasVersionFile(contextwrapper)) {
            String s = "gphoneappversion.txt";

            parseLogoFile(contextwrapper, s);
            if (filterUpdates(contextwrapper))
                downloadLogos(contextwrapper, pendingLogos, new BitmapFileLoader(this, contextwrapper));
            else {
                if (pendingLogos != null)
                    pendingLogos = null;
                if (loadedLogos != null) {
                    loadedLogos.clear();
                    loadedLogos = null;
                }
            }
        } else if (loadedLogos != null) {
            loadedLogos.clear();
            loadedLogos = null;
        }
    }
}
