package allone.Log.simpleLog.log;

/**
 * One queued entry of BufferedLogPrinter; logType picks the case in its logout.
 */
public class LogNode {
	Object logInfo;
	int logType;
	Object ip;
	Object op;
}
