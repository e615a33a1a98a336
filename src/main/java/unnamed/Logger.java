/*
 * Static logging front end over android.util.Log in which most output is gated by a debug switch
 * that starts off and that toggleDebug flips. The four tag-based methods drop messages for the
 * stuff data tags unless stuffDataLogEnabled is set. Separately, they copy any message tagged
 * "sendlog" to LogcatWriter even with debug off. logSpeed emits comma-separated timing rows under
 * AM_Speed when speed logging is toggled on.
 */
package unnamed;

import android.util.Log;

public class Logger {
	private static boolean debugEnabled = false;
	
	public static boolean speedLogEnabled = false;

	public static boolean stuffDataLogEnabled = false;

	public static boolean consoleLogEnabled = true;

	public static void toggleSpeedLog() {
		speedLogEnabled = !speedLogEnabled;
	}


	
	public static void logSpeed(int functionid, int stufferid,int packetsize,int userwaittime,String tag){
		if(speedLogEnabled){
			StringBuffer sb = new StringBuffer();
			// Example: logSpeed(12, 3, 512, 80, "x") logs "12,3,512,80,x," followed by the current
			// epoch milliseconds.
			sb.append(functionid).append(",")
			 .append(stufferid).append(",")
			 .append(packetsize).append(",")
			 .append(userwaittime).append(",")
			 .append(tag).append(",")
			 .append(System.currentTimeMillis());
			Log.e("AM_Speed", sb.toString());
		}
	}
	
	public static void logToSink(String msg) {
		if (debugEnabled) {
			AbstractUiManager host = AppServiceFacade.getHost();
			if (host != null) {
				// With debug off, or with no host yet, the message is dropped silently.
				host.showCrashDialog(msg);
			}
		}
	}

	public static void logWithLevel(String msg, char level) {
		// Needs both debugEnabled and consoleLogEnabled; any level char other than v, d, i or w
		// falls through to error.
		if (debugEnabled && consoleLogEnabled) {
			switch (level) {
			case 'v':
				Log.v("CommunicationManager", msg);
				break;
			case 'd':
				Log.d("CommunicationManager", msg);
				break;
			case 'i':
				Log.i("CommunicationManager", msg);
				break;
			case 'w':
				Log.w("CommunicationManager", msg);
				break;
			case 'e':
			default:
				Log.e("CommunicationManager", msg);
				break;
			}
		}
	}

	public static void logError(String tag, String msg) {
		if (debugEnabled) {
			// The stuff text, ctrl, table and curve tags are muted unless stuffDataLogEnabled;
			// every other tag is logged whenever debug is on.
			if (tag == "stuffTextData" || tag == "stuffCtrlData") {
				if (stuffDataLogEnabled)
					Log.e(tag, msg);
			} else if (tag == "stuffTableData") {
				if (stuffDataLogEnabled)
					Log.e(tag, msg);
			}
			 else if (tag == "stuffCurveData") {
				if (stuffDataLogEnabled)
					Log.e(tag, msg);
			}
			 else {
				Log.e(tag, msg);
			}
		}
		// Runs regardless of debugEnabled, and throws NullPointerException for a null tag.
		if (tag.equals("sendlog")) {
			LogcatWriter.getInstance().appendLog('E', tag, msg);
		}
	}

	public static void logException(String tag, String msg, Exception exception) {
		if (debugEnabled) {
			Log.e(tag, msg, exception);
		}
	}

	public static void toggleDebug() {
		debugEnabled = !debugEnabled;
	}
	
	/**
	 * logInfo, logDebug and logVerbose repeat logError's filtering at their own level, each
	 * copying sendlog messages with its own level letter.
	 */
	public static void logInfo(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData") {
				if (stuffDataLogEnabled)
					Log.i(tag, msg);
			} else if (tag == "stuffTableData") {
				if (stuffDataLogEnabled)
					Log.i(tag, msg);
			}
			 else if (tag == "stuffCurveData") {
				if (stuffDataLogEnabled)
					Log.i(tag, msg);
			}
			 else {
				Log.i(tag, msg);
			}			
		}
		if (tag.equals("sendlog")) {
			LogcatWriter.getInstance().appendLog('I', tag, msg);
		}
	}
	
	
	
	
	public static void logDebug(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData") {
				if (stuffDataLogEnabled)
					Log.d(tag, msg);
			} else if (tag == "stuffTableData") {
				if (stuffDataLogEnabled)
					Log.d(tag, msg);
			}
			 else if (tag == "stuffCurveData") {
				if (stuffDataLogEnabled)
					Log.d(tag, msg);
			}
			 else {
				Log.d(tag, msg);
			}
		}
		if (tag.equals("sendlog")) {
			LogcatWriter.getInstance().appendLog('D', tag, msg);
		}
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	
	public static void logVerbose(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData") {
				if (stuffDataLogEnabled)
					Log.v(tag, msg);
			} else if (tag == "stuffTableData") {
				if (stuffDataLogEnabled)
					Log.v(tag, msg);
			}
			 else if (tag == "stuffCurveData") {
				if (stuffDataLogEnabled)
					Log.v(tag, msg);
			}
			 else {
				Log.v(tag, msg);
			}
		}
		if (tag.equals("sendlog")) {
			LogcatWriter.getInstance().appendLog('V', tag, msg);
		}
	}
}
