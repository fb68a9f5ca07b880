/*
 * Sets up the payment app when the process starts. onCreate registers each navigable screen under
 * an integer page id and passes that map, together with server addresses, app credentials and the
 * package name, to AppEnv.init. It then builds the ordered list of function tiles and publishes it
 * through ColumnListHolder. The page map has to be complete before AppEnv.init receives it, and
 * the tile list is handed over only after its last item is added. onTerminate takes the same
 * AppEnv singleton and stops location updates on its database object before the base class shuts
 * down.
 */
package com.brirolio.zhifu;

import com.brirolio.zhifu.ui.AccountCenterActivity;
import com.brirolio.zhifu.ui.HomeActivity;
import com.brirolio.zhifu.ui.MoreActivity;
import com.brirolio.zhifu.ui.RootActivity;
import com.brirolio.zhifu.ui.SelectDeviceTypeActivity;
import com.brirolio.zhifu.ui.WangRechargeActivity;
import com.brirolio.zhifu.ui.WkNongHuiBillActivity;
import com.brirolio.zhifu.ui.WkStudentPayActivity;
import com.lanlador.framework.pay.model.ModuleItem;
import com.lanlador.framework.pay.storage.ColumnListHolder;
import com.lanlador.framework.pay.core.BaseApplication;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.ui.base.account.AccountInfoActivity;
import com.lanlador.framework.pay.ui.base.account.ChangeLoginPwdActivity;
import com.lanlador.framework.pay.ui.base.account.ChangePayPwdActivity;
import com.lanlador.framework.pay.ui.base.account.ForgetPwdActivity;
import com.lanlador.framework.pay.ui.base.account.ForgetPwdResetActivity;
import com.lanlador.framework.pay.ui.base.account.RealIdentityAuthActivity;
import com.lanlador.framework.pay.ui.base.account.RegAccActivity;
import com.lanlador.framework.pay.ui.base.account.RegAccVerifyActivity;
import com.lanlador.framework.pay.ui.base.assist.AboutSoftActivity;
import com.lanlador.framework.pay.ui.base.assist.PublicImageActivity;
import com.lanlador.framework.pay.ui.base.assist.PublicWebActivity;
import com.lanlador.framework.pay.ui.base.assist.SeekDeviceActivity;
import com.lanlador.framework.pay.ui.base.assist.ServiceTelActivity;
import com.lanlador.framework.pay.ui.base.card.AddBankcardActivity;
import com.lanlador.framework.pay.ui.base.card.BindedBankcardActivity;
import com.lanlador.framework.pay.ui.base.card.CardIdentityListActivity;
import com.lanlador.framework.pay.ui.base.card.CardIdentityPhotoActivity;
import com.lanlador.framework.pay.ui.base.card.CardIdentityResultActivity;
import com.lanlador.framework.pay.ui.base.card.CardValidationActivity;
import com.lanlador.framework.pay.ui.base.card.SubmitBankcardActivity;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveActivity;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveConfirmActivity;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveResultActivity;
import com.lanlador.framework.pay.ui.base.device.DeviceActiveVerifyActivity;
import com.lanlador.framework.pay.ui.base.home.LoginUserActivity;
import com.lanlador.framework.pay.ui.base.home.ModuleFavActivity;
import com.lanlador.framework.pay.ui.base.order.CashFlowQueryResultActivity;
import com.lanlador.framework.pay.ui.base.order.OrderQueryResultActivity;
import com.lanlador.framework.pay.ui.base.order.SignShowActivity;
import com.lanlador.framework.pay.ui.base.order.TradeQueryConditionActivity;
import com.lanlador.framework.pay.ui.base.order.UnpayOrderActivity;
import com.lanlador.framework.pay.ui.base.payflow.AccountPayActivity;
import com.lanlador.framework.pay.ui.base.payflow.HandSignActivity;
import com.lanlador.framework.pay.ui.base.payflow.PayOrderPwdConfirmActivity;
import com.lanlador.framework.pay.ui.base.payflow.PayResultActivity;
import com.lanlador.framework.pay.ui.base.payflow.SaleSlipActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketConditionActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketListActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketOrderActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketOrderConfirmActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge.PhoneRechargeActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge.PhoneRechargeOrderActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketConditionActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketListActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketOrderActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketOrderConfirmActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.trainticket.TrainticketTypeFilterActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay.UtilitiesPayActivity;
import com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay.UtilitiesPayOrderActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds.AccountRechargeActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds.AccountWithdrawActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds.AccountWithdrawOrderActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer.AccountTransferActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery.BalanceQueryActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery.BalanceQueryResultActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer.SuperBankcardTransferActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer.SuperBankcardTransferOrderActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund.PrsnGetFundActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund.PrsnPayFundActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit.RepayCreditActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit.RepayCreditBankcardListActivity;
import com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit.RepayCreditOrderActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.BankBranchListActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.BankListActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.BoardingPersonActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.CalendarActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.CityListActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.CommonGetfundBankcardListActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.EditBoardingPersonActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.EditLinkPersonActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.SelectBankcardInfoActivity;
import com.lanlador.framework.pay.ui.bus.utilpage.UtilitiesUnitListActivity;
import com.lanlador.framework.pay.youft.ui.base.account.MerchantAuthActivity;
import com.lanlador.framework.pay.youft.ui.base.account.RealIdentityAuthResultActivity;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;
import com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund.QuickPrsnGetFundActivity;
import com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund.ZhengxinBankListActivity;
import com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund.ZhengxinVaildActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As an Android Application subclass, its onCreate runs once per process before any activity is
 * created. Everything it sets up becomes process-wide state, read later through
 * AppEnv.getInstance() and ColumnListHolder rather than through fields of this class.
 */
