/*
 * Shows a fixed under-construction layout; attachToRoot is false because the view is returned to
 * the caller rather than added to container here.
 */
package com.melvilor.groupslideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellara.Util.FragmentUtil;

public class Fragment_UnderConstruction extends FragmentUtil {

  @Override
  public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SetActivity("Fragment_UnderConstruction");
    final View oView = inflater.inflate(R.layout.under_construction, container, false);
    return oView;
    }

  }
