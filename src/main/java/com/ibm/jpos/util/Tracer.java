package com.ibm.jpos.util;

/**
 * Prints trace lines up to the level given by the system property tracer.level (default 0).
 */
public class Tracer
{
	public static void trace(int level, String className, String method, String text)
	{
		if (level <= getTraceLevel()) {
			System.out.println(className + "." + method + ": " + text);
		}
	}

	public static int getTraceLevel()
	{
		// Read on every call, so a property change applies at once; a non-number counts as 0.
		return Integer.getInteger("tracer.level", 0).intValue();
	}
}
