package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnRasStatusListener;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * Service implementation for this printer model on top of the POS-S base service. Most font,
 * character set, bitmap download and barcode operations are rejected with an exception here rather
 * than passed on to the device.
 */
public class POSPrinter4Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst 
{

	private static final String className = "POSPrinter4Imp";

	
	/**
	 * The deviceService print data compiler
	 */
	private POSPrinter4POSSPrintDataCompiler printDataCompiler = null;
	
	//==========================================================================
	// Constructor
	//==========================================================================
	
	/**
	 * Constructor.
	 */
	protected POSPrinter4Imp(DeviceServiceAbstraction d) throws JposException
	{
		super(d);
        Tracer.trace(4, className, "Constructor()", "Entry");
        Tracer.trace(4, className, "Constructor()", "Exit");
        // The listener is registered in the constructor, so MCT status can arrive before open().
        // readMCTstatus is created before it, so a callback always finds the array.
        // Three bytes, matching the three status bytes filled in by the listener and copied out by
        // doPrinterRead.
        readMCTstatus=new byte[3];
        posMod4printerListener= new POSMod4PrinterListener();
        super.posDevice.setPosmPrnRasStatusListener(posMod4printerListener);
        
	}
	
	//==========================================================================
	// Methods
	//==========================================================================
	
	/**
	 * Deletes the implementation and removes the status listener.
	 */
	public synchronized void deleteImp() throws JposException
	{
		super.deleteImp();   
		// Detaching the listener stops status callbacks from reaching this instance after it is
		// deleted.
		super.posDevice.setPosmPrnRasStatusListener(null);
	}
	
	/**
	 * @see jpos.services.BaseService#open(String, EventCallbacks)
	 */
	public void open(String logicalName, EventCallbacks cb) throws JposException 
	{
		Tracer.trace(4, className, "open(" + logicalName + ")", "Entry");
		super.open(logicalName, cb);
		
		// create the print data compiler
		printDataCompiler = new POSPrinter4POSSPrintDataCompiler((POSPrinterServiceState)getDeviceServiceState());
		
		Tracer.trace(4, className, "open()", "Exit");
	}

	//==========================================================================
	// POS-S Specific Methods
	//==========================================================================
    
    /**
     * Get peer service class print data compiler
     */
    protected PrintDataCompiler getPrintDataCompiler(){ return printDataCompiler;}
    /**
     * Implementation specific direct io flip check.
     */
    void doDirectIOFlipCheck() throws JposException {
    	throw new JposException(JPOS_E_ILLEGAL);
    }    
    
    /**
     * Implementation specific direct io print downloaded bitmap.
     */
    void doDirectIOPrintDownloadedBitmap(int tableIndex, DirectIOBitmapInfo bitmapInfo) throws JposException {
		// If trying to clear the bitmaps
		if (tableIndex == 0) {
			// Table index 0 means "clear": the bitmap index is reset and every cached BITMAP entry
			// is dropped.
			clearBitmaps();
            if( printBitmapUtil != null )
                printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
		}
		// Otherwise, we're trying to print a bitmap
		else {
			// Only table indexes 1 to 40 can be printed. Negative values are not rejected here and
			// fall through to the cache lookup.
			if (tableIndex > 40){
				throw new JposException(JPOS_E_ILLEGAL);
			}

            if( printBitmapUtil == null ) throw new JposException(JPOS_E_FAILURE);
			CacheVectorEntry ce = printBitmapUtil.cacheVector.get(CacheVector.BITMAP,bitmapInfo.station,tableIndex);
            // A slot that was never cached for this station gives a failure, not an
            // illegal-argument error.
            if( ce == null ) throw new JposException(JPOS_E_FAILURE);
            debugPrintBitmap.println("printing " + tableIndex + " from " + ce.index);
			doPrinting(bitmapInfo.station, ce.bitmap, ce.alignment, 2);
		}
    }
    
    /**
     * Implementation specific direct io print downloaded message.
     */
    void doDirectIOPrintDownloadedMessage(int messageIndex) throws JposException {
        printDataCompiler.setLogo(1,"");
        printDataCompiler.setLogo(2,"");
    }
    
    /**
     * Set bitmap
     */
    public void setBitmap(int bitmapNumber, int printerStation, String bitmapFileName,
                    int width, int alignment) throws JposException
    {
        Tracer.trace(4, className, "setBitmap(" + bitmapNumber + ", "
        + printerStation + ", " + bitmapFileName + ", " + width + ", " + alignment + ")",
        "Entry");
        
    	throw new JposException(JPOS_E_ILLEGAL);
    }  
    
	//==========================================================================
	// Printer Methods
	//==========================================================================
	
	/**
	 * Barcode printing is not supported.
	 */
	public void processPrintBarCode(PrintBarCodeData pbcd) throws JposException {
		throw new JposException(JPOS_E_FAILURE);	
	}
	
