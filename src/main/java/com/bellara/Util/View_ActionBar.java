package com.bellara.Util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellara.Enum.Enum_ActionBarItemType;
import com.bellara.wyvc.util.R;

/**
 * Bar built as a vertical stack: a FrameLayout row holding every item, a separator line, then
 * blank space. Items in the row are positioned only by their left margin.
 */
public class View_ActionBar extends LinearLayout {
	// Indexes of the status items, placed left to right from the left edge
	private static int    iStatusNumber   = 0;
	/**
	 * Each constant takes the next value of the counter, so LOGO is 0 and STATUS3 is 4, and
	 * oaStatus is sized from the final count. Declaration order sets left-to-right placement
	 * order.
	 */
	public  static final int LOGO     = iStatusNumber++; 
	public  static final int TITLE    = iStatusNumber++;
	public  static final int STATUS1  = iStatusNumber++;
	public  static final int STATUS2  = iStatusNumber++;
	public  static final int STATUS3  = iStatusNumber++;
  
	// Indexes of the option items, placed right to left from the right edge
	private static int    iOptionNumber   = 0;
	/**
	 * OPTIONS1 is 0 and OVERFLOW is 4. Options are placed from the highest index down, starting at
	 * the right edge, so OVERFLOW sits rightmost and OPTIONS1 leftmost.
	 */
	public  static final int OPTIONS1 = iOptionNumber++;
	public  static final int OPTIONS2 = iOptionNumber++;
	public  static final int OPTIONS3 = iOptionNumber++;
	public  static final int OPTIONS4 = iOptionNumber++;
	public  static final int OVERFLOW = iOptionNumber++;  // This should be the index to the last option box
	
