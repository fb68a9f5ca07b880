/*
 * Holds the shared bottom-bar initializer and favorite-menu listener as static fields, plus a
 * PayGateway that each BalanceLoadTask fills lazily.
 */
package com.brirolio.zhifu.navigation;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.ui.ViewInitializer;

/**
 * 底部标签栏数据初始化
 * 
 */
public final class NavigationConfig extends UiEnv {
    PayGateway queryService;

    public static ViewInitializer bottomBarInitializer = new BottomBarInitializer();
    public static View.OnClickListener menuClickListener = new MenuItemClickListener();

}
