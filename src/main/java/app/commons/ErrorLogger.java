package app.commons;

/**
 * Writes errors to standard error: the message, and the stack trace for exceptions.
 */
public class ErrorLogger {

    public static void log(Throwable e) {
        logException(e);
    }

    public static void logException(Throwable e) {
        logMessage(String.valueOf(e));
        e.printStackTrace();
    }

    public static void logMessage(String message) {
        System.err.println(message);
    }
}
