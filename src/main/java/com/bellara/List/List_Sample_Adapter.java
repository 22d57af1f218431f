/*
 * Adapts one-line rows for a list. CreateItem packs a key and display text into a List_Data.
 * InflateView and SetViewItems build a row and record its TextView in a slot. SetViewData copies
 * the item's text into that slot, while Key and KeyComparator supply the item key and plain String
 * ordering.
 */
package com.bellara.List;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bellara.wyvc.util.R;

import java.util.Comparator;

class List_Sample_Adapter extends List_Adapter_NItems
{
    public Context oContext;

    /**
     * Static counters hand out slot indexes in declaration order during class initialisation: the
     * menu slot gets 0, the key 0 and the text 1, so NUM_ITEMS is max(1, 2) = 2. NUM_ITEMS must
     * stay declared after these lines, or it would read the counters before they count.
     */
    static private int iMenuID = 0;
    private final static int MENU_TEXTVIEW_TEXT1 = iMenuID++;

    private static int iDataID = 0;
    public final static int DATA_STRING_KEY = iDataID++;
    public final static int DATA_STRING_TEXT1 = iDataID++;

    private final static int NUM_ITEMS = Math.max(iMenuID, iDataID);

    public List_Sample_Adapter(Context oContext)
    {
        super(oContext, NUM_ITEMS);
        SetClickColor(Color.BLACK, Color.BLACK);
    }

    @Override
    public View InflateView(List_Data_ViewItems oVD)
    {
        return oInflator.inflate(R.layout.list_sample_row, null);
    }

    @Override
    public void SetViewItems(View oView, List_Data_ViewItems oListRowData)
    {
        oListRowData.MenuItemSet(MENU_TEXTVIEW_TEXT1, oView.findViewById(R.id.ListSample_TextView_Text1));
    }

    @Override
    public void SetViewData(List_Data_ViewItems oListRowData, boolean bReused)
    {
        String sText1 = (String)oListRowData.DataItemGet(DATA_STRING_TEXT1);

        oListRowData.MenuItemGetTextView(MENU_TEXTVIEW_TEXT1).setText(sText1);
    }

    @Override
    public boolean KeyUseKey()
    {
        return true;
    }

    @Override
    public String Key(List_Data oLD)
    {
        String sText1 = (String)oLD.DataItemGet(DATA_STRING_KEY);
        return sText1;
    }

    @Override
    public Comparator<String> KeyComparator()
    {
        return new Comparator<String>()
        {
            @Override
            public int compare(String o1, String o2)
            {
                // compareTo orders by char code, so "B" sorts before "a", and a null key throws
                // here.
                return o1.compareTo(o2);
            }
        };
    }

    public static List_Data CreateItem(String sKey, String sText1)
    {
        List_Data oListData = new List_Data(0, NUM_ITEMS);
        oListData.DataSet(DATA_STRING_KEY, sKey);
        oListData.DataSet(DATA_STRING_TEXT1, sText1);

        return oListData;
    }
}
