package com.ibm.jpos.services.ibmprinter;

/**
 * The object of the print in raw mode directIO command: a printer command for a station, and
 * whether the printer stays in raw mode afterwards.
 */
public class DirectIOPrintRawModeInfo
{
	public int station;
	public String command;
	/**
	 * With false the print mode goes back to normal after the command; with true later writes stay
	 * raw.
	 */
	public boolean keepRawMode;

	public DirectIOPrintRawModeInfo(int station, String command, boolean keepRawMode)
	{
		this.station = station;
		this.command = command;
		this.keepRawMode = keepRawMode;
	}

	public String getCommand()
	{
		return command;
	}
}
