/*
 * Adapts the generic POSS printer service to a receipt printer that prints only raster bitmaps.
 * Font, code-page, barcode and line-metric requests get fixed answers, do nothing, or fail with
 * JPOS_E_ILLEGAL or JPOS_E_FAILURE. Data reaches the device in three steps: ioctl 305 switches the
 * station's printMode (16 for raster, PosRAW_MODE for raw commands), the bytes are written, and
 * printMode is set back to 1. Device PosExceptions become JposExceptions. A status listener
 * attached in the constructor keeps the two high bytes of each status word in readMCTstatus, and
 * doPrinterRead later copies them out. open must run before anything that uses printDataCompiler.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnRasStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

public class POSPrinter4689Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst {

  /**
   * Takes status callbacks from the device and keeps only the top 16 bits of statusWord; synchroId
   * is ignored. Example: 0x12345678 stores 0x12 in element 0 and 0x34 in element 1.
   */
  private class POS4689PrinterListener implements PosmPrnRasStatusListener {
    public void posmPrnRasStatusData(int statusWord, int synchroId) {
      readMCTstatus[0] = (byte) (statusWord >> 24);
      readMCTstatus[1] = (byte) (statusWord >> 16);
    }
  };

  private static final String className = "";
  /**
   * printMode value passed with ioctl 305 to send bytes as raw printer commands. Raw print,
   * printer read and downloaded-bitmap print all use it.
   */
  private static final int PosRAW_MODE = 128;

  /**
   * Stays null until open builds it, so any use before open, such as setLogo, would throw
   * NullPointerException.
   */
  protected POSPrinter4689POSSPrintDataCompiler printDataCompiler = null;

  private POS4689PrinterListener pos4689printerListener = null;
  /**
   * Written from the listener callback and read by doPrinterRead; each read copies whatever the
   * listener last stored.
   */
  private byte[] readMCTstatus = null;

  protected POSPrinter4689Imp(DeviceServiceAbstraction ds) throws JposException {
    super(ds);

    // The array is allocated before the listener is registered, so a callback arriving right after
    // registration never sees null.
    readMCTstatus = new byte[2];
    pos4689printerListener = new POS4689PrinterListener();
    super.posDevice.setPosmPrnRasStatusListener(pos4689printerListener);
  }

  @Override
  public synchronized void deleteImp() throws JposException {
    // The superclass teardown runs first, then the listener is detached so no later status
    // callback reaches this object.
    super.deleteImp();
    super.posDevice.setPosmPrnRasStatusListener(null);
  }

  @Override
  public void open(String logName, EventCallbacks cb) throws JposException {
    Tracer.trace(4, className, "open(" + logName + ")", "Entry");

    super.open(logName, cb);
    // Built from the service state only after super.open has set that state up.
    printDataCompiler = new POSPrinter4689POSSPrintDataCompiler((POSPrinterServiceState) getDeviceServiceState());

    Tracer.trace(4, className, "open()", "Exit");
  }

  /* Override super class methods that are not applicable to the 4689 printer. */

  public synchronized void setJrnLineHeight(int value) throws JposException {
    // The value is ignored and the property keeps its previous setting, without an error; the
    // three setters below behave the same way.
    return;
  }

  public synchronized void setJrnLineSpacing(int value) throws JposException {
    return;
  }

  public synchronized void setRecLineHeight(int value) throws JposException {
    return;
  }

  public synchronized void setRecLineSpacing(int value) throws JposException {
    return;
  }

  protected PrintDataCompiler getPrintDataCompiler() {
    return printDataCompiler;
  }

  /***************************************************************************
   * IBMPOS DirectIO
   **************************************************************************/

  @Override
  void doDirectIOFlipCheck() throws JposException {
  }

  @Override
  void doDirectIOPrintDownloadedMessage(int messageNo) throws JposException {
    // messageNo is not used; logo slots 1 and 2 are both set on the compiler each time.
    this.printDataCompiler.setLogo(1, "");
    this.printDataCompiler.setLogo(2, "");
  }

  @Override
  public void processRotatePrint(RotatePrintData p) throws JposException {
    Tracer.trace(4, className, "processRotatePrint()", "Entry");

    /* Call super class handler to properly configure the printer. */
    super.processRotatePrint(p);

    /* Adjust the receipt line spacing according to the requested rotation. */
    switch (p.getStation()) {
      case POSPrinterConst.PTR_S_RECEIPT:
        // Only the receipt station with normal or right-90 rotation takes an early exit here;
        // every other station or rotation falls through to the common exit trace.
        switch (p.getRotation()) {
          case POSPrinterConst.PTR_RP_NORMAL:
            this.setRecLineSpacing(serviceState.getRecLineSpacing());
            Tracer.trace(4, className, "processRotatePrint()", "Exit");
            return;
          case POSPrinterConst.PTR_RP_RIGHT90:
            this.setRecLineSpacing(15);
            Tracer.trace(4, className, "processRotatePrint()", "Exit");
            return;
          default:
            break;
        }
        break;
      default:
        break;
    }

    Tracer.trace(4, className, "processRotatePrint()", "Exit");
  }

  @Override
  public void checkMode(int station, int printMode) throws JposException {
    // Raster mode 16 is the only accepted print mode, for any station; any other value fails with
    // JPOS_E_ILLEGAL.
    if (printMode != 16) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    return;
  }

  @Override
  public void clearBitmaps() throws JposException {
    if (printBitmapUtil != null) {
      // Resets the slot counter back to 1 and sends nothing to the device. This is skipped when
      // printBitmapUtil is null.
      this.printBitmapUtil.bitmapIndex = 1;
    }
    return;
  }

  @Override
  public void clearMessages() throws JposException {
    if (printBitmapUtil != null) {
      this.printBitmapUtil.messageIndex = 1;
    }
    return;
  }

  @Override
  public void downloadData(int index, String pBitmap, int horizontalSize, int verticalSize) throws JposException {
    Tracer.trace(4, className, "downloadData(" + index + ", " + pBitmap + ", " + horizontalSize + ", "
        + verticalSize + ")", "Entry");

    /* Cut the data off at the marker, if one is found past the start. */
    int pos = pBitmap.indexOf("");
    if (pos > 0) {
      try {
        pBitmap = new String(pBitmap.substring(0, pos));
      }
      catch (Exception e) {
      }
    }

    /* Take the low byte of each character as the data to send. */
    byte[] bitmapData = new byte[pBitmap.length()];
    for (int i = 0; i < bitmapData.length; i++) {
      // Example: 'A' (0x0041) becomes byte 0x41, and U+0141 also becomes 0x41, because the high
      // byte is discarded.
      bitmapData[i] = (byte) pBitmap.charAt(i);
    }

    try {
      // This array goes to ioctl 302 before the transfer and to ioctl 305 after the write. The
      // restore therefore passes these same argument objects.
      PosArg[] ioctlArgs = new PosArg[3];
      ioctlArgs[0] = new PosArg("printStation", 0);
      ioctlArgs[1] = new PosArg("printMode", 0);
      ioctlArgs[2] = new PosArg("printAlignment", 0);
      super.posDevice.ioctl(302, ioctlArgs);

      /* Switch the station mode for the data transfer. */
      PosArg[] transferArgs = new PosArg[3];
      transferArgs[0] = new PosArg("printStation", 1);
      transferArgs[1] = new PosArg("printMode", 8);
      transferArgs[2] = new PosArg("printAlignment", 1);
      super.posDevice.ioctl(305, transferArgs);

      super.posDevice.write(bitmapData);

      /* Restore the settings used before the transfer. */
      super.posDevice.ioctl(305, ioctlArgs);

      if (printBitmapUtil != null) {
        // The slot is recorded as downloaded, with verticalSize as its height, only when all
        // device calls succeed. A PosException skips this and is rethrown as JPOS_E_FAILURE with
        // its message and cause.
        this.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, index, verticalSize, true);
      }
    }
    catch (PosException e) {
      throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
    }

    Tracer.trace(4, className, "downloadData()", "Exit");
  }

  @Override
  public void downloadData(int index, byte[] image, int width, int height) throws JposException {
    Tracer.trace(4, className, "downloadData(" + index + ", " + width + ", " + height + ")", "Entry");

    /*
     * Drop the three leading padding bytes by shifting the image down; the loop ends when the index runs past the
     * end of the array.
     */
    PosArg[] ioctlArgs = new PosArg[1];
    try {
      for (int i = 0;; i++) {
        // Example: in a 10-byte array, bytes 3..9 move to positions 0..6 and the last three keep
        // their old values. When i reaches 7, reading image[10] throws, and the catch ends the
        // loop.
        image[i] = image[i + 3];
      }
    }
    catch (Exception e) {
    }

    try {
      /* Set the mode to raster printing only. */
      ioctlArgs[0] = new PosArg("printMode", 16);
      super.posDevice.ioctl(305, ioctlArgs);

      // The byte count is fixed at 7632 and does not depend on width or height.
      super.posDevice.write(image, 7632);

      /* The raster operation is complete. Set the printer back to line wrap mode. */
      ioctlArgs[0] = new PosArg("printMode", 1);
      super.posDevice.ioctl(305, ioctlArgs);
    }
    catch (Exception e) {
      // On any failure, printMode is first set back to 1 so the station is not left in raster
      // mode. A failure of that restore is ignored so the first error is the one reported.
      e.printStackTrace();

      try {
        ioctlArgs[0] = new PosArg("printMode", 1);
        super.posDevice.ioctl(305, ioctlArgs);
      }
      catch (PosException e1) {
      }

      // PosException keeps its message and cause, JposException keeps only its error code, and
      // anything else becomes a plain JPOS_E_FAILURE.
      if (e instanceof PosException) {
        throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
      }
      else if (e instanceof JposException) {
        throw new JposException(((JposException) e).getErrorCode());
      }
      else {
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
    }

    /* Give the printer time to recover from the download. */
    try {
      // The pause happens only after a successful transfer; an interrupt ends it early and is
      // ignored.
      Thread.sleep(1000);
    }
    catch (Exception e) {
    }

    if (printBitmapUtil != null) {
      this.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, index, height, true);
    }
    Tracer.trace(4, className, "downloadData()", "Exit");
  }

  @Override
  public int getStationMaxBitmapHeight(int station) {
    // Fixed value for every station, the same as getForcedBitmapHeight.
    return 144;
  }

  @Override
  public short getNextByteForStation(int station, PrintBitmapImageInfo imageInfo) {
    // Every station gets thermal bit packing.
    return getNextByteForThermal(imageInfo);
  }

  @Override
  public void processPrintBarCode(PrintBarCodeData b) throws JposException {
    /*
     * We do not support this method.
     */
    throw new JposException(JposConst.JPOS_E_FAILURE);
  }

  @Override
  void doDirectIOSetStamp(String stampString) throws JposException {
    // Receipt bitmap capability is switched on just for this call, so the receipt bitmap can be
    // validated and stored. The reset at the end runs only if both calls return normally.
    this.serviceState.setCapRecBitmap(true);

    int width = this.serviceState.getRecLineWidth();
    // Converts the receipt line width from the current map mode into dots, because validation is
    // done in dots.
    if (this.serviceState.getMapMode() != POSPrinterConst.PTR_MM_DOTS) {
      width = this.convertToDots(width, POSPrinterConst.PTR_S_RECEIPT);
    }

    // The stamp is stored as bitmap number 1 on the receipt station, at its own width, aligned
    // left.
    SetBitmapData setBitmapData = new SetBitmapData(1, POSPrinterConst.PTR_S_RECEIPT, stampString, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT, null);

    this.printBitmapUtil.validateBitmap(setBitmapData, 16, width);

    this.processSetBitmap(setBitmapData);
    this.serviceState.setCapRecBitmap(false);
  }

  @Override
  public int getForcedBitmapHeight() {
    return 144;
  }

  @Override
  public int getForcedBitmapWidth() {
    return 424;
  }

  protected int getDefaultCodePage() throws JposException {
    // The code page is fixed at 932. setCodePage ignores its argument, so getCodePage keeps
    // returning this value.
    return 932;
  }

  @Override
  protected int getCodePage() throws JposException {
    return 932;
  }

  @Override
  protected void setCodePage(int codePage) throws JposException {
  }

  @Override
  protected PrinterFont[] getPrinterFonts() throws JposException {
    Tracer.trace(4, className, "getPrinterFonts()", "Entry");

    // Returns an empty array, so no printer fonts are reported.
    final PrinterFont[] printerFonts = {};

    Tracer.trace(4, className, "getPrinterFonts()", "Exit");
    return printerFonts;
  }

  /* Retrieve the next byte of thermal data for the printer to format a bitmap. */
  short getNextByteForThermal(PrintBitmapImageInfo imageInfo) {
    // Packs up to eight pixels side by side into one byte, most significant bit first, with a
    // pixel of -1 giving a 1 bit. It advances imageInfo.row, col and done in place, so repeated
    // calls walk the image row by row.
    int pixelCode = 0;
    int i = 0; // used as loop counter

    if (imageInfo.row < imageInfo.height) {
      for (i = 0; i < 8; i++) {
        // Example: pixels -1,0,-1,-1,0,0,0,-1 shift in as 10110001, giving 0xB1.
        pixelCode = ((imageInfo.pixels[(int) ((imageInfo.row * imageInfo.width) + imageInfo.col)] == -1) ? 1 : 0) | (pixelCode << 1);
        imageInfo.col++;
        if (imageInfo.col == imageInfo.width) {
          // When a row ends partway through a byte, the bits gathered so far are moved up into the
          // high positions. Example: width 10, second byte: columns 8 and 9 are -1, col reaches 10
          // at i=1, and 11 shifted left by 6 gives 0xC0.
          pixelCode = pixelCode << (7 - i);
          break;
        }
      }

      if (imageInfo.col == imageInfo.width) {
        // done is set only when the last image row is also the eighth row of its band (row % 8 ==
        // 7). Otherwise the next row starts, and it may lie past height.
        if ((imageInfo.row == (imageInfo.height - 1)) && ((imageInfo.row % 8) == 7)) {
          imageInfo.done = true;
        }
        else {
          imageInfo.col = 0;
          imageInfo.row += 1;
        }
      }
    }
    else {
      // Past the image height, blank bytes are sent until the current 8-row band is full. Example:
      // height 10: rows 10..15 are blank, and done is set after row 15, so the output is 16 rows
      // tall.
      pixelCode = 0x00;
      imageInfo.col += 8;
      if (imageInfo.col >= imageInfo.width) {
        if ((imageInfo.row % 8) == 7) {
          imageInfo.done = true;
        }
        else {
          imageInfo.col = 0;
          imageInfo.row += 1;
        }
      }

    }

    return (short) pixelCode;
  }

  @Override
  public byte[] getBitmapHeader(int index, int size) {
    // No header bytes are supplied; callers get null.
    return null;
  }

  @Override
  public int getMicronsPerStep(int station) {
    // Fixed metric, the same for every station, like the resolution, write-size and bitmap-size
    // values below.
    return 353;
  }

  @Override
  public int getDotsPerInchHigh(int station) {
    return 205;
  }

  @Override
  public int getDotsPerInchWide(int station) throws JposException {
    return 205;
  }

  @Override
  public int getMaxBytesPerWrite(int station) throws JposException {
    return 2000;
  }

  @Override
  public int getWriteBufferSize() {
    return 8192;
  }

  @Override
  public int getMaxSetBitmapSize(int station) throws JposException {
    return 7732;
  }

  @Override
  public int getMaxPrintBitmapSize() throws JposException {
    return 0;
  }

  @Override
  public boolean requiresLinefeed(int station) {
    // Receipt output gets no linefeed added; every other station does.
    if (station == POSPrinterConst.PTR_S_RECEIPT) {
      return false;
    }
    return true;
  }

  /* DirectIO */

  @Override
  public void directIO(int command, int[] data, Object object) throws JposException {
    serviceState.isOpenClaimEnable();

    switch (command) {
      // Command 18 is handled here and erases the bitmap named in data[0], so data needs at least
      // one element. All other commands go to the superclass.
      case 18:
        doDirectIOEraseDownloadedBitmap(data[0]);
        break;

      default:
        super.directIO(command, data, object);
        break;
    }
  }

  void doPrintInRawMode(DirectIOPrintRawModeInfo eRPrintInfo) throws JposException {
    int nStation = super.getPosNprintStation(eRPrintInfo.station);
    PosArg[] ioctlArgs = new PosArg[] { new PosArg("printStation", nStation),
        new PosArg("printMode", PosRAW_MODE) };

    try {
      // Station 4 gets an extra ioctl 4902 before its mode is switched.
      if (nStation == 4) {
        posDevice.ioctl(4902);
      }

      posDevice.ioctl(305, ioctlArgs);
      posDevice.write(eRPrintInfo.command);

      // With keepRawMode true, the station stays in raw mode for later writes. Otherwise printMode
      // goes back to 1, using the three-argument ioctl form.
      if (eRPrintInfo.keepRawMode == false) {
        ioctlArgs[0] = new PosArg("printMode", 1);
        posDevice.ioctl(305, ioctlArgs, 1);
      }
    }
    catch (PosException pe) {
      if (eRPrintInfo.keepRawMode == false) {
        restorePrintMode();
      }
      // A PosException with error code 0 is not reported, apart from the mode restore above.
      if (pe.getErrorCode() != 0) {
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
    }
  }

  void doPrinterRead(DirectIOPrinterRead pRead) throws JposException {

    PosArg[] ioctlArgs;
    try {
      ioctlArgs = new PosArg[] { new PosArg("printMode", PosRAW_MODE) };
      super.posDevice.ioctl(305, ioctlArgs);
      super.posDevice.write(pRead.writeCommand);
      // The bytes copied below are whatever the listener stored by the end of this 500 ms wait.
      // pRead.buffer must hold at least two bytes.
      sleepCurrentThread(500);
      ioctlArgs = new PosArg[] { new PosArg("printMode", 1) };
      super.posDevice.ioctl(305, ioctlArgs);

      pRead.buffer[0] = readMCTstatus[0];
      pRead.buffer[1] = readMCTstatus[1];
    }
    catch (PosException e) {
      // checkPosException always throws: code 317 becomes JPOS_E_OFFLINE and any other code
      // becomes JPOS_E_FAILURE.
      restorePrintMode();
      checkPosException(e);
    }
  }

  void doDirectIODownloadBitmap(int logoID, DirectIOBitmapInfo directIOBitmap) throws JposException {
    // Bitmap numbers 0 through 3 are accepted. The whole file is read into memory before it is
    // written to the device.
    checkBitmapNumber(logoID);

    PosArg[] ioctlArgs;
    try {
      ioctlArgs = new PosArg[] { new PosArg("printMode", 16) };
      super.posDevice.ioctl(305, ioctlArgs);

      File file = new File(directIOBitmap.fileName);
      byte[] bArray = new byte[(int) file.length()];
      // A missing file gives JPOS_E_NOEXIST; other read errors give JPOS_E_ILLEGAL.
      try (FileInputStream inStream = new FileInputStream(file)) {
        inStream.read(bArray);
      }

      super.posDevice.write(bArray, bArray.length);
      sleepCurrentThread(100);

      ioctlArgs = new PosArg[] { new PosArg("printMode", 1) };
      super.posDevice.ioctl(305, ioctlArgs);
    }
    catch (FileNotFoundException eFileNotFound) {
      throw new JposException(JposConst.JPOS_E_NOEXIST, "JPOS_E_NOEXIST", eFileNotFound);
    }
    catch (IOException e) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL", e);
    }
    catch (PosException e) {
      checkPosException(e);
    }
  }

  void doDirectIOPrintDownloadedBitmap(int logoID, DirectIOBitmapInfo directIOBitmap) throws JposException {
    checkBitmapNumber(logoID);

    PosArg[] ioctlArgs;
    try {
      // After the number and the raw-mode switch, three fixed writes go out with 100 ms pauses,
      // and then printMode returns to 1. logoID and directIOBitmap are used only for the number
      // check.
      ioctlArgs = new PosArg[] { new PosArg("printMode", PosRAW_MODE) };
      super.posDevice.ioctl(305, ioctlArgs);
      super.posDevice.write("");

      sleepCurrentThread(100);
      super.posDevice.write("");
      sleepCurrentThread(100);

      super.posDevice.write("");
      ioctlArgs = new PosArg[] { new PosArg("printMode", 1) };
      super.posDevice.ioctl(305, ioctlArgs);
    }
    catch (PosException e) {
      checkPosException(e);
    }
  }

  void doDirectIOEraseDownloadedBitmap(int logoID) throws JposException {
    checkBitmapNumber(logoID);
    // Erasing is a receipt print call with null data, length 0 and mode 16.
    super.doPrinting(POSPrinterConst.PTR_S_RECEIPT, null, 0, 16);
  }

  @Override
  void doDirectIODownloadPropFont(DirectIOFontInfo font) throws JposException {
    // Font downloads, head movement, character-set selection, code-page selection and user-defined
    // character-set erase are all rejected with JPOS_E_ILLEGAL.
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  @Override
  void doDirectIODownloadNonPropFont(DirectIOFontInfo font) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  @Override
  void doDirectIOHeadMovement(int movement) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  @Override
  void doSelectResidentCharacterSet() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  @Override
  void doSelectUserDefinedCharacterSet() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  @Override
  void doSelectCodePage(int codepage) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  @Override
  void doEraseUserDefinedCharacterSet(int slotnumber) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  private void checkBitmapNumber(int bitmapNumber) throws JposException {
    // Accepts 0 through 3 inclusive; for example, -1 or 4 fails with JPOS_E_ILLEGAL.
    if (!(bitmapNumber >= 0 && bitmapNumber <= 3)) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
  }

  private void checkPosException(PosException e) throws JposException {
    if (e.getErrorCode() == 317) {
      throw new JposException(JposConst.JPOS_E_OFFLINE);
    }
    throw new JposException(JposConst.JPOS_E_FAILURE);
  }

  private void sleepCurrentThread(int milliSec) {
    // A negative duration returns at once, and an interruption ends the wait early without being
    // reported.
    if (milliSec < 0) {
      return;
    }

    try {
      Thread.sleep(milliSec);
    }
    catch (InterruptedException e) {
    }
  }

}
