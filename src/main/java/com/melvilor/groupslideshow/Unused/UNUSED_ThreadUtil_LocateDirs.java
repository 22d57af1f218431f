/*
 * Walks a directory tree breadth-first from sPath and logs each directory that holds picture
 * files, together with its count. Run is the only way to create the object; it stores the activity
 * and path and starts the thread. LoadAlDirs drains the oDirs queue through CheckDir, which
 * records each visited directory in oFinalDirs and queues its subdirectories. It then drains
 * oFinalDirs to log the counts.
 */
package com.melvilor.groupslideshow.Unused;

import android.app.Activity;

import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeMap;

public class UNUSED_ThreadUtil_LocateDirs extends ThreadUtil {
  private Activity oActivity;
  private String sPath;
  private String[] oFileSuffixes;
  private final Queue<DirInfo>oDirs=new LinkedList<DirInfo>();
  private final Queue<DirInfo>oFinalDirs=new LinkedList<DirInfo>();
  //*************************************************************
  private static TreeMap<String, DirInfo> oHMDirs=new TreeMap<String, DirInfo>();

  class DirInfo {
    public String sPath;
    public int iNumImages;

    public DirInfo(String sPath) {

      this.sPath=sPath;
      iNumImages=0;
    }

  };
  //**************************************************************************************
  //**************************************************************************************
  private UNUSED_ThreadUtil_LocateDirs() {
    super("UNUSED_ThreadUtil_LocateDirs");
  }
  //**************************************************************************************
  public static void Run(Activity oActivity, String sPath) {
    UNUSED_ThreadUtil_LocateDirs oThreadUtilLocateDirs=new UNUSED_ThreadUtil_LocateDirs();

    oThreadUtilLocateDirs.oActivity=oActivity;
    oThreadUtilLocateDirs.sPath=sPath;
    oThreadUtilLocateDirs.Start();
  }
  //**************************************************************************************

  @Override
  public void DoInBackground() 
  {
  }

  private  void LoadAlDirs() 
  {
    Util_Log.Log("Dir Check Start");

    // Splitting on the pipe drops the trailing empty string, leaving four suffixes; matches are
    // case-sensitive, so .JPG is not counted.
    oFileSuffixes=".jpg|.png|.gif|.tiff|".split("\\|");
    oDirs.add(new DirInfo(sPath));

    while (true) {
      DirInfo oDirInfo=null;

      try {

        while ((oDirInfo=oDirs.poll())!=null) {
          CheckDir(oDirInfo);
        }
      } catch (Throwable e) {
        Util_Log.LogError("Path Error: " + sPath);

        continue;
      }

      Util_Log.Log("All Dirs Checked");

      while ((oDirInfo=oFinalDirs.poll())!=null) {
        if (oDirInfo.iNumImages > 0) {
          Util_Log.Log("Dir: " + oDirInfo.sPath + ": " + oDirInfo.iNumImages);
        }
      }

      return;
    }
  }

  private void CheckDir(DirInfo oDirInfo) 
  {
    File oDirFile=new File(oDirInfo.sPath);
    File[] oFiles=oDirFile.listFiles();

    oFinalDirs.add(oDirInfo);
    if (oFiles!=null) {
      for (File oFile:oFiles) {
        if (oFile.isDirectory()) 
        {
          // The /sys and /proc trees are skipped, and each queued path gets a trailing slash.
          if (oFile.getAbsolutePath().equals("/sys") || oFile.getAbsolutePath().equals("/proc")) continue;
          oDirs.add(new DirInfo(oFile.getAbsolutePath() + "/"));
        }
        else {
          try {
            // The extension is taken from the last dot in the whole path. A name with no dot makes
            // substring(-1) throw, which is caught, so that file is not counted.
            String sExt=oFile.getAbsolutePath().substring(oFile.getAbsolutePath().lastIndexOf('.'));
            for (String sPart:oFileSuffixes) {
              if (sExt.equals(sPart)) {
                oDirInfo.iNumImages++;
                break;
              }
            }
          }
          catch (Throwable e) {
          }

        }
      }
    }
  }
}
