package com.ibm.jpos.services.ibmprinter;

/**
 * A bitmap to convert: its number, station, image file or URL, width (PTR_BM_ASIS keeps the size)
 * and alignment.
 */
public class SetBitmapData
{
	public int bitmapNumber;
	public int station;
	public String fileName;
	public int width;
	public int alignment;
	/**
	 * The service's calls pass null here; convertBitmap returns the converted bytes instead of
	 * filling this field.
	 */
	public byte[] data;

	public SetBitmapData(int bitmapNumber, int station, String fileName, int width, int alignment, byte[] data)
	{
		this.bitmapNumber = bitmapNumber;
		this.station = station;
		this.fileName = fileName;
		this.width = width;
		this.alignment = alignment;
		this.data = data;
	}
}
