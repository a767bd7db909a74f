/*
 * Writes ordinary, error and trade logs to three separate rotating files in one directory, each
 * through its own SimpleLogPrinter. init must run before logging: it creates the directory and
 * opens all three files; until then, or after close, the print methods find a null printer and
 * drop the message. Rotation closes a printer, prunes old files of that kind by count and age, and
 * opens a file named prefix + program name + "_" + a yyyyMMddHHmmss timestamp + ".log". The keep
 * limits are static, so changing them affects every later pruning in every instance.
 */
package allone.Log.simpleLog.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 请在主循环开始之前执行一次init，在主循环结束之后调用destroy
 */
public class SystemLogIniter implements LogPrinterable {
    private static String LOGHEAD_ERR = "Slog_Err_";
    private static String LOGHEAD_OUT = "Slog_Out_";
    private static String LOGHEAD_TRADE = "Slog_Trade_";

    private static int maxKeepLogFileNum = 100;//同样的单个目录下最多的保留的文件数
    private static int maxKeepLogDays = 360;//每天的日志保存360天
    private SimpleLogPrinter m_outSP = null;
    private SimpleLogPrinter m_errSP = null;
    private SimpleLogPrinter m_tradeSP = null;
    private String o_filePath;
    private long o_maxLines;
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
    public void init(String path,long maxLines){
        o_filePath = path;
        o_maxLines = maxLines;

        File dir = new File(o_filePath);
        dir.mkdirs();
        setNewOut();
        setNewErr();
        setNewTrade();
    }
    public void destroy(){
        close();
    }
    /**
     * Rotates the error file once its printer reports more lines than the limit given to init; the
     * out and trade variants below follow the same rule.
     */
    public void errPrinted(){
        if(m_errSP.getLines()>o_maxLines)
            setNewErr();

    }
    public void outPrinted(){
        if(m_outSP.getLines()>o_maxLines)
            setNewOut();
    }
    public void tradePrinted(){
        if(m_tradeSP.getLines()>o_maxLines)
            setNewTrade();
    }

    /**
     * Pruning runs before the new file is created, so the fresh file is not counted; with the
     * limit 100, the directory can hold 101 files of this kind afterwards.
     */
    private void setNewOut(){
        if(m_outSP!=null)
            m_outSP.close();
        try{
            removeUselessOutLogFiles();
            File file = new File(getNextOutLogName());
            file.createNewFile();
            m_outSP = new SimpleLogPrinter(file,System.out,this, false);
        }catch (Exception ex){
            ex.printStackTrace();
            // A failed open leaves m_outSP null, so OutPrintln skips its output.
            m_outSP = null;
        }

    }
    private void setNewTrade(){
        if(m_tradeSP!=null)
            m_tradeSP.close();
        try{
            removeUselessTradeLogFiles();
            File file = new File(getNextTradeLogName());
            file.createNewFile();
            m_tradeSP = new SimpleLogPrinter(file,System.out,this, false);
        }catch (Exception ex){
            ex.printStackTrace();
            m_tradeSP = null;
        }
    }
    private void setNewErr(){
        if(m_errSP!=null)
            m_errSP.close();
        try{
            removeUselessErrLogFiles();
            File file = new File(getNextErrLogName());
            file.createNewFile();
            m_errSP = new SimpleLogPrinter(file,System.err,this, true);
        }catch (Exception ex){
            // On failure the error printer stays null, so ErrPrintln and printException drop their
            // input.
            m_errSP = null;
        }
    }
    private String getNextErrLogName(){
        Calendar c = Calendar.getInstance();
        return o_filePath+File.separator+LOGHEAD_ERR+LogProxy.getProgramName()+"_"+ dateFormatter.format(c.getTime())+".log";
    }

    /**
     * 错误日志
     */
    private void removeUselessErrLogFiles() {
        removeUselessLogFiles(LOGHEAD_ERR);
    }

    /**
     * 常规日志
     */
    private void removeUselessOutLogFiles() {
        removeUselessLogFiles(LOGHEAD_OUT);
    }

    /**
     * 交易日志
     */
    private void removeUselessTradeLogFiles() {
        removeUselessLogFiles(LOGHEAD_TRADE);
    }

