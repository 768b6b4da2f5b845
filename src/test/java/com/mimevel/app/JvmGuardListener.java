package com.mimevel.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire RunListener (see pom.xml): installs a JVM-wide default uncaught-exception handler before
 * any test runs. Crashlytics' handler chains to the previous default handler and calls
 * System.exit(1) when there is none, which would kill the surefire fork on any uncaught
 * background exception. With this handler in place the exception is only logged.
 */
public class JvmGuardListener extends RunListener {
    private static final Thread.UncaughtExceptionHandler LOGGING_HANDLER = (thread, error) -> {
        System.err.println("[JvmGuardListener] uncaught exception in thread \"" + thread.getName() + "\": " + error);
        error.printStackTrace();
    };

    @Override
    public void testRunStarted(Description description) {
        install();
    }

    @Override
    public void testStarted(Description description) {
        // a test may have replaced the default handler with one that has no fallback
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            install();
        }
    }

    private static void install() {
        Thread.setDefaultUncaughtExceptionHandler(LOGGING_HANDLER);
    }
}
