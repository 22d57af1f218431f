/*
 * Shows up to six lines of help text on a page. Run puts the text array into an ActivityParms tied
 * to the Intent and starts this activity. OnCreate reads the array back and fills or hides each of
 * six TextViews, and the OK button closes the page.
 */
package com.bellara.Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellara.wyvc.util.R;

public class Activity_Help extends ActivityUtil
{
	public static void Run(Activity oActivity, CharSequence[] sHelpText)
	{
	    Intent oIntent = new Intent(oActivity, Activity_Help.class);
	    ActivityParms oParms = AddParms(oIntent);

		oParms.AddParm(sHelpText);
		oActivity.startActivityForResult(oIntent, 0);
	}

	public Activity_Help()
	{
		super("Activity_Help");
	}

	/**
	 * The line is shown only when iIndex < length: with four lines, views five and six are hidden,
	 * and entries after the sixth are never shown.
	 */
	private void SetHelpText(TextView oHelpLine, CharSequence[] sHelpText, int iIndex)
	{
		if (sHelpText.length >= iIndex + 1)
		{
			oHelpLine.setText(sHelpText[iIndex]);
		}
		else
		{
			oHelpLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.help_page);

		ActivityParms oParms = GetParms(getIntent());
		// The array is the only object Run adds, so the first GetParm returns it.
		CharSequence[] sHelpText = (CharSequence[])oParms.GetParm();

		SetHelpText((TextView)this.findViewById(R.id.HelpPage_TextView_HelpText1), sHelpText, 0);
		SetHelpText((TextView)this.findViewById(R.id.HelpPage_TextView_HelpText2), sHelpText, 1);
		SetHelpText((TextView)this.findViewById(R.id.HelpPage_TextView_HelpText3), sHelpText, 2);
		SetHelpText((TextView)this.findViewById(R.id.HelpPage_TextView_HelpText4), sHelpText, 3);
		SetHelpText((TextView)this.findViewById(R.id.HelpPage_TextView_HelpText5), sHelpText, 4);
		SetHelpText((TextView)this.findViewById(R.id.HelpPage_TextView_HelpText6), sHelpText, 5);

		Button oButtonOK = (Button) this.findViewById(R.id.HelpPage_Button_OK);
		oButtonOK.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
