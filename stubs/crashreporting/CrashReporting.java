package crashreporting;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting service, which can't be had here: start() sets up crash
 * reporting by writing every uncaught exception to the log before handing it on to the handler
 * that was there before. Nothing is sent anywhere.
 */
public class CrashReporting implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporting(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void start(Context context, CrashReportingKit kit) {
        if (!kit.core.disabled) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashReporting(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashReporting", "Uncaught exception in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
