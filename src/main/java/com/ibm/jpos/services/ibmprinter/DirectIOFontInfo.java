package com.ibm.jpos.services.ibmprinter;

/**
 * The object of the font download directIO commands.
 */
public class DirectIOFontInfo
{
	public int station;
	public int fontNumber;
	public String fileName;

	/**
	 * The fields are public and kept as given; the font download commands read them as set.
	 */
	public DirectIOFontInfo(int station, int fontNumber, String fileName)
	{
		this.station = station;
		this.fontNumber = fontNumber;
		this.fileName = fileName;
	}
}
