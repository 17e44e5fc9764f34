package com.ibm.jpos.services.ibmprinter;

/**
 * The object of the bitmap directIO commands: the station and the image to download or print.
 */
public class DirectIOBitmapInfo
{
	public int station;
	public String fileName;
	public int width;
	public int alignment;

	/**
	 * Stores the values as given; nothing here checks the station, the file name, the width or the
	 * alignment.
	 */
	public DirectIOBitmapInfo(int station, String fileName, int width, int alignment)
	{
		this.station = station;
		this.fileName = fileName;
		this.width = width;
		this.alignment = alignment;
	}
}
