package com.ibm.jpos.services.ibmprinter;

import jpos.POSPrinterConst;

/**
 * How a station prints now: its rotation (rotatePrint) and whether a transaction is open
 * (transactionPrint).
 */
public class PrintingMode
{
	/**
	 * Each station gets its own instance, made on first use, so it starts normal and outside a
	 * transaction.
	 */
	private int rotation = POSPrinterConst.PTR_RP_NORMAL;
	private boolean transaction = false;

	public int getRotation() { return rotation; }
	public void setRotation(int rotation) { this.rotation = rotation; }
	public boolean isTransaction() { return transaction; }
	public void setTransaction() { transaction = true; }
	public void clearTransaction() { transaction = false; }
}
