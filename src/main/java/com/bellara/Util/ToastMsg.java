/*
 * Shows a custom toast with an icon and white-backed text, centered vertically. For durations over
 * one second, a countdown re-shows the same toast each second so it stays up past LENGTH_LONG. The
 * three-argument overload passes 0 seconds, giving a single show.
 */
package com.bellara.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellara.wyvc.util.R;

public class ToastMsg
{
	public static void Toast(final Context oContext, final CharSequence sMsg, final int iSeconds, final int iDrawableIcon)
	{
		ToastReal(oContext, sMsg, iSeconds, iDrawableIcon);
	}

	public static void ToastReal(final Context oContext, final CharSequence sMsg, final int iSeconds, final int iDrawableIcon)
	{

		LayoutInflater inflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, since a toast view has none.
		@SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.toast_view, null);

		ImageView oToastImg = layout.findViewById(R.id.ToastView_ImageView_ToastImage);
		oToastImg.setImageResource(iDrawableIcon);
		TextView oTextMsg = layout.findViewById(R.id.ToastView_TextView_ToastText);
		oTextMsg.setText(sMsg);
		oTextMsg.setBackgroundColor(Color.WHITE);

		final Toast toast = new Toast(oContext);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

		// Example: iSeconds 5 builds a 5000 ms timer with 1000 ms ticks, re-showing on each tick
		// and again on finish; 0 or 1 shows once.
		if (iSeconds > 1)		// Re-show the toast every second for iSeconds
		{
			CountDownTimer oCountDown = new CountDownTimer( iSeconds * 1000, 1000)	//Dur, Interval
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					toast.show();
				}

				@Override
				public void onFinish()
				{
					toast.show();
				}
			};
			oCountDown.start();
		}
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void Toast(Context oContext, CharSequence sMsg, int iDrawableIcon)
	{
		Toast(oContext, sMsg, 0, iDrawableIcon);
	}
}
