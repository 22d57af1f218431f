/*
 * Runs the sending side of a slide show. Run stores the show and the discovery flag, and view
 * creation starts the activity's server before building the layout. A horizontal strip gets one
 * thumbnail per slide in the show. Tapping a thumbnail moves the current slide, moves the border
 * from the old thumbnail to the new one, loads the large picture, and passes the file to the
 * activity's SendFile. The fragment also serves as the cache callback for thumbnails and refreshes
 * the strip when a batch is built.
 */
package com.melvilor.groupslideshow.EZMain;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.SlideShowServer.List_SlideShowIndexHorizontal;
import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.PictureLib;
import com.melvilor.picturelib.PictureSelect.PostData;
import com.melvilor.picturelib.Util.BitmapCacheBuildItem;
import com.melvilor.picturelib.Util.BitmapData;
import com.melvilor.picturelib.Util.BitmapCache_Actions;
import com.melvilor.picturelib.Util.HSVPicture;
import com.melvilor.picturelib.Util.HSVPictureFS;
import com.melvilor.picturelib.Util.HSVPictureList;
import com.melvilor.picturelib.Util.PictureImageAttr;
import com.bellara.Util.FragmentUtil;

import java.util.ArrayList;

public class Fragment_EZSlideShowServer extends FragmentUtil implements BitmapCache_Actions
{
    private TabActivity_GroupSlideShowEZ oActivity;
    private final boolean bNeedToSetHHS;
    private final AdUtil oAdUtil;
    private List_SlideShowIndexHorizontal oList_SlideShowIndexHorizontal;
    private HSVPictureList oHSVPictureList;
    private ViewGroup oContainer;
    private LayoutInflater oInflater;
    private String sParmsID;
    private EZSlideShow oSlideShow;
    private boolean bStartDiscovery;

