/*
 * Hosts the join tab. It binds the slide-show list, the searching label and the search-again
 * button, and hands all three to the activity's client. The client is started on view creation and
 * on every return to the tab, and is stopped when the fragment is destroyed.
 */
package com.melvilor.groupslideshow.EZMain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Util_Log;

public class Fragment_EZJoin extends FragmentUtil
{
    private Button oBtnSearchAgain;
    private List_SlideShows oList_SlideShows;
    private TextView oTVSearching;
    private TabActivity_GroupSlideShowEZ oActivity;

    public Fragment_EZJoin()
    {
        SetActivity("Fragment_EZJoin");
    }

    @Override
    public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Util_Log.LogError("OnCreateView");
        oActivity = (TabActivity_GroupSlideShowEZ) getActivity();

        View oView = inflater.inflate(R.layout.ez_join_slide_show, container, false);
        oList_SlideShows = (List_SlideShows)oView.findViewById(R.id.EZJoinSlideShow_ListSlideShows_SlideShows);
        oTVSearching = (TextView)oView.findViewById(R.id.EZJoinSlideShow_TextView_Searching);
        oBtnSearchAgain = (Button)oView.findViewById(R.id.EZJoinSlideShow_Button_SearchAgain);
        // Reuses the tab-return path, so the first display starts the client the same way a later
        // return to the tab does.
        OnTabReturn();

        return oView;
    }
    @Override
    public void OnResume()
    {
        Util_Log.LogError("OnResume");
    }
    @Override
    public void OnTabReturn()
    {
        Util_Log.LogError("OnTabReturn");
        oActivity.StartClient(oList_SlideShows, oTVSearching, oBtnSearchAgain);
    }
    @Override
    public void OnDestroy()
    {
        // Stops the client that OnTabReturn started.
        oActivity.StopClient();
    }
}
