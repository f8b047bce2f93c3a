/*
 * Logs uncaught exceptions and then passes them on to the default handler captured when the
 * instance was built. The no-argument constructor, which getAppExceptionHandler uses, reads
 * Thread.getDefaultUncaughtExceptionHandler once and keeps it. uncaughtException calls
 * logException, which builds one text report and writes it with ILog.e. Only after that does it
 * forward the same thread and throwable. Instances made with the two-argument constructor keep no
 * handler, so they only log.
 */
package com.smart.exception;

import com.smart.util.ILog;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;


    public AppException() {
        super();
        if (uncaughtExceptionHandler == null) {
            // Keeps the handler that is the default at construction time, so forwarding later
            // reaches that handler.
            uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    public AppException(String detailMessage, Throwable throwable) {
        // Leaves uncaughtExceptionHandler null, so uncaughtException on such an instance stops
        // after logging.
        super(detailMessage, throwable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first, before control passes to the default handler.
        logException(thread, ex);

		/* 交给系统默认的处理类 */
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, ex);
        }


    }

    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    private void logException(Thread thread, Throwable ex) {
        StringBuffer sbl = new StringBuffer();

		/* 处理Thread信息 */
        if (thread != null) {
            long id = thread.getId();
            String name = thread.getName();
            int priofixPrice = thread.getPriority();
            sbl.append("id: ").append(id).append("   name: ").append(name).append("    priority")
                    .append(priofixPrice).append("\n");

        }
		/* 处理Exception信息 */
        if (ex != null) {
            String msg = ex.getLocalizedMessage();
            sbl.append(msg).append("\n");

            StackTraceElement[] steArray = ex.getStackTrace();
            int length = steArray.length;

            // Writes one stack frame per line, with the innermost call first.
            for (int index = 0; index < length; index++) {
                sbl.append(steArray[index].toString()).append("\n");
            }
        } else {
            // A null throwable still produces a report, so the thread details are not lost.
            sbl.append("Exception: unknown error\n");
        }
        ILog.e("Smart_Exception", sbl.toString());
    }
}