	/**
	 * Base sizes before scaling. Measure multiplies them by the scale factor, and ResetWidth
	 * passes the result to TextView.setTextSize, which treats it as scaled pixels.
	 */
	private static final int                STATUS_SIZE      = 20;
	private static final int                OPTIONS_SIZE     = 20;
	private static final Typeface           OPTIONS_TYPEFACE = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD); 
	/**
	 * Null keeps the default typeface, because CreateTextBox skips setTypeface when it is null.
	 */
	private static final Typeface           STATUS_TYPEFACE  = null;

	private       Context                   oContext;
	private final TextView                  oTitle        = null;  
	private final TextView                  oItemStr1     = null;
	private final TextView                  oItemStr2     = null;
	private final ImageView                 oItemImg1     = null;
	private final ImageButton               oOptionsButton= null;
	private       TextView                  oProgressBarDesc= null;
	private final ProgressBar               oProgressBar= null;
	
	private final ProgressDialog            oProgressDialog= null;
	private       FrameLayout               oActionBarLayout;
	private       LayoutInflater            inflater;
	private       Util_Size                 oSize;

	private       int                       iPad;   
	private       int                       iPadEnd;   
	private       int                       PADX;
	private       int                       END_PADX;   
	
	/**
	 * Counter is per instance, so ids are unique only within one bar.
	 */
	private       int                       iItemID       = 100; // Starting id for dynamically created views

	// Items kept as fields (set up in the Init method) in order to simplify the computation of offsets
	private final View_ActionBarItem[] oaStatus  = new View_ActionBarItem[iStatusNumber];
	private final View_ActionBarItem[] oaOptions = new View_ActionBarItem[iOptionNumber];

	
	public View_ActionBar(Context oContext) {
		super(oContext);
		Init(oContext, null);
	}

	public View_ActionBar(Context oContext, AttributeSet attrs) {
		super(oContext, attrs);
		Init(oContext, attrs);
	}

	private void SetItem(int iItemNumber, View_ActionBarItem oItem, boolean bStatus) {
		// Assign the item to the status or the options array
		if(bStatus)
			oaStatus[iItemNumber]  = oItem;
		else
			oaOptions[iItemNumber] = oItem;
	}
	
	private void SetStatusItem(int iItemNumber, View_ActionBarItem oItem) {
		SetItem(iItemNumber, oItem, true);
	}
	
	private void SetOptionItem(int iItemNumber, View_ActionBarItem oItem) {
		SetItem(iItemNumber, oItem, false);
	}

	/**
	 * Only swaps the background of an existing image item. An empty slot or a text slot is left
	 * unchanged, and no re-layout happens.
	 */
	public void SetStatusItem(int iItemNumber, Bitmap oBitmap) {
		if(oaStatus[iItemNumber] != null && oaStatus[iItemNumber].oImageView != null)  // Modify the existing item rather than creating a new one
			oaStatus[iItemNumber].oImageView.setBackgroundDrawable(new BitmapDrawable(oContext.getResources(), oBitmap));
	}
	
	public void SetStatusItem(int iItemNumber, int iResID) {
		if(oaStatus[iItemNumber] != null && oaStatus[iItemNumber].oImageView != null)  // Modify the existing item rather than creating a new one
			oaStatus[iItemNumber].oImageView.setBackgroundResource(iResID);
	}

	/**
	 * sItem must not be null. The '|' is escaped because split takes a regex. For example,
	 * "IMAGE|40|40" creates an empty 40x40 image with a layout width of 40, and a non-numeric size
	 * throws NumberFormatException.
	 */
	public void SetStatusItem(int iItemNumber, String sItem) {
        String saSplit[] = sItem.split("\\|");

		// "IMAGE|width|height" creates an empty image of that size
		if(saSplit.length == 3 && saSplit[0].equals("IMAGE"))  {
			int iWidth  = Integer.parseInt(saSplit[1]);
			int iHeight = Integer.parseInt(saSplit[2]);
			SetItem(iItemNumber, View_ActionBarItem.AddImageView(CreateImageViewEmpty(oContext, iWidth, iHeight), iWidth), true);
		}
		else if(oaStatus[iItemNumber] != null) {
			if(oaStatus[iItemNumber].oTextView != null)
				oaStatus[iItemNumber].oTextView.setText(sItem);
		}
		else 
			SetItem(iItemNumber, View_ActionBarItem.AddTextView(CreateTextBox(oContext, sItem, STATUS_SIZE, STATUS_TYPEFACE)), true);
    }
	
	public void SetOptionItem(int iItemNumber, String sItem) {
		if(oaOptions[iItemNumber] != null) {
			if(oaOptions[iItemNumber].oTextView != null)
				oaOptions[iItemNumber].oTextView.setText(sItem);
		}
		else 
			SetItem(iItemNumber, View_ActionBarItem.AddTextView(CreateTextBox(oContext, sItem, OPTIONS_SIZE, OPTIONS_TYPEFACE)), false);
	}
	
	/**
	 * A text view takes precedence over an image view. An empty slot is ignored without error.
	 */
	private void SetOnClickListener(int iItemNum, View.OnClickListener oListener, boolean bStatus) {
		View_ActionBarItem oItem;
		
		if(bStatus)
			oItem = oaStatus[iItemNum];
		else 
			oItem = oaOptions[iItemNum];
		
		if(oItem != null) {
			if(oItem.oTextView != null)
				oItem.oTextView.setOnClickListener(oListener);
			else if(oItem.oImageView != null)
				oItem.oImageView.setOnClickListener(oListener);
		}
	}
	

	public void SetOnClickListenerStatus(int iItemNum, View.OnClickListener oListener) {
		SetOnClickListener(iItemNum, oListener, true);
	}
	
	public void SetOnClickListenerOption(int iItemNum, View.OnClickListener oListener) {
		SetOnClickListener(iItemNum, oListener, false);
	}
	
	private TextView CreateTextBox(Context oContext, String sValue, int iSize, Typeface oTypeface) {
        TextView oTitleTV;
        oTitleTV = new TextView(oContext);
		// Clickable so that listeners attached later receive taps. White text shows against the
		// black bar.
		oTitleTV.setClickable(true);
		oTitleTV.setId(iItemID++); // Assign a unique id based on a running count of items
        oTitleTV.setText(sValue);
        if(oTypeface != null)
        	oTitleTV.setTypeface(oTypeface);
        oTitleTV.setTextSize(iSize);
        oTitleTV.setTextColor(Color.WHITE);
	    oTitleTV.setBackgroundResource(R.drawable.textview_flash);
        
		return oTitleTV;
	}
	
	private ImageView CreateImageView(Context oContext, int iResID, int iWidth, int iHeight) {
		ImageView oTitleTV = new ImageView(oContext);
		oTitleTV.setId(iItemID++); // Assign a unique id based on a running count of items		
		oTitleTV.setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight)); 
        oTitleTV.setBackgroundResource(iResID);

		return oTitleTV;
	}
	
	private ImageView CreateImageView(Context oContext, int iResID, int iSide) {
		return CreateImageView(oContext, iResID, iSide, iSide);
	}

	private ImageView CreateImageViewEmpty(Context oContext, int iWidth, int iHeight) {
		ImageView oTitleTV = new ImageView(oContext);
		oTitleTV.setId(iItemID++); // Assign a unique id based on a running count of items
		oTitleTV.setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight)); 

		return oTitleTV;
	}

	private ProgressBar AddProgressBar(Context oContext, String sDesc) {
		View oActionBar = inflater.inflate(R.layout.progress_bar, null);
		oActionBar.setId(iItemID++); // Assign a unique id based on a running count of items
		addView	(oActionBar);
		
		oProgressBarDesc = (TextView)oActionBar.findViewById(R.id.ProgressBar_TextView_Desc);
		oProgressBarDesc.setText(sDesc);
		oProgressBarDesc.setTextColor(Color.WHITE);
		
		ProgressBar oProgressBar = (ProgressBar)oActionBar.findViewById(R.id.ProgressBar_ProgressBar);
		return oProgressBar;
	}
	
	private ProgressDialog AddProgressDialog(Context oContext) {
		ProgressDialog oProgressDialog = new ProgressDialog(oContext);		
		oProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		oProgressDialog.setMessage("Loading...");
		oProgressDialog.setCancelable(false);				
		return oProgressDialog;
	}

	// Measure the total width of the action bar at a specified size, with each item in its standard size
	private int Measure(float fPct) {
		// The result equals 2*iPadEnd + sum(status width + iPad) + sum(option width + iPad). For
		// example, with iPadEnd 12, iPad 25, one 100 px status and one 50 px option: 24 + 125 + 75
		// = 224.
		int iStatusSize  = (int)(STATUS_SIZE  * fPct);
		int iOptionsSize = (int)(OPTIONS_SIZE * fPct);

		Paint oPaintStatus = new Paint();
		oPaintStatus.setTextSize(iStatusSize);
		oPaintStatus.setTypeface(STATUS_TYPEFACE);
		
		Paint oPaintOptions = new Paint();
		oPaintOptions.setTextSize(iOptionsSize);
		oPaintOptions.setTypeface(OPTIONS_TYPEFACE);
		
		iPad       = (int)(PADX*fPct);
		iPadEnd    = (int)(END_PADX*fPct);

		int iOffset = iPadEnd;  // Start after the margin on the left side

		int iSi;
		for(iSi=0; iSi<oaStatus.length; iSi++) { // Total up the width taken by the status items
			View_ActionBarItem oStatus = oaStatus[iSi];
			
			if(oStatus != null) {
				// ResetWidth changes only text items, so image widths stay fixed at every scale.
				oStatus.ResetWidth(iStatusSize);
				iOffset += oStatus.iWidth + iPad;
			}
		}
		
		int iFarthestRight = iOffset+iPad; // be a bit conservative about this
		// The extra iPad cancels the pad subtracted for the first option, so the rightmost option
		// ends at the right margin.
		iOffset            = oSize.ScreenPixelWidth() + iPad - iPadEnd;

		for(iSi=oaOptions.length-1; iSi>=0; iSi--) {
			View_ActionBarItem oOption = oaOptions[iSi];
			
			if(oOption != null) {
				oOption.ResetWidth(iOptionsSize);
				iOffset -= (oOption.iWidth + iPad);
			}
		}
		
		return (oSize.ScreenPixelWidth() - iOffset + iFarthestRight);
	}
	
	/**
	 * When bSetup is false and the view already has layout params, only its left margin moves. A
	 * view without params falls through and is added, which is how items created after Init
	 * appear.
	 */
	private void AddItemToBar(View_ActionBarItem oItem, int iOffset, boolean bSetup) {
		if(!bSetup) {  // If this is occurring after the initial setup, it is only necessary to change the layoutparams, not to redo the entire object
			boolean bOK=true;
			if(oItem.oTextView != null) {
				FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)oItem.oTextView.getLayoutParams();
				if(p != null) {
			        p.setMargins(iOffset, 0, 0, 0);
					oItem.oTextView.setLayoutParams(p);
				}
				else
					bOK=false;
			}
			else if(oItem.oImageView != null) {
				FrameLayout.LayoutParams p = (oItem.oImageView.getLayoutParams() instanceof FrameLayout.LayoutParams) ? (FrameLayout.LayoutParams)oItem.oImageView.getLayoutParams() : null;
				if(p != null) {
			        p.setMargins(iOffset, 0, 0, 0);
					oItem.oImageView.setLayoutParams(p);
				}	
				else
					bOK=false;
			}
			
			if(bOK)
				return;
		}
		
		FrameLayout.LayoutParams oLayoutParams = null; 

		switch(oItem.eActionBarItemType) {
			case IMAGE:
				oLayoutParams = new FrameLayout.LayoutParams(oItem.iWidth, oItem.iWidth);	  // Square, using the item width
				break;
			case TEXTVIEW:	
				oLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				break;
			default:
				break;
		}

		// Vertical position is always centred. Horizontal position comes only from the left
		// margin.
		oLayoutParams.setMargins(iOffset, 0, 0, 0);
		oLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		if(oItem.oTextView != null)
			oActionBarLayout.addView(oItem.oTextView, oLayoutParams);
		else if(oItem.oImageView != null)
			oActionBarLayout.addView(oItem.oImageView, oLayoutParams);
	}

	/**
	 * The scale left in effect is that of the last Measure call. That is 1.0 on the first return,
	 * fLow on the early return inside the loop, and otherwise the final fMid.
	 */
	private void SetSize() {
		if(Measure(1.0f)<=oSize.ScreenPixelWidth())
			return;  // If the items all could fit within the default size, just use those
		
		// Binary search between 1.0 and .1 to determine how to proportionally reduce sizing across all fields
		// This presumes that the size tends to shrink monotonically as fPct shrinks (refer to Measure()). If the
		// size is not monotonic, behavior may not operate exactly as expected.
	    float fLow=.10f, fHigh=1.00f;
	    // The search starts with a 0.9-wide interval and halves it on each pass, for at most 20
	    // passes. It stops once the widths at both ends differ by less than 5 px.
	    for(int iNumTries=0; iNumTries<20; iNumTries++) {
	    	int iHighWidth = Measure(fHigh);
	    	int iLowWidth  = Measure(fLow);
	    	
	    	if(iHighWidth - iLowWidth < 5) // If this is narrow enough, then use it
	    		return;
	    	
	    	float fMid = (fLow + fHigh)/2;;
	    	int   iMidWidth = Measure(fMid);
	    	
	    	// Too wide at the midpoint, so the upper bound shrinks; otherwise the lower bound
	    	// grows.
	    	if(iMidWidth > oSize.ScreenPixelWidth()) {
	    		fHigh = fMid;
	    	}
	    	else {
	    		fLow  = fMid;
	    	}
	    }
	}

	/**
	 * Status items honour bNoPad, but options always get the pad.
	 */
	private void SetOffset(boolean bSetup) {
		// Add the ImageView/TextView for each status item to the ActionBarLayout	
		int iOffset = iPadEnd;  // Start after the margin on the left side
		int iSi;
		for(iSi=0; iSi<oaStatus.length; iSi++) {
			View_ActionBarItem oStatus = oaStatus[iSi];
			
			if(oStatus != null) {
				AddItemToBar(oStatus, iOffset, bSetup); 		
				iOffset += (oStatus.iWidth);
				if(!oStatus.bNoPad)
					iOffset += iPad;
			}
		}
		
		iOffset = oSize.ScreenPixelWidth() + iPad - iPadEnd;  // The last PAD is to set up the beginning of the first option (use room for the right margin instead)

		// Options are placed right to left from the right edge
		for(iSi=oaOptions.length-1; iSi>=0; iSi--) {
			View_ActionBarItem oOption = oaOptions[iSi];
			if(oOption != null) {
				// Subtract before placing, so the offset is the item's left edge.
				iOffset -= (oOption.iWidth + iPad);
				AddItemToBar(oOption, iOffset, bSetup);		
			}
		}
	}

	/**
	 * Order matters here. Padding must be set before any Measure call, and all items must exist
	 * before SetSize and SetOffset run.
	 */
	private void Init(Context context, AttributeSet attrs) {
		oSize = new Util_Size(context);
		      
		// Set up padding calculations
		PADX      = (int) (25 * oSize.DipRatio());
		END_PADX  = (int) (12 *  oSize.DipRatio());
		iPad      = PADX;
		iPadEnd   = END_PADX;
		
		// Inflater used for the progress bar layout
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setBackgroundColor(Color.BLACK);
		setClickable(true);  // Otherwise Android passes clicks through to views below (click events will not pass through this object)  

		oContext = context; 
        // Children stack top to bottom: item row, 2dp separator, 5dp blank space.
        setOrientation(VERTICAL); 
		
		oActionBarLayout = new FrameLayout(oContext);
		addView(oActionBarLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Add dividing line between action bar and blank space beneath
	    View oView = new View(oContext);
	    oView.setBackgroundResource(R.drawable.action_bar_separator);
		addView(oView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(2*oSize.DipRatio())));

		View oBlankSpace = new View(oContext);
		addView(oBlankSpace, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (5 * oSize.DipRatio())));

		Boolean bShowOptions = false;
		Paint oPaintOptions = new Paint();
		oPaintOptions.setTextSize(OPTIONS_SIZE);
		oPaintOptions.setTypeface(OPTIONS_TYPEFACE);
		
		Paint oPaintStatus = new Paint();
		oPaintStatus.setTextSize(STATUS_SIZE);
		oPaintStatus.setTypeface(STATUS_TYPEFACE);
		
		// Image size is based on twice the height of a status character
		Rect bounds = new Rect();
		oPaintStatus.getTextBounds("X", 0, 1, bounds);
		// Measured with a 20 px paint. For example, an "X" 14 px tall with DipRatio 1.5 gives a 42
		// px square icon.
		int iImageSize = (int) (bounds.height()*oSize.DipRatio()*2);
	
		// Placeholder logo image (its resource can be set later with SetLogo)
		SetStatusItem(LOGO, View_ActionBarItem.AddImageView(CreateImageView(oContext, 0, iImageSize), iImageSize));
		
		TypedArray oAttributesX = context.obtainStyledAttributes(attrs, R.styleable.View_ActionBar);

		final int iAttribCnt = oAttributesX.getIndexCount();

        for(int iA=0; iA<iAttribCnt; iA++) {
        	final int iAttrItem  = oAttributesX.getIndex(iA);  // Retrieve index of attribute values (based on ordering in the attrs.xml file)
       		final String sAttrStr= oAttributesX.getString(iAttrItem);
        	if(iAttrItem == R.styleable.View_ActionBar_Title)
        		SetStatusItem(TITLE, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Status1)
        		SetStatusItem(STATUS1, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Status2)
        		SetStatusItem(STATUS2, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Status3)
        		SetStatusItem(STATUS3, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Option1)
        		SetOptionItem(OPTIONS1, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Option2)
        		SetOptionItem(OPTIONS2, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Option3)
        		SetOptionItem(OPTIONS3, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_Option4)
        		SetOptionItem(OPTIONS4, sAttrStr);
        	else if(iAttrItem == R.styleable.View_ActionBar_OptionsBar)
        		bShowOptions = oAttributesX.getBoolean(iAttrItem, bShowOptions);
        	else if(iAttrItem == R.styleable.View_ActionBar_NoPad) {
        		String saSplit[] = sAttrStr.split("\\|");
        		
        		// Set up array of indexed items which should not have a pad to their right
        		for(String sNoPadNum: saSplit) {
        			// Each entry must be an integer status index from 0 (LOGO) to 4 (STATUS3). A
        			// non-number throws NumberFormatException, and a larger index throws
        			// ArrayIndexOutOfBoundsException. Only slots that already hold an item at this
        			// point are marked. For example, "0|1" removes the pad after the logo and the
        			// title.
        			int iPadNum = Integer.parseInt(sNoPadNum);
        			if(oaStatus[iPadNum] != null)
        				oaStatus[iPadNum].bNoPad = true;
        		}
        	}
        }

        oAttributesX.recycle();  // Release the TypedArray

        // The overflow icon is added only when OptionsBar is true. It becomes the rightmost
        // option.
        if (bShowOptions) 
			SetOptionItem(OVERFLOW, View_ActionBarItem.AddImageView(CreateImageView(oContext, R.drawable.ic_menu_moreoverflow_normal_holo_dark, iImageSize), iImageSize));
        
        SetSize();
        SetOffset(true); // Pass true here since the items have not yet been added to the layout
	}
  
	/**
	 * Changing text re-runs scaling and repositions every item, because one width change shifts
	 * all later offsets.
	 */
	public void SetStatusStr(int iItemNum, String sStr) {
		SetStatusItem(iItemNum, sStr);
		SetSize();
		SetOffset(false); 
	}

	public void SetOptionStr(int iItemNum, String sStr) {
		SetOptionItem(iItemNum, sStr);
		SetSize();
		SetOffset(false); 
	}
	
	/**
	 * Image changes keep the item's width and trigger no re-layout.
	 */
	public void SetStatusImage(int iItemNum, Bitmap oBitmap) {
		SetStatusItem(iItemNum, oBitmap);
	}
	
	public void SetLogo(int iResID) {
		SetStatusItem(LOGO, iResID);
	}
	
	public void SetTitle(String sTitle) {
		SetStatusStr(TITLE, sTitle);
	}
	
	public ProgressBar ProgressBar() {
		return oProgressBar;
	}

	public TextView ProgressBarDesc() {
		return oProgressBarDesc;
	}

	public ProgressDialog ProgressDialog() {
		return oProgressDialog;
	}
	
	public ImageView ItemImg1() {
		return oItemImg1;
	}
}
