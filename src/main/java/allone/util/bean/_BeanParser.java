/*
 * Builds a _BeanPole tree from an object by reflection. _parseObjectToBeanPole sorts each value
 * into list, map, Object array, java-package value or bean, and fills in the node's value,
 * attributes and children. It calls itself one level deeper for each child. The two limit fields
 * bound how deep and how wide the tree grows, and they take effect only if set before parsing.
 */
package allone.util.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class _BeanParser {

	private int maxDeepness =5;            //允许的最大的深度
	private int maxOpenCollectionSize = 10;//打开最大集合的数量
	
	public _BeanParser(){ 
		
	}
	_BeanPole _parseObjectToBeanPole(Object value, String objName, _BeanPole parent, int deep) {
		_BeanPole pole = new _BeanPole();
		pole.parent = parent;
		pole.name = objName;
		
		//如果超过了最大深度
		if(deep>maxDeepness){
			pole.value="......";
			return pole;
		}
		
		if(value == null){
			
			pole.value = "null";
		}else if (isList(value)) {
			List c = (List) value;
			pole.value = "[List].size="+c.size();
			
			// Above the cap only the size summary is kept. With the default 10, a list of exactly
			// 10 is still expanded, and every child is named node.
			if(c.size()>maxOpenCollectionSize) return pole;
			
			Iterator it = c.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				pole.subPoles.add(this._parseObjectToBeanPole(o, "node", pole,deep+1));
			}
		} else if (isMap(value)) {
			Map map = (Map) value;
			Object key = null;
			Object v = null;
			pole.value = "[Map].size="+map.size();
			
			if(map.size()>maxOpenCollectionSize) return pole;
			
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				key = it.next();
				v = map.get(key);
				// Each value is named by its key's string form; a null key gives "null".
				pole.subPoles.add(this._parseObjectToBeanPole(v, String.valueOf(key), pole,deep+1));
			}
		} else if (isArray(value)) {
			Object array[] = (Object[]) value;
			pole.value = "[Array].size="+array.length;

			if(array.length>maxOpenCollectionSize) return pole;
			
			for (int i = 0; i < array.length; i++) {
				pole.subPoles.add(this._parseObjectToBeanPole(array[i], "node", pole,deep+1));
			}
		} else if (isBasicObject(value)) {
			// Any value whose package name starts with java, such as String, Integer or a HashSet,
			// is kept as-is with no children.
			pole.value = value;
		} else {
			pole.value = value;
			Field[] fs = value.getClass().getFields();
			for (int i = 0; i < fs.length; i++) {
				Field tempf=fs[i];
				//只取静态并且是公开的
				if(!Modifier.isStatic(tempf.getModifiers()) || !Modifier.isPublic(tempf.getModifiers())) continue;
				
				try {
					pole.staticAttrMap.put(tempf.getName(),tempf.get(value));
				} catch (Exception ex1) {
					System.out.println(pole.getName()+"."+tempf.getName());
					ex1.printStackTrace();
				}
				
				
			}
			
			if (value != null) {
				Method[] ms = value.getClass().getMethods();
				for (int i = 0; i < ms.length; i++) {
					Method m = ms[i];
					// Only get and is methods count as properties, and getClass is skipped so that
					// no bean gains a class child.
					String mname = getRawName(m.getName());
					if (mname.length() > 0 && mname.equals("class") == false) {
						Class[] types = m.getParameterTypes();
						//如果没有参数
						if (types == null || types.length <= 0) {
							//取修饰符
							int modif = m.getModifiers();
							//是公有的
							if (Modifier.isPublic(modif)) {
								//获取下级数据
								Object subv = null;
								
								try {
									subv = m.invoke(value, null);
								} catch (Exception ex) {
									System.out.println(pole.getName()+"."+mname);
									ex.printStackTrace();
								}
								// If the getter throws, subv stays null and the child is still
								// added, with value null.
								pole.subPoles.add(this._parseObjectToBeanPole(subv, mname, pole,deep+1));
							}
						}
					}
				}
			}

		}
		return pole;
	}

	private boolean isMap(Object o) {
		if (o instanceof Map) {
			return true;
		} else {
			return false;
		}
		
	}

	private boolean isList(Object o) {
		if (o instanceof List) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isArray(Object o) {
		if (o instanceof Object[]) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An array type such as int[], or a class in the default package, makes getPackage return
	 * null. The resulting exception is caught, and the value counts as basic.
	 */
	private boolean isBasicObject(Object o) {
		try {
			String packageStr=o.getClass().getPackage().getName();
			if (packageStr.startsWith("java") == true) {
				return true;
			}
		} catch (Exception ex) {
			//取不到包名时按基本类型处理
			return true;
		}
		return false;
	}

	/**
	 * For example, getUserName gives userName and isActive gives active. A bare get or is, or any
	 * other name, gives the empty string.
	 */
	private String getRawName(String methodName) {
		String name = null;
		if (methodName.startsWith("get")) {
			name = methodName.substring(3);
		} else if (methodName.startsWith("is")) {
			name = methodName.substring(2);
		} else {
			return "";
		}
		if (name.length() == 0) {
			return "";
		}
		char[] array = name.toCharArray();
		array[0] = Character.toLowerCase(array[0]);
		return new String(array);
	}
	
	/**
	 * 设置最大能容纳的深度
	 * @param deep
	 */
	void setMaxDeepness(int deep){
		maxDeepness=deep;
	}
	
	/**
	 * 设置最大能打开的数组
	 * @param c
	 */
	void setMaxOpenCollectionSize(int c){
		maxOpenCollectionSize=c;
	}
	
	/**
	 * 获得打开最大的深度
	 * @return
	 */
	int getMaxDeepness(){
		return maxDeepness;
	}
	
	int getMaxOpenCollectionSize(){
		return maxOpenCollectionSize;
	}
}
