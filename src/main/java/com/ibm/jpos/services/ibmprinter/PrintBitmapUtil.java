package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.poss.POSSPOSPrinterServiceImp;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * The bitmaps and messages a service keeps, the next free printer slot for each, and the checks a
 * bitmap must pass before it is converted.
 */
public class PrintBitmapUtil implements JposConst, POSPrinterConst
{
	public CacheVector cacheVector = new CacheVector();
	/** Next free printer slot for a bitmap; clearBitmaps sets it back to 1. */
	public int bitmapIndex = 1;
	/** Next free printer slot for a message; clearMessages sets it back to 1. */
	public int messageIndex = 1;

	private POSSPOSPrinterServiceImp service;

	public PrintBitmapUtil(POSSPOSPrinterServiceImp service)
	{
		this.service = service;
	}

	/**
	 * Checks the mode with the service, that the station prints bitmaps, that the file exists, and
	 * that the width fits the line unless the bitmap is printed as is.
	 */
	public void validateBitmap(SetBitmapData data, int mode, int maxWidthDots) throws JposException
	{
		service.checkMode(data.station, mode);
		POSPrinterServiceState state = (POSPrinterServiceState) service.getDeviceServiceState();
		boolean capable = false;
		// Only receipt and slip can be capable; journal and any other value are rejected with
		// JPOS_E_ILLEGAL.
		if (data.station == PTR_S_RECEIPT) {
			capable = state.getCapRecBitmap();
		}
		else if (data.station == PTR_S_SLIP) {
			capable = state.getCapSlpBitmap();
		}
		if (!capable) {
			throw new JposException(JPOS_E_ILLEGAL, "No bitmaps on station " + data.station);
		}
		// A name that is no existing file still passes when it parses as a URL; convertBitmap then
		// reads it from there.
		if (!new File(data.fileName).exists()) {
			try {
				new URL(data.fileName);
			}
			catch (MalformedURLException e) {
				throw new JposException(JPOS_E_NOEXIST, "No file " + data.fileName);
			}
		}
		// PTR_BM_ASIS skips this check, so an image kept at its own size is not measured against
		// the line here.
		if (data.width != PTR_BM_ASIS && service.convertToDots(data.width, data.station) > maxWidthDots) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		}
	}

	/**
	 * The cache entry of a bitmap or message; a new one in the next free printer slot when there is
	 * none yet.
	 */
	public CacheVectorEntry getCacheEntry(int type, int station, int number)
	{
		CacheVectorEntry entry = cacheVector.get(type, station, number);
		if (entry == null) {
			// An existing entry keeps its slot, so setting the same number again takes no new one.
			entry = new CacheVectorEntry(type, station, number, type == CacheVector.MESSAGE ? messageIndex++ : bitmapIndex++);
			cacheVector.addElement(entry);
		}
		return entry;
	}
}
