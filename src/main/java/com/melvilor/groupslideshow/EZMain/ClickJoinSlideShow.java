/*
 * Handles a click on a found slide show: it builds the client fragment for the chosen server
 * packet and has the owning tab activity swap it into the join tab.
 */
package com.melvilor.groupslideshow.EZMain;

import com.melvilor.sharelib.Common.ServerPacket;

//**************************************************************************************************************************//
//** ClickJoinSlideShow
//**************************************************************************************************************************//
public class ClickJoinSlideShow {
    private final TabActivity_GroupSlideShowEZ oTabActivity_GroupSlideShowEZ;

    public ClickJoinSlideShow(TabActivity_GroupSlideShowEZ oTabActivity_GroupSlideShowEZ){
        this.oTabActivity_GroupSlideShowEZ = oTabActivity_GroupSlideShowEZ;
    }

    public void Click(ServerPacket oServerPacket) {
        // The fragment is created from the server packet the user picked, with "CJSS" as its first
        // argument.
        final Fragment_EZSlideShowClient oFragment_EZSlideShowClient = Fragment_EZSlideShowClient.Run("CJSS", oServerPacket);

        oTabActivity_GroupSlideShowEZ.ReplaceJoinFragment(oFragment_EZSlideShowClient);
    } //** End: Click
}//** End: class ClickJoinSlideShow
