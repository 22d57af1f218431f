/*
 * Builds a spinner choice list of GPS search distances. Each static field registers one option,
 * with its distance value and string resource, into the shared list oaSpinnerParm in declaration
 * order. SpinnerList hands that list to the GSoftSpinnerEnum base. The Context constructor also
 * calls SetupResources with the given context.
 */
package com.melvilor.groupslideshow.Enum;

import android.content.Context;
import android.graphics.Color;

import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_GPSSearchDistance extends GSoftSpinnerEnum
{
	/**
	 * These two must be declared above the constants: static fields initialize in text order, so
	 * AddParm would otherwise receive null.
	 */
	private static final ArrayList<GSoftSpinnerEnum> oaSpinnerParm = new ArrayList<GSoftSpinnerEnum>(); 
	private static final SpinnerRowText oTVRow = new SpinnerRowText();  
	
	public static GSoftSpinnerEnum   	     	DO_NOT_USE = AddParm(oaSpinnerParm, 0, R.string.GPS_SEARCH_DISTANCE_DO_NOT_USE, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_10 = AddParm(oaSpinnerParm, 10, R.string.GPS_SEARCH_DISTANCE_METERS10, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_20 = AddParm(oaSpinnerParm, 20, R.string.GPS_SEARCH_DISTANCE_METERS20, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_30 = AddParm(oaSpinnerParm, 30, R.string.GPS_SEARCH_DISTANCE_METERS30, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_40 = AddParm(oaSpinnerParm, 40, R.string.GPS_SEARCH_DISTANCE_METERS40, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_50 = AddParm(oaSpinnerParm, 50, R.string.GPS_SEARCH_DISTANCE_METERS50, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_100 = AddParm(oaSpinnerParm, 100, R.string.GPS_SEARCH_DISTANCE_METERS100, oTVRow);
	public static GSoftSpinnerEnum   	     	METERS_1000 = AddParm(oaSpinnerParm, 1000, R.string.GPS_SEARCH_DISTANCE_METERS1000, oTVRow);
	
	public Enum_GPSSearchDistance() { }
	public Enum_GPSSearchDistance(Context oContext)
	{
		SetupResources(oContext);
	}

	/**
	 * Rows are separated by a black gap 20 high.
	 */
	@Override public int SeparatorHeight() { return 20; }
	@Override public int SeparatorColor() { return Color.BLACK; } 

	@Override public ArrayList<GSoftSpinnerEnum> SpinnerList() 	{	return oaSpinnerParm;	}
}
