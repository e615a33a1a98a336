/*
 * Acts as the default uncaught-exception handler. It fills the static CrashReportData fields with
 * the time, device model, Android release, svn value, exception type and stack trace. It then
 * writes them as an XML report to app-private storage, tries to upload it, and finally passes the
 * exception to the handler that was installed before it. Failures while writing or uploading the
 * report are caught, so the earlier handler is still reached.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import com.evtanix.plat.android.CommunicationService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlSerializer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Receives the exception after reporting; it is called without a null check, so it must be
     * non-null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    public static void writeReportXml(Context context, String reportName) throws IOException {
        // Mode 0 opens the file privately, replacing any earlier file with the same name.
        FileOutputStream reportStream = context.openFileOutput(reportName, 0);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(reportStream, "UTF-8");
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(outputStreamWriter);
        serializer.startDocument("UTF-8", Boolean.valueOf(true));
        // The tag names here are the ones readReportXml matches when it loads the report back.
        serializer.startTag(null, "Exception");
        serializer.startTag(null, "USERNAME");
        serializer.text(CrashReportData.userName);
        serializer.endTag(null, "USERNAME");
        serializer.startTag(null, "APP_VERSION");
        serializer.text(CrashReportData.appVersion);
        serializer.endTag(null, "APP_VERSION");
        serializer.startTag(null, "SVN_VERSION");
        serializer.text(CrashReportData.svnVersion);
        serializer.endTag(null, "SVN_VERSION");
        serializer.startTag(null, "PHONE");
        serializer.text(CrashReportData.phone);
        serializer.endTag(null, "PHONE");
        serializer.startTag(null, "ANDROID_VERSION");
        serializer.text(CrashReportData.androidVersion);
        serializer.endTag(null, "ANDROID_VERSION");
        serializer.startTag(null, "EXCEPTION_TYPE");
        serializer.text(CrashReportData.exceptionType);
        serializer.endTag(null, "EXCEPTION_TYPE");
        serializer.startTag(null, "EXCEPTION_INFO");
        serializer.text(CrashReportData.exceptionInfo);
        serializer.endTag(null, "EXCEPTION_INFO");
        serializer.startTag(null, "TIME");
        serializer.text(CrashReportData.time);
        serializer.endTag(null, "TIME");
        serializer.startTag(null, "APP_PHASE");
        serializer.text(CrashReportData.appPhase);
        serializer.endTag(null, "APP_PHASE");
        serializer.startTag(null, "EXTENDED_INFO");
        serializer.text(CrashReportData.extendedInfo);
        serializer.endTag(null, "EXTENDED_INFO");
        serializer.endTag(null, "Exception");
        serializer.endDocument();
        // Flushing before close pushes the serializer's buffered output into the file.
        outputStreamWriter.flush();
        outputStreamWriter.close();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // nextInt(99999) gives 0 to 99998; e.g. app version "2.1" and 417 give
        // "2.1-417.stacktrace", a suffix that StacktraceFilter accepts.
        int randomInt = (new Random()).nextInt(99999);
        String reportFileName = CrashReportData.appVersion + "-" + Integer.toString(randomInt) + ".stacktrace";
        Date now = new Date();
        // Time, model, release and svn value are set before the try, so they do not depend on
        // stack capture succeeding.
        CrashReportData.time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(now);
        CrashReportData.phone = Build.MODEL;
        CrashReportData.androidVersion = Build.VERSION.RELEASE;
        CrashReportData.svnVersion = (new ConfigManager(this.context)).getSvnValue("svnver");

        try {
            StringWriter stackTraceWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTraceWriter);
            ex.printStackTrace(printWriter);
            // 500 is only the initial buffer capacity; the whole trace is appended.
            StringBuffer exceptionTypeStr = new StringBuffer(500).append(stackTraceWriter.toString());
            String exceptionType = ex.getClass().getName();
            // Only the simple class name is kept, e.g. "java.lang.NullPointerException" becomes
            // "NullPointerException"; a name without a dot leaves exceptionType at its earlier
            // value.
            if (exceptionType != null && exceptionType.contains(".")) {
                CrashReportData.exceptionType = exceptionType.substring(exceptionType.lastIndexOf(".") + 1);
            }

            CrashReportData.exceptionInfo = exceptionTypeStr.toString();
            CommunicationService service = CommunicationService.getInstance();
            if (service != null) {
                // appPhase changes only when a service instance exists; otherwise it keeps its
                // earlier value.
                CrashReportData.appPhase = "" + service.getState();
            }
        } catch (Throwable e) {
            // If gathering the fields throws, the trace of that new throwable replaces
            // exceptionInfo.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            CrashReportData.exceptionInfo = writer.toString();
        }

        try {
            // The file is written first because uploadReport reads the fields back from this same
            // file before posting.
            writeReportXml(this.context, reportFileName);
            ExceptionReporter.uploadReport(this.context, reportFileName);
        } catch (Throwable throwable) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
        }

        // Handing on to the earlier handler keeps the platform's normal crash handling.
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
