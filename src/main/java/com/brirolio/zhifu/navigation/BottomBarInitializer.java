/*
 * Sets up the bottom tab bar of the current ExBottomActivity. It resets all five icons to their
 * defaults, highlights one according to the current page and HomeActivity.viewMode, and attaches
 * one listener per tab. Listeners Tab0 to Tab3 set viewMode and reopen page 8, so the next init
 * highlights the tab that was tapped. Reached through NavigationConfig.bottomBarInitializer.
 */
package com.brirolio.zhifu.navigation;

import android.widget.ImageView;

import com.brirolio.zhifu.R;
import com.brirolio.zhifu.ui.HomeActivity;
import com.brirolio.zhifu.widget.BottomBarView;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExBottomActivity;
import com.lanlador.framework.ui.ViewInitializer;

//设置底部标签栏按钮
final class BottomBarInitializer implements ViewInitializer {
	@Override
	public final void init() {
		NavigationConfig.getInstance();
		ExBottomActivity ui = (ExBottomActivity) UiEnv.getCurrentActivity();
		BottomBarView b = (BottomBarView) ui.findViewById(R.id.bottom_bar);
		ImageView img_home = (ImageView) b.findViewById(R.id.img_home); // 首页
		ImageView img_mine = (ImageView) b.findViewById(R.id.img_mine); // 我的
		ImageView img_balance = (ImageView) b.findViewById(R.id.img_balance);// 余额
		ImageView img_recharge = (ImageView) b.findViewById(R.id.tab_icon_recharge);// 充值
		ImageView img_setting = (ImageView) b.findViewById(R.id.img_setting); // 设置

		//默认图标
		img_home.setImageResource(2130837517);
		img_mine.setImageResource(2130837515);
		img_balance.setImageResource(2130837516);
		img_recharge.setImageResource(2130837518);
		img_setting.setImageResource(2130837519);

		NavigationConfig.getInstance();

		//点击图标变色
		switch (UiEnv.getCurrentPage()) {
		// On page 8 the viewMode picks the icon; a value outside 0–3 leaves all icons at their
		// defaults.
		case 8:
			if (HomeActivity.viewMode == 0) {
				img_home.setImageResource(2130837681);
			} else if (HomeActivity.viewMode == 1) {
				img_mine.setImageResource(2130837684);
			} else if (HomeActivity.viewMode == 2) {
				img_balance.setImageResource(2130837686);
			} else if (HomeActivity.viewMode == 3) {
				img_recharge.setImageResource(2130837688);
			}
			break;
		// Page 30 highlights the settings icon; every other page highlights nothing.
		case 30:
			img_setting.setImageResource(2130837690);
			break;
		default:
			break;
		}
		
		// Each listener keeps ui so it can suppress the transition animation after opening a page.
		img_mine.setOnClickListener(new Tab1ClickListener(ui));
		img_balance.setOnClickListener(new Tab2ClickListener(ui));
		img_home.setOnClickListener(new Tab0ClickListener(ui));
		img_recharge.setOnClickListener(new Tab3ClickListener(ui));
		img_setting.setOnClickListener(new Tab4ClickListener(ui));
	}
}
