/*
 * Checks that BufferedLogPrinter drops its backlog once more than 200 entries queue behind a
 * blocked sink, and that it writes a notice of the drop before later entries. A latch-gated fake
 * sink holds the writer thread on the first entry while 201 more are queued.
 */
package allone.Log.simpleLog.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class BufferedLogPrinterTest {

	@Test
	void dropsQueuePast200AndWritesNoticeFirst() throws Exception {
		final List<String> written = new ArrayList<>();
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		BufferedLogPrinter printer = new BufferedLogPrinter(new LogPrinterable() {
			public void OutPrintln(String text) {
				written.add(text);
				started.countDown();
				try {
					// Holds the writer on "first" until release counts down, so e0..e200 and
					// "after" pile up in the queue.
					release.await();
				} catch (InterruptedException e) {}
			}
			public void ErrPrintln(String text) {
				written.add(text);
			}
			public void printException(Exception e) {}
			public void printTrade(String id, Object ip, Object op, boolean tradeSucceed) {}
			public void close() {}
		});
		printer.OutPrintln("first");
		assertTrue(started.await(5, TimeUnit.SECONDS));
		for (int i = 0; i < 201; i++)
			printer.OutPrintln("e" + i);
		printer.OutPrintln("after");
		release.countDown();
		printer.close();

		// The notice comes through ErrPrintln, none of e0..e200 is written, and "after" follows
		// the notice.
		assertEquals(Arrays.asList("first", "Log Err:\r\nWriting log file blocked!Remove 201 logs", "after"), written);
	}
}
