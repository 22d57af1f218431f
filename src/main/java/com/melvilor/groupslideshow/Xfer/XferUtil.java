/*
 * Lists this device's private-network IP addresses as text for display or connection.
 * GetLocalIpAddress walks every network interface and each address on it, keeping those that are
 * site-local and not loopback. MachineIPAddress returns that same list.
 */
package com.melvilor.groupslideshow.Xfer;

import android.content.Context;

import com.bellara.Util.Util_Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class XferUtil
{
 //-----------------------------------------------------------------------------------------------------------------------------------
   private static final String IntToIPAddress(int i)
   {
      //-----------------------------------
      // Lowest byte is the first octet
      //-----------------------------------
      String sFirst = Integer.toString((i & 0xFF));
      String sSecond = Integer.toString(((i >> 8) & 0xFF));
      String sThird = Integer.toString(((i >> 16) & 0xFF));
      String sFourth = Integer.toString((i >> 24) & 0xFF);
      
      return sFirst + "." + sSecond + "." + sThird + "." + sFourth;   
   }
      
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static ArrayList<String> GetLocalIpAddress() 
   {      
      // The list is created before the scan, so callers always get a list, which is empty when
      // nothing matches or enumeration fails at once.
      ArrayList<String> saAddresses = new ArrayList<>();     
      
      try 
      {
         for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
         {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
            {
               InetAddress inetAddress = enumIpAddr.nextElement();
               if (!inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress()) 
               {
                  // Each matching address is added, so a device on two networks returns one entry
                  // per adapter address.
                  saAddresses.add(inetAddress.getHostAddress());
               }
            }
         }
      } 
      catch (SocketException ex) 
      {
         // The error is only logged, and the addresses gathered before the failure are still
         // returned.
         Util_Log.LogError("IP: " + ex.getMessage());
      }
      return saAddresses;
   }
      
   //-----------------------------------------------------------------------------------------------------------------------------------
   // Gets the addresses of multiple network adapters.
   //-----------------------------------------------------------------------------------------------------------------------------------
   public static ArrayList<String> MachineIPAddress(Context context)
   {
      return GetLocalIpAddress();
   }
   
}
