/*
 * Wraps android.util.Log under one shared tag; verbose gates info and debug output, and
 * errorEnabled gates error and exception output.
 */
package com.eldanex.app;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class LogUtils {
	public static boolean verbose = true;
	public static boolean errorEnabled = true;
	public static String tag = "TLog";

	public static void info(final String s) {
		if (verbose && s != null) {
			Log.i(tag, s);
		}
	}

	/**
	 * Unlike the other methods, this one has no null check, and it prints the stack trace as well
	 * as the message.
	 */
	public static void logException(final Exception exception) {
		if (errorEnabled) {
			Log.e(tag, exception.toString());
			ThrowableExtension.printStackTrace(exception);
		}
	}

	public static void error(final String s) {
		if (errorEnabled && s != null) {
			Log.e(tag, s);
		}
	}

	public static void debug(final String s) {
		if (verbose && s != null) {
			Log.d(tag, s);
		}
	}
}
