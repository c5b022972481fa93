/*
 * Looks up a println method by reflection, once, in a static initializer. It first tries
 * android.util.Log.println(int, String, String), then System.out with PrintStream.println(String).
 * The Method objects and the System.out value are kept in static fields. If neither lookup
 * succeeds, LogStub.log is called.
 */
package cn.norvavio.language.reflect;

import cn.norvavio.language.stub.LogStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectiveLogger {

	public static void log(String tag, String aMsg) {
	}

	private static Object systemOut = null;
	private static Method printlnMethod = null;
	private static Method printStreamPrintln = null;
	static {
		initReflection();
	}

	private static boolean initReflection() {
		boolean result = true;
		// Because || short-circuits, initSystemOut runs only when initAndroidLog fails; when the
		// Android lookup succeeds, the System.out fields stay null.
		if (!(initAndroidLog() || initSystemOut())) {
			LogStub.log("It should not reach to here.");
			result = false;
		}
		return result;
	}

	/**
	 * 通过反射获取android.util.Log的println方法
	 * 
	 * @return
	 */
	private static boolean initAndroidLog() {
		boolean result = true;
		try {
			Class<?> clazz = Class.forName("android.util.Log");
			if (clazz != null) {
				// The exact signature is (int priority, String tag, String msg). A missing class
				// or method makes this method return false and leaves printlnMethod null.
				Method method = clazz.getDeclaredMethod("println", int.class, String.class, String.class);
				printlnMethod = method;
			}
			return result;
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean initSystemOut() {
		boolean result = false;
		try {
			Class<?> clazz = Class.forName("java.lang.System");
			if (clazz != null) {
				Field field = clazz.getField("out");
				if (field != null) {
					// field.get(null) reads a static field, so no receiver object is needed.
					systemOut = field.get(null);

					Class<?> printStreamClass = Class.forName("java.io.PrintStream");
					if (printStreamClass != null) {
						Method method = printStreamClass.getDeclaredMethod("println", String.class);
						printStreamPrintln = method;
						// result turns true only once both the stream object and its println
						// method are found.
						result = true;
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}
}
