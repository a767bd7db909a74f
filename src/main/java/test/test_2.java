/*
 * Sets LogProxy's log retention, initializes it on a directory, prints one exception, then calls
 * destory.
 */
package test;

import allone.Log.simpleLog.log.LogProxy;

public class test_2 {

	public static void main(String[] args) {
		Exception e=new Exception("dsasf");
		
		LogProxy.setMaxKeepLogDays(10);
		LogProxy.init("E:\\work\\Project\\MTP3\\release\\clientStation\\log",100L);
		LogProxy.printException(e);
		LogProxy.destory();
	}

}
