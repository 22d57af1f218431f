/*
 * Shares the slide show by email. Send first checks that a connect code is configured; if so, it
 * builds an ACTION_SEND intent whose body holds a viewer link carrying that code and opens a
 * chooser. A toast reports either a missing code or that no app can take the intent.
 */
package com.melvilor.groupslideshow.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.ToastMsg;

public class EmailLink
{
	private static void CreateEmailIntent ( Activity oActivity)
	{
		Intent i = new Intent ( Intent.ACTION_SEND );
		// The message/rfc822 type narrows the chooser to apps that handle email.
		i.setType ( "message/rfc822" );
		i.putExtra ( Intent.EXTRA_SUBJECT, "Link to my Slide Show" );
		String sLink = "http://viewer.example/SlideShowAnon.aspx?ConnectCode="
					 + Config.SlideShowHostConnectCode_Get()
					 ;
		String sBody = "This is a link to my Slide Show!\n\n";
		sBody += "Click this link on your computer and you will be taken to a web page where you can view my slides!\n\n";
		sBody += sLink;
		i.putExtra( Intent.EXTRA_TEXT, sBody );
		try
		{
			oActivity.startActivity(Intent.createChooser(i, "Send mail..."));
		}
		catch ( ActivityNotFoundException anf )
		{
			ToastMsg.Toast ( oActivity, "There are no email clients installed.", R.drawable.group_slide_show_toast );
		}
	}

	public static void Send ( Activity oActivity )
	{
		if ( "".equals ( Config.SlideShowHostConnectCode_Get() ) )
		{
			ToastMsg.Toast ( oActivity, "There is no Internet Key configured", R.drawable.group_slide_show_toast );
		}
		else
		{
			CreateEmailIntent ( oActivity );
		}
	}
}
