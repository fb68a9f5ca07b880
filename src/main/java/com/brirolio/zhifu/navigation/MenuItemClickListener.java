/*
 * Routes a tap on a home favorite item to a page, chosen by the favoriteId in the tapped view's
 * HomeFavHolder tag. Most ids need a non-empty session token; without one, page 4 opens instead of
 * the target. Ids 19, 20 and 21 also check the member id: zero opens the target page directly, and
 * anything else starts a BalanceLoadTask that refreshes the account and chooses the page itself.
 * Ids 10, 11, 12, 22 and 23 skip the token check and pass display data in a bundle. Ids without a
 * branch, such as 7, 9 or 13, do nothing.
 */
package com.brirolio.zhifu.navigation;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.adapter.HomeFavHolder;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class MenuItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		// The view's tag must be a HomeFavHolder; any other tag type makes this cast throw
		// ClassCastException.
		HomeFavHolder h = (HomeFavHolder) v.getTag();
		if (h.favoriteId == 1) {
			// A null or zero-length token counts as logged out; each guarded branch repeats this
			// check before opening its target.
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(51, null);
			return;
		}
		if (h.favoriteId == 2) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			Bundle bundle = new Bundle();
			// Page 35 receives "type" = 1.
			bundle.putInt("type", 1);
			NavigationConfig.getInstance();
			UiEnv.openPage(35, bundle);
			return;
		}
		if (h.favoriteId == 3) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(22, null);
			return;
		}
		if (h.favoriteId == 4) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(43, null);
			return;
		}
		if (h.favoriteId == 5) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(57, null);
			return;
		}
		if (h.favoriteId == 6) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(53, null);
			return;
		}
		if (h.favoriteId == 8) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(46, null);
			return;
		}
		if (h.favoriteId == 10) {
			Bundle bundle = new Bundle();
			// Ids 10, 12, 22 and 23 share page 68 and differ only in the "title" and "url" values.
			bundle.putString("title", "报刊订阅");
			bundle.putString("url", PageUrl.URL_NEWSPAPERQUERY.getPageUrl());
			NavigationConfig.getInstance();
			UiEnv.openPage(68, bundle);
			return;
		}
		if (h.favoriteId == 11) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "邮政保险");
			// Id 11 opens page 74 with a title and a drawable resource id under "resId" instead of
			// a url.
			bundle.putInt("resId", 2130837983);
			NavigationConfig.getInstance();
			UiEnv.openPage(74, bundle);
			return;
		}
		if (h.favoriteId == 12) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "EMS快递查询");
			bundle.putString("url", PageUrl.URL_EMSQUERY.getPageUrl());
			NavigationConfig.getInstance();
			UiEnv.openPage(68, bundle);
			return;
		}
		if (h.favoriteId == 14) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			Bundle bundle = new Bundle();
			// Ids 14, 15 and 16 share page 65 and differ only in "biz_type" and "title".
			bundle.putString("biz_type", "water");
			bundle.putString("title", "水费");
			NavigationConfig.getInstance();
			UiEnv.openPage(65, bundle);
			return;
		}
		if (h.favoriteId == 15) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("biz_type", "electric");
			bundle.putString("title", "电费");
			NavigationConfig.getInstance();
			UiEnv.openPage(65, bundle);
			return;
		}
		if (h.favoriteId == 16) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("biz_type", "gas");
			bundle.putString("title", "燃气");
			NavigationConfig.getInstance();
			UiEnv.openPage(65, bundle);
			return;
		}
		if (h.favoriteId == 17) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(1001, null);
			return;
		}
		if (h.favoriteId == 18) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			NavigationConfig.getInstance();
			UiEnv.openPage(40, null);
			return;
		}
		if (h.favoriteId == 19) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			// A member id of 0 opens page 49 directly. Otherwise page 49 opens only if the
			// refreshed session has state 4 and a card number.
			if (AppEnv.getInstance().session.getMemberId() == 0L) {
				NavigationConfig.getInstance();
				UiEnv.openPage(49, null);
			} else {
				// Each task gets a fresh NavigationConfig, so its queryService starts null and is
				// filled from AppEnv on the task's first request.
				NavigationConfig action = new NavigationConfig();
				NavigationConfig.getInstance();
				BalanceLoadTask BalanceLoadTask = new BalanceLoadTask(
						action, UiEnv.getCurrentActivity(), 49);
				// An empty argument array is enough because doInBackground ignores its arguments.
				BalanceLoadTask.execute(new Void[0]);
			}
			return;
		}
		if (h.favoriteId == 20) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
				return;
			}
			// Same flow as id 19, with page 50.
			if (AppEnv.getInstance().session.getMemberId() == 0L) {
				NavigationConfig.getInstance();
				UiEnv.openPage(50, null);
			} else {
				NavigationConfig action = new NavigationConfig();
				NavigationConfig.getInstance();
				BalanceLoadTask BalanceLoadTask = new BalanceLoadTask(
						action, UiEnv.getCurrentActivity(), 50);
				BalanceLoadTask.execute(new Void[0]);
			}
			return;
		}
		// Same flow as id 19, with page 83, written as if/else so both paths reach the shared
		// return.
		if (h.favoriteId == 21) {
			if (AppEnv.getInstance().session.getToken() == null || AppEnv.getInstance().session.getToken().length() == 0) {
				NavigationConfig.getInstance();
				UiEnv.openPage(4, null);
			} else {
				if (AppEnv.getInstance().session.getMemberId() == 0L) {
					NavigationConfig.getInstance();
					UiEnv.openPage(83, null);
				} else {
					NavigationConfig action = new NavigationConfig();
					NavigationConfig.getInstance();
					BalanceLoadTask BalanceLoadTask = new BalanceLoadTask(
							action, UiEnv.getCurrentActivity(), 83);
					BalanceLoadTask.execute(new Void[0]);
				}
			}
			return;
		}
		if (h.favoriteId == 22) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "湖南税务法规");
			bundle.putString("url", PageUrl.URL_TAXPOLICY.getPageUrl());
			NavigationConfig.getInstance();
			UiEnv.openPage(68, bundle);
			return;
		}
		if (h.favoriteId == 23) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "苏宁易购");
			// Unlike the other web entries, this url is a literal string rather than a PageUrl
			// value.
			bundle.putString("url", "http://m.suning.com");
			NavigationConfig.getInstance();
			UiEnv.openPage(68, bundle);
			return;
		}
	}
}
