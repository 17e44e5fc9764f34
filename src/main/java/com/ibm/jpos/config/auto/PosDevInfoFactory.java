/*
 * Works out which device-info objects a device id yields, choosing by the id's type code and, for
 * two codes, by its subtype or device number. Unknown type codes give an empty array rather than
 * null. For type 3 with device number 52 or 53, it probes the real printer through JavaPOS to
 * decide whether a MICR entry is added. If the registry has no entry for that printer, the probe
 * adds a temporary one first and removes it afterwards.
 */
package com.ibm.jpos.config.auto;

import jpos.JposException;
import jpos.POSPrinter;

/**
 * Static-only factory; the private constructor blocks instances.
 */
final class PosDevInfoFactory {
    //~ Static variables/initializers ----------------------------------------------------------------------------------

    public static final int CLAIM_TIMEOUT = 1000;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    private PosDevInfoFactory() {
        super();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    static PosDevInfo[] createPosDevInfos(PosDevId posDevId) {
        PosDevInfo[] posDevInfos = null;

        // Every branch assigns a fresh array, so the result is never null and callers can loop
        // over it directly.
        switch (posDevId.getType()) {
        case 9: {
            posDevInfos = createPOSKeyboardPosDevInfos(posDevId);

            break;
        }

        case 3: {
            posDevInfos = createPOSPrinterPosDevInfos(posDevId);

            break;
        }

        case 2: {
            posDevInfos = new PosDevInfo[] { new LineDisplayDevInfo(posDevId) };

            break;
        }

        case 6: {
            posDevInfos = new PosDevInfo[] { new CashDrawerDevInfo(posDevId) };

            break;
        }

        case 5: {
            posDevInfos = new PosDevInfo[] { new MSRDevInfo(posDevId) };

            break;
        }

        case 4: {
            posDevInfos = new PosDevInfo[] { new ScannerDevInfo(posDevId) };

            break;
        }

        case 11: {
            posDevInfos = new PosDevInfo[] { new ScaleDevInfo(posDevId) };

            break;
        }
        
        case 8: {
            posDevInfos = new PosDevInfo[] {new HardTotalsDevInfo(posDevId)};

            break;
        }
            
        default: {

            posDevInfos = new PosDevInfo[0];
        }
        }

        return posDevInfos;
    }

    private static PosDevInfo[] createPOSKeyboardPosDevInfos(PosDevId posDevId) {
        PosDevInfo[] posDevInfos = null;

        // Subtype 6 leaves out the keylock and subtype 12 leaves out the keyboard. Any other
        // subtype, including unknown ones, yields all three in keylock, tone, keyboard order.
        if (posDevId.getSubtype() == 6) {
            posDevInfos = new PosDevInfo[] { new ToneIndicatorDevInfo(posDevId), new POSKeyboardDevInfo(posDevId) };
        } else if (posDevId.getSubtype() == 12) {
            posDevInfos = new PosDevInfo[] { new KeylockDevInfo(posDevId), new ToneIndicatorDevInfo(posDevId) };
        } else {
            posDevInfos = new PosDevInfo[] {
                new KeylockDevInfo(posDevId), new ToneIndicatorDevInfo(posDevId), new POSKeyboardDevInfo(posDevId)
            };
        }

        return posDevInfos;
    }

    private static PosDevInfo[] createPOSPrinterPosDevInfos(PosDevId posDevId) {
        PosDevInfo[] posDevInfos = null;

        if ((posDevId.getDeviceNumber() == 53) ||
                (posDevId.getDeviceNumber() == 52)) {
            // This instance is used only for the probe and may be renamed with a temporary suffix.
            // The returned array therefore gets new instances that the rename does not touch.
            POSPrinterDevInfo posPrinterDevInfo = new POSPrinterDevInfo(posDevId);

            // Only these two device numbers cost a hardware probe; the other printers get no MICR
            // entry.
            if (isPOSPrinterWithMICR(posPrinterDevInfo)) {
                posDevInfos = new PosDevInfo[] { new POSPrinterDevInfo(posDevId), new MICRDevInfo(posDevId) };
            } else {
                posDevInfos = new PosDevInfo[] { new POSPrinterDevInfo(posDevId) };
            }
        } else {
            posDevInfos = new PosDevInfo[] { new POSPrinterDevInfo(posDevId) };
        }

        return posDevInfos;
    }

    private static boolean isPOSPrinterWithMICR(POSPrinterDevInfo posPrinterDevInfo) {
        String posPrinterLogicalName = "";
        boolean findMICR = false; // the return value;
        // The flag records whether this method created the registry entry, so the finally block
        // removes only what it added.
        boolean addedEntry = !JposEntryRegUtility.hasJposEntryFor(posPrinterDevInfo);
        
        if (addedEntry) {
            // For example, logical name "Printer" and device number 53 become "Printer53_Temp".
            // This keeps the temporary entry apart from any regular one.
            posPrinterLogicalName = posPrinterDevInfo.getLogicalName() + posPrinterDevInfo.getDeviceNumber() +
                "_Temp";
            posPrinterDevInfo.setLogicalName(posPrinterLogicalName);

            JposEntryRegUtility.addJposEntryToRegistry(
                EntryFactory.createEntry(posPrinterDevInfo, posPrinterDevInfo.getLogicalName()));
        } else {
            posPrinterLogicalName = posPrinterDevInfo.getLogicalName();
        }

        POSPrinter objPrinter = new POSPrinter();

        try {
            // JavaPOS requires open, then claim, then enable before directIO is allowed. A failure
            // at any step jumps to the catch with the result false.
            objPrinter.open(posPrinterLogicalName);
            objPrinter.claim(CLAIM_TIMEOUT);
            objPrinter.setDeviceEnabled(true);

            boolean[] result = new boolean[1];
            // The service writes its answer into the one-element array passed as the output
            // object, which is then read back.
            objPrinter.directIO(17, null, result);
            findMICR = result[0];
        } catch (Exception exp) {
            // Any failure to reach or query the printer counts as no MICR, so the printer is still
            // listed on its own.
            findMICR = false;
        } catch (Throwable t) {
            // any other failure is treated as "no MICR found" as well
        } finally {
            // release and close each have their own try, so close is attempted even if release
            // fails; both are attempted even if open or claim failed.
            try {
                objPrinter.release();
            } catch (JposException e) {
            }
            try {
                objPrinter.close();
            } catch (JposException e) {
            }

            // Only the temporary entry added above is dropped; an existing entry stays.
            if (addedEntry) {
                // Removal uses the same temporary name that was registered, so it runs even when
                // the probe failed.
                JposEntryRegUtility.removeJposEntryInRegistry(posPrinterLogicalName);
            }
        }

        return findMICR;
    }
}
