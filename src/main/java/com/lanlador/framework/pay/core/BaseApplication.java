package com.lanlador.framework.pay.core;

import android.app.Application;

/** Base of the app's Application; the app sets up AppEnv in its onCreate. */
public class BaseApplication extends Application {
}
