/*
 * Background thread that runs logcat with time-stamped output and copies each line into the log
 * file through FileLog.writeToFile under the tag SysLog. It loops until the stream ends or stopped
 * is set, then closes the reader, destroys the process and clears FileLog.logcatThread so a later
 * LOG_SYSTEM call can start a new reader.
 */
package com.a.a.a.logging;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

class LogcatReader extends Thread
{
	final FileLog owner;

	Process process;
	boolean stopped = false;

	LogcatReader(FileLog owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			FileLog.info("LogcatReader:","start");
			ArrayList<String> commandLine = new ArrayList<String>();
			commandLine.add("logcat");
			commandLine.add("-v");
			commandLine.add("time");
			process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while (!stopped)
			{  
				line = bufferedReader.readLine();
				// Lines read before appPath is set are dropped, not buffered.
				if(line != null && FileLog.appPath != null){
				    owner.writeToFile("SysLog", line, Log.VERBOSE);
				}else if( line == null){
				    Log.i("LogcatReader:", "readLine==null");
				    break;
				}
			}
			bufferedReader.close();
			if(process != null)
				process.destroy();
			process = null;
			// Cleanup runs only on normal exit; an exception leaves logcatThread set.
			owner.logcatThread = null;
			Log.i("LogcatReader:", "end LogcatReader:");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d("SampleLog", "logcatToFile Exception:" + e.toString());  
		}
	}
}
