package com.ibm.jpos.util;

/**
 * A boolean that one thread can wait on until another sets it true.
 */
public class SyncBoolean
{
	private boolean value = false;

	public synchronized void set(boolean value)
	{
		this.value = value;
		notifyAll();
	}

	public synchronized boolean isFalse()
	{
		return !value;
	}

	/**
	 * Returns when the value is true, or after the given time in milliseconds.
	 */
	public synchronized void waitForTrue(long ms)
	{
		// The deadline is fixed once, so a notify that leaves the value false waits only for the
		// rest of the time.
		long end = System.currentTimeMillis() + ms;
		long left = ms;
		// A zero or negative time returns at once; wait(0) would never time out.
		while (!value && left > 0) {
			try {
				wait(left);
			}
			catch (InterruptedException e) {
				return;
			}
			left = end - System.currentTimeMillis();
		}
	}
}
