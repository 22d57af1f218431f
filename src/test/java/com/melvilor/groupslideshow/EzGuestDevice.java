/*
 * The guest half of a two-device run. It takes the host's port from a property that the host test
 * sets when it starts this device, and puts the host in radio range at that port. It then
 * alternates between working its own screens and trading step names with the host through
 * Radio.Say and Radio.Hear, so neither side runs ahead. It checks that the search ends and can
 * start again, joins, and sees red, blue and red slides in that order. Once the host leaves, it
 * checks the return to the list, the exit toast and Bluetooth turned off.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.*;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The guest of EzModeTest's host: searches again, finds the host, joins it, shows its slides, and returns to the list when it leaves. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Radio.Adapter.class, Radio.Remote.class})
public class EzGuestDevice {

  @Test
  public void SearchesJoinsAndWatches() throws Exception {
    // Only EzModeTest's host test sets this property, through Device.Start; run alone it is null
    // and Integer.parseInt fails at once.
    final String sRun = System.getProperty("ez.host.port");
    Radio.InRange(Radio.HOST_MAC, Integer.parseInt(sRun));
    // A short search, so that "Search Again" comes without waiting out the usual 30 s.
    com.melvilor.sharelib.DB.Config.SEARCH_FOR_SLIDESHOW_SEARCH_TIMEOUT_MS = 10000;
    final Activity oMain = EzModeTest.Start();
    App.Tab(oMain, "Join Slide Show", 10000);
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Radio.Accept(oMain).getAction());
    // Pairs with the host's Radio.Say(sRun, "listening"), which it sends once its Bluetooth server
    // is up.
    Radio.Hear(sRun, "listening");
    // The first search has to run out (10 s, set above) before "Search Again" can be tapped.
    App.Until("the end of the search", () -> App.Find(oMain, "Searching") == null, 20000);
    App.Tap(oMain, "Search Again");
    assertNotNull(App.Find(oMain, "Searching"));
    // The host is listed under this text; tapping it starts the join that the host waits for as
    // "joined".
    App.Tap(oMain, "robolectric()");
    Radio.Say(sRun, "joined");
    App.Until("the red slide", () -> EzModeTest.Shows(EzModeTest.Slide(oMain), Color.RED), 60000);
    Radio.Say(sRun, "saw-red");
    App.Until("the blue slide", () -> EzModeTest.Shows(EzModeTest.Slide(oMain), Color.BLUE), 60000);
    Radio.Say(sRun, "saw-blue");
    App.Until("the red slide again", () -> EzModeTest.Shows(EzModeTest.Slide(oMain), Color.RED), 60000);
    Radio.Say(sRun, "saw-red-again");

    // The slide view is gone from the activity once the guest is back on the list.
    App.Until("the list, once the host has left", () -> EzModeTest.Slide(oMain) == null, 60000);
    assertEquals("The Slide Show has exited.", EzModeTest.Toast());
    EzModeTest.Leave(oMain);
    assertFalse("Bluetooth the app turned on is off", BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
  }
