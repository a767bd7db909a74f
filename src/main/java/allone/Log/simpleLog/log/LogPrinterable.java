/*
 * Declares the calls a log sink takes: plain and error lines, exceptions, trades, and closing.
 */
package allone.Log.simpleLog.log;

public interface LogPrinterable {
	void OutPrintln(String text);

	void ErrPrintln(String text);

	void printException(Exception e);

	void printTrade(String id, Object ip, Object op, boolean tradeSucceed);

	void close();
}
