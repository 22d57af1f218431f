/*
 * Shows the EZ Bluetooth options. Two check boxes take their state from stored Config values, and
 * a button asks the activity to make the device discoverable.
 */
package com.melvilor.groupslideshow.EZMain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.FragmentUtil;

public class Fragment_EZOptions extends FragmentUtil
{
    private TabActivity_GroupSlideShowEZ oActivity;

    public Fragment_EZOptions()
	{
        SetActivity("Fragment_EZDir");
	}
	
	@Override
	public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        oActivity = (TabActivity_GroupSlideShowEZ) getActivity();
		View oView = inflater.inflate(R.layout.ez_options, container, false);

        Button oBtnStartBTDiscovery = (Button)oView.findViewById(R.id.EZOptions_Button_StartBTDiscovery);
        CheckBox oCBEnableBluetooth = (CheckBox)oView.findViewById(R.id.EZOptions_CheckBox_AbleBluetooth);
        CheckBox oCBShowBluetoothMenu = (CheckBox)oView.findViewById(R.id.EZOptions_CheckBox_ShowBluetoothMenu);

        // The initial states are read from Config each time the view is created, so they show the
        // values stored at that moment.
        oCBEnableBluetooth.setChecked(Config.GSSEZUseBluetooth_Get());
        oCBShowBluetoothMenu.setChecked(Config.GSSEZShowBluetoothMenuOnSlideShowStart_Get());

        oBtnStartBTDiscovery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The activity carries out discoverability; this fragment keeps no Bluetooth state
                // of its own.
                oActivity.BluetoothMakeDiscoverable();
            }
        });

		return oView;
	}
}
