/*
 * Tests SystemLogIniter's file handling: rolling to a new file once a file's line count passes
 * maxLines, pruning old files at init per kind and program name, and showing trade beans as XML
 * only in debug. Files are named by a head, a fourteen-digit yyyyMMddHHmmss stamp and ".log", and
 * the helpers find them by that pattern.
 */
package allone.Log.simpleLog.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SystemLogIniterTest {

	static List<Path> files(Path dir, String head) throws Exception {
		List<Path> found = new ArrayList<>();
		// Fourteen '?' match the stamp, so sorting by name also orders the files by time.
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, head + "??????????????.log")) {
			for (Path p : ds)
				found.add(p);
		}
		Collections.sort(found);
		return found;
	}

	static String read(Path dir, String head) throws Exception {
		List<Path> found = files(dir, head);
		// read expects exactly one file for the head, so it fails if the file rolled over.
		assertEquals(1, found.size());
		return new String(Files.readAllBytes(found.get(0)));
	}

	@Test
	void rollsOverOnceLinesPassMaxLines(@TempDir Path dir) throws Exception {
		LogProxy.setProgramName("roll");
		SystemLogIniter initer = new SystemLogIniter();
		// With maxLines 2, the asserts expect a, b and c in the first file and the roll after c,
		// so d opens a second file.
		initer.init(dir.toString(), 2);
		initer.OutPrintln("a");
		initer.OutPrintln("b");
		// The sleep moves the clock past one second, so the file opened after c gets a different
		// stamp than the first.
		Thread.sleep(1100);
		initer.OutPrintln("c");
		initer.OutPrintln("d");
		initer.close();

		List<Path> out = files(dir, "Slog_Out_roll_");
		assertEquals(2, out.size());
		String first = new String(Files.readAllBytes(out.get(0)));
		String second = new String(Files.readAllBytes(out.get(1)));
		assertTrue(first.contains(" a") && first.contains(" b") && first.contains(" c"));
		assertFalse(first.contains(" d"));
		assertTrue(second.contains(" d") && !second.contains(" c"));
	}

	@Test
	void initPrunesByCountAndAgePerKindAndName(@TempDir Path dir) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long hour = 3600L * 1000L, now = System.currentTimeMillis();
		// Out files for "prune" at 1, 2 and 3 hours old, one Out file for another name at 100
		// days, and Err files for "prune" at 1 and 30 days.
		String[] names = { "Slog_Out_prune_" + f.format(new Date(now - hour)), "Slog_Out_prune_" + f.format(new Date(now - 2 * hour)),
				"Slog_Out_prune_" + f.format(new Date(now - 3 * hour)), "Slog_Out_other_" + f.format(new Date(now - 100 * 24 * hour)),
				"Slog_Err_prune_" + f.format(new Date(now - 24 * hour)), "Slog_Err_prune_" + f.format(new Date(now - 30 * 24 * hour)) };
		for (String n : names)
			Files.createFile(dir.resolve(n + ".log"));
		LogProxy.setProgramName("prune");
		// These settings are static, so the finally block restores 100 and 360 for the other
		// tests.
		SystemLogIniter.setMaxKeepLogFileNum(2);
		SystemLogIniter.setMaxKeepLogDays(10);
		try {
			SystemLogIniter initer = new SystemLogIniter();
			initer.init(dir.toString(), 100);
			initer.close();
		} finally {
			SystemLogIniter.setMaxKeepLogFileNum(100);
			SystemLogIniter.setMaxKeepLogDays(360);
		}
		// Expected: keep the two newest Out files (limit 2), the other name's file despite its
		// age, and the 1-day Err file; drop the 3-hour Out file and the 30-day Err file past 10
		// days.
		boolean[] kept = { true, true, false, true, true, false };
		for (int i = 0; i < names.length; i++)
			assertEquals(kept[i], new File(dir.toFile(), names[i] + ".log").exists(), names[i]);
		// Three files: the two kept plus the new one that init opened.
		assertEquals(3, files(dir, "Slog_Out_prune_").size());
	}

	public static class Bean {
		public String getCode() {
			return "c-7";
		}
	}

	@Test
	void tradeHoldsBeanXmlOnlyInDebug(@TempDir Path dir) throws Exception {
		LogProxy.setProgramName("trade");
		SystemLogIniter initer = new SystemLogIniter();
		initer.init(dir.toString(), 100);
		// Debug is a static flag on SimpleLogPrinter, on only around T-1 and reset in finally.
		SimpleLogPrinter.setDebug(true);
		try {
			initer.printTrade("T-1", new Bean(), null, true);
		} finally {
			SimpleLogPrinter.setDebug(false);
		}
		initer.printTrade("T-2", new Bean(), null, false);
		initer.close();

		String trade = read(dir, "Slog_Trade_trade_");
		// Splitting on "T-2" separates T-1's debug entry from T-2's plain one, and entries[1]
		// starts right after "T-2".
		String[] entries = trade.split("T-2");
		assertTrue(entries[0].contains("T-1 succeed") && entries[0].contains("<code>c-7</code>"));
		assertTrue(entries[1].startsWith(" failed\r\nip:" + Bean.class.getName()) && !entries[1].contains("<code>"));
	}
}
