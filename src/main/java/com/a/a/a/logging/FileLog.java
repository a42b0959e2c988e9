/*
 * Writes tagged log lines to Android logcat and to an append-only file under appPath; each public
 * call becomes a flag set that logInternal routes to outputs. debug, info and error go to logcat
 * and the file, and a LOG_SYSTEM flag starts one LogcatReader thread that copies logcat output
 * back through writeToFile. File writes run under lock: openStream lazily opens the temp file and
 * restores size, and once size reaches the limit the stream is closed, the temp file is renamed to
 * the last-file name, and the line is retried on a fresh file. appPath and logName must be set
 * before any file output happens.
 */
package com.a.a.a.logging;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * forbidden use log if enabled = false
 *
 */
public class FileLog
{
	// output targets selected by the flag argument of logInternal
	private static final int LOG_TO_LOGCAT = 0x1;
	private static final int LOG_TO_SINK = 0x10;
	private static final int LOG_TO_FILE = 0x100;
	private static final int LOG_SYSTEM = 0x1000;

	// the temp log file is rotated once it reaches this size
	private static final long MAX_FILE_SIZE = 1048576L;

	/**
	 * When false, logInternal drops every call for all outputs.
	 */
	public static boolean enabled = true;

	private static Object lock = new Object();
	/**
	 * stream and size are shared state guarded by lock; size tracks bytes written since the temp
	 * file was last opened.
	 */
	static OutputStream stream;

	static String appPath;
	static String logName;

	static long size;

	public static LogcatReader logcatThread = null;

	public static File getLogFile(String suffix)
	{
		if (appPath == null || appPath.length() == 0)
			return null;

		// No separator is inserted between appPath and logName; suffix "log.temp" gives appPath +
		// logName + "_log.temp".
		return new File(appPath + logName + "_" + suffix);
	}

	static Calendar calendar = Calendar.getInstance();
	static StringBuffer buffer = new StringBuffer();

	private static OutputStream openStream()
	{
		try
		{
			if (stream == null)
			{
				if (appPath == null || appPath.length() == 0)
					return null;
				File file = getLogFile("log.temp");
				if (file == null)
					return null;

				if (file.exists())
				{
					// An existing temp file is appended to and its length becomes size, so
					// rotation accounting carries over when the stream is reopened.
					stream = new FileOutputStream(file, true);
					size = file.length();
				}
				else
				{
					stream = new FileOutputStream(file);
					size = 0;
				}
			}
		}
		catch (FileNotFoundException e)
		{
			// On failure stream stays null, which writeToFile reports as a warning.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return stream;
	}
	public static void debug(String tag, String msg)
	{
		logInternal(tag, msg, LOG_TO_LOGCAT | LOG_TO_FILE, Log.DEBUG); 
	}

	protected static void logInternal(String tag, String msg, int flag, int priority)
	{
		if (!enabled)
			return;

		if (tag == null)
			tag = "TAG_NULL";
		if (msg == null)
			msg = "MSG_NULL";

		// Priorities below VERBOSE are dropped before any output.
		if (priority < Log.VERBOSE)
			return;
		if((flag & LOG_TO_LOGCAT) != 0)
		{
			logToLogcat(tag, msg, priority);
		}
		if((flag & LOG_TO_SINK) != 0)
		{
			logToSink(tag, msg, priority);
		}
		if((flag & LOG_SYSTEM) != 0)
		{
			// Only the first LOG_SYSTEM call starts a reader; the reader clears logcatThread when
			// it ends, so a later call can start another.
			if(logcatThread == null){
			    logcatThread = new LogcatReader(new FileLog());  
			    logcatThread.start();
			}
		}
		if((flag & LOG_TO_FILE) != 0)
		{
			writeToFile(tag, msg, priority);   
		} 
	}

	private static void logToSink(String tag, String msg, int priority) 
	{
		// no-op
	}

	private static void logToLogcat(String tag, String msg, int priority) 
	{
		switch (priority)
		{
		case Log.VERBOSE:
			Log.v(tag, msg);
			break;
		case Log.DEBUG:
			Log.d(tag, msg);
			break;
		case Log.INFO:
			Log.i(tag, msg);
			break;
		case Log.WARN:
			Log.w(tag, msg);
			break;
		case Log.ERROR:
			Log.e(tag, msg);
			break;
		// Priorities outside VERBOSE through ERROR, such as ASSERT, skip logcat.
		default:
			break;
		}
	}
	public static void info(String tag, String msg)
	{
		logInternal(tag, msg, LOG_TO_LOGCAT | LOG_TO_FILE, Log.INFO); 
	}

	public static void error(String tag, String msg)
	{
		logInternal(tag, msg, LOG_TO_LOGCAT | LOG_TO_FILE, Log.ERROR); 
	}

	private static void closeStream()
	{
		try{
			if (stream != null)
			{
				stream.close();
				// Clearing stream makes the next openStream reopen the temp file.
				stream = null;
				size = 0;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private static void rotateFile()
	{
		synchronized (lock)
		{
			File logTemp = getLogFile("log.temp");
			File logLast = getLogFile("log_last.txt");

			if (logLast.exists())
			{
				logLast.delete();
			}

			// After the rename the temp name is free, so the next open creates an empty file.
			logTemp.renameTo(logLast);
		}
	}

	static void writeToFile(final String tag, final String msg, final int priority)
	{
		synchronized (lock)
		{
			OutputStream stream = openStream();
			if (stream != null)
			{
				try
				{
					byte[] bytes = formatLine(tag, msg).getBytes("utf-8");
					// size is checked before writing, so a file can pass the limit by one line: at
					// 1048000 an 800-byte line is still written, and the next line rotates.
					if (size < MAX_FILE_SIZE)
					{
						stream.write(bytes);
						stream.write("\r\n".getBytes());
						stream.flush();
						size += bytes.length;
					}
					else
					{
						closeStream();
						rotateFile();
						// The retry opens a new file with size 0, so it writes; Java monitors are
						// reentrant, so the nested lock holds do not deadlock.
						writeToFile(tag, msg, priority);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Log.w("acme Log", "Log File open fail: [AppPath]=" + appPath + ",[LogName]:" + logName);
			}
		}
	}

	private static String formatLine(String tag, String msg)
	{
		// calendar and buffer are shared statics, so formatLine relies on writeToFile's lock to
		// keep calls from interleaving.
		calendar.setTimeInMillis(System.currentTimeMillis());
		buffer.setLength(0);
		buffer.append("[");
		buffer.append(tag);
		buffer.append(" : ");
		buffer.append(calendar.get(calendar.MONTH) + 1);
		buffer.append("-");
		buffer.append(calendar.get(calendar.DAY_OF_MONTH));
		buffer.append(" ");
		buffer.append(calendar.get(calendar.HOUR_OF_DAY));
		buffer.append(":");
		buffer.append(calendar.get(calendar.MINUTE));
		buffer.append(":");
		buffer.append(calendar.get(calendar.SECOND));
		buffer.append(":");
		buffer.append(calendar.get(calendar.MILLISECOND));
		buffer.append("] "); 
		buffer.append(msg);
		// Fields are not zero-padded: month index 2 prints as 3, and 9 h 7 min 3 s 42 ms print as
		// 9:7:3:42, giving "[Net : 3-5 9:7:3:42] ok".
		return buffer.toString();
	} 

}
