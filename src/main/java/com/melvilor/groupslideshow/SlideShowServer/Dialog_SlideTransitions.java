/*
 * Shows a modal dialog for choosing how slides advance, either by swipe or automatically after a
 * number of seconds, with both values prefilled from Config. The OK button and the Back key both
 * run Done. Done compares the dialog's values with the stored ones, writes them back to Config
 * only when something differs, and then tells the listener whether anything changed. The caller
 * supplies the listener through Run and gets no handle to the dialog.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_SlideTransitions;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Controls;
import com.bellara.Util.Util_Parse;

public class Dialog_SlideTransitions
{
	/**
	 * Called on every run of Done; bChanged is true only when Done has just written new values to
	 * Config.
	 */
	public interface Dialog_SlideTransitions_Actions
	{
		public void Dialog_SlideTransitions_OnDone(boolean bChanged);
	}
	
	public static void Run(Activity oActivity,
						   Dialog_SlideTransitions_Actions oListener)
	{
		new Dialog_SlideTransitions(oActivity,
									oActivity.getLayoutInflater(),
									oListener);
	}
	
	/**
	 * Reads both radio buttons and the seconds field, and falls back to SWIPE when neither button
	 * is checked. The seconds text goes through Util_Parse.TryParseGT0 with 10 as the fallback
	 * value. Both settings are written together whenever either one differs; for example, keeping
	 * SWIPE but changing 10 to 5 seconds still rewrites the transition too.
	 */
	private void Done()
	{
		Enum_SlideTransitions eOrigBroadcastOptions=Config.SlideTransitions_Get();
		int iOrigSeconds=Config.BroadcastAutoSeconds_Get();
		
		Enum_SlideTransitions eNewBroadcastOptions=Enum_SlideTransitions.SWIPE;
		if (oRBSlideTransitionSwipe.isChecked())
		{
			eNewBroadcastOptions=Enum_SlideTransitions.SWIPE;
		}
		else if (oRBSlideTransitionAuto.isChecked())
		{
			eNewBroadcastOptions=Enum_SlideTransitions.AUTO;
		}
		int iNewSeconds=Util_Parse.TryParseGT0(oEditTextAutoSeconds.getEditableText().toString(),
											   10);
		boolean bChanged=(iOrigSeconds!=iNewSeconds) || (eOrigBroadcastOptions!=eNewBroadcastOptions);
		if (bChanged)
		{
			Config.SlideTransitions_Set(eNewBroadcastOptions);
			Config.BroadcastAutoSeconds_Set(iNewSeconds);
		}
		
		// The listener is called even when nothing changed, with false.
		oListener.Dialog_SlideTransitions_OnDone(bChanged);
	}
	
	private Dialog_SlideTransitions(Activity oActivity,
									LayoutInflater inflater,
									Dialog_SlideTransitions_Actions oListener)
	{
		// Stored before the dialog is shown because Done, reached from the key and click
		// listeners, calls it.
		this.oListener=oListener;
		
		AlertDialog.Builder oAlertBox=new AlertDialog.Builder(oActivity);
		View oView=inflater.inflate(R.layout.dialog_slide_transitions,
									null);
		oAlertBox.setView(oView);
		
		final AlertDialog oDialog=oAlertBox.show();
		// Back is acted on only at key release and only when the event was not canceled, so one
		// press runs Done once. Returning true stops the default Back handling, and other keys
		// fall through.
		oDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean bHandled;
				if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP && !event.isCanceled())
				{
					Done();
					dialog.cancel();
					bHandled=true;
				}
				else
					bHandled=false;
				
				return(bHandled);
			}
		});
		
		oRBSlideTransitionSwipe=(RadioButton)oView.findViewById(R.id.DialogSlideTransitions_RadioButton_TransitionSLIDE);
		oRBSlideTransitionAuto=(RadioButton)oView.findViewById(R.id.DialogSlideTransitions_RadioButton_TransitionAUTO);
		oEditTextAutoSeconds=(EditText)oView.findViewById(R.id.DialogSlideTransitions_EditText_AutoSeconds);
		
		Util_Controls.SetHelpStr(oActivity,
								 oRBSlideTransitionSwipe,
								 R.string.DIALOG_SLIDE_TRANSITIONS_SLIDE);
		Util_Controls.SetHelpStr(oActivity,
								 oRBSlideTransitionAuto,
								 R.string.DIALOG_SLIDE_TRANSITIONS_AUTO);
		
		// If the stored transition is neither SWIPE nor AUTO, both buttons start unchecked and
		// Done would then save SWIPE.
		Enum_SlideTransitions eEnum_SlideTransitions=Config.SlideTransitions_Get();
		oRBSlideTransitionSwipe.setChecked(eEnum_SlideTransitions==Enum_SlideTransitions.SWIPE);
		oRBSlideTransitionAuto.setChecked(eEnum_SlideTransitions==Enum_SlideTransitions.AUTO);
		oEditTextAutoSeconds.setText("" + Config.BroadcastAutoSeconds_Get());
		
		Button oButtonOK=(Button)oView.findViewById(R.id.DialogSlideTransitions_Button_OK);
		oButtonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				Done();
				oDialog.cancel();
			}
		});
	}
	
	private Dialog_SlideTransitions_Actions oListener;
	private RadioButton oRBSlideTransitionSwipe,
						oRBSlideTransitionAuto;
	private EditText oEditTextAutoSeconds;
}
