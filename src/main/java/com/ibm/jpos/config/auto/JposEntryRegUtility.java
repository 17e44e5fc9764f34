/*
 * Static wrappers that fetch the loader's entry registry on every call and forward to it.
 */
package com.ibm.jpos.config.auto;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;

/**
 * Looks up, adds and removes entries in the JavaPOS loader's registry.
 */
final class JposEntryRegUtility
{
	private JposEntryRegUtility()
	{
	}

	static boolean hasJposEntryFor(PosDevInfo posDevInfo)
	{
		// Matches on logical name only, so any entry under that name counts, whatever device it
		// describes.
		return getRegistry().hasJposEntry(posDevInfo.getLogicalName());
	}

	static void addJposEntryToRegistry(JposEntry entry)
	{
		getRegistry().addJposEntry(entry);
	}

	static void removeJposEntryInRegistry(String logicalName)
	{
		getRegistry().removeJposEntry(logicalName);
	}

	private static JposEntryRegistry getRegistry()
	{
		return JposServiceLoader.getManager().getEntryRegistry();
	}
}