    /**
     * Both fields are assigned directly on the new instance, and OnCreateView relies on both being
     * set.
     */
    public static Fragment_EZSlideShowServer Run(String sParmsID, EZSlideShow oSlideShow, boolean bStartDiscovery)
    {
        Fragment_EZSlideShowServer oFragment_EZSlideShowServer = new Fragment_EZSlideShowServer();
        oFragment_EZSlideShowServer.oSlideShow = oSlideShow;
        oFragment_EZSlideShowServer.bStartDiscovery = bStartDiscovery;
        return oFragment_EZSlideShowServer;
    }
    public Fragment_EZSlideShowServer()
    {
        bNeedToSetHHS = false;
        oSlideShow = null;
        oAdUtil = new AdUtil();
        oActivity = (TabActivity_GroupSlideShowEZ) getActivity();
    }
    private View SetupMenu()
    {
        View oView;

        if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
            oView = oInflater.inflate(R.layout.ez_slide_show_server_tall, oContainer, false);
        else
            oView = oInflater.inflate(R.layout.ez_slide_show_server_tall, oContainer, false);
        return oView;
    }
    @Override
    public View OnCreateView(LayoutInflater oInflater, ViewGroup oContainer, Bundle savedInstanceState)
    {
        SetActivity("Fragment_EZSlideShowServer");
        oActivity = (TabActivity_GroupSlideShowEZ) getActivity();
        // The server starts before the layout is built, using the discovery choice made in the
        // folder fragment's dialog.
        oActivity.ServerStart(bStartDiscovery);

        this.oInflater = oInflater;
        this.oContainer = oContainer;
        View oView = SetupMenu();

        LinearLayout oLLWaiting = (LinearLayout) oView.findViewById(R.id.SlideShowServer_LinearLayout_WaitingForApproval);
        oLLWaiting.setVisibility(View.GONE);

        LinearLayout oLLCurrentSlide = (LinearLayout)oView.findViewById(R.id.GroupSlideShowOptions_LinearLayout_CurrentSlide);
        oLLCurrentSlide.setVisibility(View.GONE);

        final ImageView oImageViewPicture = (ImageView)oView.findViewById(R.id.SlideShowServer_ImageView_Slide);
        oHSVPictureList = (HSVPictureList)oView.findViewById(R.id.SlideShowServer_HSVPictureList_Pictures);
        // The strip height is 100 dip, converted to pixels for this screen's density.
        int iPictureListHeight = PictureLib.oUtilSize.AdjustPixelsWithDip(100);
        oHSVPictureList.SetData(iPictureListHeight, new HSVPictureList.OnNeedImage()
        {
            @Override
            public void SetImage(ImageView oImageView, HSVPicture oImageKey)
            {
                // Thumbnails come from the shared cache with both image attributes off. Build
                // callbacks come back to this fragment, whose BitmapCache_AllBuilt refreshes the
                // strip.
                PostData.oBitmapCache.SetImage(oImageView, ((HSVPictureFS)oImageKey).oRow_Picture, Fragment_EZSlideShowServer.this, PostData.oPictureCache, new PictureImageAttr(false, false));
            }
        }, new HSVPictureList.OnScrollChanged()
        {
            @Override
            public void ScrollChanged(int x, int y)
            {
            }
        });
        oHSVPictureList.SetOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each thumbnail's view ID is used as its slide index.
                int iSlideIndex = v.getId();
                // CurrentSlideSet returns the previous index, whose picture then loses its border.
                // Null rows are skipped on both sides.
                int iLastSlideIndex = oSlideShow.CurrentSlideSet(iSlideIndex);
                Row_Picture oLastRowPicture = oSlideShow.GetRowPicture(iLastSlideIndex);
                if (oLastRowPicture != null)
                    oLastRowPicture.bBordered = false;

                Row_Picture oRowPicture = oSlideShow.GetRowPicture(iSlideIndex);
                if (oRowPicture != null)
                    oRowPicture.bBordered = true;

                // Change the bordering of the mini HSV picture.
                if (PostData.oBitmapCache.SetImage((ImageView) v, oRowPicture, Fragment_EZSlideShowServer.this, PostData.oPictureCache, new PictureImageAttr(false, false)))
                    oHSVPictureList.Refresh();

                // Change the large picture to display.
                BitmapCache_Actions oXmitPictureCache = new BitmapCache_Actions()
                {
                    // The large picture uses its own callback, so its bitmap goes into the main
                    // image view rather than into a strip refresh.
                    @Override
                    public void BitmapCache_ThreadUtilImageBuilt(Bitmap oBitmap)
                    {
                        oImageViewPicture.setImageBitmap(oBitmap);
                    }

                    @Override
                    public void BitmapCache_AllBuilt(ArrayList<BitmapCacheBuildItem> oaItem)
                    {
                        // A picture the cache already knows is built by the cache, not the image loader.
                        BitmapData oBitmapData = oaItem.get(oaItem.size() - 1).oCacheItem.oBitmapData;
                        // The last item in the batch supplies the bitmap. If it is null, the
                        // current large picture stays in place.
                        if (oBitmapData != null)
                            oImageViewPicture.setImageBitmap(oBitmapData.GetBitmap());
                    }
                };
                // Both attributes are on for the large picture, unlike the thumbnails.
                PostData.oBitmapCache.SetImage(oImageViewPicture, oRowPicture, oXmitPictureCache, PostData.oPictureCache, new PictureImageAttr(true, true));
                // Passes the index, path and rotation to the activity right after the large
                // picture is requested, without waiting for it to be built.
                oActivity.SendFile(iSlideIndex, oRowPicture.sFileSystemPath, oRowPicture.iRotateDegrees);
            }
        });
        // The strip is filled after its listeners are set.
        PopulateHSV();

        oAdUtil.SetupAddAllTypes(oActivity, (LinearLayout)oView.findViewById(R.id.AdView_LL), AdSize.SMART_BANNER, R.string.AD_UNIT_ID_SLIDE_SHOW_SERVER, 10);
        return oView;
    }
    @Override
    public void OnResume()
    {
    }

    @Override
    public void OnPause()
    {
    }

    @Override
    public void OnDestroy()
    {
    }

    @Override
    public void BitmapCache_ThreadUtilImageBuilt(Bitmap bitmap)
    {
    }

    @Override
    public void BitmapCache_AllBuilt(ArrayList<BitmapCacheBuildItem> aBitmapCacheBuildItem)
    {
        // Redraws the strip once a thumbnail batch is built.
        oHSVPictureList.Refresh();
    }
    private void PopulateHSV()
    {
        // Slides are added in show order, so each strip entry lines up with its index in the show.
        for (int iCnt=0; iCnt < oSlideShow.Count(); iCnt++)
        {
            Row_Picture oRowPicture = oSlideShow.GetRowPicture(iCnt);
            oHSVPictureList.AddItem(new HSVPictureFS(oRowPicture), 100, 100);
        }
    }
}
