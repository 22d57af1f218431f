/*
 * Builds Android styled text: helpers make color, underline and font spans and apply them over
 * whole strings or between pairs of delimiters. A small markup lets plain strings carry
 * formatting: ColorStr writes a ten-digit code before a run of text, SpanCode splits a string at
 * those codes into OneSpan records, and FormatSpecialString turns the records into one
 * SpannableStringBuilder with a colored, optionally underlined span per record.
 * FormatSpecialStringOLD reads an older pipe-separated hex format. If parsing throws, both
 * formatters return the input unchanged.
 */
package com.bellara.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util_Span {

	public static ForegroundColorSpan SpanFG(int iARGB) { 
		return(new ForegroundColorSpan(iARGB)); 
	}
	
	public static ForegroundColorSpan SpanFGRed() {
		return(SpanFG(Color.RED));
	}
	public static ForegroundColorSpan SpanFGBlue() {
		return(SpanFG(Color.BLUE));
	}
	public static ForegroundColorSpan SpanFGGreen() {
		return(SpanFG(0xFF156F30));
	}
	public static ForegroundColorSpan SpanWebLink() {
		return(SpanFG(0xFF0000EE));
	}
	
	public static UnderlineSpan Underline() {return(new UnderlineSpan());}
	public static TextAppearanceSpan FontSmall(int iFontSize) { return(new TextAppearanceSpan("monospace", 0, iFontSize, null, null)); }
	public static TextAppearanceSpan Font(int iFontSize) { return(new TextAppearanceSpan("Droid sans", 0, iFontSize, null, null)); }
	
	//   ****     ****     ****     **** 
	public static CharSequence SetSpan(CharSequence text, CharacterStyle... cs) {
	  // Each style covers the whole text from 0 to its length; when the text already carries spans
	  // the builder keeps them, so nested SetSpan calls layer their styles.
	  SpannableStringBuilder ssb = new SpannableStringBuilder(text);
	  for (CharacterStyle c : cs)
		  ssb.setSpan(c, 0, text.length(), 0);
		    
	  return(ssb);
	}
	
	//   ****     ****     ****     **** 
	public static CharSequence MakeWebLink(String sText) {
		return(SetSpan(SetSpan(sText, SpanWebLink()), Underline()));
	}

	//   ****     ****     ****     **** 
	public static CharSequence MakeWebLink(String sText, int iColor) {
		// The alpha byte is forced fully opaque, so an RGB value given without alpha still shows.
		return(SetSpan(SetSpan(sText, SpanFG(0xff000000 | iColor)), Underline()));
	}

	
	//   ****     ****     ****     **** 
	public static CharSequence SetSpanEach(CharSequence sTxtNoSpan1, CharSequence sTxtSpan2, int iColor2, CharSequence sTxtNoSpan3, CharSequence sTxtSpan4, int iColor4, CharSequence sTxtNoSpan5, boolean bUnderLineAll) {
		final String TOKEN1 = "|";
		final String TOKEN2 = "!";
		CharSequence oOut;
		
		// The texts are joined as n1|s2|n3!s4!n5; the first pass colors what lies between the
		// pipes, the second what lies between the exclamation marks, and each pass strips its
		// delimiters.
		final String oMsgText = sTxtNoSpan1 + TOKEN1 + sTxtSpan2 + TOKEN1 + sTxtNoSpan3 + TOKEN2 + sTxtSpan4 + TOKEN2 + sTxtNoSpan5;
		
		oOut = SetSpanBetweenTokens(oMsgText, TOKEN1, SpanFG(iColor2));
		oOut = SetSpanBetweenTokens(oOut, TOKEN2, SpanFG(iColor4));
		if (bUnderLineAll)
			oOut = SetSpan(oOut, Underline());
	
		return(oOut);
	}

	// This will set multiple spans in the same string
	
	//   ****     ****     ****     **** 
	public static CharSequence SetSpanBetweenTokens(CharSequence text, String token, CharacterStyle ...cs) {
		int iCsIndex = 0;
		  
	  while (true){
		  final int tokenLen = token.length();
		  // When the token is absent indexOf gives -1, so start becomes tokenLen - 1, and the
		  // search for end then finds nothing and the loop ends.
		  final int start = text.toString().indexOf(token) + tokenLen;
		  final int end = text.toString().indexOf(token, start);

		  if (start > -1 && end > -1) {
		    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		    // Each pair found uses the next style in cs, in order. Trace with "a|b|c": start 2,
		    // end 3, so "b" is spanned; deleting the closing token and then the opening one gives
		    // "abc" with the span moved to cover "b" at 1..2. The closing token goes first so that
		    // the opening token's offsets are still valid when it is deleted.
		    ssb.setSpan(cs[iCsIndex++], start, end, 0);
		    ssb.delete(end, end + tokenLen);
		    ssb.delete(start - tokenLen, start);
		    text = ssb.subSequence(0, ssb.length());
		  } else
		      break; // no further pair of tokens found
	  }
	  return text;
	}
	
	//   ****     ****     ****     **** 
	//
	//   The Encoding Method!:
	//   ****     ****     ****     ****  
	//  General Format: " " + s + u + cccccccc + " " + data
	//  s = spacing digit (1 = leading space, 2 = trailing space, 3 = both), u = underline digit (1 = underline),
	//  cccccccc = 8 digit decimal RGB color.  The ten digit code is found by the pattern below.
	private static final int CODE_LEN = 10;

	/**
	 * The matched region is at most CODE_LEN characters long, so a match means exactly ten digits
	 * start at that offset; any ten-digit run inside the data is also read as a code.
	 */
	private final static Pattern p = Pattern.compile("[0-9]{" + CODE_LEN + "}");       //  Look for the pattern

	//  sColor is an 8 digit decimal RGB color value.
	public static String ColorStr(String sColor, boolean bUnderline, int iSpaces, String sData) 
	{
		// Example: ColorStr("00000016", true, 1, "Hi") gives " 1100000016 Hi": a space, spacing 1,
		// underline 1, the eight color digits, a space, then the data.
		return(" "+iSpaces+((bUnderline) ? "1" : "0") + sColor + " "+sData);
	}

	//  The alpha of iColor is dropped; the RGB part is written as 8 decimal digits.
	
	//   ****     ****     ****     **** 
	@SuppressLint("DefaultLocale")
	public static String ColorStr(int iColor, boolean bUnderline, int iSpaces, String sData) 
	{
		// The RGB part is at most 16777215, so %08d always yields exactly eight digits, and
		// Locale.US keeps them ASCII digits that the code pattern can match.
		return(ColorStr(String.format(Locale.US, "%08d", iColor & 0x00FFFFFF), bUnderline, iSpaces, sData));
	}

	public static String ColorStr(int iColor, int iSpaces, String sData) 
	{
		return(ColorStr(iColor, false, iSpaces, sData));
	}

	public static String ColorStr(int iColor, String sData) 
	{
		return(ColorStr(iColor, false, 0, sData));
	}

	public static String ColorStr(int iColor, boolean bUnderline, String sData) 
	{
		return(ColorStr(iColor, bUnderline, 0, sData));
	}

	/**
	 * These presets pass a fixed eight-digit color string straight to the encoder, skipping the
	 * int formatting.
	 */
	public static String CLB(int iSpaces, String sData) { return(ColorStr("03384009", false, iSpaces, sData)); }
	public static String CLG(int iSpaces, String sData) { return(ColorStr("00016500", false, iSpaces, sData)); }
	public static String CLBU(int iSpaces, String sData) { return(ColorStr("03384009", true,iSpaces,  sData)); }
	public static String CN(int iSpaces, String sData) { return(ColorStr("16777215", false, iSpaces, sData)); }

	public static String CLR(int iSpaces, String sData) { return(ColorStr("16734810", false, iSpaces, sData)); }
	public static String CLRU(boolean bUnderline, int iSpaces, String sData) { return(ColorStr("16734810", true, iSpaces, sData)); }

	// This will show any span that was returned by the conversion
	//   ****     ****     ****     **** 
	public static void ShowSpan(ArrayList<OneSpan> oaSpan)
	{
		for (OneSpan oOneSpan : oaSpan) {
			oOneSpan.Show();
		}
	}

	private static boolean MarkCode(String sString, int iOffset)
	{
		// Near the end of the string the region is shorter than CODE_LEN, so no code can match
		// there.
		final int iLast = Math.min(sString.length(), iOffset + CODE_LEN); // need to stay within the string or will fail below
		Matcher m = p.matcher(sString.substring(iOffset, iLast));
		return(m.find());
	}
	private static String Ltrim(String s) {
		// strips all leading whitespace
		int i = 0;
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return s.substring(i);
	}

	private static String MyTrim(String sStr) {
		String sTStr = Ltrim(sStr);
		int iTStrLen = sTStr.length();
		// Only trailing plain spaces are cut here, while Ltrim removes any leading whitespace; any
		// spacing in the output then comes only from the code's spacing digit.
		while (iTStrLen > 0 && sTStr.substring(iTStrLen-1, iTStrLen).equals(" "))
			iTStrLen -= 1;
		
		if (iTStrLen != sTStr.length()) {
			if (iTStrLen == 0) 
				sTStr = "";
			else 
				sTStr = sTStr.substring(0, iTStrLen);
		}
		return(sTStr);
	}

	private static void SpanCode(String sString, ArrayList<OneSpan> oaSpan, OneSpan oOneSpan)
	{
		int iLen = sString.length();
		// An empty remainder adds no record, so a code at the very end of the string produces
		// nothing.
		if (iLen == 0) return;
		for (int iSi=0; iSi < iLen; iSi++) {
			if (MarkCode(sString, iSi)) {
				if (iSi != 0) {
					// Text before the code belongs to the span opened by the previous code, or to
					// the default OneSpan at the start; when iSi is zero nothing is added. The
					// scan then restarts after the code with a new OneSpan parsed from it.
					oOneSpan.sStr = oOneSpan.LeftSpace() + MyTrim(sString.substring(0, iSi)) + oOneSpan.RightSpace();
					oaSpan.add(oOneSpan);
				}
				SpanCode(sString.substring(iSi+CODE_LEN), oaSpan, new OneSpan(sString.substring(iSi, iSi+CODE_LEN)));
				return;
			}
		}
		oOneSpan.sStr = oOneSpan.LeftSpace() + MyTrim(sString) + oOneSpan.RightSpace();
		oaSpan.add(oOneSpan);
		return;
	}

	/**
	 * Example: " 1100000016 Hi" yields two records: the lone leading space trims to an empty
	 * string with the default color, then " Hi" with spacing 1, underline on and color 16.
	 */
	public static ArrayList<OneSpan> SpanCode(String sString)
	{
		ArrayList<OneSpan> oaSpan = new ArrayList<OneSpan>();
		SpanCode(sString, oaSpan, new OneSpan());
		return(oaSpan);
	}
	
	public static CharSequence FormatSpecialString(String sString)
	{	// Each code comes BEFORE the text it colors; the color is a decimal number so no hex parsing is needed.
		CharSequence sRetString = sString; // just in case it was a standard string and not delimited, will return this one
		SpannableStringBuilder oFinal;
		
		try {			
			oFinal = new SpannableStringBuilder();
			ArrayList<OneSpan> oaSpan = SpanCode(sString);
			for (OneSpan oSpan : oaSpan) {
				// Each record's color is made opaque by OR with 0xff000000; underlined records get
				// a second span over the same text.
				if (oSpan.bUnderline) 
					oFinal.append(SetSpan(SetSpan(oSpan.sStr, SpanFG(0xff000000 | oSpan.iColor)), Underline()));
				else 
					oFinal.append(SetSpan(oSpan.sStr, SpanFG(0xff000000 | oSpan.iColor)));
				
			}
			sRetString = oFinal; // change to return the new formatted string
		} catch (Throwable oEx) {
		}
		return(sRetString);
	}

	
	public static CharSequence FormatSpecialStringOLD(String sString)
	{
	// Old format: "|" separated pairs of hex color (optionally prefixed by U for underline) and text
		CharSequence sRetString = sString; // just in case it was a standard string and not delimited, will return this one
		String oaPieces[];
		SpannableStringBuilder oFinal;
		int iColor;
		boolean bUnderline;
		try {			
			oFinal = new SpannableStringBuilder();
			// A leading pipe is dropped so that the pieces alternate color and text:
			// "12AB34|One|U0000FF|Two" gives the pieces 12AB34, One, U0000FF, Two.
			if (sString.substring(0, 1).equals("|")) {
				oaPieces = sString.substring(1).split("\\|");
			} else
				oaPieces = sString.split("\\|");
			for (int iPi=0; iPi < oaPieces.length; iPi += 2) {
				bUnderline = false;					
				// A U prefix marks underline and is removed before the rest is parsed as
				// hexadecimal; an odd number of pieces or bad hex throws, and then the unformatted
				// input is returned.
				if (oaPieces[iPi].charAt(0) == 'U') {
					oaPieces[iPi] = oaPieces[iPi].substring(1);
					bUnderline = true;
				}
				iColor = Integer.parseInt(oaPieces[iPi], 16);
				if (bUnderline) 
					oFinal.append(SetSpan(SetSpan(oaPieces[iPi+1], SpanFG(0xff000000 | iColor)), Underline()));
				else 
					oFinal.append(SetSpan(oaPieces[iPi+1], SpanFG(0xff000000 | iColor)));

			}
			sRetString = oFinal;
		} catch (Throwable oEx) {
		}
		return(sRetString);
	}

	public static CharSequence FormatSpecialString(Activity oActivity, int iResID)
	{
		return(FormatSpecialString(oActivity.getResources().getString(iResID)));
	}

	public static void FormatSpecialString(TextView oView, String sDisplayStr)
	{
		oView.setText(FormatSpecialString(sDisplayStr));
	}
	
	public static void FormatSpecialString(Activity oActivity, TextView oView, int iResID)
	{
		oView.setText(FormatSpecialString(oActivity, iResID));	
	}
	
	public static void FormatSpecialString(Activity oActivity, View oView, int iTVResID, int iStringResID)
	{
		// The TextView is looked up inside the given view, not in the activity.
		TextView oDirList = (TextView) oView.findViewById(iTVResID);			
		oDirList.setText(FormatSpecialString(oActivity, iStringResID));
	}

	
	//  Class to hold the various attributes for the one span
	public static class OneSpan {
		/**
		 * These defaults apply to text before the first code; iColor holds RGB only and gets its
		 * alpha when the span is built.
		 */
		public int iColor = 0x0000FFFF, iSpaces = 0;
		public boolean bUnderline = false;
		public String sStr = "";
		
		public OneSpan() {}
		
		public OneSpan(String sCode) 
		{
			// The code's first digit is the spacing, the second the underline flag and the
			// remaining eight the decimal color; a failed color parse is logged and leaves the
			// default color.
			iSpaces = Integer.parseInt(sCode.substring(0, 1));
			if (sCode.substring(1, 2).equals("1")) bUnderline = true;
			try {
				iColor = Integer.parseInt(sCode.substring(2, CODE_LEN));
			} catch (Throwable oEx) {
				Util_Log.LogError("OneSpan: ParseInt Error: "+oEx.getMessage());
			}
		}
		
		/**
		 * Spacing 1 adds a leading space, 2 a trailing one and 3 both; other values add none.
		 */
		public String LeftSpace() {
			return(((iSpaces == 1) || (iSpaces == 3)) ? " " : "");
		}		

		public String RightSpace() {
			return(((iSpaces == 2) || (iSpaces == 3)) ? " " : "");
		}
		
		public void Show() {
			Util_Log.LogError("Color: "+Integer.toHexString(iColor)+", UL: "+bUnderline+", spacing "+iSpaces+": "+this.sStr);
		}
	}

} // Util_Span class declaration
