/*
 * Drives the static LogProxy end to end. After init on a temp directory, each kind of entry must
 * land in its own file. destory must leave every queued entry written before the files are read.
 */
package allone.Log.simpleLog.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogProxyTest {

	@Test
	void logsEachKindToItsFileAndDestoryWritesWhatIsQueued(@TempDir Path dir) throws Exception {
		LogProxy.setProgramName("proxy");
		LogProxy.init(dir.toString(), 100);
		LogProxy.OutPrintln("out line");
		LogProxy.ErrPrintln("err line");
		LogProxy.printException(new Exception("boom"));
		LogProxy.printTrade("T-1", "in", null, false);
		LogProxy.destory();

		assertTrue(SystemLogIniterTest.read(dir, "Slog_Out_proxy_").contains("out line"));
		String err = SystemLogIniterTest.read(dir, "Slog_Err_proxy_");
		assertTrue(err.contains("err line") && err.contains("java.lang.Exception: boom"));
		String trade = SystemLogIniterTest.read(dir, "Slog_Trade_proxy_");
		// With debug off, the trade shows the class of "in" and plain null for op.
		assertTrue(trade.contains("T-1 failed") && trade.contains("ip:java.lang.String") && trade.contains("op:null"));
	}
}
