/*
 * Writes timestamped log entries to one file, opened for append, and to a console stream, and
 * counts the lines written for getLines. Each public print method goes through write and then
 * reports the kind printed to the SystemLogIniter. Exceptions always report as errors and trades
 * as trades. Trade beans appear as XML from BeanUtil only while the shared static debug flag is
 * on; otherwise only their class name is shown.
 */
package allone.Log.simpleLog.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import allone.util.bean.BeanUtil;

/**
 * Writes the entries of one log file, each also to the console stream, and calls the initer back
 * after each entry so the file can roll over.
 */
public class SimpleLogPrinter {
    /**
     * Shared by every instance and read on each trade, so a change affects entries written after
     * it.
     */
    private static boolean debug = false;
    private static int beanParseMaxOpenCollectionSize = 10;
    private static int beanParseMaxDeep = 5;

    private PrintWriter fileOut;
    private PrintStream console;
    private SystemLogIniter initer;
    private boolean isErr;
    /**
     * Counts physical lines, not entries: an entry holding two newlines adds three.
     */
    private long lines = 0;
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public SimpleLogPrinter(File file, PrintStream console, SystemLogIniter initer, boolean isErr) throws IOException {
        // Appends, since a rotation within the same second opens the same file again.
        fileOut = new PrintWriter(new FileWriter(file, true));
        this.console = console;
        this.initer = initer;
        this.isErr = isErr;
    }

    public void println(String text) {
        write(text);
        // isErr picks the callback for plain lines only; printException reports errPrinted
        // whatever isErr is.
        if(isErr)
            initer.errPrinted();
        else
            initer.outPrinted();
    }

    public void printException(Exception e) {
        StringWriter sw = new StringWriter();
        // The trace is rendered to a string and trimmed, so its trailing newline adds neither an
        // empty line nor a count.
        e.printStackTrace(new PrintWriter(sw));
        write(sw.toString().trim());
        initer.errPrinted();
    }

    public void printTrade(String id, Object ip, Object op, boolean succeed) {
        write("Trade " + id + (succeed ? " succeed" : " failed") + "\r\nip:" + beanInfo(ip) + "\r\nop:" + beanInfo(op));
        initer.tradePrinted();
    }

    private String beanInfo(Object bean) {
        if(debug)
            return BeanUtil.formatBean2Xml(bean, beanParseMaxDeep, beanParseMaxOpenCollectionSize);
        // With debug off, a null bean prints as "null" and any other bean as its class name, for
        // example java.lang.String.
        return bean == null ? "null" : bean.getClass().getName();
    }

    private void write(String text) {
        String entry = timeFormatter.format(new Date()) + " " + text;
        fileOut.println(entry);
        console.println(entry);
        lines++;
        // Example: "Trade T-1 failed\r\nip:x\r\nop:null" holds two '\n', so lines grows by 1 + 2 =
        // 3.
        for (int i = entry.indexOf('\n'); i >= 0; i = entry.indexOf('\n', i + 1))
            lines++;
    }

    public void flush() {
        // Only the file is flushed; its PrintWriter keeps entries buffered until flush or close.
        fileOut.flush();
    }

    public void close() {
        fileOut.close();
    }

    public long getLines() {
        return lines;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setBeanParseMaxOpenCollectionSize(int size) {
        beanParseMaxOpenCollectionSize = size;
    }

    public static int getBeanParseMaxOpenCollectionSize() {
        return beanParseMaxOpenCollectionSize;
    }

    public static void setBeanParseMaxDeep(int deep) {
        beanParseMaxDeep = deep;
    }

    public static int getBeanParseMaxDeep() {
        return beanParseMaxDeep;
    }
}
