/*
 * Adds keyed lookups over a Vector of CacheVectorEntry, each synchronized on the vector. get
 * returns the first entry matching type, station and number, or null if none does, and
 * setDownloaded then does nothing.
 */
package com.ibm.jpos.services.ibmprinter;

import java.util.Vector;

/**
 * The bitmaps and messages kept by the service, by type, station and number. Messages use station
 * -1.
 */
public class CacheVector extends Vector
{
	public static final int BITMAP = 0;
	public static final int MESSAGE = 1;

	public synchronized CacheVectorEntry get(int type, int station, int number)
	{
		for (int i = 0; i < size(); i++) {
			CacheVectorEntry entry = (CacheVectorEntry) elementAt(i);
			if (entry.type == type && entry.station == station && entry.number == number) {
				return entry;
			}
		}
		return null;
	}

	public synchronized void removeAllElements(int type)
	{
		// Runs backwards so a removal never shifts an unvisited element; going forwards, removing
		// index 2 would move index 3 down to 2, and that element would be skipped.
		for (int i = size() - 1; i >= 0; i--) {
			if (((CacheVectorEntry) elementAt(i)).type == type) {
				removeElementAt(i);
			}
		}
	}

	public synchronized void setDownloaded(int type, int station, int number, boolean downloaded)
	{
		CacheVectorEntry entry = get(type, station, number);
		if (entry != null) {
			entry.downloaded = downloaded;
		}
	}
}
