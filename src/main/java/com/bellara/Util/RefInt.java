package com.bellara.Util;

// The only added functionality is that it starts with a value of 0;
public class RefInt
{
	/**
	 * Public mutable field, so a callee can set a value that the caller reads back.
	 */
	public int iData = 0;
}
