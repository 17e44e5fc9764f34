/*
 * Holds the seven arguments of a printBarCode call as given, so printBarCode can pass them whole
 * to the model's processPrintBarCode and checkPrinterErrorCause can read the station from them.
 */
package com.ibm.jpos.services.ibmprinter;

/**
 * The arguments of a printBarCode call.
 */
public class PrintBarCodeData
{
	private int station;
	private String data;
	private int symbology;
	private int height;
	private int width;
	private int alignment;
	private int textPosition;

	/**
	 * Each argument is stored unchanged; no range, null or station check is made here.
	 */
	public PrintBarCodeData(int station, String data, int symbology, int height, int width, int alignment, int textPosition)
	{
		this.station = station;
		this.data = data;
		this.symbology = symbology;
		this.height = height;
		this.width = width;
		this.alignment = alignment;
		this.textPosition = textPosition;
	}

	public int getStation() { return station; }
	public String getData() { return data; }
	public int getSymbology() { return symbology; }
	public int getHeight() { return height; }
	public int getWidth() { return width; }
	public int getAlignment() { return alignment; }
	public int getTextPosition() { return textPosition; }
}
