/*
 * Callback receiving upload progress percentages from Util_Http.
 */
package com.bellara.Util;

public interface Util_HttpStatus_Actions
{
	public void Util_HttpStatus_Actions_Status(int iPercentDone);	
}
