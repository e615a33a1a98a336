/*
 * Static helpers for an Android client, covering screen size, keyboard control and storage checks,
 * string search, replace, split and highlight, HTTP fetches of bitmaps and text, bitmap caching,
 * zipping a file tree, parsing an XML reply into an InfoItem, and reading the Wi-Fi MAC address.
 * The class keeps no state of its own; the screen, keyboard and user-agent helpers reach the
 * current activity through AppServiceFacade.getHost() and fall back to a default or do nothing
 * when it returns null. fillFormatPlaceholder builds on replaceFirstOccurrence, and zipDirectory
 * drives the recursive addFileToZip.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppUtils {
    
    /**
     * Returns true only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as
     * not mounted; any exception is printed and also reported as false.
     */
    public static boolean isExternalStorageMounted() {
        boolean isMounted = false;
        try {
            isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMounted;
    }
    
    /**
     * Measures the default display of the host activity's window; returns 0 when there is no host,
     * so callers should read 0 as an unknown width.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        AbstractUiManager mgr = AppServiceFacade.getHost();
        if (mgr != null) {
            mgr.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } else {
            return 0;
        }
    }
    
    /**
     * Same lookup as getScreenWidth but yields the height in pixels, again 0 when no host is
     * available.
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        AbstractUiManager mgr = AppServiceFacade.getHost();
        if (mgr != null) {
            mgr.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return 0;
        }
    }
    
    /**
     * ICE_CREAM_SANDWICH is API level 14.
     */
    public static boolean isSdkAtLeast14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    /**
     * Stops each given field from raising the soft keyboard when it gains focus, by calling a
     * boolean TextView setter looked up by name at runtime. Nothing happens below HONEYCOMB. If
     * both names fail, the failure is swallowed and the fields keep their default behaviour.
     */
    public static void disableSoftInput(EditText... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Method method;
            // try one method name, fall back to the other one
            try {
                method = TextView.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                for (EditText view: views) {
                    method.invoke(view, false);
                }
            } catch (Exception e) {
                // If the first lookup or any call with it throws, every view is set again with the
                // second name, including views the first pass already handled.
                try {
                    method = TextView.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(true);
                    for (EditText view: views) {
                        method.invoke(view, false);
                    }
                } catch (Exception ex) {}
            }
        }
    }
    
    /**
     * Replaces only the first match, e.g. message "a%sb", source "%s", dest "X": index 1, copy
     * "a", append "X", offset 3, count 1, giving "aXb". Returns null when message or sourceStr is
     * null, and returns message unchanged when it is empty, has no match, or destStr is null. An
     * empty sourceStr matches at 0, so destStr is prefixed.
     */
    public static String replaceFirstOccurrence(String message, String sourceStr, String destStr) {
        String newMessage = null;
        int index = -1;
        if (message != null && sourceStr != null) {
            index = message.indexOf(sourceStr);
            if (message.length() > 0 && (index >= 0) && destStr != null) {
                // perform content replacement
                StringBuffer buf = new StringBuffer();
                char[] contents = message.toCharArray();
                // copy contents before keyword
                if (index > 0) {
                    buf.append(contents, 0, index);
                }
                // copy keyword substituted with dest string
                buf.append(destStr);
                // copy rest contents after keyword
                int offset = index + sourceStr.length();
                // Characters left after the matched text; 0 when the match ends the message, so
                // nothing more is appended.
                int count = contents.length - (offset);
                if (count > 0) {
                    buf.append(contents, offset, count);
                }
                newMessage = buf.toString();
            } else {
                newMessage = message;
            }
        }
        return newMessage;
    }
    
    /**
     * True only when type equals one of the two fixed codes exactly; null, empty or padded strings
     * such as " 17" give false.
     */
    public static boolean isSupportedType(String type) {
        boolean flag = false;
        if (type != null && !"".equals(type)) {
            ArrayList<String> supportedCategories = null;
            // get the supported types
            if (null == supportedCategories) {
                supportedCategories = new ArrayList<String>(10);
                supportedCategories.add("17");
                supportedCategories.add("33");
            }
            flag = supportedCategories.contains(type);
        }
        return flag;
    }
    
    /**
     * Counts CJK ideographs but also the General Punctuation and halfwidth/fullwidth blocks, so
     * characters such as curly quotes or an em dash also return true. It works per UTF-16 char, so
     * ideographs outside the BMP arrive as surrogate halves and return false.
     */
    public static boolean isChineseChar(char ch) {
        UnicodeBlock ub = UnicodeBlock.of(ch);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }
    
    /**
     * Stops at the first matching char; an empty word gives false, and a null word throws
     * NullPointerException from toCharArray.
     */
    public static boolean containsChinese(String word) {
        boolean flat = false;
        char[] chars = word.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (isChineseChar(ch)) {
                flat = true;
                break;
            }
        }
        return flat;
    }
    
    /**
     * Removes only the ASCII digits 0-9 and then trims, e.g. "12 abc" becomes " abc" and then
     * "abc"; a null word throws.
     */
    public static String removeDigits(String word) {
        Pattern pattern = Pattern.compile("[0-9]");
        return pattern.matcher(word).replaceAll("").trim();
    }
    
    /**
     * Requires exactly 11 ASCII digits with a leading 1, e.g. "10000000000" matches while "1234"
     * or "+1000000000" do not.
     */
    public static boolean isPhoneNumber(String number) {
        if (number == null || number.length() == 0) {
            return false;
        }
        String regExp = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(regExp);
        return pattern.matcher(number).matches();
    }

    /**
     * The whole query must be 1 to 6 uppercase ASCII letters or digits: "AB12" matches, while
     * "ab12" and "ABCDEFG" do not.
     */
    public static boolean isAlphanumericCode(String query) {
        boolean found = false;
        if (query != null && query.length() > 0) {
            Pattern pattern = Pattern.compile("[A-Z0-9]{1,6}");
            found = pattern.matcher(query).matches();
        }
        return found;
    }
    
    /**
     * Finds the first case-insensitive match by comparing uppercased copies and highlights it,
     * e.g. content "Hello World", keyword "world" gives start 6, end 11. The plain content comes
     * back when there is no match, either argument is null, or the keyword is empty, because end
     * equals start.
     */
    public static CharSequence highlightIgnoreCase(String content, String keyword) {
        CharSequence cs = content;
        if (keyword != null && content != null) {
            int start_ = content.toUpperCase().indexOf(keyword.toUpperCase());
            int end_ = start_ + keyword.length();
            // The length check keeps the span inside content even if uppercasing changed the
            // string's length.
            if (start_ >= 0 && end_ > start_ && content.length() >= end_) {
                SpannableStringBuilder pro = new SpannableStringBuilder(content);
                pro.setSpan(new BackgroundColorSpan(0xff33b5e5), start_, end_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cs = pro;
            }
        }
        return cs;
    }
    
    /**
     * Highlights the half-open range [start, end) with the same colour as highlightIgnoreCase; an
     * empty, negative or out-of-range range returns content unstyled.
     */
    public static CharSequence highlightRange(String content, int start, int end) {
        CharSequence cs = content;
        if (content != null && start >= 0 && end > start) {
            if (content.length() >= end) {
                SpannableStringBuilder pro = new SpannableStringBuilder(content);
                pro.setSpan(new BackgroundColorSpan(0xff33b5e5), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cs = pro;
            }
        }
        return cs;
    }
    
    /**
     * Picks the specifier by fixed priority %s, %c, %f, %d, not by position, and replaces only its
     * first occurrence. For example, "%d of %s" with "5" gives "%d of 5". Null or empty content, a
     * null placeholder, or no specifier returns content as it is.
     */
    public static String fillFormatPlaceholder(String content, String placeholder) {
        String newContent = content;
        if (newContent != null && newContent.length() > 0) {
            if (placeholder != null) {
                String formattedPlaceHolder = null;
                if (content.indexOf("%s") >= 0) {
                    formattedPlaceHolder = "%s";
                } else if (content.indexOf("%c") >= 0) {
                    formattedPlaceHolder = "%c";
                } else if (content.indexOf("%f") >= 0) {
                    formattedPlaceHolder = "%f";
                } else if (content.indexOf("%d") >= 0) {
                    formattedPlaceHolder = "%d";
                }
                if (formattedPlaceHolder != null) {
                    newContent = replaceFirstOccurrence(content, formattedPlaceHolder, placeholder);
                }
            }
        }
        return newContent;
    }
    
    /**
     * Every '^' becomes '&' and every "%s" is replaced, e.g. "a?x=%s^y=1" with "7" gives
     * "a?x=7&y=1"; a null format leaves "%s" in place, and a null url throws.
     */
    public static String buildUrl(String url, String format) {
        String newUrl = url.replace('^', '&');
        if (format != null) {
            newUrl = newUrl.replace("%s", format);
        }
        return newUrl;
    }
    
    /**
     * Hides the soft keyboard from the user.
     */
    public static void hideSoftKeyboard() {
        if (AppServiceFacade.getHost() != null) {
            InputMethodManager imm = (InputMethodManager) AppServiceFacade.getHost().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
            Activity curActivity = AppServiceFacade.getHost().getActivity();
            if (imm != null && curActivity != null) {
                // The keyboard is hidden through the focused view's window token, so nothing
                // happens when no view holds focus or the input method is not active.
                View focusView = curActivity.getCurrentFocus();
                if (focusView != null) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                }
            }
        }
	}
    
    /**
     * Returns null on any status other than 200, when the response has no entity, or on any
     * exception, which also aborts the request. A stream the decoder cannot read also gives null,
     * as decodeStream returns null.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Logger.logError("HexinUtils", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent(); 
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpGet.abort();
        }
        return null;
    }

    /**
     * Splits on every occurrence of splitter, keeps empty pieces between splitters and drops
     * trailing empty ones. For example, "a,b,,c,," with "," collects a, b, "", c, "" and returns
     * {a, b, "", c}. Text without the splitter returns a one-element array, and null arguments or
     * only empty pieces (e.g. ",,") return null.
     */
    public static String[] splitString(String text, String splitter) {
        String[] resultStrings = null;

        // split the text around each splitter
        if (text != null && splitter != null) {
            if (text.indexOf(splitter) >= 0) {
                int splitterLen = splitter.length();
                Vector<String> v = new Vector<String>();
                int oldpos = 0;
                int pos;
                do {
                    pos = text.indexOf(splitter, oldpos);
                    if (pos >= 0) {
                        v.addElement(text.substring(oldpos, pos));
                    }
                    // On the last search, pos is set to the text end so the tail below can be cut
                    // as substring(oldpos, pos).
                    if (pos < 0) {
                        pos = text.length();
                        break;
                    }
                    oldpos = pos + splitterLen;
                } while (pos >= 0);

                // Adds the text after the last splitter, if any remains.
                if (oldpos < text.length()) {
                    v.addElement(text.substring(oldpos, pos));
                }

                int size = v.size();
                // Trailing empty strings are trimmed so a trailing splitter adds no empty element.
                while (size > 0 && ("".equals(v.elementAt(size - 1)))) {
                    --size;
                }

                if (size > 0) {
                    resultStrings = new String[size];
                    for (int i = 0; i < size; i++) {
                        resultStrings[i] = v.elementAt(i);
                    }
                }
            } else {
                resultStrings = new String[1];
                resultStrings[0] = text;
            }
        }

        return resultStrings;
    }

    /**
     * Replaces every non-overlapping match from left to right, e.g. "a--b--c" with "--" and "+"
     * gives "a+b+c", and "aaa" with "aa" and "b" gives "ba". It returns null if any argument is
     * null, and returns text unchanged when there is no match or the splitter is empty.
     */
    public static String replaceAllOccurrences(String text, String splitter, String joiner) {
        String s = null;

        if (text != null && splitter != null && joiner != null) {
            if (text.indexOf(splitter) >= 0 && splitter.length() != 0) {
                int offset = 0;
                int splitterLen = splitter.length();
                StringBuffer buf = new StringBuffer();
                char[] buff = text.toCharArray();
                int pos;

                // copy each part before a splitter, followed by the joiner
                do {
                    pos = text.indexOf(splitter, offset);
                    if (pos >= 0) {
                        buf.append(buff, offset, pos - offset);
                        buf.append(joiner);
                    } else {
                        pos = buff.length;
                        break;
                    }
                    offset = pos + splitterLen;
                } while (pos >= 0);

                // finish string by appending remaining stuff
                if (offset < buff.length) {
                    // pos equals the buffer length here, so this copies everything after the last
                    // match.
                    buf.append(buff, offset, pos - offset);
                }

                s = buf.toString();
            } else {
                // nothing to replace, or an empty splitter
                s = text;
            }
        }
        return s;
    }

    /**
     * Fetches a URL with GET and returns the body decoded as UTF-8 on status 200 only. It returns
     * null on any other status, on a missing entity stream, or on a protocol or I/O error. The URL
     * is trimmed first, so a null URL throws before any request.
     */
    public static String httpGetString(String httpUrl) {
        String result = null;
        String httpUrl1 = httpUrl.trim();
        HttpGet httpRequest = new HttpGet(httpUrl1);
        HttpClient httpClient = new DefaultHttpClient();
        
        // The system default proxy is used only when the facade reports one is set and the
        // platform returns a host for it.
        if (AppServiceFacade.isProxySet()) {
            String proxyHost = Proxy.getDefaultHost();
            if (proxyHost != null) {
                // The system proxy is used with the port it is configured with.
                HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        
        // The user agent comes from the app's platform string resource and is set only when a host
        // activity is available.
        if (AppServiceFacade.getHost() != null) {
            HttpProtocolParams.setUserAgent(httpClient.getParams(), AppServiceFacade.getHost()
                    .getActivity().getResources().getString(R.string.platform));
        }
        
        // 10000 ms, i.e. 10 seconds, bounds only establishing the connection.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(10000));
        HttpResponse httpResponse = null;
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        try {
			httpResponse = httpClient.execute(httpRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    is = httpResponse.getEntity().getContent();
                } else {
                    is = null;
                }
                if (is != null) {
                    outputStream = new ByteArrayOutputStream();
                    // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
                    // character split across 1 KB reads still decodes correctly.
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    while ((length = is.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    result = new String(outputStream.toByteArray(), "utf-8");
                }
            }
        } catch (ClientProtocolException e) {
			e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Writes the bitmap as PNG into the context's cache directory under targetFile, overwriting
     * any existing file. A null bitmap, name or context, or an empty name, returns without
     * writing. Failures to open or close the file are swallowed.
     */
    public static void saveBitmapToCache(Bitmap target, String targetFile, Context activity) {
        if (target == null || targetFile == null || targetFile.length() <= 0 || activity == null) {
            return;
        }

        File cacheDir = activity.getCacheDir();
        File savedFe = new File(cacheDir, targetFile);
        
        OutputStream os = null;
        try {
            os = new FileOutputStream(savedFe);
            if (os != null) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                target.compress(CompressFormat.PNG, 100, os);
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        } catch (FileNotFoundException e) {
        }

        // If the file still does not exist after the write, an empty file is created under the
        // same name, so the path usually exists afterwards even when nothing was written.
        File logoPng = new File(cacheDir + File.separator + targetFile);
        if (!logoPng.exists()) {
            try {
                logoPng.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Zips target into the file at output with entry names relative to target. For example, target
     * "/data/logs" with "/data/logs/a/b.txt" stores "a/b.txt", and a single file "/data/x.txt" is
     * stored as "x.txt". The top directory gets no entry of its own. Errors are printed and may
     * leave a partial archive.
     */
    public static void zipDirectory(String target, String output) {
        OutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipOutputStream os = null;
        try {
            fos = new FileOutputStream(output);
            if (fos != null) {
                bos = new BufferedOutputStream(fos);
                os = new ZipOutputStream(bos);
                
                File f = new File(target);
                String baseDir = null;
                if (f.isDirectory()) {
                    baseDir = f.getPath();
                } else {
                    baseDir = f.getParent();
                }
                
                addFileToZip(f, baseDir, os);
                
                os.closeEntry();
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed in finally so it is released even when zipping throws
            // before os.close().
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes each regular file as an entry and each subdirectory as an entry ending in "/", then
     * recurses into it with the same baseDir. Each putNextEntry closes the previous entry. An
     * exception stops the remaining files at that level, while the caller's level carries on.
     */
    private static void addFileToZip(File f, String baseDir, ZipOutputStream zos) {
        File[] files = null;
        if (f.isDirectory()) {
            files = f.listFiles();
        } else {
            files = new File[1];
            files[0] = f;
        }

        byte[] buf = new byte[1024];
        int len;
        try {
            for (File file : files) {
                if (!file.isDirectory()) {
                    // Cuts off baseDir and the following separator to form the relative entry
                    // name.
                    String entryName = file.getPath().substring(baseDir.length() + 1);

                    FileInputStream is = new FileInputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);

                    ZipEntry entry = new ZipEntry(entryName);
                    zos.putNextEntry(entry);
                    while ((len = bis.read(buf)) > 0) {
                        zos.write(buf, 0, len);
                    }
                    is.close();
                } else {
                    String entryName = file.getPath().substring(baseDir.length() + 1);
                    entryName += "/";
                    ZipEntry entry = new ZipEntry(entryName);
                    zos.putNextEntry(entry);
                    addFileToZip(file, baseDir, zos);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Parses a GBK-encoded XML reply into info, replacing info.items with a new list. It closes
	 * both the reader and the given stream at the end, so callers cannot reuse the stream. A parse
	 * or I/O error stops reading and keeps whatever was filled in so far.
	 */
	public static void parseXmlResponse(InputStream is, InfoItem info) {
        if (is == null || info == null) {
            return;
        }

        info.items = new Vector<Map<String, String>>();

        InputStreamReader reader = null;
        try {
			XmlPullParser parser = Xml.newPullParser();
			reader = new InputStreamReader(is, "GBK");
			parser.setInput(reader);

			int event = parser.getEventType();
            boolean bItemNode = false;
            String eName = null;

            while (event != XmlPullParser.END_DOCUMENT) {

                // The name is only used for START_TAG; for other events the parser may return null
                // here.
                eName = parser.getName();
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Any tag without attributes has its name stored in info.link and is not
                    // checked further, so the last such tag wins, and a ret or item tag with no
                    // attributes is never treated as one.
                    if (parser.getAttributeCount() == 0) {
                        info.link = eName;
                        break;
                    }

                    if ("ret".equals(eName)) {
                        info.summary = parser.getAttributeValue(null, "code");
                        info.title = parser.getAttributeValue(null, "msg");
                    } else if ("item".equals(eName)) {
                        // Every attribute of an item becomes an entry in a new map appended to
                        // info.items, in document order.
                        bItemNode = true;

                        int attributes = parser.getAttributeCount();
                        Map<String, String> rootMap = new HashMap<String, String>();
                        for (int i = 0; i < attributes; ++i) {
                            rootMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        info.items.add(rootMap);
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Text that directly follows an item start tag overwrites info.source, so only
                    // the last item's text survives; any END_TAG clears the flag, so text after a
                    // closing tag is ignored.
                    if (bItemNode == true) {
                        if (parser.getText() != null) {
                            info.source = parser.getText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    bItemNode = false;
                    break;
                }
                event = parser.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
		} catch (XmlPullParserException e) {
            e.printStackTrace();
		} catch (IOException e) {
            e.printStackTrace();
		} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable; a null context
     * throws.
     */
    public static String getWifiMacAddress(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }

        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return null;
        }

        return info.getMacAddress();
    }
}
