package com.bellara.Util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellara.wyvc.util.R;

import java.util.HashMap;
import java.util.Stack;

/**
 * Tabbed activity where each tab owns a frame and its own stack of fragments (TabInfo). The
 * TabHost only supplies the tab buttons; content is shown by toggling frame visibility.
 */
public class FragmentActivity_TabMaster extends FragmentActivityUtil implements TabHost.OnTabChangeListener{

	public FragmentActivity_TabMaster()
	{
		super();
		// super() has already run the field initialisers, so this name is not overwritten.
		SetActivity("FragmentActivity_TabMaster");
	}

    private TabHost mTabHost;
    private final HashMap<String, TabInfo> oHashTabInfo = new HashMap<String, TabInfo>();
    private TabInfo mLastTabOne = null;
    
    protected ActivityParms oFragmentParms;
    
    private final static int MAX_TABS = 10;
    /**
     * Indexed by tab number. Only the first five entries are filled, so tabs beyond Tab4 have no
     * frame.
     */
    private final int[] oiTabFrameID = new int[MAX_TABS];
    private int iTabIndex = 0; 
    
    private final FrameLayout[] oTabFrames = new FrameLayout[MAX_TABS];
    
    private LinearLayout oTabs = null;
    
    /**
     * Get parms for a newly created TabMaster based fragment 
     * @return Parms to set any data into before calling super.onCreate
     */
    public ActivityParms GetFragmentParms()
    {
    	// The same object is handed out each time, after Reset().
    	oFragmentParms.Reset();
    	return oFragmentParms;
    }
    
