package com.ibm.jpos.services.ibmprinter;

/**
 * The arguments of a text print: the station, the data, and whether it is printed immediately and
 * inside a transaction.
 */
public class PrintNormalData
{
	private int station;
	private String data;
	private boolean immediate;
	private boolean transaction;

	/**
	 * printImmediate passes immediate true and transaction false; printNormal takes transaction
	 * from the station's printing mode.
	 */
	public PrintNormalData(int station, String data, boolean immediate, boolean transaction)
	{
		this.station = station;
		this.data = data;
		this.immediate = immediate;
		this.transaction = transaction;
	}

	public int getStation() { return station; }
	public String getData() { return data; }
}
