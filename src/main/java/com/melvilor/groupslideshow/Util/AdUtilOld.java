/*
 * An empty public class with no fields, methods or behavior of its own.
 */
package com.melvilor.groupslideshow.Util;

public class AdUtilOld
{
}
