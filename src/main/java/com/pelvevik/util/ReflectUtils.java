package com.pelvevik.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * 反射工具类
 */
public class ReflectUtils {


	/** 获取对象的属性值  fieldName: 属性名  obj: 实例对象*/
	public static Object getFieldValue(Class<?> clazz, String fieldName, Object obj){
		Object value = null;
		try {

			// getDeclaredField finds only fields declared on clazz itself, not inherited ones, so
			// pass the declaring class. Any failure is printed and null is returned.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.get(obj);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/** 设置对象的属性值  fieldName: 属性名  obj: 实例对象*/
	public static void setFieldValue(Class<?> clazz, String fieldName, Object obj, Object value){
		try {

			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(obj, value);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 调用对象的方法（可为私有）  methodName: 方法名  paramTypes: 参数类型, null 为无参  obj: 实例对象*/
	public static Object invokeMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object obj, Object... args){
		try {
			// Like getDeclaredField above, only methods declared on clazz itself are found. Any
			// failure is printed and null is returned.
			Method method = clazz.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			return method.invoke(obj, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据Class实例具体的对象，不带构造参数
	 * @param clazz 类
	 * @return 构造实例
	 */
	public static Object newInstance2(Class<?> clazz){
		try {
			// Needs a public no-argument constructor. If it is missing or the constructor throws,
			// null is returned.
			Constructor<?> constructor = clazz.getConstructor();
			return constructor.newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 将对象的属性值，生成一个键值对
	 * @param object 需要转换的对象
	 * @return 属性名--》属性值
	 */
	public static TreeMap<String, Object> toFieldMap(Object object){
		//将类中，及父类中的所有成员添加到List中
		Class clazz = object.getClass();
		// Walks from the object's class up to, but excluding, Object, so inherited and static
		// fields are included. A name shared with a superclass ends up with the superclass value,
		// since that is put last.
		List<Field> fields = new ArrayList<>();
		while(clazz != null && !clazz.equals(Object.class)){
			fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
			clazz = clazz.getSuperclass();
		}

		//生成一个根据属性名排序的Map
		TreeMap<String, Object> fieldMap
				= new TreeMap<>(new SortComparator<String>(true) {
			@Override
			protected Object extractKey(String value) {
				return value;
			}
		});

		// One inaccessible field stops the loop, and the map filled so far is returned.
		try{
			for (Field field : fields) {
				field.setAccessible(true);
				fieldMap.put(field.getName(), field.get(object));
			}
		} catch (IllegalAccessException ex){
			ex.printStackTrace();
		}
		return fieldMap;
	}

}
