package com.ibm.jpos.config.auto;

/**
 * Prints the JavaPOS devices for POS subsystem devices given as type:subtype:number, one line
 * each: the id, the device category and the logical name.
 */
public final class AutoConfig
{
	private AutoConfig()
	{
	}

	public static void main(String[] args)
	{
		// Exit status 2 for a usage error.
		if (args.length == 0) {
			System.err.println("usage: AutoConfig type:subtype:number ...");
			System.exit(2);
		}
		for (int i = 0; i < args.length; i++) {
			// Each argument needs three integer parts; fewer parts or a non-number throws and ends
			// the run.
			String[] parts = args[i].split(":");
			PosDevId posDevId = new PosDevId(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			PosDevInfo[] posDevInfos = PosDevInfoFactory.createPosDevInfos(posDevId);
			for (int j = 0; j < posDevInfos.length; j++) {
				// The id prints as type:subtype:number, e.g. "1:2:3".
				System.out.println(posDevId + " " + posDevInfos[j].getDeviceCategory() + " " + posDevInfos[j].getLogicalName());
			}
		}
	}
}