    /**
     * Deletes files of one kind that are beyond the count limit or older than the day limit; a
     * file hit by both rules is deleted once because the targets are collected in a set.
     */
    private void removeUselessLogFiles(final String logHead) {
        try {
        	HashSet toRemoveFileSet = new HashSet();
        	File logDir = new File(o_filePath);
        	if(!logDir.exists() || !logDir.isDirectory()) return;
            File[] collectedFiles = logDir.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					if(!pathname.isFile()) return false;
					String fileName =  pathname.getName();
					if(!fileName.endsWith(".log")) return false;
					// Accepts only regular .log files with this prefix and program name whose
					// middle part parses as a timestamp, so unrelated files in the directory are
					// never deleted.
					if(!fileName.startsWith(new StringBuilder(logHead).append(LogProxy.getProgramName()).toString())) return false;
					String midName = fileName.substring(new StringBuilder(logHead).append(LogProxy.getProgramName()).append("_").toString().length(), fileName.lastIndexOf("."));
					try{
						dateFormatter.parse(midName);
					}catch(Exception e){
						e.printStackTrace();
						return false;
					}
					return true;
				}
			});
            Arrays.sort(collectedFiles, new Comparator() {
				
				@Override
				public int compare(Object o1, Object o2) {
					File f1 = (File)o1;
					File f2 = (File)o2;
					// Descending name order puts the newest files first, because the fixed-width
					// timestamp sorts lexically in time order.
					return f2.getName().compareTo(f1.getName());//根据逆序排序，这样根据数组顺序去删除一批较为久远的日志就可以了
				}
			});
            // Indexes at or past the limit are the oldest; e.g. 105 files with limit 100 mark the
            // last 5. A negative limit is treated as 0, marking all of them.
            for (int i = Math.max(maxKeepLogFileNum, 0);i<collectedFiles.length;i++){
            	toRemoveFileSet.add(collectedFiles[i]);
            }
            //处理文件名为日期的用多久
            for (int i = 0; i < collectedFiles.length; i++) {
            	File tempfile = collectedFiles[i];
            	String fileName =  tempfile.getName();
            	String midName = fileName.substring(new StringBuilder(logHead).append(LogProxy.getProgramName()).append("_").toString().length(), fileName.lastIndexOf("."));
				try{
					Date time = dateFormatter.parse(midName);
					long gap = System.currentTimeMillis() - time.getTime();
					// The 24L makes the product long: 360 days is 31,104,000,000 ms, which would
					// overflow an int.
					if(gap>maxKeepLogDays*24L*3600L*1000L){
						toRemoveFileSet.add(collectedFiles[i]);
					}
				}catch(Exception e){}
            }
            Iterator it = toRemoveFileSet.iterator();
            while(it.hasNext()){
            	File toRemoveFile = (File)it.next();
            	// Files that are not writable are skipped and kept.
            	if(toRemoveFile.canWrite()){
	        		toRemoveFile.delete();
	        		System.out.println(toRemoveFile+" has been deleted!");
            	}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private String getNextOutLogName(){
        Calendar c = Calendar.getInstance();
        return o_filePath+File.separator+LOGHEAD_OUT+LogProxy.getProgramName()+"_"+ dateFormatter.format(c.getTime())+".log";
    }
    private String getNextTradeLogName(){
        Calendar c = Calendar.getInstance();
        return o_filePath+File.separator+LOGHEAD_TRADE+LogProxy.getProgramName()+"_"+ dateFormatter.format(c.getTime())+".log";
    }
    @Override
    public void OutPrintln(String text) {
        if(m_outSP!=null){
            m_outSP.println(text);
            // Flushing after each line keeps the file current even if the process stops without
            // close.
            m_outSP.flush();
        }
    }
	@Override
	public void printTrade(String id, Object ip, Object op,boolean succeed) {
		if(m_tradeSP!=null){
            m_tradeSP.printTrade(id, ip, op,succeed);
            m_tradeSP.flush();
        }
	}
    @Override
    public void ErrPrintln(String text) {
        if(m_errSP!=null){
            m_errSP.println(text);
            m_errSP.flush();
        }
    }
    @Override
    public void printException(Exception e) {
        if(m_errSP!=null){
            m_errSP.printException(e);
            m_errSP.flush();
        }
    }

    @Override
    public void close() {
        if(m_outSP!=null){
            try{
                m_outSP.close();
            }catch (Exception ex){
            }
            m_outSP = null;
        }
        if(m_errSP!=null){
            try{
                m_errSP.close();
            }catch (Exception ex){
            }
            m_errSP = null;
        }
        if(m_tradeSP!=null){
        	try{
        		m_tradeSP.close();
        	}catch (Exception ex){
        	}
        	m_tradeSP = null;
        }
    }
	/**
	 * Takes effect at the next pruning; files already kept are not re-checked until then.
	 */
	public static void setMaxKeepLogFileNum(int num) {
		maxKeepLogFileNum = num;
	}
	public static void setMaxKeepLogDays(int days) {
		maxKeepLogDays = days;
	}
}
