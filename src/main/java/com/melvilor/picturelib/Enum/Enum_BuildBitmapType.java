/*
 * Maps each bitmap build style to a fixed integer code and back. Value() gives the code for a
 * constant, and FromInt searches the constants for a matching code.
 */
package com.melvilor.picturelib.Enum;

public enum Enum_BuildBitmapType
        {
                NORMAL(1),
                UNCHECKED(2),
                CHECKED(3),
                BORDERED(4),
                FULL_SIZE(5);

        private final int iValue;

        public int Value()
                {
                return iValue;
                }

        Enum_BuildBitmapType(int iValue)
                {
                this.iValue = iValue;
                }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches.
         * For example, FromInt(3) gives CHECKED, while a code with no constant, such as 0 or 6,
         * returns null, so callers must check the result.
         */
        public static Enum_BuildBitmapType FromInt(int iValue)
                {
                Enum_BuildBitmapType iRet = null;
                for (Enum_BuildBitmapType val : Enum_BuildBitmapType.values())
                        {
                        if (val.Value() == iValue)
                                {
                                iRet = val;
                                break;
                                }
                        }
                return iRet;
                }
        }
