/*
 * Routes the app's logging through the orhanobut Logger and filters each message by a minimum
 * priority mapped from a YzLogLevel. init installs this class's adapters once. Debug mode adds
 * thread info and call-site lines to the console output and also adds a second, CSV-formatted
 * adapter. The static d, e, i, v and w methods just delegate to Logger.
 */
package com.talnelin.logger;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class YzLogger {
    /**
     * define log tag
     */
    private static final String LOG_TAG = "IM_SDK_LOGGER";
    /**
     * Singleton instance
     */
    private static YzLogger singleton;

    /**
     * log level
     */
    private  YzLogLevel logLevel;

    /**
     * debug mode
     */
    private boolean debug;

    /**
     * Initializes the logger once with the given level and debug mode
     */
    public static void init(YzLogLevel level, boolean debug) {
        // Double-checked locking means only the first call builds the instance and registers
        // adapters; later calls with another level or debug flag are ignored.
        if (singleton == null) {
            synchronized (YzLogger.class) {
                if (singleton == null) {
                    singleton = new YzLogger(level,debug);
                }
            }
        }
    }
    private YzLogger(YzLogLevel level,boolean debug) {
        this.logLevel = level;
        this.debug = debug;

        int priority;
        switch (level){
            case Verbose:
                priority = Log.VERBOSE;
                break;
            case Debug:
                priority = Log.DEBUG;
                break;
            case Info:
                priority = Log.INFO;
                break;
            case Warn:
                priority = Log.WARN;
                break;
            case Error:
                priority = Log.ERROR;
                break;
            // None lands here; 100 is above every android.util.Log priority (VERBOSE 2 up to
            // ASSERT 7), so isLoggable rejects every message.
            default:
                priority = 100;
                break;
        }

        PrettyFormatStrategy strategy;
        if(debug){
            strategy = PrettyFormatStrategy.newBuilder()
                    // Whether to show thread info or not
                    .showThreadInfo(true)
                    // How many method lines to show
                    .methodCount(2)
                    // Hides internal method calls up to offset
                    .methodOffset(7)
                    // Global tag for every log
                    .tag(LOG_TAG)
                    .build();
        }else {
            strategy = PrettyFormatStrategy.newBuilder()
                    // Whether to show thread info or not
                    .showThreadInfo(false)
                    // How many method lines to show
                    .methodCount(0)
                    // Hides internal method calls up to offset
                    .methodOffset(0)
                    // Global tag for every log
                    .tag(LOG_TAG)
                    .build();
        }

        // Each adapter carries the same threshold; for example level Info maps to Log.INFO (4), so
        // debug (3) messages are dropped while warn (5) and error (6) pass.
        YzLogAdapter adapter = new YzLogAdapter(strategy,priority);
        Logger.addLogAdapter(adapter);

        if (debug) {
            CsvFormatStrategy.Builder csvFormatBuilder = CsvFormatStrategy.newBuilder();
            adapter = new YzLogAdapter(csvFormatBuilder.build(),priority);
            Logger.addLogAdapter(adapter);
        }

    }


    public static void d(String message, Object... args) {
        Logger.d(message, args);
    }


    public static void e(String message, Object... args) {
        // The throwable is null, so the error is logged without a stack trace.
        Logger.e(null,message, args);
    }


    public static void e(Throwable throwable, String message, Object... args) {
        Logger.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        Logger.i(message, args);
    }

    public static void v(String message, Object... args) {
        Logger.v(message, args);
    }

    public static void w(String message, Object... args) {
        Logger.w(message, args);
    }
    static class YzLogAdapter extends AndroidLogAdapter {
        private final int priority;
        YzLogAdapter(FormatStrategy formatStrategy,int priority) {
            super(formatStrategy);
            this.priority = priority;
        }

        @Override
        public boolean isLoggable(int priority, String tag) {
            // Messages at or above the configured Android priority are printed; the tag is not
            // checked.
            return priority >= this.priority;
        }
    }
}
