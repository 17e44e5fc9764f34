package com.ibm.jpos.services.ibmprinter;

/**
 * The object of the printer read directIO command: the command to write, and the buffer that
 * receives length bytes of the reply.
 */
public class DirectIOPrinterRead
{
	public String writeCommand;
	public byte[] buffer;
	/**
	 * Starts at 0. Only the first length bytes of buffer hold the reply, not buffer.length of
	 * them.
	 */
	public int length = 0;

	public DirectIOPrinterRead(String writeCommand, byte[] buffer)
	{
		this.writeCommand = writeCommand;
		this.buffer = buffer;
	}
}
