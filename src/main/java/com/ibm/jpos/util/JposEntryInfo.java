package com.ibm.jpos.util;

import jpos.config.JposEntry;

/**
 * The configuration entry a service was created from.
 */
public class JposEntryInfo
{
	private JposEntry entry;

	public JposEntryInfo(JposEntry entry)
	{
		// The entry is kept by reference, so later changes to it show through.
		this.entry = entry;
	}

	public Object getPropertyValue(String name)
	{
		return entry.getPropertyValue(name);
	}
}
