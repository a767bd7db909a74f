/*
 * Decouples log calls from slow output: each call wraps its arguments in a LogNode tagged with a
 * type code 1–5 and pushes it onto the front of a shared list. A worker thread started by the
 * constructor pops entries from the back, so they reach the wrapped printer in call order. close()
 * stops the worker only after the list has drained, then closes the wrapped printer.
 */
package allone.Log.simpleLog.log;

import java.util.LinkedList;

public class BufferedLogPrinter implements LogPrinterable, Runnable {
	LogPrinterable subPrinter = null;
	volatile boolean isDestroied;
	LinkedList loglist = new LinkedList<>();
	Thread th;
	public BufferedLogPrinter(LogPrinterable printer) {
		subPrinter = printer;
		th = new Thread(this);
		isDestroied = false;
		th.start();
	}

	@Override
	public void OutPrintln(String text) {
		LogNode node = new LogNode();
		node.logInfo = text;
		node.logType = 1;
		addToLogList(node);
	}

	@Override
	public void ErrPrintln(String text) {
		LogNode node = new LogNode();
		node.logInfo = text;
		node.logType = 2;
		addToLogList(node);
	}

	@Override
	public void printException(Exception e) {
		LogNode node = new LogNode();
		node.logInfo = e;
		node.logType = 3;
		addToLogList(node);
	}

	@Override
	public void printTrade(String id, Object ip, Object op,boolean tradeSucceed) {
		LogNode node = new LogNode();
		node.logInfo = id;
		node.ip = ip;
		node.op = op;
		node.logType = tradeSucceed?4:5;
		addToLogList(node);
	}

	@Override
	public void close() {
		isDestroied = true;
		try {
			th.join();
		} catch (InterruptedException e) {}
		subPrinter.close();
	}

	@Override
	public void run() {
		// Keeps running after close() is requested until the queue is empty, so nothing already
		// queued is lost.
		while(!isDestroied || !loglist.isEmpty()) {
			LogNode ln = null;
			synchronized (loglist) {
				if(!loglist.isEmpty())
					ln = (LogNode)loglist.removeLast();
			}
			if(ln != null) {
				try {
					// An exception from the wrapped printer is printed and the loop goes on with
					// the next entry.
					logout(ln);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				try {
					// Polls every 500 ms while the list is empty instead of waiting on a signal.
					Thread.sleep(500);
				} catch (InterruptedException e) {}
			}
		}
		
	}

	private void logout(LogNode node) {
		switch (node.logType) {
		case 1:
			subPrinter.OutPrintln((String)node.logInfo);
			break;
		case 2:
			subPrinter.ErrPrintln((String)node.logInfo);
			break;
		case 3:
			subPrinter.printException((Exception)node.logInfo);
			break;
		case 4:
			subPrinter.printTrade(node.logInfo.toString(),node.ip,node.op,true);
			break;
		case 5:
			subPrinter.printTrade(node.logInfo.toString(),node.ip,node.op,false);
			break;
		default:
			break;
		}
	}
	
	private void addToLogList(LogNode node) {
		synchronized (loglist) {
			// With more than 200 queued entries, the whole backlog is dropped and replaced by one
			// error-type entry naming the count; e.g. at 201 entries, the queue becomes that
			// notice followed by the new node.
			if(loglist.size()>200) {//发生该情况，说明阻塞了
				int sizetodel = loglist.size();
				loglist.clear();
				LogNode tempnode = new LogNode();
				tempnode.logInfo = new StringBuilder("Log Err:\r\nWriting log file blocked!")
						.append("Remove ").append(sizetodel).append(" logs").toString();
				tempnode.logType = 2;
				loglist.addFirst(tempnode);
			}
			loglist.addFirst(node);
		}
	}
	
}
