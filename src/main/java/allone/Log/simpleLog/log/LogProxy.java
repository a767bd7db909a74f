package allone.Log.simpleLog.log;

public class LogProxy {
    /**
     * initer is created before printer because the printer's constructor starts a thread that
     * writes to initer; field order matters here.
     */
    private static SystemLogIniter initer = new SystemLogIniter();
    private static BufferedLogPrinter printer = new BufferedLogPrinter(initer);
    
    static String programName = "";
    private LogProxy() {
        
    }
    /**
     *
     * @param logPath
     * @param maxLines  sigle log max lines
     */
    public static void init(String logPath,long maxLines) {
        initer.init(logPath, maxLines);
    }
    /**
     *
     * @param logPath   sigle log max lines set to 5000
     */
    public static void init(String logPath) {
        // Same as init(logPath, 5000): each log file rolls over after 5000 lines.
        initer.init(logPath, 5000);
    }

    public static void OutPrintln(String text){
        printer.OutPrintln(text);
    }
    public static void ErrPrintln(String text){
        printer.ErrPrintln(text);
    }

    public static void printException(Exception e){
        printer.printException(e);
    }
    /**
     * print a simple trade, always marked as succeeded
     * if u want to mark the trade as failed ,use printTrade(id,ip,op,boolean)
     * @param id
     * @param ip
     * @param op
     */
    public static void printSimpleTrade(String id,Object ip,Object op){
    	printer.printTrade(id, ip, op, true);
    }
    public static void printTrade(String id,Object ip,Object op,boolean tradeSucceed){
    	printer.printTrade(id, ip, op, tradeSucceed);
    }

    /**
     * Stops the buffered printer and then closes the files.
     */
    public static void destory(){
        printer.close();
        initer.destroy();
    }

    
    /**
     * whether open the debug mode
     * ture:print bean info when print a bean<br/>
     * false:print bean class info when print a bean
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
    	SimpleLogPrinter.setDebug(isDebug);
    }
    
    /**
     * whether the log System is run in debug mode
     * ture:log System will print bean info when print a bean<br/>
     * false:log System will print bean class info when print a bean
     */
    public static boolean isDebug() {
    	return SimpleLogPrinter.isDebug();
    }
    
    /**
     * get the program name which is set into the log file name to distinguish different log files
     * @return
     */
	public static String getProgramName() {
		return programName;
	}
	/**
	 * set program name which will be set into the log file name to distinguish different log files
	 * @param programName
	 */
	public static void setProgramName(String programName) {
		// Read each time a file name is built or old files are matched, so set it before init.
		// Files made under a different name are never cleaned up by this prefix.
		LogProxy.programName = programName;
	}
	/**
	 * each array or collection,log system will show {@code size} in max 
	 * @param size
	 */
	public static void setBeanMaxOpenCollectionSize(int size) {
		SimpleLogPrinter.setBeanParseMaxOpenCollectionSize(size);
	}
	/**
	 * get the limit size of each array or collection
	 * @param size
	 * @return
	 */
	public static int getBeanMaxOpenCollectionSize(int size) {
		return SimpleLogPrinter.getBeanParseMaxOpenCollectionSize();
	}
	/**
	 * the limit deep of one bean which log system will parse
	 * @param size
	 */
	public static void setBeanMaxDeep(int size) {
		SimpleLogPrinter.setBeanParseMaxDeep(size);
	}
	/**
	 * get the limit deep of one bean which log system will parse
	 * @param size
	 * @return
	 */
	public static int getBeanMaxDeep(int size) {
		return SimpleLogPrinter.getBeanParseMaxDeep();
	}
	/**
	 * set the max number of files are kept in one directory,default 100
	 * @param num
	 */
	public static void setMaxKeepLogFileNum(int num) {
		// Takes effect the next time a file is rotated, when older files are pruned.
		SystemLogIniter.setMaxKeepLogFileNum(num);
	}
	/**
	 * the max days from today the log files are kept, default 360 days
	 * @param days
	 */
	public static void setMaxKeepLogDays(int days) {
		SystemLogIniter.setMaxKeepLogDays(days);
	}
}
