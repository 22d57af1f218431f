/*
 * Keeps a row of short code boxes in step while the user types: each edit is uppercased and
 * stripped of spaces, capped at five characters, and focus jumps right when a box fills or left
 * when it empties. Writes made through editable.replace re-enter afterTextChanged, so each later
 * branch sees already cleaned text.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

public class KeyTextWatcher implements TextWatcher
  {
  /**
   * Length seen at the previous callback; 0 means this box was already empty then.
   */
  private       int     iLastLen    = 0;
  private final EditText oToLeft;
  private final EditText oToRight;

  public KeyTextWatcher( EditText oToLeft, EditText oToRight )
    {
    this.oToLeft  = oToLeft;
    this.oToRight = oToRight;
    }

  @Override
  public void beforeTextChanged( CharSequence charSequence, int i, int i2, int i3 )
    {
    }

  @Override
  public void onTextChanged( CharSequence charSequence, int i, int i2, int i3 )
    {
    }

  @Override
  public void afterTextChanged( Editable editable )
    {
    String sData = editable.toString();

    String sNew = sData.toUpperCase( Locale.US ).trim().replace( " ", "" );

    // Cleaning wins over every other branch, so the length checks only run on normalised text; "ab
    // c" becomes "ABC" first.
    if ( ! sData.equals( sNew ) )
      {
      editable.replace( 0, sData.length(), sNew );
      }
    else
    if ( sData.length() == 5 && oToRight != null )
      {
      oToRight.requestFocus();
      }
    else
    if ( sData.length() > 5 )
      {
      editable.replace( 0, sData.length(), sData.substring( 0, 5 ) );
      }
    else
    if ( sData.length() == 0 )
      {
      if ( oToLeft != null )
        {
        String sLeftData = oToLeft.getText().toString().trim();

        // The left box loses its last character only if this box was already empty at the previous
        // callback.
        if ( sLeftData.length() == 5 && iLastLen == 0 )
          {
          oToLeft.setText( sLeftData.substring( 0, 4 ) );
          }

        oToLeft.requestFocus();
        }
      }

    iLastLen = sData.length();
    }
  }
