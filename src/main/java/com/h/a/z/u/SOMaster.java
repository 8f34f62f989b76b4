package com.h.a.z.u;

import android.content.Context;

import com.h.a.z.u.u.PluginUtils;

/**
 * Calls static methods of the promotion module by name.
 */
public class SOMaster {
	/**
	 * The module is looked up by this name on every call.
	 */
	private static final String MODULE = "com.h.a.z.u.promo.Promotion";

	/**
	 * Returns the method's result, or null when the module or method is missing or the call throws.
	 */
	public static Object execute(Context context, String method, Class<?>[] types, Object[] args) {
		try {
			// The method must be public and static, and types must match its declared parameters
			// exactly.
			return Class.forName(MODULE).getMethod(method, types).invoke(null, args);
		} catch (Exception e) {
			// Every failure is logged and gives null, the same result as a method that returns
			// null.
			PluginUtils.println("SOMaster." + method + " failed: " + e);
			return null;
		}
	}
}
