package com.ibm.poss;

/**
 * A named argument of a device ioctl. Query ioctls fill in the value.
 */
public class PosArg
{
	private String name;
	private Object value;

	public PosArg(String name, int value)
	{
		this(name, Integer.valueOf(value));
	}

	public PosArg(String name, byte[] value)
	{
		// The cast selects the private constructor instead of recursing; the array is stored, not
		// copied.
		this(name, (Object) value);
	}

	private PosArg(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
