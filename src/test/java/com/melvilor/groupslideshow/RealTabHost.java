package com.melvilor.groupslideshow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run in place of Robolectric's ShadowTabHost, which keeps tabs
 * without building their indicator views, so the app's tab names can show (robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {
    }
  }
