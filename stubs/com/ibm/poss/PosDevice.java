/*
 * Stand-in for the POS subsystem's printer device. The real PosDevice talks to the printer hardware
 * and is not part of this project; this one prints every call on standard output, so a run shows what
 * would reach the printer. Its answers come from system properties:
 *   poss.printStatus, poss.printFeatures  values that ioctl 302 answers (decimal or 0x hex, default 0)
 *   poss.reply                            the bytes read() returns (hex, e.g. "12 34")
 *   poss.rasStatus                        "a,b": after a write in raw mode, the status listener gets (a, b)
 *   poss.offline=true                     ioctl, write and read throw PosException 317 (offline)
 */
package com.ibm.poss;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class PosDevice
{
	private final int deviceNumber;
	/** The values set by ioctl 305, by name. */
	private final Hashtable values = new Hashtable();
	private PosmPrnRasStatusListener listener = null;

	public PosDevice(int deviceNumber)
	{
		this.deviceNumber = deviceNumber;
	}

	public void setPosmPrnRasStatusListener(PosmPrnRasStatusListener listener)
	{
		this.listener = listener;
		print("listener " + (listener == null ? "cleared" : "set"));
	}

	public void ioctl(int code) throws PosException
	{
		ioctl(code, new PosArg[0], 0);
	}

	public void ioctl(int code, PosArg[] args) throws PosException
	{
		ioctl(code, args, args.length);
	}

	public void ioctl(int code, PosArg[] args, int count) throws PosException
	{
		checkOnline();
		StringBuffer line = new StringBuffer("ioctl ").append(code);
		for (int i = 0; i < count; i++) {
			String name = args[i].getName();
			if (code == 305) {
				values.put(name, args[i].getValue());
			}
			else if (code == 302) {
				if (name.equals("printStatus") || name.equals("printFeatures")) {
					args[i].setValue(Integer.decode(System.getProperty("poss." + name, "0")));
				}
				else if (values.containsKey(name)) {
					args[i].setValue(values.get(name));
				}
			}
			Object value = args[i].getValue();
			line.append(' ').append(name).append('=').append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value);
		}
		print(line.toString());
	}

	public void write(byte[] data) throws PosException
	{
		write(data, data.length);
	}

	public void write(String data) throws PosException
	{
		try {
			write(data.getBytes("ISO-8859-1"));
		}
		catch (UnsupportedEncodingException e) {
			throw new PosException(1, e.getMessage());
		}
	}

	public void write(byte[] data, int length) throws PosException
	{
		checkOnline();
		StringBuffer line = new StringBuffer("write");
		for (int i = 0; i < length; i++) {
			line.append(' ').append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
		}
		print(line.toString());
		Object mode = values.get("printMode");
		String status = System.getProperty("poss.rasStatus");
		if (listener != null && status != null && (Integer.valueOf(128).equals(mode) || Integer.valueOf(159).equals(mode))) {
			String[] parts = status.split(",");
			listener.posmPrnRasStatusData(Integer.decode(parts[0].trim()).intValue(), Integer.decode(parts[1].trim()).intValue());
		}
	}

	public int read(byte[] buffer) throws PosException
	{
		checkOnline();
		String reply = System.getProperty("poss.reply", "").trim();
		String[] parts = reply.length() == 0 ? new String[0] : reply.split("\\s+");
		int count = Math.min(parts.length, buffer.length);
		for (int i = 0; i < count; i++) {
			buffer[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		print("read " + count);
		return count;
	}

	private void checkOnline() throws PosException
	{
		if (Boolean.getBoolean("poss.offline")) {
			throw new PosException(317, "device " + deviceNumber + " is offline");
		}
	}

	private void print(String text)
	{
		System.out.println("PosDevice " + deviceNumber + ": " + text);
	}
}
