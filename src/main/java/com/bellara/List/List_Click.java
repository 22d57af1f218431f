/*
 * Empty click callbacks: adapter row clicks call the view-holder overload, and List_Layout item
 * listeners call the List_Data one.
 */
package com.bellara.List;

import android.view.View;

public abstract class List_Click
{
	public void OnClick( View v, int iID, List_Data_ViewItems oViewItems, Boolean bLongClick )
	{
		
	}

	public void OnClick( View v, int iID, List_Data oViewItems, Boolean bLongClick )
	{
		
	}
}
