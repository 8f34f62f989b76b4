package com.valvolia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * This class can be used to load classes from a dex android archive
 * and call their methods through reflection
 *
 */
public final class ApkLoader {

	/**
	 * The system class loader, used as parent of the dex class loaders
	 */
	static final ClassLoader cl = ClassLoader.getSystemClassLoader();
	/**
	 * Classes hashtable stores the class path as key and the Class instance as a value
	 */
	private static final Hashtable _classes = new Hashtable();
	/**
	 * Instances hashtable stores the Class instance and the current instance of the class
	 */
	private static final Hashtable _instances = new Hashtable();
	/**
	 * store the reference of a class which is currently loaded
	 */
	private static Class _class;

	/**
	 * Private constructor, ApkLoader can't be instantiated
	 */
	private ApkLoader() {
	}

	/**
	 * Return an instace of an object, create it if it still doesn't exists in cache
	 * 
	 * @param _class the reference of a class that shall be instantiated
	 * @return the instance of a class
	 */
	private static Object getInstance(Class _class) {

		// One instance per class is kept and reused by every later invoke call on it.
		Object instance = null;
		if(_class != null) {
			if(_instances.containsKey(_class)) {
				instance = _instances.get(_class);
			}
			if(instance == null) {
				try {
					// Needs a public no-argument constructor; on failure the error is printed and
					// null is returned.
					instance =_class.getConstructor().newInstance();
					_instances.put(_class, instance);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return instance;
	}

	/**
	 * Parse the package info of an apk archive
	 * 
	 * @param ctx -> current main activity
	 * @param apkFullPath -> full path of the apk
	 * @return the PackageInfo instance of the apk
	 */
	public static PackageInfo getPackageInfo(Context ctx, String apkFullPath) {

		PackageInfo pk = null;
		PackageManager pm = ctx.getPackageManager();
		// Flag 1 is PackageManager.GET_ACTIVITIES; the result is null if the archive cannot be
		// parsed.
		pk = pm.getPackageArchiveInfo(apkFullPath, 1);
		return pk;
	}

	/**
	 * Loads the given class and invokes a method on its cached instance
	 * 
	 * @param ctx -> current main activity
	 * @param apkFullPathName -> full path of the apk
	 * @param classFullName -> full path of the class within the apk beginning from the root
	 * @param method -> method which needs to be invoked
	 * @param argumentTypes -> the expected parameter types
	 * @param args -> argument array
	 * @return and object which acts as result of the invocation
	 */
	public static Object invoke(Context ctx, String apkFullPathName, String classFullName, String method, Class[] argumentTypes, Object[] args) {
		// Loading sets the shared current class, so this pair must not be interleaved with other
		// threads.
		ApkLoader.load(ctx, apkFullPathName, classFullName);
		return ApkLoader.invoke(method, argumentTypes, args);
	}

	/**
	 * Invokes a method of the currently loaded class on its cached instance
	 * 
	 * @param methodName -> method which needs to be invoked
	 * @param argumentTypes -> the expected parameter types
	 * @param args -> argument array
	 * @return and object which acts as result of the invocation
	 */
	public static Object invoke(String methodName, Class argumentTypes[], Object[] args) {
		// Returns null if no class is loaded, the method is missing, or the call throws.
		Object ro = null;
		if(_class != null) {
			Method m = null;
			try {
				m = _class.getDeclaredMethod(methodName, argumentTypes);
				// Allows calling non-public methods, because getDeclaredMethod also finds them.
				m.setAccessible(true);
				ro = m.invoke(getInstance(_class), args);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ro;
	}

	/**
	 * InvokeStatic is for method calls with static modifiers
	 * 
	 * @param ctx -> current main activity
	 * @param apkFullPathName -> full path of the apk
	 * @param classFullName -> full path of the class within the apk beginning from the root
	 * @param methodName -> method which needs to be invoked
	 * @param argumentTypes -> the expected parameter types
	 * @param args -> argument array
	 * @return and object which acts as a result of the invocation
	 */
	public static Object invokeStatic(Context ctx, String apkFullPathName, String classFullName, String methodName, Class[] argumentTypes, Object[] args) {
		ApkLoader.load(ctx, apkFullPathName, classFullName);
		return ApkLoader.invokeStatic(methodName, argumentTypes, args);
	}

	/**
	 * InvokeStatic is for method calls with static modifiers
	 * 
	 * @param methodName the name of the method to be called
	 * @param argumentTypes the expected parameter types of the method
	 * @param args the arguments of the method parameter types
	 * @return and object which acts as a result of the invocation
	 */
	public static Object invokeStatic(String methodName, Class argumentTypes[], Object[] args) {

		Object ro = null;
		if(_class != null) {
			Method m = null;
			try {
				m = _class.getDeclaredMethod(methodName, argumentTypes);
				m.setAccessible(true);
				// A null target works only for static methods; otherwise the exception is printed
				// and null returned.
				ro = m.invoke(null, args);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ro;
	}

	/**
	 * Loads a class from a dex archive and makes it the current class
	 * 
	 * @param ctx the main android activity
	 * @param dexPath the apk dex file path
	 * @param classFullName the name of the class including the full package path
	 */
	public static void load(Context ctx, String dexPath, String classFullName) {
		// The cache key joins path and name, so the same class name from two archives is cached
		// apart.
		String key = dexPath + ":" + classFullName;

		if(_classes.containsKey(key)) {
			_class = (Class) _classes.get(key);
		} else {
			// Reset first so a failed load leaves no current class and invoke returns null.
			_class = null;
		}

		if(_class == null) {
			//create a dex class loader with the dexPath parameter

			DexClassLoader dl = new DexClassLoader(
					dexPath,
					ctx.getFilesDir() + "/",
					null, cl);

			try {
				_class = dl.loadClass(classFullName);
				_classes.put(key, _class);

			} catch (ClassNotFoundException e) {
				// Not cached on failure, so the next load tries again with a new loader.
				e.printStackTrace();
			}
		}
	}

}
