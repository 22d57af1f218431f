/*
 * Shows the guests tab as a list of the connections in the application-wide connection manager
 * whose bInSlideShow flag is set. The list is rebuilt from that shared manager when the view is
 * created, when the tab is returned to, on resume and whenever a connection's allowed state
 * changes, so it matches the manager's rows at those points. Row actions come back through the
 * adapter and connection-options dialog callbacks implemented here.
 */
package com.melvilor.groupslideshow.GSSTabs.Guests;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.SlideShowServer.Dialog_ConnectionOptions;
import com.melvilor.groupslideshow.SlideShowServer.List_Connections;
import com.melvilor.groupslideshow.SlideShowServer.List_ConnectionsClick;
import com.melvilor.groupslideshow.SlideShowServer.List_Connections_Adapter;
import com.bellara.Util.FragmentUtil;

public class Fragment_Guests extends FragmentUtil implements Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions, List_Connections_Adapter.List_Connections_Adapter_Actions {
    private List_Connections oConnectionList;
    private TabActivity_GroupSlideShow oActivity;
    private LayoutInflater oInflater;

    @Override
    public View OnCreateView(LayoutInflater oInflater, ViewGroup oContainer, Bundle oState){
        SetActivity("Fragment_SlideShowServer");
        oActivity = (TabActivity_GroupSlideShow)getActivity();
        // The field keeps the activity's inflater for the click handler built in BuildList; the
        // view itself is inflated with the parameter, which shadows this field.
        this.oInflater = oActivity.getLayoutInflater();
        View oView = oInflater.inflate(R.layout.connections_mgr,oContainer,false);
        oConnectionList = (List_Connections)oView.findViewById(R.id.ConnectionsMgr_List_Connections_ConnectionList);
        // Set before BuildList fills the list, so rows report back to this fragment.
        oConnectionList.SetConnectionsMgrRow(this);
        BuildList();
        return (oView);
    }

    @Override
    public boolean OnBackPressed(){
        return (false);
    }

    @Override
    public void OnTabReturn(){
        BuildList();
    }
    
    @Override
    public void OnResume(){
        BuildList();
    }
    @Override
    public void OnPause(){
    	
    }
    
    @Override
    public void OnDestroy(){
        
    }

    @Override
    public void OnConfigurationChanged(Configuration oNewConfig){
        
    }
    
    // Lists only the connections that are currently part of the slide show
    private void BuildList(){
    	// Clearing first keeps each rebuild from duplicating rows, since the same shared manager
    	// is scanned every time.
    	oConnectionList.Clear();
    	for(Row_Connection oRowConnection:Application_GroupSlideShow.oConnectionMgr){
    		if(oRowConnection.bInSlideShow){
    			// Passes the row's _id alongside the row itself.
    			oConnectionList.AddItem(oRowConnection._id,oRowConnection,false);
    		}
    	}
    	// Attached on each rebuild, passing this fragment so dialog callbacks return here.
    	oConnectionList.AddClickHandler(new List_ConnectionsClick(oActivity,oInflater,this));
    }

    @Override
    public void Dialog_ConnectionOptions_OnDone(Row_Connection oRowConnection){
        
    }

    @Override
    public void Dialog_ConnectionOptions_OnDeniedChanged(Row_Connection oRowConnection){
        BuildList();
    }
    
    @Override
    public void Dialog_ConnectionOptions_OnConnectTypeChanged(Row_Connection oRowConnection){
    }
    
    @Override
    public void List_Connections_Adapter_OnDeniedChanged(Row_Connection oRowConnection){
    	// Flips the flag, so an allowed guest becomes denied and a denied one allowed, then the
    	// shared handler rebuilds the list to show it.
    	oRowConnection.bAllowed=!oRowConnection.bAllowed;
    	Dialog_ConnectionOptions_OnDeniedChanged(oRowConnection);
        BuildList();
    }
}
