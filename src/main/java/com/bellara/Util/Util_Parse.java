/*
 * Parses decimal integers with a fallback default, so callers never have to catch a parse
 * exception.
 */
package com.bellara.Util;

public class Util_Parse {

    public static int TryParse (String sData, int iReturnIfFailure) {
        try {
            iReturnIfFailure = Integer.parseInt(sData);
        } catch (Throwable t) {

        }
        return iReturnIfFailure;
    }

    public static int TryParseGT0 (String sData, int iReturnIfFailure) {
        int iRetVal = iReturnIfFailure;
        iRetVal = TryParse(sData, iReturnIfFailure);
        // Zero and negative results also fall back, so "-3" with a default of 5 returns 5.
        if (iRetVal <= 0)
            iRetVal = iReturnIfFailure;
        return iRetVal;
    }


}
