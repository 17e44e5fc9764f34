/*
 * Implements the JavaPOS POSPrinter service over a PosDevice: state lives in a
 * POSPrinterServiceState, and the calls become ioctl 302 reads, ioctl 305 settings and device
 * writes. A service is opened, claimed and then enabled; enabling reads the status word that sets
 * CoverOpen, RecEmpty, SlpEmpty and the slip document flag. Text goes through the model's
 * PrintDataCompiler, a code page encoding and a station select before it is written. Image files
 * go through validateBitmap and convertBitmap, then either doPrinting or downloadData.
 * Model-specific work is left to abstract methods or to hooks that throw JPOS_E_ILLEGAL unless a
 * model overrides them.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceState;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapBWImageFilter;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.PrintingMode;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.SyncBoolean;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;

import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * The POS-S base of the POSPrinter services: the JavaPOS properties and methods, the directIO
 * commands, and bitmap conversion. What a printer model does differently its subclass implements.
 */
public abstract class POSSPOSPrinterServiceImp implements POSPrinterServiceImp, JposConst, POSPrinterConst
{
	/**
	 * Class tag passed to every Tracer.trace call in this class.
	 */
	private static final String className = "POSSPOSPrinterServiceImp";

	/** Status word bits of ioctl 302 printStatus. */
	private static final int STATUS_COVER_OPEN = 0x0001;
	/**
	 * A set bit means the receipt is out of paper; readStatus copies it into RecEmpty.
	 */
	private static final int STATUS_REC_EMPTY = 0x0002;
	/**
	 * A set bit means no document is in the slip. readStatus uses it for SlpEmpty and, inverted,
	 * for documentInserted; a status of 0x0005 reads as cover open, receipt paper present and no
	 * slip document.
	 */
	private static final int STATUS_NO_DOCUMENT = 0x0004;

	/**
	 * The same state object the abstraction holds, so values set here are the ones the property
	 * getters at the end return.
	 */
	protected POSPrinterServiceState serviceState;
	/**
	 * Opened in the constructor on the device number taken from the JavaPOS entry.
	 */
	protected PosDevice posDevice;
	/**
	 * Used by convertToDots to turn map mode lengths into dots.
	 */
	protected MapModeCalculator mapModeCalc = new MapModeCalculator();
	/**
	 * Holds the bitmap and message cache and their next free printer slots; it calls back into
	 * this service for checkMode, the state and convertToDots.
	 */
	protected PrintBitmapUtil printBitmapUtil;
	/**
	 * chase sets this to true at once, because a device write has already printed when it returns.
	 */
	protected SyncBoolean chaseCompleted = new SyncBoolean();
	/**
	 * True when the last status read showed a document in the slip; the insertion and removal
	 * methods decide by it.
	 */
	protected SyncBoolean documentInserted = new SyncBoolean();
	/** Prints only at trace level 4 or more. */
	protected PrintStream debugPrintBitmap = new PrintStream(new OutputStream() {
		// Checks the trace level on each byte, so a level change takes effect at once; below level
		// 4 the byte is dropped.
		public void write(int b)
		{
			if (Tracer.getTraceLevel() >= 4) {
				System.out.write(b);
			}
		}
	}, true);
	/**
	 * Set by open and cleared by close.
	 */
	protected EventCallbacks callbacks = null;

	/**
	 * One PrintingMode per station, keyed by the station number as an Integer and created on first
	 * use by getPrintingMode.
	 */
	private Hashtable printingModes = new Hashtable();

	/**
	 * The deviceNumber property is turned into a string, trimmed and parsed, so " 3 " opens device
	 * 3. A value that is not a whole number makes Integer.parseInt throw NumberFormatException
	 * rather than a JposException. PrintBitmapUtil is built last and given this service.
	 */
	protected POSSPOSPrinterServiceImp(DeviceServiceAbstraction abstraction) throws JposException
	{
		serviceState = (POSPrinterServiceState) abstraction.getDeviceServiceState();
		Object deviceNumber = serviceState.getJposEntryInfo().getPropertyValue("deviceNumber");
		posDevice = new PosDevice(Integer.parseInt(String.valueOf(deviceNumber).trim()));
		printBitmapUtil = new PrintBitmapUtil(this);
	}

	//==========================================================================
	// What each printer model implements
	//==========================================================================

	public abstract void checkMode(int station, int mode) throws JposException;
	public abstract void clearBitmaps() throws JposException;
	public abstract void clearMessages() throws JposException;
	/**
	 * The byte[] form receives converted bitmaps from processSetBitmap, with the alignment as the
	 * option and the bitmap number. The String form receives directIO 19 messages for the receipt
	 * station with option 0.
	 */
	public abstract void downloadData(int station, String data, int option, int number) throws JposException;
	public abstract void downloadData(int station, byte[] data, int option, int number) throws JposException;
	public abstract int getMicronsPerStep(int station);
	public abstract int getDotsPerInchHigh(int station);
	public abstract int getDotsPerInchWide(int station) throws JposException;
	/**
	 * doPrinting splits its data into pieces of this many bytes, so the value has to be above zero
	 * for the loop there to advance.
	 */
	public abstract int getMaxBytesPerWrite(int station) throws JposException;
	public abstract int getWriteBufferSize();
	/**
	 * open marks bitmaps as supported only when this is above zero, and printBitmap rejects a
	 * converted bitmap longer than it.
	 */
	public abstract int getMaxSetBitmapSize(int station) throws JposException;
	public abstract int getMaxPrintBitmapSize() throws JposException;
	/**
	 * When true, print adds a "\n" to text that does not already end with one.
	 */
	public abstract boolean requiresLinefeed(int station);
	public abstract int getStationMaxBitmapHeight(int station);
	/**
	 * convertBitmap calls this until info.done is true and writes the low 8 bits of each result,
	 * so an implementation must advance info and eventually set done.
	 */
	public abstract short getNextByteForStation(int station, PrintBitmapImageInfo info);
	/**
	 * Receives width and height in bytes, that is pixels divided by 8; returning null makes
	 * convertBitmap write three zero bytes in place of a header.
	 */
	public abstract byte[] getBitmapHeader(int width, int height);
	public abstract void processPrintBarCode(PrintBarCodeData data) throws JposException;
	/**
	 * Read by open and by setCharacterSet through readPrinterFonts.
	 */
	protected abstract PrinterFont[] getPrinterFonts() throws JposException;
	/**
	 * print and setLogo both call this, so logos set through setLogo reach later prints only if it
	 * returns the same compiler each time.
	 */
	protected abstract PrintDataCompiler getPrintDataCompiler();

