/*
 * Turns any object into a readable dump. _BeanParser builds a tree of _BeanPole nodes, with the
 * root named by the object's simple class name and starting at depth 0, and the tree is then
 * written out as Properties or as indented XML-like text. Each call makes a fresh parser, so one
 * call's limits never carry over to the next call. The overloads taking limits set them before
 * parsing; the others keep the parser's defaults of depth 5 and collection size 10.
 */
package allone.util.bean;

import java.util.Iterator;
import java.util.Properties;

public class BeanUtil {

	/**
	 * 格式化一个javaBean成为Properties
	 * @param obj
	 * @return
	 */
	public static Properties formatBean2Properties(Object obj){
		String objName = obj.getClass().getSimpleName();
		_BeanParser beanParser = new _BeanParser();
		_BeanPole beanPole = beanParser._parseObjectToBeanPole(obj,objName,null,0);
		Properties p=new Properties();
		_toProperties(beanPole,p);
		return p;
	}
	
	/**
	 * 格式化一个javaBean成为类似于xml的字符串
	 * @param obj
	 * @return
	 */
	public static String formatBean2Xml(Object obj){
		String objName = obj.getClass().getSimpleName();
		_BeanParser beanParser = new _BeanParser();
		_BeanPole beanPole = beanParser._parseObjectToBeanPole(obj,objName,null,0);
		StringBuffer sb = new StringBuffer();
		_toXml(beanPole,sb,0);
		return sb.toString();
	}
	
	/**
	 * 格式化一个javaBean成为Properties
	 * @param obj
	 * @param maxDeep 最大深度 防止循环
	 * @param maxCollectionSize 最大能展开的集合大小
	 * @return
	 */
	public static Properties formatBean2Properties(Object obj,int maxDeep,int maxCollectionSize){
		String objName = obj.getClass().getSimpleName();
		_BeanParser beanParser = new _BeanParser();
		beanParser.setMaxDeepness(maxDeep);
		beanParser.setMaxOpenCollectionSize(maxCollectionSize);
		_BeanPole beanPole = beanParser._parseObjectToBeanPole(obj,objName,null,0);
		Properties p=new Properties();
		_toProperties(beanPole,p);
		return p;
	}
	/**
	 * 格式化一个javaBean成为类似于xml的字符串
	 * @param obj
	 * @param maxDeep 最大深度 防止循环
	 * @param maxCollectionSize 最大能展开的集合大小
	 * @return
	 */
	public static String formatBean2Xml(Object obj,int maxDeep,int maxCollectionSize){
		// A null bean returns the literal string "null" without being parsed.
		if(obj==null) return "null";
		String objName = obj.getClass().getSimpleName();
		_BeanParser beanParser = new _BeanParser();
		beanParser.setMaxDeepness(maxDeep);
		beanParser.setMaxOpenCollectionSize(maxCollectionSize);
		_BeanPole beanPole = beanParser._parseObjectToBeanPole(obj,objName,null,0);
		StringBuffer sb = new StringBuffer();
		_toXml(beanPole,sb,0);
		return sb.toString();
	}
	
	/**
	 * Indents one tab per depth level and turns each staticAttrMap entry into a key="value"
	 * attribute. A leaf stays on one line: at depth 2 it is two tabs, then
	 * <rowName>value</rowName>, then CRLF. A pole with children instead puts its value on its own
	 * line one tab deeper, then the children, then the closing tag at its own indent.
	 */
	private static void _toXml(_BeanPole p, StringBuffer sb, int deep) {
		String formatHead = "";
		
		for(int i = 0; i < deep; i++){
			formatHead += "\t";
		}
		sb.append(formatHead);
		sb.append("<");
		sb.append(p.getRowName());
		
		if(!p.staticAttrMap.isEmpty()){
			Iterator it = p.staticAttrMap.keySet().iterator();
			while(it.hasNext()){
				Object key = it.next();
				sb.append(" "+key);
				sb.append("=\"");
				sb.append(p.staticAttrMap.get(key)+"\"");
			}
		}
		
		sb.append(">");
		
		if(p.subPoles.size()>0){
			sb.append("\r\n");
			sb.append(formatHead);
			sb.append("\t");
		}
		sb.append(p.getValue());
		if(p.subPoles.size()>0){
			sb.append("\r\n");
		}
		for(int i = 0; i < p.subPoles.size(); i++){
			_BeanPole tempPole = (_BeanPole)p.subPoles.get(i);
			_toXml(tempPole,sb,deep+1);
		}
		if(p.subPoles.size()>0){
			sb.append(formatHead);
		}
		sb.append("</");
		sb.append(p.getRowName());
		sb.append(">\r\n");
	}
	
	/**
	 * Visits the parent before its children. Properties.setProperty replaces an existing key, so a
	 * later pole whose getName equals an earlier one's overwrites it.
	 */
	private static void _toProperties(_BeanPole p, Properties properties) {
		properties.setProperty(p.getName(),p.getValue());
		for (int i = 0; i < p.subPoles.size(); i++) {
			_BeanPole tempPole = (_BeanPole) p.subPoles.get(i);
			_toProperties(tempPole, properties);
		}
	}

}