public class SoftApplication extends BaseApplication {
	@Override
	public void onCreate() {
		// The base class setup runs first, so whatever BaseApplication prepares already exists
		// when AppEnv.init and ColumnListHolder are called below.
		super.onCreate();
		
		// 跳转页面注册
		Map<Integer, String> pageMap = new HashMap<Integer, String>();
		
		// Keys are page ids and values are fully qualified activity class names, which are
		// resolved later by whoever reads the map from AppEnv. HashMap.put overwrites, so reusing
		// a key would silently replace the earlier screen. As written, every key from 0 through
		// 74, plus 79 to 86 and 1001 to 1003, appears exactly once.
		pageMap.put(0, RootActivity.class.getName());	

		pageMap.put(1, LoginUserActivity.class.getName());		
		pageMap.put(2, RegAccActivity.class.getName());
		pageMap.put(3, RegAccVerifyActivity.class.getName());
		pageMap.put(4, DeviceActiveActivity.class.getName());
		pageMap.put(5, DeviceActiveConfirmActivity.class.getName());
		pageMap.put(6, DeviceActiveVerifyActivity.class.getName());
		pageMap.put(7, DeviceActiveResultActivity.class.getName());
		
		pageMap.put(8, HomeActivity.class.getName());
		pageMap.put(9, ModuleFavActivity.class.getName());
		pageMap.put(10, AccountCenterActivity.class.getName());
		pageMap.put(11, AddBankcardActivity.class.getName());		
		pageMap.put(12, AccountInfoActivity.class.getName());
		pageMap.put(13, RealIdentityAuthActivity.class.getName());
		// Id 14 is skipped here and filled further down with RealIdentityAuthResultActivity, so
		// the identity-auth screen (13) and its result screen (14) still sit next to each other in
		// the numbering.
		pageMap.put(15, BindedBankcardActivity.class.getName());
		pageMap.put(16, SubmitBankcardActivity.class.getName());
		
		// Ids 17 to 21 cover the trade and cash-flow query screens and the unpaid-order list. Ids
		// 22 to 24 cover account top-up and withdrawal, where 24 is the withdrawal order step that
		// follows 23.
		pageMap.put(17, TradeQueryConditionActivity.class.getName());
		pageMap.put(18, OrderQueryResultActivity.class.getName());
		pageMap.put(19, CashFlowQueryResultActivity.class.getName());
		pageMap.put(20, SignShowActivity.class.getName());
		pageMap.put(21, UnpayOrderActivity.class.getName());
		pageMap.put(22, AccountRechargeActivity.class.getName());
		pageMap.put(23, AccountWithdrawActivity.class.getName());
		pageMap.put(24, AccountWithdrawOrderActivity.class.getName());
		
		pageMap.put(25, ChangeLoginPwdActivity.class.getName());
		pageMap.put(26, ChangePayPwdActivity.class.getName());
		pageMap.put(27, ForgetPwdActivity.class.getName());
		pageMap.put(28, ForgetPwdResetActivity.class.getName());
		
		// Ids 29 and 30 point to activities from this app's own ui package rather than the shared
		// framework. Id 30 is one of the three ids passed separately to AppEnv.init.
		pageMap.put(29, SelectDeviceTypeActivity.class.getName());
		pageMap.put(30, MoreActivity.class.getName());
		pageMap.put(31, SeekDeviceActivity.class.getName());
		pageMap.put(32, ServiceTelActivity.class.getName());
		pageMap.put(33, AboutSoftActivity.class.getName());
		
		pageMap.put(34, AccountPayActivity.class.getName());
		// Id 35 is skipped here and later bound to SwipePayActivity. That places it between the
		// account-pay entry (34) and the pay-password confirmation (36) in the pay flow.
		pageMap.put(36, PayOrderPwdConfirmActivity.class.getName());
		pageMap.put(37, HandSignActivity.class.getName());
		pageMap.put(38, SaleSlipActivity.class.getName());
		pageMap.put(39, PayResultActivity.class.getName());	
		
		// Each business flow gets a consecutive block of ids with the entry screen first and its
		// order or list screens after it. For example, credit repayment uses 43 for entry, 44 for
		// the order and 45 for the card list.
		pageMap.put(40, AccountTransferActivity.class.getName());
		pageMap.put(41, BalanceQueryActivity.class.getName());
		pageMap.put(42, BalanceQueryResultActivity.class.getName());
		pageMap.put(43, RepayCreditActivity.class.getName());
		pageMap.put(44, RepayCreditOrderActivity.class.getName());
		pageMap.put(45, RepayCreditBankcardListActivity.class.getName());
		pageMap.put(46, SuperBankcardTransferActivity.class.getName());
		pageMap.put(47, SuperBankcardTransferOrderActivity.class.getName());
		pageMap.put(48, CommonGetfundBankcardListActivity.class.getName());
		pageMap.put(49, PrsnPayFundActivity.class.getName());
		pageMap.put(50, PrsnGetFundActivity.class.getName());
		
		// 生活缴费
		pageMap.put(51, PhoneRechargeActivity.class.getName());
		pageMap.put(52, PhoneRechargeOrderActivity.class.getName());
		
		// Air and train tickets each take a run of ids for condition, list, order and confirm, in
		// that order. The train block adds id 61 for the ticket type filter, and 62 to 64 hold the
		// passenger and contact editors that both flows can open.
		pageMap.put(53, AirticketConditionActivity.class.getName());
		pageMap.put(54, AirticketListActivity.class.getName());
		pageMap.put(55, AirticketOrderActivity.class.getName());
		pageMap.put(56, AirticketOrderConfirmActivity.class.getName());
		
		pageMap.put(57, TrainticketConditionActivity.class.getName());
		pageMap.put(58, TrainticketListActivity.class.getName());
		pageMap.put(59, TrainticketOrderActivity.class.getName());
		pageMap.put(60, TrainticketOrderConfirmActivity.class.getName());
		pageMap.put(61, TrainticketTypeFilterActivity.class.getName());
		
		pageMap.put(62, BoardingPersonActivity.class.getName());
		pageMap.put(63, EditBoardingPersonActivity.class.getName());
		pageMap.put(64, EditLinkPersonActivity.class.getName());
		
		// 水电煤燃气
		pageMap.put(65, UtilitiesPayActivity.class.getName());
		pageMap.put(66, UtilitiesPayOrderActivity.class.getName());
		pageMap.put(67, UtilitiesUnitListActivity.class.getName());
		
		// 公共跳转页
		pageMap.put(68, PublicWebActivity.class.getName());
		// Picker and helper screens such as card, bank, branch, city, date and image occupy 68 to
		// 74. Ids 75 to 78 are never registered, so looking up one of them in this map finds
		// nothing.
		pageMap.put(69, SelectBankcardInfoActivity.class.getName());
		pageMap.put(70, BankListActivity.class.getName());
		pageMap.put(71, BankBranchListActivity.class.getName());
		pageMap.put(72, CityListActivity.class.getName());
		pageMap.put(73, CalendarActivity.class.getName());
		pageMap.put(74, PublicImageActivity.class.getName());
		
		// This block fills the gaps left above: 14 and 35 are set here rather than in sequence.
		// Ids 79 to 86 continue after the unused 75 to 78 with merchant auth, card identity and
		// validation, and the quick fund-collection screens.
		pageMap.put(79, MerchantAuthActivity.class.getName());
		pageMap.put(14, RealIdentityAuthResultActivity.class.getName());
		pageMap.put(35, SwipePayActivity.class.getName());
		pageMap.put(80, CardIdentityListActivity.class.getName());
		pageMap.put(81, CardIdentityPhotoActivity.class.getName());
		pageMap.put(82, CardIdentityResultActivity.class.getName());
		pageMap.put(83, QuickPrsnGetFundActivity.class.getName());
		pageMap.put(84, CardValidationActivity.class.getName());
		pageMap.put(85, ZhengxinVaildActivity.class.getName());
		pageMap.put(86, ZhengxinBankListActivity.class.getName());
		
		// 专用功能 
		pageMap.put(1001, WangRechargeActivity.class.getName());
		pageMap.put(1002, WkNongHuiBillActivity.class.getName());
		pageMap.put(1003, WkStudentPayActivity.class.getName());
		
		// 获取包名
		String packageName = getPackageName();
		
		// 初始化环境参数
		AppEnv.init(this, "", "https://www.payserver.example:5036/opengw/", 
				"https://www.payserver.example:7021/clientweb/", "", "YOUR_APP_ID", "YOUR_APP_KEY", packageName, pageMap, new int[]{0,8,30});
		
		// AppEnv.init has just received the page map, and its final array lists page ids 0, 8 and
		// 30, which this map binds to RootActivity, HomeActivity and MoreActivity. The tile list
		// below keeps insertion order, and that order is what ColumnListHolder receives.
		ArrayList<ModuleItem> columns = new ArrayList<ModuleItem>();
		
		
		// The first five tiles (module ids 3, 20, 21, 2 and 4) are each marked selected and fixed.
		// The twelve fourteen unselected tiles that follow skip markFixed. Module ids are a
		// separate numbering from the page ids registered above, so a module id of 20 is not page
		// 20.
		ModuleItem item915 = new ModuleItem();
		item915.setId(3);
		// The image id is a drawable resource reference, resolved at build time through the
		// generated R class. A renamed or missing drawable fails compilation rather than at run
		// time.
		item915.setImgId(R.drawable.c0040_selector);
		item915.setModuleName("星钱包充值");
		item915.setSelect(true);
		item915.markFixed();
		columns.add(item915);
		

		ModuleItem item9 = new ModuleItem();
		item9.setId(20);
		item9.setImgId(R.drawable.c0033_selector);
		item9.setModuleName("个人收款");
		item9.setSelect(true);
		item9.markFixed();
		columns.add(item9);
		
		
		ModuleItem item10 = new ModuleItem();
		item10.setId(21);
		item10.setImgId(R.drawable.c0065_selector);
		item10.setModuleName("实时收款");
		item10.setSelect(true);
		item10.markFixed();
		columns.add(item10);
		

		ModuleItem item2 = new ModuleItem();
		item2.setId(2);
		item2.setImgId(R.drawable.c0034_selector);
		item2.setModuleName("余额查询");
		item2.setSelect(true);
		item2.markFixed();
		columns.add(item2);
		

		ModuleItem item3 = new ModuleItem();
		item3.setId(4);
		item3.setImgId(R.drawable.c0041_selector);
		item3.setModuleName("信用卡还款");
		item3.setSelect(true);
		item3.markFixed();
		columns.add(item3);
		
		// From here on, tiles call setSelect(false) and never markFixed. There are fourteen of
		// them, making nineteen in all, and their module ids are 1, 8, 18, 19, 5, 6, 14, 15, 16,
		// 10, 11, 12, 22 and 23, with no repeats among the nineteen.
		ModuleItem item4 = new ModuleItem();
		item4.setId(1);
		item4.setImgId(R.drawable.c0025_selector);
		item4.setModuleName("手机充值");
		item4.setSelect(false);
		columns.add(item4);
		
		ModuleItem item5 = new ModuleItem();
		item5.setId(8);
		item5.setImgId(R.drawable.c0042_selector);
		item5.setModuleName("转账汇款");
		item5.setSelect(false);
		columns.add(item5);
		
		ModuleItem item21 = new ModuleItem();
		item21.setId(18);
		item21.setImgId(R.drawable.c0024_selector);
		item21.setModuleName("会员转账");
		item21.setSelect(false);
		columns.add(item21);
		
		ModuleItem item919 = new ModuleItem();
		item919.setId(19);
		item919.setImgId(R.drawable.c0036_selector);
		item919.setModuleName("个人付款");
		item919.setSelect(false);
		columns.add(item919);
		
		ModuleItem i6 = new ModuleItem();
		i6.setId(5);
		i6.setImgId(R.drawable.c0038_selector);
		i6.setModuleName("火车票");
		i6.setSelect(false);
		columns.add(i6);
		
		ModuleItem i67 = new ModuleItem();
		i67.setId(6);
		i67.setImgId(R.drawable.c0037_selector);
		i67.setModuleName("机票");
		i67.setSelect(false);
		columns.add(i67);
		
		// Module ids 14, 15 and 16 are the water, electricity and gas tiles. They are module ids
		// only and do not refer to the utilities pages, which are registered as page ids 65 to 67.
		ModuleItem item7 = new ModuleItem();
		item7.setId(14);
		item7.setImgId(R.drawable.c0010_selector);
		item7.setModuleName("水费");
		item7.setSelect(false);
		columns.add(item7);
		
		ModuleItem item8 = new ModuleItem();
		item8.setId(15);
		item8.setImgId(R.drawable.c0011_selector);
		item8.setModuleName("电费");
		item8.setSelect(false);
		columns.add(item8);
		
		ModuleItem item88 = new ModuleItem();
		item88.setId(16);
		item88.setImgId(R.drawable.c0009_selector);
		item88.setModuleName("燃气费");
		item88.setSelect(false);
		columns.add(item88);
		
		
		ModuleItem item881 = new ModuleItem();
		item881.setId(10);
		item881.setImgId(R.drawable.c0013_selector);
		item881.setModuleName("报刊收订");
		item881.setSelect(false);
		columns.add(item881);
		
		ModuleItem item882 = new ModuleItem();
		item882.setId(11);
		item882.setImgId(R.drawable.c0014_selector);
		item882.setModuleName("邮政保险");
		item882.setSelect(false);
		columns.add(item882);
		
		ModuleItem item883 = new ModuleItem();
		item883.setId(12);
		item883.setImgId(R.drawable.c0015_selector);
		item883.setModuleName("EMS快递查询");
		item883.setSelect(false);
		columns.add(item883);
		
		ModuleItem item884 = new ModuleItem();
		item884.setId(22);
		item884.setImgId(R.drawable.c0016_selector);
		item884.setModuleName("湖南税务法规");
		item884.setSelect(false);
		columns.add(item884);
		
		ModuleItem item885 = new ModuleItem();
		item885.setId(23);
		item885.setImgId(R.drawable.c0064_selector);
		item885.setModuleName("苏宁易购");
		item885.setSelect(false);
		columns.add(item885);
		
		
		// The list is handed over only once all nineteen items are added, so any reader of
		// ColumnListHolder after onCreate sees the complete, ordered set.
		ColumnListHolder.setColumns(columns);
	}
	
	/**
	 * Android invokes Application.onTerminate only in emulated processes, not when a real device
	 * kills the app. Cleanup placed here does not run in normal device shutdown.
	 */
	@Override
	public void onTerminate() {
		// 释放参数资源
		AppEnv appEnv = AppEnv.getInstance();
		// The database field of the AppEnv instance can be null, for example when nothing assigned
		// it during this run. The check keeps stopLocating from being called on a missing object.
		if (appEnv.database != null) {
			appEnv.database.stopLocating();
		}
		// The base class tears down last, after location updates have been stopped through AppEnv.
		super.onTerminate();
	}

}
