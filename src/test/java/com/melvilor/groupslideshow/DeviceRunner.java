package com.melvilor.groupslideshow;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * One JVM is one device: the app keeps its state in statics and ends its process with
 * System.exit, so each test method runs in a JVM of its own (Device.Run), where this runner is
 * Robolectric's.
 */
public class DeviceRunner extends RobolectricTestRunner {

  public DeviceRunner(Class<?> oTestClass) throws InitializationError {
    super(oTestClass);
    }

  @Override
  protected void runChild(FrameworkMethod oMethod, RunNotifier oNotifier) {
    if (Device.InDevice()) {
      super.runChild(oMethod, oNotifier);
      return;
      }
    final Description oDescription = describeChild(oMethod);
    oNotifier.fireTestStarted(oDescription);
    try {
      Device.Run(getTestClass().getJavaClass(), oMethod.getName());
      }
    catch (Throwable oThrowable) {
      oNotifier.fireTestFailure(new Failure(oDescription, oThrowable));
      }
    oNotifier.fireTestFinished(oDescription);
    }
  }
