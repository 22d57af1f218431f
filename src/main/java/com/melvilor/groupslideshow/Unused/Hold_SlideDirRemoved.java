/*
 * Declares an empty public class with no fields or methods.
 */
package com.melvilor.groupslideshow.Unused;

public class Hold_SlideDirRemoved {
}
