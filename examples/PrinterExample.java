import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * A JavaPOS application: opens the logical name given first, claims and enables the printer,
 * prints the second argument on the receipt, and closes.
 */
public class PrinterExample
{
	public static void main(String[] args)
	{
		POSPrinter printer = new POSPrinter();
		try {
			// The inner try starts only after open succeeds, so close runs only on a device that
			// was opened.
			printer.open(args[0]);
			try {
				// Waits up to 1000 milliseconds for exclusive access before failing.
				printer.claim(1000);
				printer.setDeviceEnabled(true);
				printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, args[1] + "\n");
			}
			finally {
				// Runs even when claim, enable or print throws; an exception from close replaces
				// the earlier one.
				printer.close();
			}
		}
		catch (JposException e) {
			System.err.println("JposException " + e.getErrorCode() + "/" + e.getErrorCodeExtended() + ": " + e.getMessage());
			System.exit(1);
		}
	}
}
