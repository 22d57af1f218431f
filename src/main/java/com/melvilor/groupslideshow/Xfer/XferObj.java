/*
 * Holds one unit of data queued for transfer: the packet type, slide index, path, raw bytes,
 * rotation, type and source enums, a bitmap and an ok flag. The constructor is private, so objects
 * come only from the static factories. XferBuf makes a real image read from RAM, and XferEmpty
 * makes an image placeholder flagged not ok. XferDone, XferKeepAlive and XferUserDenied make
 * control packets with no payload. Done tells the end marker apart, Key names an image by slide
 * and rotation, and Destroy drops the two large payload references.
 */
package com.melvilor.groupslideshow.Xfer;

import android.graphics.Bitmap;

import com.melvilor.groupslideshow.Enum.Enum_PacketType;
import com.melvilor.sharelib.Enum.Enum_XferObjSrc;
import com.melvilor.sharelib.Enum.Enum_XferObjType;

public class XferObj
{
   public Enum_PacketType ePacketType;
   public int iSlideIndex;
   public String sPath;
   public byte[] bData;
   public int iRotateDegrees;
   public Enum_XferObjType eXferObjType;
   public Enum_XferObjSrc eXferObjSrc;
   public Bitmap oBitmap;
   /**
    * Among the factories, only XferEmpty sets this to false, so a receiver of an image object
    * should check it before using the data fields.
    */
   public boolean bOK;
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   public boolean Done()
   {
      // Only objects from XferDone carry the DONE type, so this is the test for the
      // end-of-transmission marker.
      return (ePacketType == Enum_PacketType.DONE);
   }
      
   //-----------------------------------------------------------------------------------------------------------------------------------
   public void Destroy()
   {
      // Only the byte array and bitmap references are released, so the packet type, index, path
      // and rotation can still be read after Destroy.
      bData = null;
      oBitmap = null;
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   public String Key()
   {
      // The key joins slide index and rotation, for example slide 7 at 90 degrees gives "7_90" and
      // the done marker gives "-1_0". The path is not part of it, so two objects for the same
      // slide and angle share a key.
      StringBuilder sb = new StringBuilder();
      sb.append(iSlideIndex);
      sb.append("_");
      sb.append(iRotateDegrees);
      return sb.toString();
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   // PRIVATE -- METHODS TO SET UP AN XFER OBJECT
   //-----------------------------------------------------------------------------------------------------------------------------------
   private XferObj(Enum_PacketType ePacketType, int iSlideIndex, String 
         sPath, byte[] bData, int iRotateDegrees, Enum_XferObjType eXferObjType, 
         Enum_XferObjSrc eXferObjSrc, Bitmap oBitmap, boolean bOK)
   {
      this.ePacketType = ePacketType;
      this.iSlideIndex = iSlideIndex;
      this.sPath = sPath;
      this.bData = bData;
      this.iRotateDegrees = iRotateDegrees;
      this.eXferObjType = eXferObjType;
      this.eXferObjSrc = eXferObjSrc;
      this.oBitmap = oBitmap;
      this.bOK = bOK;
   }

   //-----------------------------------------------------------------------------------------------------------------------------------
   // PUBLIC -- SET UP BUFFER TO TRANSFER AN IMAGE
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static XferObj XferBuf(int iSlideIndex, String sPath, byte[] bData, int iRotateDegrees, Bitmap oBitmap, Enum_XferObjType eXferObjType)
   {
      // Every image built here is marked as read from RAM and ok, and the caller's bitmap and
      // bytes are kept by reference.
      return new XferObj(Enum_PacketType.IMAGE, iSlideIndex, sPath, bData, iRotateDegrees, eXferObjType, Enum_XferObjSrc.RAM, oBitmap, true);
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   // PUBLIC -- SET UP AN EMPTY IMAGE BUFFER THAT IS NOT OK
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static XferObj XferEmpty()
   {
      // Type, source, bytes and bitmap are all null here, and bOK false is the only sign that no
      // image is present.
      return new XferObj(Enum_PacketType.IMAGE, 0, "", null, 0, null, null, null, false);
   }

   //-----------------------------------------------------------------------------------------------------------------------------------
   // PUBLIC -- SET UP A BUFFER THAT INDICATES END OF TRANSMISSION
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static XferObj XferDone()
   {
      // Slide index -1 sets the end marker apart from keep-alive and user-denied packets, which
      // use index 0.
      return new XferObj(Enum_PacketType.DONE, -1, "", null, 0, null, null, null, true);
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   // PUBLIC -- SET UP A BUFFER THAT INDICATES A KEEPALIVE PACKET
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static XferObj XferKeepAlive()
   {
      // Like XferUserDenied, this carries only its packet type, with no bytes, bitmap or enums,
      // and is marked ok.
      return new XferObj(Enum_PacketType.KEEPALIVE, 0, "", null, 0, null, null, null, true);
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   // PUBLIC -- SET UP A BUFFER THAT INDICATES A USER DENIED PACKET
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static XferObj XferUserDenied()
   {
      return new XferObj(Enum_PacketType.USER_DENIED, 0, "", null, 0, null, null, null, true);
   }
}
