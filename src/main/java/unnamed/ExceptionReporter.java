/*
 * Manages crash report files. hasPendingReports records the files directory and user name in
 * CrashReportData, checks for ".stacktrace" files, and starts a ReportSetupThread that deletes
 * them and installs CrashHandler. uploadReport loads a report's fields from its XML file into the
 * static CrashReportData fields and posts them as a UTF-8 form to CrashReportData.reportUrl. The
 * file list is cached in a static field after the first lookup, and no code here clears it.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExceptionReporter {
    public static String logTag = "ExceptionsHandler";
    /**
     * Holds the result of the first directory listing; it is null until listReportFiles runs.
     */
    private static String[] reportFiles = null;

    public static void uploadReport(Context context, String reportName) throws IOException, XmlPullParserException {
        // Reading first overwrites the CrashReportData fields with the file's values, so the post
        // sends what was saved to disk.
        readReportXml(context, reportName);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(CrashReportData.reportUrl);
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("USERNAME", CrashReportData.userName));
        nameValuePairs.add(new BasicNameValuePair("APP_VERSION", CrashReportData.appVersion));
        nameValuePairs.add(new BasicNameValuePair("SVN_VERSION", CrashReportData.svnVersion));
        nameValuePairs.add(new BasicNameValuePair("PHONE", CrashReportData.phone));
        nameValuePairs.add(new BasicNameValuePair("ANDROID_VERSION", CrashReportData.androidVersion));
        nameValuePairs.add(new BasicNameValuePair("EXCEPTION_TYPE", CrashReportData.exceptionType));
        nameValuePairs.add(new BasicNameValuePair("EXCEPTION_INFO", CrashReportData.exceptionInfo));
        nameValuePairs.add(new BasicNameValuePair("TIME", CrashReportData.time));
        nameValuePairs.add(new BasicNameValuePair("APP_PHASE", CrashReportData.appPhase));
        nameValuePairs.add(new BasicNameValuePair("EXTENDED_INFO", CrashReportData.extendedInfo));
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
        httpPost.setEntity(entity);
        // The response is not read; exceptions from building or executing the request reach the
        // caller.
        httpclient.execute(httpPost);
    }

    public static boolean hasPendingReports(Context context) {
        // filesDir has to be set before listReportFiles builds paths from it.
        CrashReportData.filesDir = context.getFilesDir().getAbsolutePath();
        UserInfo serviceState = AppServiceFacade.getServiceState();
        if (serviceState != null) {
            String userName = serviceState.getUserName();
            if (userName != null) {
                CrashReportData.userName = userName;
            }
        }

        // The count is taken before the thread starts, because that thread deletes the same files.
        boolean hasReports = listReportFiles().length > 0;
        (new ReportSetupThread(context)).start();
        return hasReports;
    }

    private static String[] listReportFiles() {
        String[] reportFiles;
        // Once cached, the same array is returned even if files change later, so deleteReportFiles
        // removes only names from the first listing.
        if (ExceptionReporter.reportFiles != null) {
            reportFiles = ExceptionReporter.reportFiles;
        } else {
            File reportDir = new File(CrashReportData.filesDir + "/");
            reportDir.mkdir();
            // StacktraceFilter limits the listing to names ending in ".stacktrace".
            ExceptionReporter.reportFiles = reportDir.list(new StacktraceFilter());
            reportFiles = ExceptionReporter.reportFiles;
        }

        return reportFiles;
    }

    public static void deleteReportFiles(Context context) {
        try {
            String[] files = listReportFiles();

            // Delete results are ignored; a file that cannot be deleted stays, and the loop moves
            // on.
            for (int i = 0; i < files.length; ++i) {
                File reportFile = new File(CrashReportData.filesDir + "/" + files[i]);
                reportFile.delete();
            }
        } catch (Exception e) {
            // Any exception ends the loop and is only printed.
            e.printStackTrace();
        }

    }

    public static void readReportXml(Context context, String reportName) throws IOException, XmlPullParserException {
        FileInputStream stream = context.openFileInput(reportName);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");

        // Event 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG, so the loop handles each start
        // tag until the document ends.
        for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
            switch (eventType) {
                case 2:
                    // Each known tag's text replaces the matching CrashReportData field; unknown
                    // tags are skipped, and fields with no tag in the file keep their earlier
                    // values.
                    String name = parser.getName();
                    if ("USERNAME".equals(name)) {
                        CrashReportData.userName = parser.nextText();
                    } else if ("APP_VERSION".equals(name)) {
                        CrashReportData.appVersion = parser.nextText();
                    } else if ("SVN_VERSION".equals(name)) {
                        CrashReportData.svnVersion = parser.nextText();
                    } else if ("PHONE".equals(name)) {
                        CrashReportData.phone = parser.nextText();
                    } else if ("ANDROID_VERSION".equals(name)) {
                        CrashReportData.androidVersion = parser.nextText();
                    } else if ("EXCEPTION_TYPE".equals(name)) {
                        CrashReportData.exceptionType = parser.nextText();
                    } else if ("EXCEPTION_INFO".equals(name)) {
                        CrashReportData.exceptionInfo = parser.nextText();
                    } else if ("TIME".equals(name)) {
                        CrashReportData.time = parser.nextText();
                    } else if ("APP_PHASE".equals(name)) {
                        CrashReportData.appPhase = parser.nextText();
                    } else if ("EXTENDED_INFO".equals(name)) {
                        CrashReportData.extendedInfo = parser.nextText();
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