	/**
	 * Get the fonts supported by the printer.
	 */
	protected PrinterFont[] getPrinterFonts() throws JposException {
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");
		// Each row is one font entry for a station. The station 4 rows come in two sets: wide
		// entries with 860 and 680, and narrow entries with 380 and 300 that use the fifth
		// argument set to 1.
		PrinterFont[] rc = {
			new PrinterFont(2, 42, 380, 3, 0, 12),
			new PrinterFont(2, 38, 380, 1, 0, 12),
			new PrinterFont(2, 30, 300, 2, 0, 12),
			
			new PrinterFont(1, 42, 380, 3, 0, 12),
			new PrinterFont(1, 38, 380, 1, 0, 12),
			new PrinterFont(1, 30, 300, 2, 0, 12),
			
			new PrinterFont(4, 94, 860, 3, 0, 12),
			new PrinterFont(4, 86, 860, 1, 0, 12),
			new PrinterFont(4, 68, 680, 2, 0, 12),
			
			new PrinterFont(4, 42, 380, 3, 1, 12),
			new PrinterFont(4, 38, 380, 1, 1, 12),
			new PrinterFont(4, 30, 300, 2, 1, 12)
		};
		Tracer.trace(4, className, "getPrinterFonts()", "Exit");
		return rc;
	}
	
	public int getMicronsPerStep(int station) {
		// The step size is the same for every station.
		return 353;
	}
	
	/**
	 * This method gets the value to multiply the length of
	 * blank spaces to convert them to motor steps.
	 */
	public int getMultiplier() throws JposException {
		// Blank-space length times 8 gives motor steps. For example, a 3-unit blank becomes 24
		// steps.
		return 8;
	}
	
	public int getDotsPerInchHigh(int station) {
		return 72;
	}

	public int getDotsPerInchWide(int station) throws JposException {
		return 150;
	}

	public int getMaxBytesPerWrite(int station) throws JposException {
		switch (station) {
			case PTR_S_SLIP:
				// Station 4 takes larger writes, 880 bytes against 380 for the others, matching
				// the wider fonts listed for it.
				return 880;
			default:
				return 380;
		}
	}

	public int getWriteBufferSize() {
		return 1000;
	}

	public int getMaxSetBitmapSize(int station) throws JposException {
        // not implemented
		return 0;
	}

	public int getMaxPrintBitmapSize() throws JposException {
		// A bitmap print may use the whole write buffer, which is 1000 bytes.
		return getWriteBufferSize();		
	}


    public boolean requiresLinefeed(int station) {
        return  false;
    }

    /**
     * Check the print mode
     *
     * @param mode  the print mode 
     */
    public void checkMode(int station,int mode) throws JposException
    {
            // Only modes 2 and 16 are accepted, whatever the station.
            if( (mode != 2) && (mode != 16) ) throw new JposException(JPOS_E_ILLEGAL);
    }

    /**
     * Get the maximum bitmap height
     */
    public int getStationMaxBitmapHeight(int station) {
        // Bitmap height is not limited on any station.
        return Integer.MAX_VALUE;
    }

    /**
     * Get next byte for the specified station.
     */
    public short getNextByteForStation(int station, PrintBitmapImageInfo info) {
        return info.getNextByteForImpact(info);
    }

    /**
     * Get bit map header for the specified height
     */
    public byte[] getBitmapHeader(int station, int height) {
        // No header is sent before bitmap data on this printer.
        return null;
    }
    
	/**
	 * Clear the bitmaps in the printer cache.
	 */
	public void clearBitmaps() throws JposException {
            // The index restarts at 1, not 0, so the next bitmap goes into the first slot.
            if( printBitmapUtil != null ) printBitmapUtil.bitmapIndex = 1;
	}
    
	/**
	 * Clear the messages in the printer cache.
	 */
	public void clearMessages() throws JposException {
            if( printBitmapUtil != null ) printBitmapUtil.messageIndex = 1;
	}
    
    public void downloadData(int type,String data,int bitmapNumber,int width) throws JposException 
    {
    	throw new JposException(JPOS_E_ILLEGAL);
    }

    /**
     * Downloads given as raw bytes are accepted and dropped without error, while the string form
     * throws.
     */
    public void downloadData(int type,byte[] data,int width,int height) throws JposException 
    {
    }



	/**
	 * This method checks for MICR character reader present for the device.
	 * Actually it checks bit 0x2000 of the print status.
	 */
	void doMICRPresent(Object present) throws JposException {

		PosArg[] args = null;
		try {
			boolean[] stateArray = (boolean[]) present;
			args = new PosArg[1];
			args[0] = new PosArg("printStatus", 0);
			// Ioctl 302 fills args[0] with an Integer print status. A MICR reader is reported when
			// bit 0x2000 is set.
			super.posDevice.ioctl(302, args);
			int statusValue = ((Integer) args[0].getValue()).intValue();
			if((statusValue & 0x2000) == 0x2000){
				stateArray[0] = true;
			}else {				
				stateArray[0] = false;	
			}			
			return;
		}
		catch (PosException pe) {
			// error code 317 is reported as the device being offline
			if(pe.getErrorCode() == 317){
				throw new JposException(JPOS_E_OFFLINE); 
			}
			throw (new JposException(JPOS_E_FAILURE,pe.getMessage(),pe));
		}
		catch(Exception e) {
			// A present argument that is not a boolean[], or is empty, ends up here as
			// JPOS_E_ILLEGAL.
			throw (new JposException(JPOS_E_ILLEGAL,e.getMessage(),e));
		}
	}
   
