/*
 * Background thread that deletes the listed report files, then installs CrashHandler as the
 * default handler, wrapping the one already present.
 */
package unnamed;

import android.content.Context;

final class ReportSetupThread extends Thread {
    final Context context;

    ReportSetupThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        ExceptionReporter.deleteReportFiles(this.context);
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check stops a repeat run from wrapping one CrashHandler inside another.
        if (!(currentHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.context, currentHandler));
        }
    }
}
