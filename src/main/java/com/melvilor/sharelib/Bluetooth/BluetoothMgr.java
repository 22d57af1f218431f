/*
 * Concrete Bluetooth manager that adds nothing to CallbackCmd's inherited behavior.
 */
package com.melvilor.sharelib.Bluetooth;

import com.melvilor.sharelib.Common.CallbackCmd;

public class BluetoothMgr extends CallbackCmd
  {
  
  }
