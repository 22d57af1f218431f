/*
 * Holds a static concurrent map from string keys to reference-counted byte buffers, each tagged
 * with a source label.
 */
package com.melvilor.groupslideshow.Util;

import java.util.concurrent.ConcurrentHashMap;

public class MemMgr
{

	/**
	 * A byte array with a reference count starting at 1, either allocated at iSize or wrapping a
	 * given array.
	 */
	private static class OneByteBuffer
	{
		public byte[] oBuffer;
		public int iRefCnt;
		public String sSrc;

		public OneByteBuffer( int iSize, String sSrc )
		{
			this.sSrc = sSrc;
			oBuffer = new byte[iSize];
			iRefCnt = 1;
		}

		public OneByteBuffer( byte[] oBuffer, String sSrc )
		{
			this.sSrc = sSrc;
			this.oBuffer = oBuffer;
			iRefCnt = 1;
		}
	}

	private static ConcurrentHashMap<String, OneByteBuffer> oaBuffers = new ConcurrentHashMap<String, OneByteBuffer> ();
}