	/**
	 * Package-private, so only models in this package can implement them; directIO sends commands
	 * 1 to 11 and 15 to these.
	 */
	abstract void doDirectIOFlipCheck() throws JposException;
	abstract void doDirectIOPrintDownloadedBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo) throws JposException;
	abstract void doDirectIOPrintDownloadedMessage(int messageNumber) throws JposException;
	abstract void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException;
	abstract void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException;
	abstract void doDirectIOHeadMovement(int movement) throws JposException;
	abstract void doSelectResidentCharacterSet() throws JposException;
	abstract void doSelectUserDefinedCharacterSet() throws JposException;
	abstract void doSelectCodePage(int codePage) throws JposException;
	abstract void doEraseUserDefinedCharacterSet(int station) throws JposException;
	abstract void doPrintInRawMode(DirectIOPrintRawModeInfo rawModeInfo) throws JposException;
	abstract void doPrinterRead(DirectIOPrinterRead read) throws JposException;

	//==========================================================================
	// Hooks that only some models have
	//==========================================================================

	void doMICRPresent(Object present) throws JposException
	{
		// directIO 17 ends here with JPOS_E_ILLEGAL unless the model overrides this hook; the
		// stamp (16), MCT (13) and font info (12) hooks below behave the same way.
		throw new JposException(JPOS_E_ILLEGAL);
	}

	void doDirectIOSetStamp(String fileName) throws JposException
	{
		throw new JposException(JPOS_E_ILLEGAL);
	}

	void doReadMCT(int[] values) throws JposException
	{
		throw new JposException(JPOS_E_ILLEGAL);
	}

	void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo fontInfo) throws JposException
	{
		throw new JposException(JPOS_E_ILLEGAL);
	}

	/**
	 * Converts the bitmap and downloads it as setBitmap does.
	 */
	void doDirectIODownloadBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo) throws JposException
	{
		// Runs the same checks as setBitmap, in download mode 16, with the station's LineWidth as
		// the limit on the converted width.
		SetBitmapData data = new SetBitmapData(bitmapNumber, bitmapInfo.station, bitmapInfo.fileName, bitmapInfo.width, bitmapInfo.alignment, null);
		printBitmapUtil.validateBitmap(data, 16, getLineWidth(data.station));
		processSetBitmap(data);
	}

	/**
	 * Capabilities that depend on the printer, read when the device is enabled.
	 */
	void processDynamicCapabilities() throws JposException
	{
	}

	/**
	 * Zero means no forced size. convertBitmap uses any value above zero in place of the scaled
	 * width, before rounding up to a multiple of 8; getForcedBitmapHeight does the same for the
	 * height.
	 */
	public int getForcedBitmapWidth()
	{
		return 0;
	}

	public int getForcedBitmapHeight()
	{
		return 0;
	}

	/**
	 * The code page that text is printed in.
	 */
	protected int getCodePage() throws JposException
	{
		// print encodes text with the charset name "Cp" followed by this number.
		return ByteEncoder.getCodePage(serviceState.getCharacterSet());
	}

	/**
	 * Called when the character set changes; the printer follows the code page of the text it gets,
	 * so nothing is sent here.
	 */
	protected void setCodePage(int codePage) throws JposException
	{
	}

	//==========================================================================
	// Lifecycle
	//==========================================================================

	public void open(String logicalName, EventCallbacks cb) throws JposException
	{
		Tracer.trace(4, className, "open(" + logicalName + ")", "Entry");
		// open is accepted only from the closed state; a second open throws.
		if (serviceState.getState() != JPOS_S_CLOSED) {
			throw new JposException(JPOS_E_ILLEGAL, "Already open");
		}
		callbacks = cb;
		serviceState.setDeviceServiceDescription(getClass().getName());
		serviceState.setPhysicalDeviceName(logicalName);
		serviceState.setPhysicalDeviceDescription("POS printer " + logicalName);
		// The receipt is always marked present; the journal and slip are marked present only when
		// readPrinterFonts finds an upright font for them.
		serviceState.setCapRecPresent(true);
		// Has to run before the slip bitmap capability is set below, because it is what sets
		// CapSlpPresent.
		readPrinterFonts(true);
		// For example, a model whose maximum print bitmap size is 0 gets no bitmap capability on
		// any station; with a size above 0, the slip gets it only when it is present.
		boolean bitmaps = getMaxPrintBitmapSize() > 0;
		serviceState.setCapRecBitmap(bitmaps);
		serviceState.setCapSlpBitmap(bitmaps && serviceState.getCapSlpPresent());
		serviceState.setState(JPOS_S_IDLE);
		Tracer.trace(4, className, "open()", "Exit");
	}

	/**
	 * Sets each station's line chars list from the printer fonts that are not sideways and, when
	 * asked, from the first of them that the station is present and its line chars, width, height
	 * and spacing.
	 */
	private void readPrinterFonts(boolean setLineChars) throws JposException
	{
		// For each station, the line chars of its upright fonts are joined with commas in array
		// order, so receipt fonts with 44 and 56 chars give "44,56", and duplicates are kept. When
		// setLineChars is true, the first of those fonts also sets the line chars, width, height
		// and spacing. A station with no upright font gets an empty list and keeps its other
		// values.
		PrinterFont[] fonts = getPrinterFonts();
		int[] stations = { PTR_S_JOURNAL, PTR_S_RECEIPT, PTR_S_SLIP };
		for (int s = 0; s < stations.length; s++) {
			StringBuffer list = new StringBuffer();
			PrinterFont first = null;
			for (int i = 0; i < fonts.length; i++) {
				// Fonts with a sideways value other than 0 are left out of the lists.
				if (fonts[i].station == stations[s] && fonts[i].sideways == 0) {
					list.append(list.length() > 0 ? "," : "").append(fonts[i].lineChars);
					if (first == null) {
						first = fonts[i];
					}
				}
			}
			// Any station other than journal and receipt, that is the slip, takes the default
			// branch.
			switch (stations[s]) {
				case PTR_S_JOURNAL:
					serviceState.setJrnLineCharsList(list.toString());
					// Presence is only ever set to true here, never cleared.
					if (setLineChars && first != null) {
						serviceState.setCapJrnPresent(true);
						serviceState.setJrnLineChars(first.lineChars);
						serviceState.setJrnLineWidth(first.lineWidth);
						serviceState.setJrnLineHeight(first.lineHeight);
						// Line spacing starts out equal to the font's line height.
						serviceState.setJrnLineSpacing(first.lineHeight);
					}
					break;
				case PTR_S_RECEIPT:
					serviceState.setRecLineCharsList(list.toString());
					if (setLineChars && first != null) {
						serviceState.setRecLineChars(first.lineChars);
						serviceState.setRecLineWidth(first.lineWidth);
						serviceState.setRecLineHeight(first.lineHeight);
						serviceState.setRecLineSpacing(first.lineHeight);
					}
					break;
				default:
					serviceState.setSlpLineCharsList(list.toString());
					if (setLineChars && first != null) {
						serviceState.setCapSlpPresent(true);
						serviceState.setSlpLineChars(first.lineChars);
						serviceState.setSlpLineWidth(first.lineWidth);
						serviceState.setSlpLineHeight(first.lineHeight);
						serviceState.setSlpLineSpacing(first.lineHeight);
					}
					break;
			}
		}
	}

	/**
	 * The timeout is not used; a claim only needs the service to be open.
	 */
	public void claim(int timeout) throws JposException
	{
		if (serviceState.getState() == JPOS_S_CLOSED) {
			throw new JposException(JPOS_E_CLOSED);
		}
		serviceState.setClaimed(true);
	}

	public void release() throws JposException
	{
		if (!serviceState.getClaimed()) {
			throw new JposException(JPOS_E_ILLEGAL, "Not claimed");
		}
		// Sets the state directly, so no status read is done and no claim check runs.
		serviceState.setDeviceEnabled(false);
		serviceState.setClaimed(false);
	}

	public void close() throws JposException
	{
		if (serviceState.getState() == JPOS_S_CLOSED) {
			throw new JposException(JPOS_E_CLOSED);
		}
		// Clears enabled and claimed whether or not they were set, then marks the service closed.
		serviceState.setDeviceEnabled(false);
		serviceState.setClaimed(false);
		serviceState.setState(JPOS_S_CLOSED);
		callbacks = null;
	}

	public void deleteInstance() throws JposException
	{
		deleteImp();
	}

	/**
	 * Frees what the service keeps for the printer.
	 */
	public synchronized void deleteImp() throws JposException
	{
		// Removes the cached bitmaps and messages; bitmapIndex and messageIndex keep their current
		// values.
		printBitmapUtil.cacheVector.removeAllElements();
	}

	/**
	 * Enabling reads the status word, then the dynamic capabilities.
	 */
	public void setDeviceEnabled(boolean enabled) throws JposException
	{
		Tracer.trace(4, className, "setDeviceEnabled(" + enabled + ")", "Entry");
		if (serviceState.getState() == JPOS_S_CLOSED) {
			throw new JposException(JPOS_E_CLOSED);
		}
		if (!serviceState.getClaimed()) {
			throw new JposException(JPOS_E_NOTCLAIMED);
		}
		if (enabled) {
			// The status read runs before the enabled flag is set, so if it fails DeviceEnabled
			// keeps its old value.
			readStatus();
			processDynamicCapabilities();
		}
		// Disabling sends nothing to the device.
		serviceState.setDeviceEnabled(enabled);
		Tracer.trace(4, className, "setDeviceEnabled()", "Exit");
	}

	/**
	 * Reads the printer status word into CoverOpen, RecEmpty, SlpEmpty and documentInserted.
	 */
	private void readStatus() throws JposException
	{
		try {
			// ioctl 302 writes the status word back into the argument; the 0 it starts with is
			// replaced, and the value is read as an Integer.
			PosArg[] args = { new PosArg("printStatus", 0) };
			posDevice.ioctl(302, args);
			int status = ((Integer) args[0].getValue()).intValue();
			serviceState.setCoverOpen((status & STATUS_COVER_OPEN) != 0);
			serviceState.setRecEmpty((status & STATUS_REC_EMPTY) != 0);
			serviceState.setSlpEmpty((status & STATUS_NO_DOCUMENT) != 0);
			documentInserted.set((status & STATUS_NO_DOCUMENT) == 0);
		}
		catch (PosException e) {
			// A PosException becomes JPOS_E_OFFLINE or JPOS_E_FAILURE through createJposException.
			throw createJposException(e);
		}
	}

	//==========================================================================
	// Helpers of the printer models
	//==========================================================================

	public DeviceServiceState getDeviceServiceState()
	{
		return serviceState;
	}

	/**
	 * A length in the current map mode, in dots across the station.
	 */
	public int convertToDots(int value, int station) throws JposException
	{
		// For example, in metric map mode a value of 2540 (0.01 mm units) is 25400 microns, which
		// at 203 dpi is 25400 * 203 / 25400 = 203 dots; in dots map mode the value is returned as
		// it is.
		return mapModeCalc.convertToPrinterDots(serviceState.getMapMode(), value, getDotsPerInchWide(station));
	}

	/**
	 * The POS subsystem numbers the stations as JavaPOS does: journal 1, receipt 2, slip 4.
	 */
	protected int getPosNprintStation(int station)
	{
		// Returns the station unchanged; a model can override this to renumber stations.
		return station;
	}

	protected void checkStations(int station) throws JposException
	{
		// Any value other than a single station, including combined ones such as 6, leaves present
		// false and throws.
		boolean present = false;
		switch (station) {
			case PTR_S_JOURNAL:
				present = serviceState.getCapJrnPresent();
				break;
			case PTR_S_RECEIPT:
				present = serviceState.getCapRecPresent();
				break;
			case PTR_S_SLIP:
				present = serviceState.getCapSlpPresent();
				break;
		}
		if (!present) {
			throw new JposException(JPOS_E_ILLEGAL, "Station not present: " + station);
		}
	}

	protected void selectStations(int station) throws JposException
	{
		try {
			// Sets only the print station; mode and alignment stay as they were.
			posDevice.ioctl(305, new PosArg[] { new PosArg("printStation", getPosNprintStation(station)) });
		}
		catch (PosException e) {
			throw createJposException(e);
		}
	}

	protected int getCurrentStation() throws PosException
	{
		// Reads the station back with the same ioctl 302 as the status word; a PosException is
		// left for the caller to convert.
		PosArg[] args = { new PosArg("printStation", 0) };
		posDevice.ioctl(302, args);
		return ((Integer) args[0].getValue()).intValue();
	}

	/**
	 * Waits until what was sent is printed. The device prints before its write returns, so that is
	 * done already.
	 */
	protected void chase()
	{
		// The default timeout is 30000.
		chase(30000);
	}

	protected void chase(int timeout)
	{
		// The timeout is not used; completion is flagged at once.
		chaseCompleted.set(true);
	}

	protected PrintingMode getPrintingMode(int station)
	{
		// A new mode starts with normal rotation and no open transaction.
		PrintingMode mode = (PrintingMode) printingModes.get(Integer.valueOf(station));
		if (mode == null) {
			mode = new PrintingMode();
			printingModes.put(Integer.valueOf(station), mode);
		}
		return mode;
	}

	protected JposException createJposException(Exception e)
	{
		// A JposException is returned as it is; a PosException with error code 317 becomes
		// JPOS_E_OFFLINE; every other exception becomes JPOS_E_FAILURE, keeping its message and
		// cause.
		if (e instanceof JposException) {
			return (JposException) e;
		}
		if (e instanceof PosException && ((PosException) e).getErrorCode() == 317) {
			return new JposException(JPOS_E_OFFLINE, e.getMessage(), e);
		}
		return new JposException(JPOS_E_FAILURE, e.getMessage(), e);
	}

	protected void checkPrinterErrorCause() throws JposException
	{
		// Station 0 matches neither paper check, so this form reports only an open cover.
		checkPrinterErrorCause(0);
	}

	protected void checkPrinterErrorCause(PrintNormalData data) throws JposException
	{
		checkPrinterErrorCause(data.getStation());
	}

	protected void checkPrinterErrorCause(PrintBarCodeData data) throws JposException
	{
		checkPrinterErrorCause(data.getStation());
	}

	/**
	 * Reads the status word again and throws the error it shows for the station; when it cannot be
	 * read, the caller reports its own error.
	 */
	private void checkPrinterErrorCause(int station) throws JposException
	{
		// If the status cannot be read, this returns quietly and the caller throws its own error.
		try {
			readStatus();
		}
		catch (JposException e) {
			return;
		}
		// The cover is checked first, so a printer with the cover open and the paper out reports
		// the cover.
		if (serviceState.getCoverOpen()) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
		}
		// Only the receipt and slip are checked for paper; a journal station gets only the cover
		// check.
		if (station == PTR_S_RECEIPT && serviceState.getRecEmpty()) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
		}
		if (station == PTR_S_SLIP && serviceState.getSlpEmpty()) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
		}
	}

	/**
	 * Sends data to the station in the print mode (2 prints a bitmap, 16 downloads one), in pieces
	 * of getMaxBytesPerWrite, then sets the print mode back to 1.
	 */
	protected void doPrinting(int station, byte[] data, int alignment, int mode) throws JposException
	{
		// The mode is checked before anything is sent, so a rejected mode leaves the device
		// untouched; an alignment outside -1 to -3, such as a positive dot offset, becomes
		// printAlignment 0.
		checkMode(station, mode);
		// JavaPOS alignments left, center and right (-1, -2, -3) are printAlignment 0, 1 and 2
		int printAlignment = (alignment <= PTR_BM_LEFT && alignment >= PTR_BM_RIGHT) ? -alignment - 1 : 0;
		try {
			// Station, mode and alignment are all set in one ioctl before any data is written.
			posDevice.ioctl(305, new PosArg[] { new PosArg("printStation", getPosNprintStation(station)), new PosArg("printMode", mode), new PosArg("printAlignment", printAlignment) });
			// With null data only the mode is set and then reset.
			if (data != null) {
				// For example, 1000 bytes with a piece size of 256 are written as 256, 256, 256
				// and 232 bytes.
				int piece = getMaxBytesPerWrite(station);
				for (int offset = 0; offset < data.length; offset += piece) {
					posDevice.write(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + piece)));
				}
			}
			// This runs only after every write has succeeded; a PosException skips it.
			posDevice.ioctl(305, new PosArg[] { new PosArg("printMode", 1) });
		}
		catch (PosException e) {
			throw createJposException(e);
		}
	}

	/**
	 * Sets the print mode back to 1 after a raw mode write or a printer read failed, so later jobs
	 * do not print in raw mode; a failure here leaves the first one to be reported.
	 */
	void restorePrintMode()
	{
		// Any PosException here is dropped.
		try {
			posDevice.ioctl(305, new PosArg[] { new PosArg("printMode", 1) });
		}
		catch (PosException e) {
		}
	}

	/**
	 * Converts the bitmap, keeps it in the cache under its printer slot and downloads it.
	 */
	protected void processSetBitmap(SetBitmapData data) throws JposException
	{
		// The image is converted before a cache slot is taken, so a file that cannot be read uses
		// no slot.
		byte[] bitmap = convertBitmap(data);
		// An entry already kept for the same station and bitmap number is reused, keeping its
		// printer slot.
		CacheVectorEntry entry = printBitmapUtil.getCacheEntry(CacheVector.BITMAP, data.station, data.bitmapNumber);
		entry.bitmap = bitmap;
		entry.alignment = data.alignment;
		// The entry is marked as not downloaded before the download; if downloadData throws, it
		// keeps the new bitmap with that mark.
		entry.downloaded = false;
		debugPrintBitmap.println("bitmap " + data.bitmapNumber + " in slot " + entry.index + ": " + bitmap.length + " bytes");
		// The alignment is passed as the download option.
		downloadData(data.station, bitmap, data.alignment, data.bitmapNumber);
	}

	/**
	 * Loads the image, scales it to the width (as is for PTR_BM_ASIS, or to the size the model
	 * forces) with both sides rounded up to multiples of 8, makes it black and white, and packs it
	 * for the station behind the model's bitmap header.
	 */
	private byte[] convertBitmap(SetBitmapData data) throws JposException
	{
		BufferedImage image;
		try {
			File file = new File(data.fileName);
			// A name that exists as a local file is read as a file; any other name is tried as a
			// URL.
			image = file.exists() ? ImageIO.read(file) : ImageIO.read(new URL(data.fileName));
		}
		catch (MalformedURLException e) {
			throw new JposException(JPOS_E_NOEXIST, "No file " + data.fileName, e);
		}
		catch (IOException e) {
			// A read failure is reported as a bad format, with the IOException's message and
			// cause.
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT, e.getMessage(), e);
		}
		// ImageIO.read returns null when no reader knows the format.
		if (image == null) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		if (data.width != PTR_BM_ASIS) {
			width = convertToDots(data.width, data.station);
			// The height is scaled to keep the aspect ratio, using integer division: a 400x100
			// image scaled to a width of 200 gets a height of 100 * 200 / 400 = 50.
			height = height * width / image.getWidth();
		}
		// A forced size replaces the scaled one and ignores the aspect ratio.
		if (getForcedBitmapWidth() > 0) {
			width = getForcedBitmapWidth();
		}
		if (getForcedBitmapHeight() > 0) {
			height = getForcedBitmapHeight();
		}
		// Both sides are rounded up to a multiple of 8, so a height of 50 becomes 56 and a width
		// of 203 becomes 208; the packer reads 8 rows at a time.
		width = (width + 7) / 8 * 8;
		height = (height + 7) / 8 * 8;

		// ReplicateScaleFilter scales by repeating or dropping pixels, without smoothing.
		ImageProducer scaled = new FilteredImageSource(image.getSource(), new ReplicateScaleFilter(width, height));
		// After this filter, opaque dark pixels are -1 and all others are 0xFF000000.
		ImageProducer blackAndWhite = new FilteredImageSource(scaled, new PrintBitmapBWImageFilter());
		int[] pixels = new int[width * height];
		try {
			// grabPixels returns false when the grab was aborted or failed, which is reported as a
			// bad format.
			if (!new PixelGrabber(blackAndWhite, 0, 0, width, height, pixels, 0, width).grabPixels()) {
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
			}
		}
		catch (InterruptedException e) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
		}

		ByteArrayOutputStream bitmap = new ByteArrayOutputStream();
		// Sizes are passed in bytes: a 208x56 image gives 26 and 7.
		byte[] header = getBitmapHeader(width / 8, height / 8);
		bitmap.writeBytes(header == null ? new byte[3] : header);
		PrintBitmapImageInfo info = new PrintBitmapImageInfo(0, 0, width, height, false, pixels);
		// The model's packer sets info.done after the last byte.
		while (!info.done) {
			bitmap.write(getNextByteForStation(data.station, info));
		}
		return bitmap.toByteArray();
	}

	/**
	 * Any station other than the journal or slip gets the receipt's line width.
	 */
	private int getLineWidth(int station)
	{
		switch (station) {
			case PTR_S_JOURNAL:
				return serviceState.getJrnLineWidth();
			case PTR_S_SLIP:
				return serviceState.getSlpLineWidth();
			default:
				return serviceState.getRecLineWidth();
		}
	}

	//==========================================================================
	// directIO
	//==========================================================================

	public void directIO(int command, int[] data, Object object) throws JposException
	{
		Tracer.trace(4, className, "directIO(" + command + ")", "Entry");
		serviceState.isOpenClaimEnable();
		switch (command) {
			case 1:
				doDirectIOFlipCheck();
				break;
			case 2:
				// Commands 2, 3, 6, 9, 10, 14 and 19 read data[0], so they need an array with at
				// least one element. Commands that take an object cast it to the expected type, so
				// a wrong type throws ClassCastException.
				doDirectIOPrintDownloadedBitmap(data[0], (DirectIOBitmapInfo) object);
				break;
			case 3:
				doDirectIOPrintDownloadedMessage(data[0]);
				break;
			case 4:
				doDirectIODownloadPropFont((DirectIOFontInfo) object);
				break;
			case 5:
				doDirectIODownloadNonPropFont((DirectIOFontInfo) object);
				break;
			case 6:
				doDirectIOHeadMovement(data[0]);
				break;
			case 7:
				doSelectResidentCharacterSet();
				break;
			case 8:
				doSelectUserDefinedCharacterSet();
				break;
			case 9:
				doSelectCodePage(data[0]);
				break;
			case 10:
				doEraseUserDefinedCharacterSet(data[0]);
				break;
			case 11:
				doPrinterRead((DirectIOPrinterRead) object);
				break;
			case 12:
				doDirectIOGetFontInfo((PrintGetDirectIOFontInfo) object);
				break;
			case 13:
				// The whole data array is passed on for the model to fill.
				doReadMCT(data);
				break;
			case 14:
				doDirectIODownloadBitmap(data[0], (DirectIOBitmapInfo) object);
				break;
			case 15:
				doPrintInRawMode((DirectIOPrintRawModeInfo) object);
				break;
			case 16:
				doDirectIOSetStamp((String) object);
				break;
			case 17:
				doMICRPresent(object);
				break;
			case 19:
				// download a message, then keep it under the next free message slot
				downloadData(PTR_S_RECEIPT, (String) object, 0, data[0]);
				// Messages are kept under station -1, so a number that is already cached keeps its
				// slot.
				printBitmapUtil.getCacheEntry(CacheVector.MESSAGE, -1, data[0]);
				break;
			default:
				// Commands 18 and above 19 end up here.
				throw new JposException(JPOS_E_ILLEGAL, "Unknown directIO command: " + command);
		}
		Tracer.trace(4, className, "directIO()", "Exit");
	}

	//==========================================================================
	// JavaPOS methods
	//==========================================================================

	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException
	{
		serviceState.isOpenClaimEnable();
		SetBitmapData data = new SetBitmapData(bitmapNumber, station, fileName, width, alignment, null);
		// Mode 16 is the download mode that doPrinting and the model's checkMode use.
		printBitmapUtil.validateBitmap(data, 16, getLineWidth(station));
		processSetBitmap(data);
	}

	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException
	{
		serviceState.isOpenClaimEnable();
		SetBitmapData data = new SetBitmapData(0, station, fileName, width, alignment, null);
		// Mode 2 prints at once; bitmap number 0 is a placeholder, and the bitmap is not cached.
		printBitmapUtil.validateBitmap(data, 2, getLineWidth(station));
		byte[] bitmap = convertBitmap(data);
		// The size is checked after conversion, because only the converted byte count is known.
		if (bitmap.length > getMaxPrintBitmapSize()) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		}
		doPrinting(station, bitmap, alignment, 2);
	}

	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// Station and argument checks are left to the model's processPrintBarCode.
		processPrintBarCode(new PrintBarCodeData(station, data, symbology, height, width, alignment, textPosition));
	}

	public void rotatePrint(int station, int rotation) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// The station is checked before the rotation is stored.
		checkStations(station);
		processRotatePrint(new RotatePrintData(station, rotation));
	}

	public void processRotatePrint(RotatePrintData data) throws JposException
	{
		// Only the rotation is stored; nothing is sent to the printer here.
		getPrintingMode(data.getStation()).setRotation(data.getRotation());
	}

	public void transactionPrint(int station, int control) throws JposException
	{
		serviceState.isOpenClaimEnable();
		checkStations(station);
		// Any control value other than PTR_TP_TRANSACTION or PTR_TP_NORMAL throws.
		if (control == PTR_TP_TRANSACTION) {
			getPrintingMode(station).setTransaction();
		}
		else if (control == PTR_TP_NORMAL) {
			getPrintingMode(station).clearTransaction();
		}
		else {
			throw new JposException(JPOS_E_ILLEGAL, "Illegal control: " + control);
		}
	}

	public void printNormal(int station, String data) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// The station's current transaction flag is passed on with the data.
		print(new PrintNormalData(station, data, false, getPrintingMode(station).isTransaction()));
	}

	public void printImmediate(int station, String data) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// Immediate prints are marked as outside any transaction.
		print(new PrintNormalData(station, data, true, false));
	}

	/**
	 * Prints data1 on the first of the two stations and data2 on the second; an empty data2 prints
	 * data1 there too.
	 */
	public void printTwoNormal(int stations, String data1, String data2) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// The mask keeps only the journal, receipt and slip bits.
		int both = stations & (PTR_S_JOURNAL | PTR_S_RECEIPT | PTR_S_SLIP);
		// both & -both keeps only the lowest set bit. For stations 6 (receipt and slip), first is
		// 2 and the second station is 4. For 7, the second is 6, which checkStations rejects. A
		// single station makes both equal to first and is rejected below.
		int first = both & -both;
		if (first == 0 || both == first) {
			throw new JposException(JPOS_E_ILLEGAL, "Illegal stations: " + stations);
		}
		checkStations(first);
		checkStations(both - first);
		print(new PrintNormalData(first, data1, false, false));
		// Both stations are checked before either print, so an absent second station prints
		// nothing.
		print(new PrintNormalData(both - first, data2.length() == 0 ? data1 : data2, false, false));
	}

	/**
	 * Compiles the data, adds a line feed where the station needs one, and writes it to the station
	 * in the current code page.
	 */
	private void print(PrintNormalData printData) throws JposException
	{
		int station = printData.getStation();
		// The station is checked again here, because print is also reached from printTwoNormal.
		checkStations(station);
		// The model's compiler replaces the logo escapes before the line feed check.
		String text = getPrintDataCompiler().compile(printData.getData());
		if (requiresLinefeed(station) && !text.endsWith("\n")) {
			text = text + "\n";
		}
		byte[] bytes;
		try {
			// For example, code page 437 gives "Cp437". A charset the JVM does not support falls
			// back to ISO-8859-1.
			bytes = text.getBytes("Cp" + getCodePage());
		}
		catch (UnsupportedEncodingException e) {
			bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		}
		// The station is selected outside the write's try block, so a select failure is reported
		// as it is, without the status check below.
		selectStations(station);
		try {
			posDevice.write(bytes);
		}
		catch (PosException e) {
			// A failed write first rereads the status, so an open cover or empty paper is reported
			// in place of the generic error.
			checkPrinterErrorCause(printData);
			throw createJposException(e);
		}
	}

	public void setLogo(int location, String data) throws JposException
	{
		// Logos can be set while the service is open, even if it is not claimed or enabled.
		if (serviceState.getState() == JPOS_S_CLOSED) {
			throw new JposException(JPOS_E_CLOSED);
		}
		getPrintDataCompiler().setLogo(location, data);
	}

	/**
	 * Keeps the character set and reads the line chars lists of its fonts again; the line chars are
	 * left to the printer model.
	 */
	public synchronized void setCharacterSet(int characterSet) throws JposException
	{
		// The order is: store the character set, let the model follow its code page, then rebuild
		// the line chars lists without changing the current line chars.
		serviceState.setCharacterSet(characterSet);
		setCodePage(ByteEncoder.getCodePage(characterSet));
		readPrinterFonts(false);
	}

	/**
	 * These setters store the value without any range check.
	 */
	public synchronized void setJrnLineHeight(int value) throws JposException { serviceState.setJrnLineHeight(value); }
	public synchronized void setJrnLineSpacing(int value) throws JposException { serviceState.setJrnLineSpacing(value); }
	public synchronized void setRecLineHeight(int value) throws JposException { serviceState.setRecLineHeight(value); }
	public synchronized void setRecLineSpacing(int value) throws JposException { serviceState.setRecLineSpacing(value); }
	public synchronized void setSlpLineHeight(int value) throws JposException { serviceState.setSlpLineHeight(value); }
	public synchronized void setSlpLineSpacing(int value) throws JposException { serviceState.setSlpLineSpacing(value); }

	/**
	 * Waits for a document in the slip: fails with JPOS_E_TIMEOUT when none is there.
	 */
	public void beginInsertion(int timeout) throws JposException
	{
		// The timeout is not used; one status read decides, so a document inserted later is not
		// waited for.
		serviceState.isOpenClaimEnable();
		checkStations(PTR_S_SLIP);
		readStatus();
		if (documentInserted.isFalse()) {
			throw new JposException(JPOS_E_TIMEOUT);
		}
	}

	public void endInsertion() throws JposException
	{
		serviceState.isOpenClaimEnable();
		// Uses the flag from the last status read; no new read is made.
		if (documentInserted.isFalse()) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
		}
	}

	/**
	 * Waits for the document to leave the slip: fails with JPOS_E_TIMEOUT while it is there.
	 */
	public void beginRemoval(int timeout) throws JposException
	{
		serviceState.isOpenClaimEnable();
		checkStations(PTR_S_SLIP);
		readStatus();
		// One status read: a document still in the slip ends with JPOS_E_TIMEOUT at once.
		if (!documentInserted.isFalse()) {
			throw new JposException(JPOS_E_TIMEOUT);
		}
	}

	public void endRemoval() throws JposException
	{
		serviceState.isOpenClaimEnable();
		// A document still shown by the last read fails with JPOS_E_EXTENDED and
		// JPOS_EPTR_SLP_FORM.
		if (!documentInserted.isFalse()) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_FORM);
		}
	}

	public void changePrintSide(int side) throws JposException
	{
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void checkHealth(int level) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// The level is not used; a failed status read throws before the text is set, so the old
		// text is kept.
		readStatus();
		serviceState.setCheckHealthText("Internal HCheck: Successful");
	}

	/**
	 * Output is printed before the print methods return, so there is none to clear.
	 */
	public void clearOutput() throws JposException
	{
		// Only the open, claim and enable check runs.
		serviceState.isOpenClaimEnable();
	}

	public void validateData(int station, String data) throws JposException
	{
		serviceState.isOpenClaimEnable();
		// Only the station is checked; the data is not examined.
		checkStations(station);
	}

	// Cutting, mark feed and cartridges have no code here.
	public void cutPaper(int percentage) throws JposException { throw new JposException(JPOS_E_ILLEGAL); }
	public void markFeed(int type) throws JposException { throw new JposException(JPOS_E_ILLEGAL); }
	public void setCartridgeNotify(int notify) throws JposException { throw new JposException(JPOS_E_ILLEGAL); }
	public void setJrnCurrentCartridge(int cartridge) throws JposException { throw new JposException(JPOS_E_ILLEGAL); }
	public void setRecCurrentCartridge(int cartridge) throws JposException { throw new JposException(JPOS_E_ILLEGAL); }
	public void setSlpCurrentCartridge(int cartridge) throws JposException { throw new JposException(JPOS_E_ILLEGAL); }

	//==========================================================================
	// Properties
	//==========================================================================

	public int getDeviceServiceVersion() throws JposException { return 1005000; }
	/**
	 * The property getters below read the shared state object without any check of the service
	 * state.
	 */
	public String getCheckHealthText() throws JposException { return serviceState.getCheckHealthText(); }
	public boolean getClaimed() throws JposException { return serviceState.getClaimed(); }
	public boolean getDeviceEnabled() throws JposException { return serviceState.getDeviceEnabled(); }
	public String getDeviceServiceDescription() throws JposException { return serviceState.getDeviceServiceDescription(); }
	public boolean getFreezeEvents() throws JposException { return serviceState.getFreezeEvents(); }
	/**
	 * Stored with no check and no other effect here.
	 */
	public void setFreezeEvents(boolean value) throws JposException { serviceState.setFreezeEvents(value); }
	public String getPhysicalDeviceDescription() throws JposException { return serviceState.getPhysicalDeviceDescription(); }
	public String getPhysicalDeviceName() throws JposException { return serviceState.getPhysicalDeviceName(); }
	public int getState() throws JposException { return serviceState.getState(); }
	public int getCapPowerReporting() throws JposException { return serviceState.getCapPowerReporting(); }
	public int getPowerNotify() throws JposException { return serviceState.getPowerNotify(); }
	public void setPowerNotify(int value) throws JposException { serviceState.setPowerNotify(value); }
	public int getPowerState() throws JposException { return serviceState.getPowerState(); }

	/**
	 * These setters store the value as given; the map mode, for one, changes the result of every
	 * later convertToDots call.
	 */
	public void setAsyncMode(boolean value) throws JposException { serviceState.setAsyncMode(value); }
	public void setFlagWhenIdle(boolean value) throws JposException { serviceState.setFlagWhenIdle(value); }
	public void setJrnLetterQuality(boolean value) throws JposException { serviceState.setJrnLetterQuality(value); }
	public void setRecLetterQuality(boolean value) throws JposException { serviceState.setRecLetterQuality(value); }
	public void setSlpLetterQuality(boolean value) throws JposException { serviceState.setSlpLetterQuality(value); }
	public void setJrnLineChars(int value) throws JposException { serviceState.setJrnLineChars(value); }
	public void setRecLineChars(int value) throws JposException { serviceState.setRecLineChars(value); }
	public void setSlpLineChars(int value) throws JposException { serviceState.setSlpLineChars(value); }
	public void setMapMode(int value) throws JposException { serviceState.setMapMode(value); }
	public void setRotateSpecial(int value) throws JposException { serviceState.setRotateSpecial(value); }

	/**
	 * Capabilities read here are the ones open and readPrinterFonts set, or those left in the
	 * state by default.
	 */
	public boolean getAsyncMode() throws JposException { return serviceState.getAsyncMode(); }
	public boolean getCapConcurrentJrnRec() throws JposException { return serviceState.getCapConcurrentJrnRec(); }
	public boolean getCapConcurrentJrnSlp() throws JposException { return serviceState.getCapConcurrentJrnSlp(); }
	public boolean getCapConcurrentRecSlp() throws JposException { return serviceState.getCapConcurrentRecSlp(); }
	public boolean getCapCoverSensor() throws JposException { return serviceState.getCapCoverSensor(); }
	public boolean getCapJrn2Color() throws JposException { return serviceState.getCapJrn2Color(); }
	public boolean getCapJrnBold() throws JposException { return serviceState.getCapJrnBold(); }
	public boolean getCapJrnDhigh() throws JposException { return serviceState.getCapJrnDhigh(); }
	public boolean getCapJrnDwide() throws JposException { return serviceState.getCapJrnDwide(); }
	public boolean getCapJrnDwideDhigh() throws JposException { return serviceState.getCapJrnDwideDhigh(); }
	public boolean getCapJrnEmptySensor() throws JposException { return serviceState.getCapJrnEmptySensor(); }
	public boolean getCapJrnItalic() throws JposException { return serviceState.getCapJrnItalic(); }
	public boolean getCapJrnNearEndSensor() throws JposException { return serviceState.getCapJrnNearEndSensor(); }
	public boolean getCapJrnPresent() throws JposException { return serviceState.getCapJrnPresent(); }
	public boolean getCapJrnUnderline() throws JposException { return serviceState.getCapJrnUnderline(); }
	public boolean getCapRec2Color() throws JposException { return serviceState.getCapRec2Color(); }
	public boolean getCapRecBarCode() throws JposException { return serviceState.getCapRecBarCode(); }
	public boolean getCapRecBitmap() throws JposException { return serviceState.getCapRecBitmap(); }
	public boolean getCapRecBold() throws JposException { return serviceState.getCapRecBold(); }
	public boolean getCapRecDhigh() throws JposException { return serviceState.getCapRecDhigh(); }
	public boolean getCapRecDwide() throws JposException { return serviceState.getCapRecDwide(); }
	public boolean getCapRecDwideDhigh() throws JposException { return serviceState.getCapRecDwideDhigh(); }
	public boolean getCapRecEmptySensor() throws JposException { return serviceState.getCapRecEmptySensor(); }
	public boolean getCapRecItalic() throws JposException { return serviceState.getCapRecItalic(); }
	public boolean getCapRecLeft90() throws JposException { return serviceState.getCapRecLeft90(); }
	public boolean getCapRecNearEndSensor() throws JposException { return serviceState.getCapRecNearEndSensor(); }
	public boolean getCapRecPapercut() throws JposException { return serviceState.getCapRecPapercut(); }
	public boolean getCapRecPresent() throws JposException { return serviceState.getCapRecPresent(); }
	public boolean getCapRecRight90() throws JposException { return serviceState.getCapRecRight90(); }
	public boolean getCapRecRotate180() throws JposException { return serviceState.getCapRecRotate180(); }
	public boolean getCapRecStamp() throws JposException { return serviceState.getCapRecStamp(); }
	public boolean getCapRecUnderline() throws JposException { return serviceState.getCapRecUnderline(); }
	public boolean getCapSlp2Color() throws JposException { return serviceState.getCapSlp2Color(); }
	public boolean getCapSlpBarCode() throws JposException { return serviceState.getCapSlpBarCode(); }
	public boolean getCapSlpBitmap() throws JposException { return serviceState.getCapSlpBitmap(); }
	public boolean getCapSlpBold() throws JposException { return serviceState.getCapSlpBold(); }
	public boolean getCapSlpBothSidesPrint() throws JposException { return serviceState.getCapSlpBothSidesPrint(); }
	public boolean getCapSlpDhigh() throws JposException { return serviceState.getCapSlpDhigh(); }
	public boolean getCapSlpDwide() throws JposException { return serviceState.getCapSlpDwide(); }
	public boolean getCapSlpDwideDhigh() throws JposException { return serviceState.getCapSlpDwideDhigh(); }
	public boolean getCapSlpEmptySensor() throws JposException { return serviceState.getCapSlpEmptySensor(); }
	public boolean getCapSlpFullslip() throws JposException { return serviceState.getCapSlpFullslip(); }
	public boolean getCapSlpItalic() throws JposException { return serviceState.getCapSlpItalic(); }
	public boolean getCapSlpLeft90() throws JposException { return serviceState.getCapSlpLeft90(); }
	public boolean getCapSlpNearEndSensor() throws JposException { return serviceState.getCapSlpNearEndSensor(); }
	public boolean getCapSlpPresent() throws JposException { return serviceState.getCapSlpPresent(); }
	public boolean getCapSlpRight90() throws JposException { return serviceState.getCapSlpRight90(); }
	public boolean getCapSlpRotate180() throws JposException { return serviceState.getCapSlpRotate180(); }
	public boolean getCapSlpUnderline() throws JposException { return serviceState.getCapSlpUnderline(); }
	public boolean getCapTransaction() throws JposException { return serviceState.getCapTransaction(); }
	public boolean getCoverOpen() throws JposException { return serviceState.getCoverOpen(); }
	public boolean getFlagWhenIdle() throws JposException { return serviceState.getFlagWhenIdle(); }
	public boolean getJrnEmpty() throws JposException { return serviceState.getJrnEmpty(); }
	public boolean getJrnLetterQuality() throws JposException { return serviceState.getJrnLetterQuality(); }
	public boolean getJrnNearEnd() throws JposException { return serviceState.getJrnNearEnd(); }
	public boolean getRecEmpty() throws JposException { return serviceState.getRecEmpty(); }
	public boolean getRecLetterQuality() throws JposException { return serviceState.getRecLetterQuality(); }
	public boolean getRecNearEnd() throws JposException { return serviceState.getRecNearEnd(); }
	public boolean getSlpEmpty() throws JposException { return serviceState.getSlpEmpty(); }
	public boolean getSlpLetterQuality() throws JposException { return serviceState.getSlpLetterQuality(); }
	public boolean getSlpNearEnd() throws JposException { return serviceState.getSlpNearEnd(); }
	public int getCapCharacterSet() throws JposException { return serviceState.getCapCharacterSet(); }
	public int getCapJrnCartridgeSensor() throws JposException { return serviceState.getCapJrnCartridgeSensor(); }
	public int getCapJrnColor() throws JposException { return serviceState.getCapJrnColor(); }
	public int getCapRecCartridgeSensor() throws JposException { return serviceState.getCapRecCartridgeSensor(); }
	public int getCapRecColor() throws JposException { return serviceState.getCapRecColor(); }
	public int getCapRecMarkFeed() throws JposException { return serviceState.getCapRecMarkFeed(); }
	public int getCapSlpCartridgeSensor() throws JposException { return serviceState.getCapSlpCartridgeSensor(); }
	public int getCapSlpColor() throws JposException { return serviceState.getCapSlpColor(); }
	public int getCartridgeNotify() throws JposException { return serviceState.getCartridgeNotify(); }
	public int getCharacterSet() throws JposException { return serviceState.getCharacterSet(); }
	public int getErrorLevel() throws JposException { return serviceState.getErrorLevel(); }
	public int getErrorStation() throws JposException { return serviceState.getErrorStation(); }
	public int getJrnCartridgeState() throws JposException { return serviceState.getJrnCartridgeState(); }
	public int getJrnCurrentCartridge() throws JposException { return serviceState.getJrnCurrentCartridge(); }
	public int getJrnLineChars() throws JposException { return serviceState.getJrnLineChars(); }
	public int getJrnLineHeight() throws JposException { return serviceState.getJrnLineHeight(); }
	public int getJrnLineSpacing() throws JposException { return serviceState.getJrnLineSpacing(); }
	public int getJrnLineWidth() throws JposException { return serviceState.getJrnLineWidth(); }
	public int getMapMode() throws JposException { return serviceState.getMapMode(); }
	public int getOutputID() throws JposException { return serviceState.getOutputID(); }
	public int getRecCartridgeState() throws JposException { return serviceState.getRecCartridgeState(); }
	public int getRecCurrentCartridge() throws JposException { return serviceState.getRecCurrentCartridge(); }
	public int getRecLineChars() throws JposException { return serviceState.getRecLineChars(); }
	public int getRecLineHeight() throws JposException { return serviceState.getRecLineHeight(); }
	public int getRecLineSpacing() throws JposException { return serviceState.getRecLineSpacing(); }
	public int getRecLineWidth() throws JposException { return serviceState.getRecLineWidth(); }
	public int getRecLinesToPaperCut() throws JposException { return serviceState.getRecLinesToPaperCut(); }
	public int getRecSidewaysMaxChars() throws JposException { return serviceState.getRecSidewaysMaxChars(); }
	public int getRecSidewaysMaxLines() throws JposException { return serviceState.getRecSidewaysMaxLines(); }
	public int getRotateSpecial() throws JposException { return serviceState.getRotateSpecial(); }
	public int getSlpCartridgeState() throws JposException { return serviceState.getSlpCartridgeState(); }
	public int getSlpCurrentCartridge() throws JposException { return serviceState.getSlpCurrentCartridge(); }
	public int getSlpLineChars() throws JposException { return serviceState.getSlpLineChars(); }
	public int getSlpLineHeight() throws JposException { return serviceState.getSlpLineHeight(); }
	public int getSlpLineSpacing() throws JposException { return serviceState.getSlpLineSpacing(); }
	public int getSlpLineWidth() throws JposException { return serviceState.getSlpLineWidth(); }
	public int getSlpLinesNearEndToEnd() throws JposException { return serviceState.getSlpLinesNearEndToEnd(); }
	public int getSlpMaxLines() throws JposException { return serviceState.getSlpMaxLines(); }
	public int getSlpPrintSide() throws JposException { return serviceState.getSlpPrintSide(); }
	public int getSlpSidewaysMaxChars() throws JposException { return serviceState.getSlpSidewaysMaxChars(); }
	public int getSlpSidewaysMaxLines() throws JposException { return serviceState.getSlpSidewaysMaxLines(); }
	public String getCharacterSetList() throws JposException { return serviceState.getCharacterSetList(); }
	public String getErrorString() throws JposException { return serviceState.getErrorString(); }
	public String getFontTypefaceList() throws JposException { return serviceState.getFontTypefaceList(); }
	public String getJrnLineCharsList() throws JposException { return serviceState.getJrnLineCharsList(); }
	public String getRecBarCodeRotationList() throws JposException { return serviceState.getRecBarCodeRotationList(); }
	public String getRecLineCharsList() throws JposException { return serviceState.getRecLineCharsList(); }
	public String getSlpBarCodeRotationList() throws JposException { return serviceState.getSlpBarCodeRotationList(); }
	public String getSlpLineCharsList() throws JposException { return serviceState.getSlpLineCharsList(); }
}