   /**
	* Imp specific download property font
	*/
   void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException{
   	throw new JposException(JPOS_E_ILLEGAL);
   }

   /**
	* Imp specific download non-property font
	*/
   void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException{
		throw new JposException(JPOS_E_ILLEGAL);   
   }

   /**
	* Imp specific head movement
	*/
   void doDirectIOHeadMovement(int direction) throws JposException{
		throw new JposException(JPOS_E_ILLEGAL);   
   }
   
	/**
	 * Imp specific select resident character set
	 */
	void doSelectResidentCharacterSet() throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}
   
   	/**
	 * Imp specific select user defined character set
	 */
	void doSelectUserDefinedCharacterSet() throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}
   
   	/**
   	 * Imp specific select code page
   	 */
   	void doSelectCodePage(int codePage) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
   	}
   
   	/**
   	 * Imp specific erase user defined character set
   	 */
   	void doEraseUserDefinedCharacterSet(int address) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
   	}

	static private final int PosRAW_MODE = 128;

	/**
	 * Imp specific print in raw mode
	 */
	void doPrintInRawMode(DirectIOPrintRawModeInfo rm) throws JposException {
		PosArg[] argCurrentPrintMode = new PosArg[1];
		argCurrentPrintMode[0] = new PosArg("printMode", PosRAW_MODE);
		try {
			// Enter into RAW MODE
			super.posDevice.ioctl(305, argCurrentPrintMode, 1);
			super.posDevice.write(rm.getCommand().getBytes());
			// keepRawMode leaves the printer in raw mode so later calls can send more raw data.
			// The caller must then restore mode 1 itself.
			if (!rm.keepRawMode) {
				// We are now finished with the RAW MODE data;
				// now set the print mode back to its default value.
				argCurrentPrintMode[0] = new PosArg("printMode", 1);
				super.posDevice.ioctl(305, argCurrentPrintMode, 1);
			}
		}
		catch(PosException pe) {
			if (!rm.keepRawMode) {
				restorePrintMode();
			}
			// An exception carrying error code 0 is swallowed, so the call returns as if it had
			// succeeded.
			if (pe.getErrorCode() != 0) {
				throw new JposException(JPOS_E_FAILURE);
			}
		}
	}
   
	private class POSMod4PrinterListener implements PosmPrnRasStatusListener{ 
		 public void posmPrnRasStatusData(int mctStatusMAC,int mctStatusDLL){
	       // Byte 0 is bits 16 to 23 of the MAC status. Bytes 1 and 2 are the low 16 bits of the
	       // DLL status, high byte first.
	       readMCTstatus[0]= (byte)(mctStatusMAC>>16); 
	       readMCTstatus[1]=(byte)(mctStatusDLL>>8);
	       readMCTstatus[2]=(byte) mctStatusDLL;
	     }   
	}
	private POSMod4PrinterListener posMod4printerListener=null;
	private byte[] readMCTstatus=null;
	/**
	 * Imp specific printer read
	 */
	void doPrinterRead(DirectIOPrinterRead pr) throws JposException
	{
		PosArg[] argCurrentPrintMode=null;
		try {
			argCurrentPrintMode= new PosArg[1];
			argCurrentPrintMode[0] = new PosArg("printMode", PosRAW_MODE);
			// The read command is sent in raw mode, and the reply comes back asynchronously
			// through the status listener.
			super.posDevice.ioctl(305, argCurrentPrintMode);
			super.posDevice.write(pr.writeCommand);
			try {			
				// The 500 ms wait gives the listener time to update readMCTstatus. An interrupt
				// shortens the wait and is otherwise ignored. If no callback arrives in time, the
				// previous status bytes are returned.
				Thread.sleep(500);  // sleep about 500 ms 
			} catch (InterruptedException ie) {
			}
			// turning off Raw Mode
			argCurrentPrintMode[0] = new PosArg("printMode", 1);
			super.posDevice.ioctl(305, argCurrentPrintMode);		
			pr.buffer[0]=readMCTstatus[0];			
			pr.buffer[1]=readMCTstatus[1];
			pr.buffer[2]=readMCTstatus[2];				
			// pr.buffer must hold at least 3 bytes.
			pr.length=3;	
		} catch (PosException pe) {
			restorePrintMode();
			// error code 317 is reported as the device being offline
			if(pe.getErrorCode() == 317){
				throw new JposException(JPOS_E_OFFLINE);
			}
		throw new JposException(JPOS_E_FAILURE);
                }
            }
	
}
