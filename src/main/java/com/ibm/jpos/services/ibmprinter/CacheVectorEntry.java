package com.ibm.jpos.services.ibmprinter;

/**
 * A bitmap or message kept by the service: its key (type, station, number), the printer slot it
 * was given (index), the converted bytes and alignment, and whether it reached the printer.
 */
public class CacheVectorEntry
{
	public int type;
	public int station;
	public int number;
	public int index;
	public byte[] bitmap;
	public int alignment;
	/**
	 * False until CacheVector.setDownloaded sets it. The key fields are public, and changing them
	 * changes what get finds.
	 */
	public boolean downloaded = false;

	public CacheVectorEntry(int type, int station, int number, int index)
	{
		this.type = type;
		this.station = station;
		this.number = number;
		this.index = index;
	}
}
