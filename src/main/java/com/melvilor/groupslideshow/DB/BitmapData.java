/*
 * Holds one image as a decoded Bitmap, as encoded bytes, or both, depending on the Config bitmap
 * save option read when the object is built. Each accessor supplies the missing form on demand:
 * GetBitmap decodes the bytes again on every call when no Bitmap is held, while BitmapBytes
 * encodes once and keeps the result. Destroy and DestroyNoRecycle drop both references.
 */
package com.melvilor.groupslideshow.DB;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellara.Util.Util_Bitmap;

public class BitmapData {

    private Bitmap oBitmap = null;
    private byte[] oBitmapBytes = null;
    public boolean bMediaStore;

    public BitmapData(Bitmap oBitmap, boolean bMediaStore) {
        this.bMediaStore = bMediaStore;
        // The option is read once per instance, so changing it later does not affect objects that
        // already exist.
        switch (Config.BitmapSaveOptions_Get()) {
            case BITMAP:
                this.oBitmap = oBitmap;
                break;
            case BYTES:
                this.oBitmapBytes = Util_Bitmap.BitmapToByteArray(oBitmap);
                // In BYTES mode only the encoded bytes are kept, so the source Bitmap is passed to
                // RecycleDoNothing after encoding.
                Util_Bitmap.RecycleDoNothing(oBitmap, "com.melvilor.groupslideshow.DB BitmapData");
                break;
            case BOTH:
                this.oBitmap = oBitmap;
                oBitmapBytes = Util_Bitmap.BitmapToByteArray(oBitmap);
                break;
        }
    }

    public BitmapData(byte[] oBitmapBytes, boolean bMediaStore) {
        this.bMediaStore = bMediaStore;
        switch (Config.BitmapSaveOptions_Get()) {
            case BITMAP:
                // In BITMAP mode the bytes are decoded at once and not kept; oBitmapBytes must be
                // non-null here and in BOTH.
                this.oBitmap = BitmapFactory.decodeByteArray(
                        oBitmapBytes, 0, oBitmapBytes.length);
                break;
            case BYTES:
                this.oBitmapBytes = oBitmapBytes;
                break;
            case BOTH:
                this.oBitmap = BitmapFactory.decodeByteArray(
                        oBitmapBytes, 0, oBitmapBytes.length);
                this.oBitmapBytes = oBitmapBytes;
                break;
        }
    }

    public Bitmap GetBitmap() {
        // The Bitmap decoded from bytes is not stored, so in BYTES mode each call decodes again
        // and returns a new Bitmap.
        return oBitmap != null
                ? oBitmap
                : (oBitmapBytes != null
                    ? BitmapFactory.decodeByteArray(oBitmapBytes, 0, oBitmapBytes.length)
                    : null);
    }

    public byte[] BitmapBytes() {
        if (oBitmapBytes != null) {
            return oBitmapBytes;
        } else {
            if (oBitmap != null) {
                // The encoded result is cached, so later calls return the same array; with neither
                // form held this returns null.
                oBitmapBytes = Util_Bitmap.BitmapToByteArray(oBitmap);
            }
            return oBitmapBytes;
        }
    }

    public void Destroy(boolean bRecycle) {
        // With bRecycle false the Bitmap is only dereferenced, leaving it usable by anyone else
        // who holds it.
        if (bRecycle) {
            Util_Bitmap.RecycleDoNothing(oBitmap, "com.melvilor.groupslideshow.DB BitmapData.Destroy");
        }
        oBitmap = null;
        oBitmapBytes = null;
    }

    // Drops the references without recycling; bRecycle is ignored
    public void DestroyNoRecycle(boolean bRecycle) {
        oBitmap = null;
        oBitmapBytes = null;
    }
}
