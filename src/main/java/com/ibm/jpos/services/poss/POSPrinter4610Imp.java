/*
 * Drives a receipt-and-slip POS printer through a POSS device, layering model-specific behaviour
 * over POSSPOSPrinterServiceImp. It turns JavaPOS requests such as bar codes, bitmaps, messages,
 * rotation, fonts and code pages into escape-sequence byte arrays sent with posDevice.write, and
 * it reads and sets device properties with posDevice.ioctl 302 and 305. Many operations follow one
 * pattern: read the current settings with 302, switch station or mode with 305, write the bytes,
 * then put the saved settings back; raw-mode work goes through doPrintInRawMode and doPrinterRead,
 * which return the printer to print mode 1. Printer table reads share the one-element index array
 * as the in/out slot of doReadMCT. Font downloads parse a font file, set a table value with
 * getMCTValueCommand, then send one getDownloadFontCommand-prefixed block per character.
 */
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
import com.ibm.jpos.services.ibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

public class POSPrinter4610Imp extends POSSPOSPrinterServiceImp
  implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
  private static final String className = "POSPrinter4610Imp";
  /**
   * Created in open once the device service state exists; getPrintDataCompiler returns it and
   * doDirectIOPrintDownloadedMessage clears its logos, so it is null until open has run.
   */
  protected POSPrinter4610POSSPrintDataCompiler printDataCompiler = null;
  /**
   * Set once getPrinterFonts has applied the default receipt and slip line-character counts for a
   * DBCS code page; setCharacterSet clears it so the next font lookup applies them again.
   */
  protected boolean serviceStateReset = false;
  /**
   * One-element in/out slot for doReadMCT: doDirectIOGetFontInfo stores a table index in element 0
   * and reads the 16-bit result back from the same element, so each read overwrites the index.
   */
  protected int[] index = new int[1];
  /**
   * System property that jdiagDebug reads to switch debugPrint output on.
   */
  private static final String JDIAG_DEBUG_PROPERTY_KEY = "jdiag.debug";

  protected POSPrinter4610Imp(DeviceServiceAbstraction abstraction)
    throws JposException
  {
    super(abstraction);

    Tracer.trace(4, "POSPrinter4610Imp", "Constructor()", "Entry");
    Tracer.trace(4, "POSPrinter4610Imp", "Constructor()", "Exit");
  }

  public void open(String logicalName, EventCallbacks callbacks)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "open(" + logicalName + ")", "Entry");

    super.open(logicalName, callbacks);

    // The compiler is built from the service state that super.open has just populated, so this
    // must follow the superclass call.
    this.printDataCompiler = new POSPrinter4610POSSPrintDataCompiler((POSPrinterServiceState)getDeviceServiceState()); 
     // Each PDF417 property present in the JposEntry replaces the matching field; absent
     // properties, or a null entry, keep the defaults declared at the end of the class.
     JposEntryInfo info =
      this.serviceState.getJposEntryInfo();
    //get the device attribute values
    if(info!=null){
	//aspectRatioH
 	if(info.getPropertyValue("aspectRatioH")!=null){
	    this.aspectRatioH = (String) info.getPropertyValue("aspectRatioH");
        }
	//aspectRatioW
 	if(info.getPropertyValue("aspectRatioW")!=null){
	    this.aspectRatioW = (String) info.getPropertyValue("aspectRatioW");
        }
	//eccLevelH
 	if(info.getPropertyValue("eccLevelH")!=null){
	    this.eccLevelH = (String) info.getPropertyValue("eccLevelH");
        }
	 //eccLevelL
 	if(info.getPropertyValue("eccLevelL")!=null){
	    this.eccLevelL = (String) info.getPropertyValue("eccLevelL");
        }
	//truncation
 	if(info.getPropertyValue("truncation")!=null){
	    this.truncation = (String) info.getPropertyValue("truncation");
        }
    }
    Tracer.trace(4, "POSPrinter4610Imp", "open()", "Exit");
  }

  public void setDeviceEnabled(boolean enabled)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "setDeviceEnabled(" + enabled + ")", "Entry");

    super.setDeviceEnabled(enabled);

    // Only enabling sends the fixed three-byte sequence; disabling adds nothing beyond the
    // superclass. A PosException is converted directly, while any other failure first lets
    // checkPrinterErrorCause inspect printer status with an empty PrintNormalData.
    if (enabled)
      try {
         this.posDevice.write(new byte[] { 27, 104, 49 });
      }
      catch (PosException e)
      {
        e.printStackTrace();
        throw createJposException(e);
      }
      catch (Exception e)
      {
        checkPrinterErrorCause(new PrintNormalData(0, null, false, false));
        throw createJposException(e);
      }
    Tracer.trace(4, "POSPrinter4610Imp", "setDeviceEnabled()", "Exit");
  }

  protected PrintDataCompiler getPrintDataCompiler()
  {
    return this.printDataCompiler;
  }

  void processDynamicCapabilities()
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "processDynamicCapabilities()", "Entry");

    try
    {
       // DBCS code pages turn off left-90 slip printing and zero the sideways limits; single-byte
       // code pages enable it with 147 characters by 18 lines, the same values setCharacterSet
       // applies.
       if (ByteEncoder.isDBCSCodePage(ByteEncoder.getCodePage(this.serviceState.getCharacterSet())))
      {
        Tracer.trace(4, "POSPrinter4610Imp", "processDynamicCapabilities()", "Code page is DBCS");

        this.serviceState.setCapSlpLeft90(false);
        this.serviceState.setSlpSidewaysMaxChars(0);
        this.serviceState.setSlpSidewaysMaxLines(0);
      } else {
        Tracer.trace(4, "POSPrinter4610Imp", "processDynamicCapabilities()", "Code page is SBCS");

        this.serviceState.setCapSlpLeft90(true);
        this.serviceState.setSlpSidewaysMaxChars(147);
        this.serviceState.setSlpSidewaysMaxLines(18);
      }
    }
    catch (Exception e)
    {
      checkPrinterErrorCause();
      throw createJposException(e);
    }

    try
    {
      // printFeatures is read back into args[0]. Any failure here is swallowed, so
      // CapSlpBothSidesPrint keeps its previous value; this method only ever turns the capability
      // on.
      PosArg[] args = { new PosArg("printFeatures", 0) };

      this.posDevice.ioctl(302, args);

      // bit 0x2 reports a slip flipper (both sides print)
      if ((((Integer)args[0].getValue()).intValue() & 0x2) != 0)
        this.serviceState.setCapSlpBothSidesPrint(true);
    }
    catch (Exception e)
    {
    }

    Tracer.trace(4, "POSPrinter4610Imp", "processDynamicCapabilities()", "Exit");
  }

  void doDirectIOFlipCheck()
    throws JposException
  {
      Tracer.trace(4, "POSPrinter4610Imp", "doDirectIOFlipCheck()", "Entry");
      try
      {
	  // Preconditions are checked in order: a flipper reported by processDynamicCapabilities, a
	  // closed cover, then an inserted slip; the first failing check decides the exception.
	  if(!this.serviceState.getCapSlpBothSidesPrint()){
	      throw new JposException(JPOS_E_FAILURE, "Flipper not present.");
         }
         else if (this.serviceState.getCoverOpen())
	 {
	     throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
         }
        else if (this.documentInserted.isFalse())
        {
           throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
         }
        // The slip station is selected first so the two-byte sequence goes to the slip, and chase
        // is then given 30000 to wait for the printer.
        selectStations(PTR_S_SLIP);
        this.posDevice.write(new byte[] { 27, 53 });
        chase(30000);
      }
      catch (PosException e)
      {
        // Only PosException is translated here: error code 317 becomes JPOS_E_OFFLINE and every
        // other code JPOS_E_FAILURE, while JposExceptions from the checks above propagate
        // unchanged.
        if (e.getErrorCode() == 317)
      {
        throw new JposException(JPOS_E_OFFLINE);
      }

        throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
      }

      Tracer.trace(4, "POSPrinter4610Imp", "doDirectIOFlipCheck()", "Exit");
    }

    void doDirectIOPrintDownloadedBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo)
      throws JposException
    {
      Tracer.trace(4, "POSPrinter4610Imp", "doDirectIOPrintDownloadedBitmap(" + bitmapNumber + ")", "Entry");

      // Number 0 erases every downloaded bitmap and empties the BITMAP part of the cache; numbers
      // above 40 are rejected, and any other number must already have a cache entry for the
      // requested station.
      if (bitmapNumber == 0) {
       clearBitmaps();
         if (this.printBitmapUtil != null)
         this.printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
      }
      else {
         if (bitmapNumber > 40)
          throw new JposException(JPOS_E_ILLEGAL);
         if (this.printBitmapUtil == null)
         throw new JposException(JPOS_E_FAILURE);

       CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, bitmapInfo.station, bitmapNumber);

      if (entry == null)
        throw new JposException(JPOS_E_FAILURE);

      debugPrintBitmap.println("printing " + bitmapNumber + " from " + entry.index);

      checkStations(bitmapInfo.station);
      selectStations(bitmapInfo.station);

      // The cache entry's index, not the caller's bitmap number, fills the last command byte, so
      // the printer slot comes from whatever index the cache recorded at download time.
      byte[] command = { 27, 112, 2, 
                             (byte)entry.index };

      // Reset before the write, as processPrintBarCode does before waiting on the same flag.
      this.chaseCompleted.set(false);

      try
      {
        this.posDevice.write(command);
        chase(30000);
      }
      catch (Exception e)
      {
        throw createJposException(e);
      }
    }

    Tracer.trace(4, "POSPrinter4610Imp", "doDirectIOPrintDownloadedBitmap()", "Exit");
  }

  void doDirectIOPrintDownloadedMessage(int messageNumber)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "doDirectIOPrintDownloadedMessage(" + messageNumber + ")", "Entry");

    // Both logo slots of the data compiler are blanked before any message is printed or cleared.
    this.printDataCompiler.setLogo(1, "");

    this.printDataCompiler.setLogo(2, "");

    // Message 0 erases all messages and empties the MESSAGE cache; 1 to 25 are looked up with
    // station -1, and anything above 25 is rejected.
    if (messageNumber == 0) {
      clearMessages();
      if (this.printBitmapUtil != null)
         this.printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
      }
      else {
      if (messageNumber > 25)
        throw new JposException(JPOS_E_ILLEGAL);

      CacheVectorEntry entry = this.printBitmapUtil == null ? null : this.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, messageNumber);

      if (entry == null) {
        throw new JposException(JPOS_E_FAILURE);
      }
      // The message's cache index follows a two-byte prefix, and the trailing two bytes are the
      // same pair processPrintBarCode appends after every bar code.
      byte[] command = { 27, 113, 
                             (byte)entry.index, 27, 71 };
      try
      {
        this.posDevice.write(command);
        chase();
      }
      catch (PosException e)
      {
        throw createJposException(e);
      }
    }
    Tracer.trace(4, "POSPrinter4610Imp", "doDirectIOPrintDownloadedMessage()", "Exit");
  }
  public void processRotatePrint(RotatePrintData data)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "processRotatePrint()", "Entry");

    super.processRotatePrint(data);

    // Only the receipt station needs extra work: returning to normal rotation reapplies the
    // configured receipt line spacing, and right-90 forces a spacing of 15; other rotations and
    // stations keep what super.processRotatePrint left.
    switch (data.getStation())
    {
    case PTR_S_RECEIPT:
      switch (data.getRotation())
      {
      case PTR_RP_NORMAL:
        setRecLineSpacing(this.serviceState.getRecLineSpacing());
        Tracer.trace(4, "POSPrinter4610Imp", "processRotatePrint()", "Exit");
        return;
      case PTR_RP_RIGHT90:
        setRecLineSpacing(15);
        Tracer.trace(4, "POSPrinter4610Imp", "processRotatePrint()", "Exit");
        return;
      }
    }
    Tracer.trace(4, "POSPrinter4610Imp", "processRotatePrint()", "Exit");
  }

  public void processPrintBarCode(PrintBarCodeData barCodeData)
    throws JposException
  {
    int station = barCodeData.getStation();
    String data = barCodeData.getData();

    int symbology = barCodeData.getSymbology();
    int height = barCodeData.getHeight();
    int width = barCodeData.getWidth();
    int alignment = barCodeData.getAlignment();
    int textPosition = barCodeData.getTextPosition();

    Tracer.trace(4, "POSPrinter4610Imp", "processPrintBarCode(" + station + ", " + data + ", " + symbology + ", " + height + ", " + width + ", " + alignment + ", " + textPosition + ")", "Entry");

    try
    {
      // Bar codes print only unrotated. This exception, like every other one raised inside the
      // try, including the illegal-alignment one, is rethrown by the catch as JPOS_E_FAILURE.
      if (getPrintingMode(station).getRotation() != PTR_RP_NORMAL)
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }

      checkStations(station);
      selectStations(station);

      int barcodeType = 0;
      ByteBuffer buffer = new ByteBuffer();

      // Maps the JavaPOS symbology to the printer's one-dimensional type code; PDF417 leaves the
      // type at 0 because it uses the separate two-dimensional sequence below.
      switch (symbology)
      {
      case PTR_BCS_UPCA:
        barcodeType = 0;
        break;
      case PTR_BCS_UPCE:
        barcodeType = 1;
        break;
      case PTR_BCS_EAN8:
        barcodeType = 3;
        break;
      case PTR_BCS_EAN13:
        barcodeType = 2;
        break;
      case PTR_BCS_ITF:
        barcodeType = 5;
        break;
      case PTR_BCS_Codabar:
        barcodeType = 6;
        break;
      case PTR_BCS_Code39:
        barcodeType = 4;
        break;
      case PTR_BCS_Code93:
        barcodeType = 8;
        break;
      case PTR_BCS_Code128:
        barcodeType = 7;
        break;
      case PTR_BCS_PDF417:
        break;
      default:
        throw new JposException(JPOS_E_FAILURE, "Internal Error: don't recognize validated " + "symbology: " + symbology);
      }
    
      debugPrintln("Barcode Type detected");

      int hriPosition;
      switch (textPosition)
      {
      case PTR_BC_TEXT_NONE:
        hriPosition = 0;
        break;
      case PTR_BC_TEXT_BELOW:
        hriPosition = 2;
        break;
      case PTR_BC_TEXT_ABOVE:
        hriPosition = 1;
        break;
      default:
        throw new JposException(JPOS_E_FAILURE, "Internal Error: don't recognize validated " + "textPosition: " + textPosition);
      }
      debugPrintln("textPosition was set");

    
      // The requested width is converted from the current map mode to dots at the station's
      // horizontal density from getDotsPerInchWide.
      int widthDots = super.mapModeCalc.convertToPrinterDots(this.serviceState.getMapMode(), width, getDotsPerInchWide(station));

      // module width relative to the receipt line width, limited to 2..4
      int moduleWidth = (widthDots + this.serviceState.getRecLineWidth() / 6) * 3;
      // Worked example: with a 576-dot receipt line and a 288-dot request, (288 + 96) * 3 = 1152,
      // divided by 576 gives 2, plus 1 gives module width 3. Adding a sixth of the line width
      // before dividing rounds the ratio, and the receipt line width is used even for slip bar
      // codes.
      moduleWidth /= this.serviceState.getRecLineWidth();
      moduleWidth++;

      if (moduleWidth < 2)
        moduleWidth = 2;
      else if (moduleWidth > 4)
        moduleWidth = 4;

      // Height goes into a single command byte, so anything over 255 dots is cut to 255.
      int heightDots = super.mapModeCalc.convertToPrinterDots(this.serviceState.getMapMode(), height, getDotsPerInchHigh(station));

      if (heightDots > 255) {
        heightDots = 255;
      }
    
      // One-dimensional layout: two-byte prefix, type, module width, height, text position and a
      // constant 1, followed by the data.
      if(symbology!=PTR_BCS_PDF417){
	//One Dimensional
	buffer.append(27).append(107);
	buffer.append(barcodeType);
	buffer.append(moduleWidth);
	buffer.append(heightDots);
	buffer.append(hriPosition);
	buffer.append(1);
      }
     else{
	//Two Dimensional
	debugPrintln("PDF417 barcode");
	// PDF417 sends four sub-commands: the error-correction levels as integers parsed from
	// eccLevelH and eccLevelL, then the aspect ratio and truncation as the ASCII bytes of their
	// strings, then the final prefix before the data. With the defaults that is 0 and 15, then '1'
	// and '2', then '0'. A non-numeric level throws NumberFormatException, which the catch reports
	// as JPOS_E_FAILURE.
	buffer.append(27).append(108).append(82);
	//ECC level H
	buffer.append(new Integer(new String(this.eccLevelH.getBytes())).intValue());
	//ECC level L
	buffer.append(new Integer(new String(this.eccLevelL.getBytes())).intValue());
	buffer.append(27).append(108).append(83);
	//aspect ratio H and W
	buffer.append(this.aspectRatioH.getBytes()).append(this.aspectRatioW.getBytes());
	buffer.append(27).append(108).append(84);
	//truncation
	buffer.append(this.truncation.getBytes());
	buffer.append(27).append(108).append(80);
	debugPrintln("PDF417 barcode finished");
      }
      try {
        // Data is encoded as ISO-8859-1; should that encoding be unavailable, the fallback keeps
        // the low byte of each char. A 0 byte ends the data, followed by the closing two-byte
        // sequence.
        buffer.append(data.getBytes("ISO8859_1"));
      }
      catch (UnsupportedEncodingException e)
      {
        for (int i = 0; i < data.length(); i++) {
          buffer.append((byte)data.charAt(i));
        }
      }
      buffer.append(0);

      buffer.append(27).append(71);

      PosArg[] args = null;
      // Alignment is not part of the escape sequence; it is set as the printAlignment device
      // property (0 left, 1 center, 2 right) before the bytes are written.
      switch (alignment) {
      case PTR_BC_LEFT:
        args = new PosArg[] { new PosArg("printAlignment", 0) };

        break;
      case PTR_BC_RIGHT:
        args = new PosArg[] { new PosArg("printAlignment", 2) };

        break;
      case PTR_BC_CENTER:
        args = new PosArg[] { new PosArg("printAlignment", 1) };

        break;
      default:
        throw new JposException(JPOS_E_ILLEGAL, "Illegal alignment: " + alignment);
      }
    
      // Reset before writing, so waitForTrue waits, for at most 10000, for the flag to become true
      // again after this job.
      this.chaseCompleted.set(false);

      this.posDevice.ioctl(305, args);
      this.posDevice.write(buffer.getBytes());

      this.chaseCompleted.waitForTrue(10000);
    }
    catch (Exception e)
    {
      // On failure, any open transaction on the station is cleared and checkPrinterErrorCause
      // examines the printer; the result always surfaces as JPOS_E_FAILURE without the original
      // cause.
      if (getPrintingMode(station).isTransaction()) {
        getPrintingMode(station).clearTransaction();
      }
      checkPrinterErrorCause(barCodeData);
      throw new JposException(JPOS_E_FAILURE);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "processPrintBarCode()", "Exit");
  }

  public void checkMode(int station, int mode)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "checkMode(" + station + ", " + mode + ")", "Entry");

    // Only mode values 2 and 16 pass, whatever the station.
    if ((mode != 2) && (mode != 16))
    {
      throw new JposException(JPOS_E_ILLEGAL);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "checkMode()", "Exit");
  }

  public void clearBitmaps()
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "clearBitmaps()", "Entry");

    // Pending output is chased with 50000 before the mode changes, because the clear is sent in
    // print mode 16, the value downloadData(byte[]) also passes to doPrinting.
    chase(50000);

    try
    {
      PosArg[] args = { new PosArg("printMode", 0) };

      this.posDevice.ioctl(302, args);
      PosArg[] bitmapArgs = { new PosArg("printMode", 16) };

      this.posDevice.ioctl(305, bitmapArgs);
      // Three zero bytes are written in mode 16, followed by a 1500 ms pause before the mode read
      // by ioctl 302 is restored.
      this.posDevice.write(new byte[] { 0, 0, 0 });
      try {
        Thread.sleep(1500L);
      }
      catch (InterruptedException e) {
      }
      // restore the mode read before clearing
      this.posDevice.ioctl(305, args);

      // Only the counter is reset here; doDirectIOPrintDownloadedBitmap removes the BITMAP cache
      // entries itself when it calls this method with number 0.
      if (this.printBitmapUtil != null)
         this.printBitmapUtil.bitmapIndex = 1;
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
    }

    chase();

    Tracer.trace(4, "POSPrinter4610Imp", "clearBitmaps()", "Exit");
  }

  public void clearMessages()
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "clearMessages()", "Entry");
    try
    {
      // Uses the same station 1 and print mode 8 as downloadData(String) and writes a single zero
      // byte there; the current station and mode are read first so they can be put back.
      PosArg[] args = { new PosArg("printStation", 0), new PosArg("printMode", 0) };

      this.posDevice.ioctl(302, args);

      PosArg[] messageArgs = { new PosArg("printStation", 1), new PosArg("printMode", 8) };

      this.posDevice.ioctl(305, messageArgs);

      this.posDevice.write(new byte[] { 0 });

      // restore the station and mode read before clearing
      this.posDevice.ioctl(305, args);

      // messageIndex restarts at 1; the MESSAGE cache entries are removed by
      // doDirectIOPrintDownloadedMessage when it is given number 0.
      if (this.printBitmapUtil != null)
         this.printBitmapUtil.messageIndex = 1;
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "clearMessages()", "Exit");
  }

  public void downloadData(int station, String data, int option, int bitmapNumber)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "downloadData(" + station + ", " + data + ", " + option + ", " + bitmapNumber + ")", "Entry");

    // Data is cut before the first \033F pair, so "AB\033F..." keeps "AB"; a match at position 0
    // is left in place because only end > 0 truncates.
    int end = data.indexOf("\033F");

    if (end > 0) {
      try
      {
        data = new String(data.substring(0, end));
      }
      catch (Exception e) {
      }
    }
    // Each char keeps only its low 8 bits, so the string is sent as raw bytes rather than through
    // a character encoding.
    byte[] bytes = new byte[data.length()];

    for (int i = 0; i < bytes.length; i++)
    {
      bytes[i] = ((byte)data.charAt(i));
    }

    try
    {
      // Station, mode and alignment are read into args, replaced by station 1, mode 8 and
      // alignment 1 for the download, then restored from args after the write.
      PosArg[] args = { new PosArg("printStation", 0), new PosArg("printMode", 0), new PosArg("printAlignment", 0) };

      this.posDevice.ioctl(302, args);

      PosArg[] downloadArgs = { new PosArg("printStation", 1), new PosArg("printMode", 8), new PosArg("printAlignment", 1) };

      this.posDevice.ioctl(305, downloadArgs);

      this.posDevice.write(bytes);

      // restore the settings read before downloading
      this.posDevice.ioctl(305, args);

      // Marks the BITMAP cache entry for this station and number as downloaded once the write has
      // succeeded.
      if (this.printBitmapUtil != null)
        this.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, bitmapNumber, true);
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData()", "Exit");
  }

  public void downloadData(int station, byte[] bitmapData, int option, int bitmapNumber)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "downloadData(" + station + ", " + option + ", " + bitmapNumber + ")", "Entry");

    // Width and height come from the three-byte header built by getBitmapHeader. The size check
    // multiplies the width by 8, so width 10 and height 24 give 10 * 8 * 24 + 3 = 1923 bytes,
    // within the 16000 limit from getMaxSetBitmapSize.
    int bitmapWidth = bitmapData[1] & 0xFF;
    int bitmapHeight = bitmapData[2] & 0xFF;
    int bitmapSize = bitmapWidth * 8 * bitmapHeight + 3;

    int maxWidth = 0;
    int maxHeight = 0;

    // The width limit is the station line width divided by 8, for example 72 on a 576-dot line;
    // height is limited to 255 on the receipt and 5 on the slip, the same values
    // getStationMaxBitmapHeight returns.
    if (station == PTR_S_RECEIPT)
    {
      maxWidth = this.serviceState.getRecLineWidth() / 8;
      maxHeight = 255;
    }
    else {
      maxWidth = this.serviceState.getSlpLineWidth() / 8;
      maxHeight = 5;
    }

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData", "maxWidth: " + maxWidth);

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData", "maxHeight: " + maxHeight);

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData", "bitmap[1]: " + bitmapWidth);

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData", "bitmap[2]: " + bitmapHeight);

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData", "bitmapSize: " + bitmapSize);

    // All three limits must hold; otherwise nothing is sent and JPOS_EPTR_TOOBIG is reported.
    if ((bitmapSize <= getMaxSetBitmapSize(station)) && (bitmapWidth <= maxWidth) && (bitmapHeight <= maxHeight))
    {
      doPrinting(station, bitmapData, option, 16);

      if (this.printBitmapUtil != null)
        this.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, bitmapNumber, true);
    }
    else
    {
      throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "downloadData()", "Exit");
  }

  public int getStationMaxBitmapHeight(int station)
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getStationMaxBitmapHeight(" + station + ")", "Entry");

    // Every station other than the receipt gets 5, matching the slip limit in
    // downloadData(byte[]).
    int maxHeight = 5;

    if (station == PTR_S_RECEIPT) {
      maxHeight = 255;
    }
    Tracer.trace(4, "POSPrinter4610Imp", "getStationMaxBitmapHeight() = " + maxHeight, "Exit");

    return maxHeight;
  }

  public short getNextByteForStation(int station, PrintBitmapImageInfo info)
  {
    short result = 0;

    // Receipt images are packed by getNextByteForThermal in this class; every other station
    // delegates to the image info's impact packing.
    if (station == PTR_S_RECEIPT)
    {
      result = getNextByteForThermal(info);
    }
    else {
      result = info.getNextByteForImpact(info);
    }

    return result;
  }

  protected PrinterFont[] getPrinterFonts()
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getPrinterFonts()", "Entry");

    PrinterFont[] fonts = null;

    try
    {
      // The font table depends on the code page of the current character set: an eight-entry list
      // for 932, 950 and 1381, a two-entry list for 949, 951 and 1088, and a nine-entry default
      // for all others.
      switch (ByteEncoder.getCodePage(this.serviceState.getCharacterSet()))
      {
      case 932:
      case 950:
      case 1381:
        fonts = new PrinterFont[] { new PrinterFont(2, 38, 576, 5, 0, 34), new PrinterFont(2, 44, 576, 5, 0, 34), new PrinterFont(2, 48, 576, 5, 0, 34), new PrinterFont(4, 23, 474, 5, 0, 8), new PrinterFont(4, 24, 474, 5, 0, 8), new PrinterFont(4, 26, 474, 5, 0, 8), new PrinterFont(4, 27, 474, 5, 0, 8), new PrinterFont(4, 29, 474, 5, 0, 8) };
        // The first lookup after a character-set change also sets 38 receipt and 24 slip line
        // characters; later lookups leave any width the application chose in place.
        if (!this.serviceStateReset)
        {
          this.serviceState.setRecLineChars(38);
          this.serviceState.setSlpLineChars(24);
          this.serviceStateReset = true;
        }

        break;
      case 949:
      case 951:
      case 1088:
        fonts = new PrinterFont[] { new PrinterFont(2, 38, 576, 1, 0, 34), new PrinterFont(4, 43, 474, 1, 1, 8) };
        // Same once-only reset, with 38 receipt and 43 slip characters.
        if (!this.serviceStateReset)
        {
          this.serviceState.setRecLineChars(38);
          this.serviceState.setSlpLineChars(43);
          this.serviceStateReset = true;
        }

        break;
      default:
        // Code pages outside both lists keep the current line character settings, and
        // serviceStateReset is left untouched.
        fonts = new PrinterFont[] { new PrinterFont(2, 44, 576, 1, 0, 34), new PrinterFont(2, 34, 576, 2, 0, 34), new PrinterFont(2, 48, 576, 3, 0, 34), new PrinterFont(4, 47, 474, 1, 0, 8), new PrinterFont(4, 37, 474, 2, 0, 8), new PrinterFont(4, 52, 474, 3, 0, 8), new PrinterFont(4, 38, 384, 1, 1, 8), new PrinterFont(4, 30, 384, 2, 1, 8), new PrinterFont(4, 42, 384, 3, 1, 8) };

        break;
      }
    }
    catch (Exception e)
    {
      checkPrinterErrorCause();
      throw createJposException(e);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "getPrinterFonts()", "Exit");
    return fonts;
  }

  public synchronized void setCharacterSet(int characterSet) throws JposException
  {
    // Cleared before the superclass call so the next getPrinterFonts reapplies the default line
    // character counts for the new code page.
    this.serviceStateReset = false;

    super.setCharacterSet(characterSet);
    Tracer.trace(4, "POSPrinter4610Imp", "setCharacterSet(" + characterSet + ")", "Entry");
    try
    {
      // The six code pages listed here are handled as DBCS and get the same sideways settings
      // processDynamicCapabilities applies for DBCS; every other code page gets the single-byte
      // settings.
      switch (ByteEncoder.getCodePage(characterSet))
      {
      case 932:
      case 949:
      case 950:
      case 951:
      case 1088:
      case 1381:
        Tracer.trace(4, "POSPrinter4610Imp", "setCharacterSet()", "Code page is DBCS");

        this.serviceState.setCapSlpLeft90(false);
        this.serviceState.setSlpSidewaysMaxChars(0);
        this.serviceState.setSlpSidewaysMaxLines(0);

        break;
      default:
        Tracer.trace(4, "POSPrinter4610Imp", "setCharacterSet()", "Code page is SBCS");

        this.serviceState.setCapSlpLeft90(true);
        this.serviceState.setSlpSidewaysMaxChars(147);
        this.serviceState.setSlpSidewaysMaxLines(18);

        break;
      }
    }
    catch (Exception e)
    {
      checkPrinterErrorCause();
      throw createJposException(e);
    }

    Tracer.trace(4, "POSPrinter4610Imp", "setCharacterSet()", "Exit");
  }

  /**
   * Returns the next byte of a receipt image: eight horizontal pixels packed most significant bit
   * first, a pixel of -1 becoming a set bit. A row ending mid-byte is shifted left to fill the
   * byte, and after the last image row zero bytes are emitted for whole padding rows until the row
   * count is a multiple of 8, when info.done is set.
   */
  short getNextByteForThermal(PrintBitmapImageInfo info)
  {
    int value = 0;
    short result = 0;

    // past the last image row: pad with blank bytes up to a multiple of 8 rows
    if (info.row >= info.height) {
      value = 0;

      info.col += 8L;

      if (info.col >= info.width)
      {
        if (info.row % 8L == 7L) {
          info.done = true;
        }
        else {
          info.col = 0L;
          info.row += 1L;
        }
      }
    }
    else {
      // Example with width 10: the first call packs pixels 0 to 7; the second packs pixels 8 and 9
      // at bits 0 and 1, reaches col == width and shifts left by 7 - 1 = 6, so they land in the
      // two top bits and the row advances.
      for (int bit = 0; bit < 8; bit++) {
        byte pixel;
        if (info.pixels[((int)(info.row * info.width + info.col))] == -1)
        {
          pixel = 1;
        }
        else {
          pixel = 0;
        }

        value <<= 1;
        value |= pixel;

        info.col += 1L;

        if (info.col == info.width)
        {
          value <<= 7 - bit;

          // Setting bit to 8 ends the loop as soon as the row is exhausted.
          bit = 8;

          // The image ends here only when its height is already a multiple of 8; for height 3,
          // rows 3 to 7 come from the padding branch above, each as ceil(width / 8) zero bytes.
          if ((info.row == info.height - 1L) && (info.row % 8L == 7L))
          {
            info.done = true;
          }
          else {
            info.col = 0L;
            info.row += 1L;
          }
        }
      }
    }

    result = (short)value;

    return result;
  }

  /**
   * The header whose bytes 1 and 2 downloadData(byte[]) reads back as width and height; the casts
   * keep only the low 8 bits of each.
   */
  public byte[] getBitmapHeader(int width, int height)
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getBitmapHeader(" + width + ", " + height + ")", "Entry");

    return new byte[] { 0, (byte)width, (byte)height };
  }

  public int getMaxBitmapWidth(int station) throws JposException
  {
    // Receipt bitmaps may be 576 dots wide and every other station's 472.
    int maxWidth = 576;

    if (station == PTR_S_RECEIPT)
      maxWidth = 576;
    else {
      maxWidth = 472;
    }

    return maxWidth;
  }

  public int getMaxBitmapHeight(int station)
    throws JposException
  {
    // Receipt bitmaps may be 2040 dots high and every other station's 40.
    int maxHeight = 40;

    if (station == PTR_S_RECEIPT)
      maxHeight = 2040;
    else {
      maxHeight = 40;
    }

    return maxHeight;
  }

  public int getMicronsPerStep(int station)
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getMicronsPerStep(" + station + ")", "Entry");

    // Unknown stations fall back to 1 micron per step, as getDotsPerInchHigh falls back to 1 dot
    // per inch.
    int microns = 1;

    switch (station)
    {
    case PTR_S_RECEIPT:
      microns = 125;

      break;
    case PTR_S_SLIP:
      microns = 529;

      break;
    }

    Tracer.trace(4, "POSPrinter4610Imp", "getMicronsPerStep() = " + microns, "Exit");

    return microns;
  }

  public int getDotsPerInchHigh(int station)
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getDotsPerInchHigh(" + station + ")", "Entry");

    int dots = 1;

    switch (station)
    {
    case PTR_S_RECEIPT:
      dots = 204;

      break;
    case PTR_S_SLIP:
      dots = 48;

      break;
    }

    Tracer.trace(4, "POSPrinter4610Imp", "getDotsPerInchHigh() = " + dots, "Exit");

    return dots;
  }

  public int getDotsPerInchWide(int station)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getDotsPerInchWide(" + station + ")", "Entry");

    // Every non-receipt station reports 152 dots per inch across; processPrintBarCode converts bar
    // code widths with this value.
    int dots = 152;

    switch (station)
    {
    case PTR_S_RECEIPT:
      dots = 203;

      break;
    }

    Tracer.trace(4, "POSPrinter4610Imp", "getDotsPerInchWide() = " + dots, "Exit");

    return dots;
  }

  public int getMaxBytesPerWrite(int station)
    throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getMaxBytesPerWrite(" + station + ")", "Entry");

    // A fixed 16000-byte limit for every station; getMaxSetBitmapSize reuses it.
    int maxBytes = 16000;

    Tracer.trace(4, "POSPrinter4610Imp", "getMaxBytesPerWrite() = 16000", "Exit");

    return maxBytes;
  }

  public int getWriteBufferSize()
  {
    Tracer.trace(4, "POSPrinter4610Imp", "getWriteBufferSize()", "Entry");
    // getMaxPrintBitmapSize returns this same 4000 value.
    int bufferSize = 4000;
    Tracer.trace(4, "POSPrinter4610Imp", "getWriteBufferSize() = 8192", "Exit");

    return bufferSize;
  }

  public int getMaxSetBitmapSize(int station)
    throws JposException
  {
    int maxSize = getMaxBytesPerWrite(station);

    Tracer.trace(4, "POSPrinter4610Imp", "getMaxSetBitmapSize() = " + maxSize, "Exit");

    return maxSize;
  }

  public int getMaxPrintBitmapSize()
    throws JposException
  {
    int maxSize = getWriteBufferSize();

    Tracer.trace(4, "POSPrinter4610Imp", "getMaxPrintBitmapSize() = " + maxSize, "Exit");

    return maxSize;
  }

  public boolean requiresLinefeed(int station)
  {
    Tracer.trace(4, "POSPrinter4610Imp", "requiresLineFeed(" + station + ")", "Entry");

    boolean required = true;

    // Only the receipt station reports that no line feed is required; every other station value
    // returns true.
    switch (station)
    {
    case PTR_S_RECEIPT:
      required = false;
    }

    Tracer.trace(4, "POSPrinter4610Imp", "requiresLineFeed() = " + required, "Exit");

    return required;
  }

  void doReadMCT(int[] values) throws JposException
  {
    Tracer.trace(4, "POSPrinter4610Imp", "doReadMCT(" + values[0] + ")", "Entry");

    // A two-byte read prefix plus the table index as one char is sent through doPrinterRead, which
    // reads up to 5 reply bytes into the buffer.
    DirectIOPrinterRead read = new DirectIOPrinterRead(null, new byte[5]);

    read.writeCommand = "\033S" + (char)values[0];

    // The big-endian decode below replaces the index in values[0] with the value read: reply bytes
    // 0x01 and 0xF4 give 1 * 256 + 244 = 500.
    doPrinterRead(read);

    // the MCT value is returned big-endian in the first two bytes
    values[0] = (intFromByte(read.buffer[0]) * 256 + intFromByte(read.buffer[1]));

    Tracer.trace(4, "POSPrinter4610Imp", "doReadMCT(" + values[0] + ")", "Exit");
  }

  /**
   * Maps a signed byte to 0..255, for example -12 to 244; byteToInt performs the same mapping.
   */
  private int intFromByte(byte value)
  {
    int result = value;

    if (value < 0) {
      result = 256 + value;
    }
    return result;
  }

  void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo fontInfo) throws JposException
  {
    int[] receiptSetArray = new int[4];
    int[] slipSetArray = new int[2];

    // Table entry 86 packs character-set selections: the high byte holds four 2-bit receipt
    // fields, lowest bits first, and the low byte two 2-bit slip fields. Example: 0x1B06 gives
    // receipt {3, 2, 1, 0} and slip {2, 1}.
    this.index[0] = 86;
    doReadMCT(this.index);

    int value = this.index[0];
    int highByte = (value & 0xFF00) >> 8;
    int lowByte = value & 0xFF;

    receiptSetArray[0] = (highByte & 0x3);
    receiptSetArray[1] = (highByte >> 2 & 0x3);
    receiptSetArray[2] = (highByte >> 4 & 0x3);
    receiptSetArray[3] = (highByte >> 6 & 0x3);
    fontInfo.setReceiptCharacterSet(receiptSetArray);
    slipSetArray[0] = (lowByte & 0x3);
    slipSetArray[1] = (lowByte >> 2 & 0x3);
    fontInfo.setSlipCharacterSet(slipSetArray);

    // Entry 1 carries two code pages in one word: its high byte is stored as the impact code page
    // and its low byte as the DBCS code page.
    this.index[0] = 1;
    doReadMCT(this.index);
    highByte = (this.index[0] & 0xFF00) >> 8;
    lowByte = this.index[0] & 0xFF;

    byte impactCodePage = (byte)highByte;
    byte dbcsCodePage = (byte)lowByte;

    fontInfo.setDBCSCodePage(dbcsCodePage);
    fontInfo.setMatrixImpactCodePage(impactCodePage);
    // Entries 2, 3, 23 and 24 feed the four thermal user-defined code page setters and 4 and 5 the
    // two impact ones, each as a big-endian byte pair; these are the indices getMCTValueCommand
    // writes for receipt fonts 1 to 4 and slip fonts 1 and 2.
    this.index[0] = 2;
    doReadMCT(this.index);
    fontInfo.setMatrixUDThermalCodePage1(intToByte(this.index));

    this.index[0] = 3;
    doReadMCT(this.index);
    fontInfo.setMatrixUDThermalCodePage2(intToByte(this.index));

    this.index[0] = 23;
    doReadMCT(this.index);
    fontInfo.setMatrixUDThermalCodePage3(intToByte(this.index));

    this.index[0] = 24;
    doReadMCT(this.index);
    fontInfo.setMatrixUDThermalCodePage4(intToByte(this.index));

    this.index[0] = 4;
    doReadMCT(this.index);
    fontInfo.setMatrixUDImpactCodePage1(intToByte(this.index));

    this.index[0] = 5;
    doReadMCT(this.index);
    fontInfo.setMatrixUDImpactCodePage2(intToByte(this.index));

    // Entries 51 to 53 are stored as whole integers without splitting into bytes.
    this.index[0] = 51;
    doReadMCT(this.index);
    fontInfo.setDBCSAddressVector1(this.index[0]);

    this.index[0] = 52;
    doReadMCT(this.index);
    fontInfo.setDBCSAddressVector2(this.index[0]);

    this.index[0] = 53;
    doReadMCT(this.index);
    fontInfo.setDBCSAddressVector3(this.index[0]);
  }

  /**
   * Splits the low 16 bits of values[0] into a big-endian pair, for example 0x0352 into {0x03,
   * 0x52}; higher bits are dropped.
   */
  private byte[] intToByte(int[] values)
  {
    int[] parts = new int[2];
    byte[] bytes = new byte[2];

    parts[0] = ((values[0] & 0xFF00) >> 8);
    parts[1] = (values[0] & 0xFF);
    bytes[0] = (byte)parts[0];
    bytes[1] = (byte)parts[1];

    return bytes;
  }

  void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException
  {
    // Proportional fonts go only to the receipt station, numbered 1 to 4; anything else is
    // JPOS_E_ILLEGAL before the file is opened.
    if (fontInfo.station == PTR_S_RECEIPT)
    {
      if ((fontInfo.fontNumber < 1) || (fontInfo.fontNumber > 4))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
      setPropFont(fontInfo.fontNumber, fontInfo.station, fontInfo.fileName);
    }
    else
    {
      throw new JposException(JPOS_E_ILLEGAL);
    }
  }

  /**
   * Downloads a proportional font file to the receipt: it checks the file tag, reads the font
   * height and character range, sets the font's table value through getMCTValueCommand, reads
   * every character header, then sends each character as its own raw-mode command with a 200 ms
   * pause and a raw status read after it. The finally block closes the file and returns the
   * printer to print mode 1 whatever happened.
   */
  private void setPropFont(int fontNumber, int station, String fileName)
    throws JposException
  {
    int charWidth = 0;
    int charHeight = 0;
    int i = 0;
    int headerValue = 0;

    byte[] shortCommand = null;
    CharacterEntry entry = null;
    FileInputStream stream = null;
    Vector entries = new Vector();
    DirectIOPrintRawModeInfo rawModeInfo = new DirectIOPrintRawModeInfo(station, null, true);

    PosArg[] modeArgs = { new PosArg("printMode", PosRAW_MODE) };

    byte[] statusBuffer = new byte[100];
    PosArg[] statusArgs = { new PosArg("rawPrintStatus", statusBuffer) };
    try
    {
      stream = new FileInputStream(fileName);

      // The file must start with FONT_PROP_FILE_TAG. JposExceptions thrown inside this try are not
      // caught by the handlers below, so they leave the method directly, still running the finally
      // block.
      byte[] tag = new byte[FONT_PROP_FILE_TAG.length()];
      stream.read(tag);

      if (!new String(tag).equals(FONT_PROP_FILE_TAG)) {
        throw new JposException(JPOS_E_ILLEGAL);
      }
      // header values are stored as 32-bit little-endian integers
      stream.skip(3L);
      headerValue = stream.read() + (stream.read() << 8) + (stream.read() << 16) + (stream.read() << 24);

      // After 20 more bytes comes the font height, another 32-bit little-endian value assembled
      // byte by byte.
      stream.skip(20L);
      int fontHeight = stream.read();
      int nextByte = stream.read();
      fontHeight += (nextByte << 8);
      nextByte = stream.read();
      fontHeight += (nextByte << 16);
      nextByte = stream.read();
      fontHeight += (nextByte << 24);

      // Then 16 skipped bytes, one byte each for the first and last character codes, and 10 more
      // skipped bytes before the per-character records.
      stream.skip(16L);
      int firstChar = stream.read();
      int lastChar = stream.read();
      stream.skip(10L);

      // Bytes per column is the font height rounded up to whole bytes, at least 2: height 20 gives
      // 2 + 1 = 3, and height 8 gives 1, raised to 2.
      int bytesPerColumn = fontHeight / 8 + (fontHeight % 8 != 0 ? 1 : 0);

      if (bytesPerColumn < 2)
      {
        bytesPerColumn = 2;
      }

      // The font's table value is set to 85 and bytesPerColumn before any character is sent;
      // rawModeInfo was built with keepRawMode true, so raw mode stays on afterwards.
      rawModeInfo.command = getMCTValueCommand(fontNumber, station, 85, bytesPerColumn);

      doPrintInRawMode(rawModeInfo);

      int position = 0;
      int count = 0;
      int ch = 0;

      // Sized as 7 header bytes plus 32 * bytesPerColumn data bytes, matching the 32-column width
      // limit checked below.
      byte[] command = new byte[7 + 32 * bytesPerColumn];

      // first pass: read the per-character headers
      for (ch = firstChar; ch < lastChar + 1; ch++) {
        // Only the first five bytes are kept per character: prefix, font number, and the character
        // code as both first and last; width and height are added back later by getCommandBytes.
        getDownloadFontCommand(fontNumber, station, ch, ch, command);

        shortCommand = new byte[5];

        for (i = 0; i < 5; i++) {
          shortCommand[i] = command[i];
        }

        charWidth = 0;
        charHeight = 0;
        // Each character header holds width, height and data size as 32-bit little-endian values;
        // the width must lie between 3 and 32.
        charWidth = stream.read() + (stream.read() << 8) + (stream.read() << 16) + (stream.read() << 24);

        if (charWidth > 32) {
          throw new JposException(JPOS_E_ILLEGAL);
        }

        if (charWidth < 3) {
          throw new JposException(JPOS_E_ILLEGAL);
        }

        command[5] = (byte)charWidth;
        charHeight = stream.read() + (stream.read() << 8) + (stream.read() << 16) + (stream.read() << 24);

        // Odd heights are rounded up to even before the 8 to 32 range check, so 31 becomes 32 and
        // passes while 33 becomes 34 and fails.
        if (charHeight % 2 == 1) {
          charHeight++;
        }

        if (charHeight > 32) {
          throw new JposException(JPOS_E_ILLEGAL);
        }

        if (charHeight < 8) {
          throw new JposException(JPOS_E_ILLEGAL);
        }

        command[6] = (byte)charHeight;
        int dataSize = stream.read() + (stream.read() << 8) + (stream.read() << 16) + (stream.read() << 24);
        for (i = 7; i < command.length; i++) {
          command[i] = 0;
        }

        // Only a buffer of dataSize bytes is allocated here; the data is read in the second pass,
        // so the file must hold all character headers before any character data.
        entry = new CharacterEntry(shortCommand, charWidth, charHeight, new byte[dataSize]);

        entries.addElement(entry);
      }

      // second pass: read each character's data and download it
      for (ch = 0; ch < entries.size(); ch++)
      {
        // Each data block is preceded by 12 skipped bytes, and entries are filled in the order
        // their headers were read.
        stream.skip(12L);

        entry = (CharacterEntry)entries.elementAt(ch);
        stream.read(entry.data);

        byte[] commandBytes = entry.getCommandBytes();

        for (i = 0; i < commandBytes.length; i++) {
          command[i] = commandBytes[i];
        }

        int pos = commandBytes.length;

        // Fonts up to 16 high keep 2 of every 4 data bytes (positions 0 and 1 of each group), up
        // to 24 keep 3 of 4, and taller fonts keep all. Example: 8 data bytes at height 16 send
        // indices 0, 1, 4 and 5.
        if (fontHeight <= 16)
        {
          for (i = 0; i < entry.size; i++) {
            if ((i % 4 != 0) && (i % 4 != 1)) continue;
            command[pos] = entry.data[i];

            pos++;
          }

        }
        else if (fontHeight <= 24)
        {
          for (i = 0; i < entry.size; i++) {
            if ((i % 4 != 0) && (i % 4 != 1) && (i % 4 != 2)) continue;
            command[pos] = entry.data[i];

            pos++;
          }
        }
        else
        {
          for (i = 0; i < entry.size; i++) {
            command[pos] = entry.data[i];

            pos++;
          }
        }

        // Raw mode is set again before every character write, and after a 200 ms pause the raw
        // print status is read into statusBuffer.
        this.posDevice.ioctl(305, modeArgs);
        this.posDevice.write(command, command.length);
        try
        {
          Thread.sleep(200L);
        }
        catch (InterruptedException e)
        {
        }
        this.posDevice.ioctl(302, statusArgs);
      }
    }
    catch (PosException e)
    {
      // Device errors and read errors both map to JPOS_E_ILLEGAL; only a missing file gives
      // JPOS_E_NOEXIST.
      throw new JposException(JPOS_E_ILLEGAL);
    }
    catch (FileNotFoundException e) {
      throw new JposException(JPOS_E_NOEXIST);
    }
    catch (IOException e)
    {
      throw new JposException(JPOS_E_ILLEGAL);
    }
    finally {
      if (stream != null) {
        try {
          stream.close();
        }
        catch (IOException e)
        {
        }
      }
      try
      {
        // Print mode 1 is restored even after a failure, and errors while restoring are ignored so
        // they do not replace the original exception.
        modeArgs[0] = new PosArg("printMode", 1);
        this.posDevice.ioctl(305, modeArgs);
      }
      catch (PosException e)
      {
      }
    }
  }

  /**
   * Holds one proportional character between the two passes of setPropFont: the five-byte command
   * prefix, the checked width and height, and a data buffer whose length is kept in size.
   */
  private class CharacterEntry
  {
    public byte[] shortCommand;
    public int width = 0;
    public int height = 0;
    public byte[] data;
    public int size = 0;

    public CharacterEntry(byte[] shortCommand, int width, int height, byte[] data) {
      this.shortCommand = shortCommand;
      this.width = width;
      this.height = height;
      this.data = data;
      this.size = data.length;
    }

    /**
     * Rebuilds the seven-byte command header: the five prefix bytes, then width and height, each
     * written as its low byte.
     */
    public byte[] getCommandBytes() {
      ByteArrayOutputStream stream = new ByteArrayOutputStream(7);
      try
      {
        stream.write(this.shortCommand);
        stream.write(this.width);
        stream.write(this.height);
      }
      catch (IOException e)
      {
      }
      return stream.toByteArray();
    }
  }

  void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException
  {
    // Non-proportional fonts accept receipt fonts 1 to 4 and slip fonts 1 and 2, the same ranges
    // getMCTValueCommand and getDownloadFontCommand accept.
    if (fontInfo.station == PTR_S_RECEIPT)
    {
      if ((fontInfo.fontNumber < 1) || (fontInfo.fontNumber > 4))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
    }
    else if (fontInfo.station == PTR_S_SLIP)
    {
      if ((fontInfo.fontNumber < 1) || (fontInfo.fontNumber > 2))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
    }
    else
    {
      throw new JposException(JPOS_E_ILLEGAL);
    }

    setNonPropFont(fontInfo.fontNumber, fontInfo.station, fontInfo.fileName);
  }

  void doMICRPresent(Object result) throws JposException
  {
    boolean[] present = null;
    try
    {
      // The caller must pass a boolean array; presence is written into element 0 from bit 0x2000
      // of the printStatus word. A null, empty or wrongly typed argument is reported as
      // JPOS_E_ILLEGAL, and device error code 317 as JPOS_E_OFFLINE.
      present = (boolean[])result;

      PosArg[] args = { new PosArg("printStatus", 0) };

      this.posDevice.ioctl(302, args);

      present[0] = ((((Integer)args[0].getValue()).intValue() & 0x2000) == 0x2000);
    }
    catch (PosException e)
    {
      if (e.getErrorCode() == 317)
      {
        throw new JposException(JPOS_E_OFFLINE);
      }
      throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new JposException(JPOS_E_ILLEGAL, e.getMessage(), e);
    }
  }

  /**
   * Downloads a fixed-size font file: it checks a 42-byte header, sets the font's table value to
   * the character width and height, then sends each character from first to last, at most 127, as
   * a raw-mode command of a five-byte prefix plus the next dataSize bytes of the file, pausing 200
   * ms and reading raw status after each.
   */
  private void setNonPropFont(int fontNumber, int station, String fileName)
    throws JposException
  {
    FileInputStream stream = null;
    DirectIOPrintRawModeInfo rawModeInfo = new DirectIOPrintRawModeInfo(station, null, true);

    PosArg[] modeArgs = { new PosArg("printMode", PosRAW_MODE) };

    byte[] statusBuffer = new byte[100];
    PosArg[] statusArgs = { new PosArg("rawPrintStatus", statusBuffer) };
    try
    {
      stream = new FileInputStream(fileName);

      byte[] header = new byte[42];
      stream.read(header);

      // The first 23 bytes must equal FONT_NON_PROP_FILE_TAG and byte 24 must be 1; byte 28 then
      // ties the file to a station, 0 to the receipt and 1 to the slip, and a mismatch is
      // JPOS_E_ILLEGAL. Other values of byte 28 accept either station.
      if (!new String(header, 0, 23).equals(FONT_NON_PROP_FILE_TAG))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
      if (header[24] != 1)
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
      if ((header[28] == 0) && (station != PTR_S_RECEIPT))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
      if ((header[28] == 1) && (station != PTR_S_SLIP))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }
      // Character range, width and height each come from a single header byte at offsets 30, 32,
      // 34 and 38.
      byte firstCharByte = header[30];
      byte lastCharByte = header[32];
      byte charWidth = header[34];
      byte charHeight = header[38];

      rawModeInfo.command = getMCTValueCommand(fontNumber, station, charWidth, charHeight);

      doPrintInRawMode(rawModeInfo);

      int ch = byteToInt(firstCharByte);
      int lastChar = byteToInt(lastCharByte);

      // Character codes above 127 are never sent, so a file whose range ends at 255 downloads only
      // up to 127.
      if (lastChar > 127) lastChar = 127;

      int dataSize = 0;

      // Each character holds two bytes per unit of height on the receipt and per unit of width on
      // the slip; receipt height 24 gives 48 data bytes and a 53-byte command.
      if (station == PTR_S_RECEIPT)
      {
        dataSize = charHeight * 2;
      }
      else
      {
        dataSize = charWidth * 2;
      }

      byte[] command = new byte[dataSize + 5];

      while (ch <= lastChar)
      {
        getDownloadFontCommand(fontNumber, station, ch, ch, command);

        // Each character's data is read straight after the five-byte prefix, overwriting the
        // previous character's data in the reused buffer.
        stream.read(command, 5, dataSize);

        this.posDevice.ioctl(305, modeArgs);
        this.posDevice.write(command, command.length);
        ch++;
        try
        {
          Thread.sleep(200L);
        }
        catch (InterruptedException e)
        {
        }
        this.posDevice.ioctl(302, statusArgs);
      }
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_ILLEGAL);
    }
    catch (FileNotFoundException e) {
      throw new JposException(JPOS_E_NOEXIST);
    }
    catch (IOException e)
    {
      throw new JposException(JPOS_E_ILLEGAL);
    }
    finally {
      if (stream != null) {
        try {
          stream.close();
        }
        catch (IOException e)
        {
        }
      }
      try
      {
        modeArgs[0] = new PosArg("printMode", 1);
        this.posDevice.ioctl(305, modeArgs);
      }
      catch (PosException e)
      {
      }
    }
  }

  void doDirectIOHeadMovement(int movement) throws JposException
  {
      // Only movement values 0 to 3 are accepted; the value follows a two-byte prefix as one char
      // and goes to the slip in raw mode, after which doPrintInRawMode returns to print mode 1.
      if ((movement < 0) || (movement > 3))
      {
        throw new JposException(JPOS_E_ILLEGAL);
      }

      String command = "\033<" + (char)movement;
      doPrintInRawMode(new DirectIOPrintRawModeInfo(PTR_S_SLIP, command, false));
  }

  /**
   * Builds a five-character table-write command: a two-character prefix, the table index for the
   * font (receipt fonts 1 to 4 use 2, 3, 23 and 24, slip fonts 1 and 2 use 4 and 5), then the two
   * values as single chars. Any other font number or station is JPOS_E_ILLEGAL.
   */
  private String getMCTValueCommand(int fontNumber, int station, int firstValue, int secondValue)
    throws JposException
  {
    StringBuffer buffer = new StringBuffer(5);

    buffer.append("\033M");

    if (station == PTR_S_RECEIPT) {
      switch (fontNumber) {
      case 1:
        buffer.append('\002');
        break;
      case 2:
        buffer.append('\003');
        break;
      case 3:
        buffer.append('\027');
        break;
      case 4:
        buffer.append('\030');
        break;
      default:
        throw new JposException(JPOS_E_ILLEGAL);
      }
    } else if (station == PTR_S_SLIP) {
      if (fontNumber == 1)
        buffer.append('\004');
      else if (fontNumber == 2)
        buffer.append('\005');
      else {
        throw new JposException(JPOS_E_ILLEGAL);
      }
    }
    else {
      throw new JposException(JPOS_E_ILLEGAL);
    }
    buffer.append((char)firstValue);
    buffer.append((char)secondValue);

    return buffer.toString();
  }

  /**
   * Fills the first five bytes of the caller's buffer in place and returns that same array: a
   * two-byte prefix, the font number with slip fonts shifted by 4 (slip font 2 becomes 6), then
   * the first and last character codes.
   */
  private byte[] getDownloadFontCommand(int fontNumber, int station, int firstChar, int lastChar, byte[] command)
    throws JposException
  {
    command[0] = 27;
    command[1] = 38;

    if (station == PTR_S_RECEIPT)
      command[2] = (byte)fontNumber;
    else if (station == PTR_S_SLIP)
      command[2] = (byte)(fontNumber + 4);
    else {
      throw new JposException(JPOS_E_ILLEGAL);
    }
    command[3] = (byte)firstChar;
    command[4] = (byte)lastChar;

    return command;
  }

  void doSelectResidentCharacterSet() throws JposException
  {
    try
    {
      // Sends the fixed resident-set command to the current station in raw mode, then returns to
      // print mode 1.
      doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(), SELECT_RESIDENT_CHARACTER_SET_COMMAND, false));
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_FAILURE);
    }
  }

  void doSelectUserDefinedCharacterSet() throws JposException
  {
    try
    {
      // Differs from doSelectResidentCharacterSet only in the final byte of the command, 1 instead
      // of 0.
      doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(), SELECT_USER_DEFINED_CHARACTER_SET_COMMAND, false));
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_FAILURE);
    }
  }

  void doSelectCodePage(int codePage) throws JposException
  {
    try
    {
      StringBuffer buffer = new StringBuffer("\033!");

      // The code page is appended as a single char after the two-character prefix and sent to the
      // current station in raw mode.
      buffer.append((char)codePage);

      doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(), buffer.toString(), false));
    }
    catch (PosException e)
    {
      throw new JposException(JPOS_E_FAILURE);
    }
  }

  void doEraseUserDefinedCharacterSet(int station) throws JposException
  {
    String command = null;
    // Receipt and slip use different final bytes, 4 and 3; any other station is rejected before
    // anything is sent.
    if (station == PTR_S_RECEIPT) {
      command = "\033#\004";
    }
    else if (station == PTR_S_SLIP) {
      command = "\033#\003";
    }
    else {
      throw new JposException(JPOS_E_ILLEGAL);
    }

    // Raw mode is kept through the 2000 ms pause; the second call, with an empty command and
    // keepRawMode false, then only returns the printer to print mode 1.
    DirectIOPrintRawModeInfo rawModeInfo = new DirectIOPrintRawModeInfo(station, command, true);

    doPrintInRawMode(rawModeInfo);
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException e)
    {
    }
    rawModeInfo.command = "";
    rawModeInfo.keepRawMode = false;

    doPrintInRawMode(rawModeInfo);
  }

  void doPrintInRawMode(DirectIOPrintRawModeInfo rawModeInfo)
    throws JposException
  {
    // The station is translated by getPosNprintStation; when that gives 4, ioctl 4902 is issued
    // before the station and raw mode are applied.
    int printStation = getPosNprintStation(rawModeInfo.station);

    PosArg[] args = { new PosArg("printStation", printStation), new PosArg("printMode", PosRAW_MODE) };
    try
    {
      if (printStation == 4) {
        this.posDevice.ioctl(4902);
      }
      this.posDevice.ioctl(305, args);

      this.posDevice.write(rawModeInfo.command);

      // Unless raw mode is to be kept, the first argument is replaced with printMode 1 before the
      // closing ioctl; setPropFont and setNonPropFont pass keepRawMode true and switch modes
      // themselves.
      if (!rawModeInfo.keepRawMode)
      {
        args[0] = new PosArg("printMode", 1);

        this.posDevice.ioctl(305, args, 1); }
    }
    catch (PosException e) {
      // On failure, print mode is restored only when raw mode was not meant to be kept, and a
      // PosException with error code 0 is swallowed.
      if (!rawModeInfo.keepRawMode) {
        restorePrintMode();
      }
      if (e.getErrorCode() != 0)
        throw new JposException(JPOS_E_FAILURE);
    }
  }

  void doPrinterRead(DirectIOPrinterRead read) throws JposException {
    PosArg[] args = null;
    try
    {  
      args = new PosArg[] { new PosArg("printMode", PosRAW_MODE) };

      this.posDevice.ioctl(305, args);
      this.posDevice.write(read.writeCommand);
      
      // The read follows a 500 ms pause after the command, and read.length records how many bytes
      // arrived before print mode 1 is set again.
      try {
        Thread.sleep(500L);
      }
      catch (InterruptedException e)
      {
      }
      
      read.length = this.posDevice.read(read.buffer);

      args = new PosArg[] { new PosArg("printMode", 1) };

      this.posDevice.ioctl(305, args);
    }
    catch (PosException e)
    {
      // Print mode is restored before rethrowing; code 317 maps to JPOS_E_OFFLINE and any other
      // code to JPOS_E_FAILURE.
      restorePrintMode();
      if (e.getErrorCode() == 317) {
        throw new JposException(JPOS_E_OFFLINE);
      }
      throw new JposException(JPOS_E_FAILURE);
    }
  }

  int getMaxMicronsPerFeed()
  {
    return 30000;
  }

  /**
   * Joins bytes as hex, each followed by a comma; Integer.toHexString widens the signed byte, so
   * 0x0A prints as "a" and 0x80 as "ffffff80".
   */
  private String convertToHexString(byte[] bytes)
  {
    String hex = "";

    for (int i = 0; i < bytes.length; i++)
    {
      hex = hex + Integer.toHexString(bytes[i]) + ", ";
    }

    return hex;
  }

  /**
   * Same signed-to-unsigned mapping as intFromByte, used for the character range in
   * setNonPropFont: byte -1 becomes 255.
   */
  private int byteToInt(byte value)
  {
    int result;
    if (value < 0) {
      result = 256 + value;
    }
    else {
      result = value;
    }

    return result;
  }

  /**
   * Prints only when the jdiag.debug system property equals ON in any letter case; jdiagDebug is
   * read once when the class loads, so later changes to the property have no effect.
   */
  private void debugPrint(String text) {
    if ((jdiagDebug != null) && (jdiagDebug.equalsIgnoreCase("ON")))
      System.out.print(text);
  }

  private void debugPrintln(String text) {
    debugPrint(text + "\n");
  }

  private static final String jdiagDebug = System.getProperty(JDIAG_DEBUG_PROPERTY_KEY);
  private static final String SELECT_RESIDENT_CHARACTER_SET_COMMAND = "\033%\000";
  private static final String SELECT_USER_DEFINED_CHARACTER_SET_COMMAND = "\033%\001";
  private static final String FONT_NON_PROP_FILE_TAG = "IBMPosPrinterSingleFont";
  private static final String FONT_PROP_FILE_TAG = "IBM4610PropFont";
  /**
   * Print mode used for every raw-mode switch in this class; the code returns to mode 1
   * afterwards.
   */
  private static final int PosRAW_MODE = 159;

  private static final byte FLASH_EPROM_ERROR_MASK = 8;
  private static final int STATUS_BYTE_3_INDEX = 6;
  /**
   * PDF417 defaults used by processPrintBarCode; open replaces any of them found in the JposEntry,
   * and eccLevelH and eccLevelL must hold decimal integers.
   */
  private String aspectRatioH = "1";
  private String aspectRatioW = "2";
  private String eccLevelH = "0";
  private String eccLevelL = "15";
  private String truncation = "0";

 /**
  * The side argument is not examined; every call runs doDirectIOFlipCheck, so all of its
  * preconditions apply.
  */
 public void changePrintSide(int side) throws JposException {
      doDirectIOFlipCheck();  
  }
}