    @Override
    protected void OnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tab_master);
      
        oTabs = (LinearLayout)findViewById(R.id.TabMaster_LinearLayout_TabWidget);
        // Builds the tabs and selects Tab0; the saved tab, if any, is selected afterwards.
        InitialiseTabHost(savedInstanceState);
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", mTabHost.getCurrentTabTag()); //save the tab selected
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnDestroy()
    {
    }
    
    @Override
    public boolean OnBackPressed()
    {
    	// true tells the base class to skip the default back handling. It becomes false only when
    	// the current fragment declined the event and popping left the tab empty, so the
    	// activity's default back then runs. With no current tab or fragment, back does nothing.
    	boolean bReturn = true;
    	
    	if(mLastTabOne != null)
    	{    		
    		FragmentUtil oCurrentFragment = mLastTabOne.CurrentFragment(); 
    		if(oCurrentFragment != null)
    		{
    			if(!oCurrentFragment.OnBackPressed())
    			{
    				mLastTabOne.PopFragment(this);
    				if(mLastTabOne.CurrentFragment() == null)
    				{
    					bReturn = false;
    				}
    			}
    		}
    	}
    	
    	return bReturn;
    }
    
    public boolean TriggerOnBackPressed()
    {
    	// Pops without asking the fragment; a tab must already be selected.
    	mLastTabOne.PopFragment(this);
    	return true;
    }
    
    @Override
	public boolean OnKeyDown(int keyCode, KeyEvent event) {
    	
    	boolean bReturn = false;
    	
		try
    	{
			// Any failure, including no tab or fragment yet, counts as not consumed.
			bReturn = mLastTabOne.CurrentFragment().OnKeyDown(keyCode, event);
    	}
    	catch(Throwable e) {}
    	
    	return bReturn;
	}    
    
    @Override
	public void OnConfigurationChanged(Configuration newConfig) {

		// Only each tab's current fragment is told; fragments waiting on a back stack are not. A
		// failure in one tab is logged and the rest are still notified.
		for(int iTi = 0; iTi < iTabIndex; iTi++)
		{
			TabInfo newTab = oHashTabInfo.get(TabInfo.TabName(iTi));
			if(newTab != null)
			{
				FragmentUtil oFragment = newTab.CurrentFragment(); 
				if(oFragment != null)
				{
					try
					{
						oFragment.OnConfigurationChanged(newConfig);
					}
					catch(Throwable t)
					{
						Util_Log.LogError("OnConfigurationChanged: " + t.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Override to call AddOneTab for each tab; it runs after mTabHost.setup() and before Tab0 is
	 * selected.
	 */
	public void AddTabs() {}
	
	/**
	 * Add one tab to the tab host
	 * @param oClass Class that represents the fragment to show when this tab is pressed 
	 * @param sTabText The text that the user sees for this tab
	 * @param iTabPictureResourceID 0 if there is no image to show for this tab, or a drawable that can be loaded via a res/drawable id string (@drawable/blah) 
	 * @return The name of the tab, used later for setting active and content
	 */
	public String AddOneTab(Class<?> oClass, String sTabText, int iTabPictureResourceID)
	{
    	// The tab number is the count of tabs added so far, so tabs are numbered in call order and
    	// tagged "Tab0", "Tab1", and so on.
    	TabInfo tabInfo = new TabInfo(iTabIndex, oClass, null);
        
        TabHost.TabSpec oTabSpec = mTabHost.newTabSpec(tabInfo.TabName());
        
        if(iTabPictureResourceID != 0)
        {
        	oTabSpec.setIndicator(sTabText, getResources().getDrawable(iTabPictureResourceID));
        }
        else
        {
        	oTabSpec.setIndicator(sTabText);
        }
        
        AddTab(this, mTabHost, oTabSpec, tabInfo);
        oHashTabInfo.put(tabInfo.TabName(), tabInfo);
        
        try {
        	// If the indicator has no title view the lookup fails and the error is ignored.
        	TextView title = (TextView) mTabHost.getTabWidget().getChildAt(iTabIndex).findViewById(android.R.id.title);
        	title.setSingleLine(false);
        	title.setGravity(Gravity.CENTER);
        }
        catch(Throwable e) {}
        
        SetTabText(iTabIndex, Util_Span.FormatSpecialString(Util_Span.CN(0, sTabText)));
        // Incremented last because the calls above address the new tab by the old value.
        iTabIndex++;
        return tabInfo.TabName();
	}

	/**
	 * Add one tab to the tab host, without an image resource 
	 * @param oClass Class that represents the fragment to show when this tab is pressed 
	 * @param sTabText The text that the user sees for this tab
	 * @return The name of the tab, used later for setting active and content
	 */
	public String AddOneTab(Class<?> oClass, String sTabText)
	{
		return AddOneTab(oClass, sTabText, 0);
	}
	
	/**
	 * Change tab to use tab number (will not trigger a user refresh)
	 * @param iTabIndex Tab number  
	 */
	public void ChangeToTab(int iTabIndex)
	{
		ChangeToTab(iTabIndex, false);
	}
	
	/**
	 * Change tab to use tab number 
	 * @param iTabIndex Tab number  
	 * @param bTriggerUserRefresh true if should trigger a user refresh.. 
	 */
	public void ChangeToTab(int iTabIndex, boolean bTriggerUserRefresh)
	{
		String sTabName = TabInfo.TabName(iTabIndex);
		// The registered listener, onTabChanged, does the fragment switch.
		this.mTabHost.setCurrentTabByTag(sTabName);
		if(bTriggerUserRefresh)
		{
			TabInfo newTab = oHashTabInfo.get(sTabName);
			if(newTab != null)
			{
				try
				{
					// Reaches only the tab's current fragment; if it has none, the exception is
					// logged.
					newTab.CurrentFragment().OnUserRefresh();
				}
				catch(Throwable t)
				{
					Util_Log.LogError("OnUserRefresh: " + t.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Set the tab text for the specified tab
	 * @param iTabIndex The tab to change, the first tab starting as 0
	 * @param sText The text to set the tab to 
	 */
	public void SetTabText(int iTabIndex, CharSequence sText)
	{
		// The widget's child position equals the tab number, since tabs are added in order.
		TextView oTv = (TextView) mTabHost.getTabWidget().getChildAt(iTabIndex).findViewById(android.R.id.title);
		oTv.setText(sText);
	}
	
	/**
	 * Hide the tabs
	 */
	public void HideAllTabs()
	{
		oTabs.setVisibility(View.GONE);
	}

	/**
	 * Show the tabs
	 */
	public void ShowAllTabs()
	{
		oTabs.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Push the passed fragment onto the passed tab
	 * @param iTabNumber The tab number: 0 = first tab
	 * @param oFragment Fragment to show
	 */
	public void ReplaceTabFragment(int iTabNumber, FragmentUtil oFragment)
	{
		// The tab must have been added; the previous fragment is kept on the tab's stack for
		// PopFragment.
		TabInfo newTab = oHashTabInfo.get(TabInfo.TabName(iTabNumber));
		newTab.PushFragment(this, oFragment);
	}
	
	/**
	 * Remove a fragment from a tab *if* a previous fragment exists. 
	 * @param iTabID The tab number: 0 = first tab
	 */
	public void PopFragment(int iTabID) {
    	TabInfo newTab = oHashTabInfo.get(TabInfo.TabName(iTabID));
    	// With an empty stack this leaves the tab with no current fragment and the view unchanged.
    	newTab.PopFragment(this);
	}
	
	
	private void InitialiseTabHost(Bundle args) {
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        
        int iFrameCount = 0;
        
        oiTabFrameID[iFrameCount++] = R.id.TabMaster_FrameLayout_Tab0;
        oiTabFrameID[iFrameCount++] = R.id.TabMaster_FrameLayout_Tab1;
        oiTabFrameID[iFrameCount++] = R.id.TabMaster_FrameLayout_Tab2;
        oiTabFrameID[iFrameCount++] = R.id.TabMaster_FrameLayout_Tab3;
        oiTabFrameID[iFrameCount++] = R.id.TabMaster_FrameLayout_Tab4;
        
        for(int iFi = 0; iFi < iFrameCount; iFi++)
        {
            oTabFrames[iFi] = (FrameLayout)findViewById(oiTabFrameID[iFi]);
            // All frames start hidden; onTabChanged shows only the selected one.
            oTabFrames[iFi].setVisibility(View.GONE);
        }
        
        mTabHost.setup();
        AddTabs();
        
        // Called directly because the listener is not registered yet; with no tabs added, nothing
        // happens.
        onTabChanged("Tab0"); //Set the fragment initially
        
        mTabHost.setOnTabChangedListener(this);
    }

    private void AddTab(FragmentActivity_TabMaster activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(activity.new TabFactory(activity));
        String tag = tabSpec.getTag();
        
        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        FragmentUtil oFragment = (FragmentUtil) activity.getSupportFragmentManager().findFragmentByTag(tag);
        tabInfo.SetFragment(oFragment);
        if (oFragment!= null && !oFragment.isDetached()) {
        	DetachFragment(tabInfo.CurrentFragment());
            // Applied at once so the old fragment is gone before onTabChanged adds a new one under
            // the same tag.
            activity.getSupportFragmentManager().executePendingTransactions();
            tabInfo.SetFragment(null);
        }
        tabHost.addTab(tabSpec);
    }
    
    private void DetachFragment(FragmentUtil oFragment)
    {
    	if(oFragment != null)
    	{
    		try
    		{
    			FragmentTransaction oFt = getSupportFragmentManager().beginTransaction();
    			oFt.detach(oFragment);
    			oFt.remove(oFragment);
    			oFt.commit();
    		}
    		catch(Throwable t)
    		{
    			Util_Log.Log("DetachFragment: " + t.getMessage());
    		}
    	}
    }
    
    /**
     * Determines if the tab has been created 
     * @param iTabNum Tab number to anaylse
     * @return true: tab exists
     */
    public boolean TabExists(int iTabNum)
    {
    	TabInfo newTab = oHashTabInfo.get(TabInfo.TabName(iTabNum));
    	// True only once the tab has a current fragment, which it gets when first selected or
    	// pushed to.
    	return ((newTab != null) && (newTab.CurrentFragment() != null));
    }

    @Override
    public void onTabChanged(String tag) {
        TabInfo newTab = oHashTabInfo.get(tag);
        // Reselecting the current tab, or an unknown tag, does nothing.
        if (newTab != null && mLastTabOne != newTab)
        {
        	if(mLastTabOne != null && mLastTabOne.CurrentFragment() != null)
        	{
        		try
        		{
        			// The outgoing fragment is told before the switch; its failure does not stop
        			// it.
        			mLastTabOne.CurrentFragment().OnTabLeave();
        		}
        		catch(Throwable t)
        		{
        			Util_Log.LogError("OnTabLeave: " + t.getMessage());
        		}
        	}
        	
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            boolean bNewTab = false;
            if (newTab.CurrentFragment() == null) {
                // If not yet instantiated, create it.
                newTab.SetFragment((FragmentUtil) Fragment.instantiate(this, newTab.clss.getName(), newTab.args));
                // Added with the tab name as tag, which AddTab looks for after a restore.
                ft.add(oiTabFrameID[newTab.iTabNum], newTab.CurrentFragment(), newTab.TabName());
                bNewTab = true;
            } else {
                // If it exists, simply attach it in order to show it
                ft.attach(newTab.CurrentFragment());
            }
            
            for(int iFi = 0; iFi < iTabIndex; iFi++)
            {
            	// The previous tab's fragment stays attached; only its frame is hidden.
            	oTabFrames[iFi].setVisibility(View.GONE);
            }
            
            oTabFrames[newTab.iTabNum].setVisibility(View.VISIBLE);
            
            mLastTabOne = newTab;
            ft.commit();
            // Runs the transaction now so the fragment is in place before OnTabReturn.
            this.getSupportFragmentManager().executePendingTransactions();
            // A fragment created just now gets no OnTabReturn; only a returning one does.
            if(!bNewTab)
            {
            	try
            	{
            		newTab.CurrentFragment().OnTabReturn();
            	}
            	catch(Throwable t)
            	{
            		Util_Log.LogError("OnTabReturn: " + t.getMessage());
            	}
            }
        }
    }

    /**
     * State of one tab: its fragment class, arguments and its own stack of fragments
     */
    public static class TabInfo
	{
    	private final Class<?> clss;
    	private final Bundle args;
    	private final Stack<FragmentUtil> oBackStack = new Stack<FragmentUtil>();
    	private FragmentUtil oCurrentFragment = null;
    	private final int iTabNum; 
        public FragmentUtil CurrentFragment() { return oCurrentFragment; }
        public void SetFragment(FragmentUtil oFragment) 
        { 
        	// Setting a fragment discards this tab's whole back stack.
        	oCurrentFragment = oFragment; 
        	oBackStack.clear();
        }
        
        /**
         * @param num Tab number
         * @param _class Class of the default fragment for this tab
         * @param _args Arguments for the default fragment
         */
    	TabInfo(int num, Class<?> _class, Bundle _args)
        {
        	iTabNum = num;
            clss = _class;
            args = _args;
        }
    	
    	/**
    	 * @return The tag name of this tab
    	 */
    	public String TabName() { return TabName(iTabNum); }
    	
    	static public String TabName(int iTabNum) { return "Tab" + Integer.toString(iTabNum); }
    	
    	/**
    	 * Create and add a new instance of the default fragment for this tab
    	 *
    	 * @param oFragmentActivityUtil Owning tab master
    	 */
    	public void RestoreDefaultFragment(FragmentActivity_TabMaster oFragmentActivityUtil)
    	{
            FragmentTransaction ft = oFragmentActivityUtil.getSupportFragmentManager().beginTransaction();
            SetFragment((FragmentUtil) Fragment.instantiate(oFragmentActivityUtil, clss.getName(), args));
            ft.add(oFragmentActivityUtil.oiTabFrameID[iTabNum], CurrentFragment(), TabName());
            ft.commit();
    	}
    	
        /**
         * Show the passed fragment in this tab, keeping the current one on the back stack
         *
         * @param oFragmentActivityUtil Owning tab master
         * @param oFragment Fragment to show
         */
        public void PushFragment(FragmentActivity_TabMaster oFragmentActivityUtil, FragmentUtil oFragment)
        {
            FragmentManager manager = oFragmentActivityUtil.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
           
        	if(oCurrentFragment != null)
        	{
        		// A null current fragment is not stored, so the stack never holds null.
        		oBackStack.push(oCurrentFragment);
        	}
    		oCurrentFragment = oFragment;
    		// The manager's own back stack is not used; history lives in oBackStack.
    		transaction.replace(oFragmentActivityUtil.oiTabFrameID[iTabNum], oFragment);
            transaction.commit();
        }

        /**
         * Go back to the previous fragment of this tab, if any
         *
         * @param oFragmentActivityUtil Owning tab master
         * @return The now current fragment, or null if the back stack was empty
         */
        public FragmentUtil PopFragment(FragmentActivity_TabMaster oFragmentActivityUtil)
        {
        	if(oBackStack.isEmpty())
        	{
        		oCurrentFragment = null;
        	}
        	else
        	{
        		oCurrentFragment = oBackStack.pop();
        	}
        	
        	if(oCurrentFragment != null)
        	{
        		FragmentManager manager = oFragmentActivityUtil.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
        		transaction.replace(oFragmentActivityUtil.oiTabFrameID[iTabNum], oCurrentFragment);
        		transaction.commit();
        	}
        	
        	return oCurrentFragment;
        }
	}
    
    /**
     * Creates empty placeholder views as tab content
     */
    class TabFactory implements TabHost.TabContentFactory {

    	private final Context mContext;
    	
    	public TabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Zero-size empty view: the TabHost needs content for each tab, but fragments are
            // shown in the tab frames instead.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }
}
