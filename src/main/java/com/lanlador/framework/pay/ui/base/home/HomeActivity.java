/*
 * Builds the home screen of a payment app: a banner pager at the top, a two-page tab pager whose
 * cells open feature pages, and a text list. onCreate inflates both tab pages, wires every cell to
 * onClick and starts two HomeDataTask loads. The static showHeadAdv fills the banner pager from an
 * AdInfo picture list or from the default drawables, builds the dot row and starts advThread. It
 * must run at most once per instance, because a Thread can be started only once. onClick sends
 * each cell to UiEnv.openPage, and most branches first require a non-empty session token.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.framework.pay.adapter.HomeHeadAdvAdapter;
import com.lanlador.framework.pay.adapter.HomeTextAdvAdapter;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.AdInfo;
import com.lanlador.framework.pay.ui.ExActivity;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class HomeActivity extends ExActivity implements OnClickListener {
	/**
	 * Static, so every HomeActivity instance shares it; onCreate resets it to 0 each time the
	 * screen is built.
	 */
	public static int sPageIndex = 0;
	/**
	 * Static flag shared with whatever reads it outside this class; onCreate sets it back to true
	 * on every creation.
	 */
	public static boolean sAutoScroll = true;
	AlertDialog.Builder bd;
	PayGateway bizHelper;
	boolean advRunning = true;
	int advIndex = 0;
	int pageOffset = 0;
	HomeHeadAdvAdapter headAdvAdapter;
	ViewPager headGallery;
	/**
	 * One inflated banner view per picture, or one per default drawable; showHeadAdv rebuilds it,
	 * and its size decides how many dots buildDots draws.
	 */
	ArrayList headViews;
	LinearLayout hastrolBox;
	/**
	 * Despite the name, this holds the img_head ImageView of each banner page, one per ad picture.
	 * It is only assigned when ad pictures exist and stays null when the default banners are used.
	 */
	ImageView[] dotViews;
	PrefsStore dataLoader;
	ListView newsList;
	private LinearLayout tabBody;
	private TextView tabLife;
	private TextView tabFinance;
	private TextView tabCenter;
	private ViewPager homeBodyPager;
	/**
	 * Holds exactly two pages in order: index 0 is the life-payment page and index 1 is the
	 * finance page. These indexes are the ones selectTab passes to the pager.
	 */
	private ArrayList pageViews;
	/**
	 * The banner adapter class is reused here to serve the two tab pages from pageViews.
	 */
	private HomeHeadAdvAdapter pageAdapter;
	private OnClickListener clickListener = new ShowDialogClickListener(this);

	/**
	 * Only 0 and 1 do anything; any other index leaves the pager and tabs untouched. The chosen
	 * tab gets its "_up" icon and color c_2c99d2, the other gets the plain icon and c_46555c. The
	 * chosen tab is disabled so that it stops delivering clicks until the other tab is picked.
	 */
	final void selectTab(int tabIndex) {
		if(0 ==tabIndex){
			homeBodyPager.setCurrentItem(tabIndex);
			tabLife.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.life_up), null, null, null);
			tabLife.setBackgroundResource(R.color.c_2c99d2);
			tabFinance.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.jinrong), null, null, null);
			tabFinance.setBackgroundResource(R.color.c_46555c);
			tabLife.setEnabled(false);
			tabFinance.setEnabled(true);
		}else if(1 ==tabIndex){
			homeBodyPager.setCurrentItem(tabIndex);
			tabLife.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.life), null, null, null);
			tabLife.setBackgroundResource(R.color.c_46555c);
			tabFinance.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.jinrong_up), null, null, null);
			tabFinance.setBackgroundResource(R.color.c_2c99d2);
			tabLife.setEnabled(true);
			tabFinance.setEnabled(false);
		}
	}

	HomeTextAdvAdapter newsAdapter;
	/**
	 * Created together with the activity but not started until showHeadAdv runs.
	 */
	Thread advThread = new Thread(new AutoScrollRunnable(this));

	/**
	 * Starts at -1 and becomes 0 in onCreate.
	 */
	private int selectedTab = -1;

	/**
	 * Clears the container first, so calling this again replaces the old dots instead of adding to
	 * them. Dots are inflated only when amount > 1: a single banner shows none, while amount 3
	 * gives three dots with the first one highlighted. Any exception is printed and swallowed,
	 * which can leave the container partly filled.
	 */
	final void buildDots(int amount, LinearLayout container) {
		try {
			container.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			if (amount > 1) {
				for (int index = 0; index < amount; index++) {
					View view = inflater.inflate(
							R.layout.home_head_adv_dot_com_lanlador_framework_pay,
							null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.ivPos);
					// Each dot is tagged "ivPos" plus its position (ivPos0, ivPos1, …), so code
					// elsewhere can find a dot by tag rather than by holding a reference.
					imageView.setTag("ivPos" + index);
					if (index == 0) {
						imageView.setImageResource(R.drawable.home_dot1);
					}
					container.addView(view);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fallback images used by showHeadAdv when the ad result has no pictures; it holds one
	 * drawable.
	 */
	int[] defaultBanners = { R.drawable.banner1 };

	// 顶部广告：有广告数据时加载其图片，否则使用默认的banner
	static void showHeadAdv(HomeActivity activity, AdInfo advResult) {
		// Used only by the fallback loop below, which walks defaultBanners.
		int index = 0;
		activity.hastrolBox = (LinearLayout) activity.findViewById(R.id.llPos);
		activity.headGallery = (ViewPager) activity.findViewById(R.id.head_gallery);
		LayoutInflater inflater = LayoutInflater.from(activity);
		activity.headViews = new ArrayList();
		if (advResult != null && advResult.getPiclist() != null
				&& advResult.getPiclist().size() > 0) {
			// Sized to the picture count, so dotViews[i] lines up with the i-th banner page and
			// the i-th picture.
			activity.dotViews = new ImageView[advResult.getPiclist().size()];
			for (int i = 0; i < advResult.getPiclist().size(); i++) {
				View view = inflater.inflate(
						R.layout.home_head_adv_com_lanlador_framework_pay, null);
				activity.dotViews[i] = (ImageView) view.findViewById(R.id.img_head);
				activity.headViews.add(view);
			}
			// The banner ImageViews are left without an image here. The activity and the picture
			// list, converted to an array, are handed to ImageLoadThread, which is started at
			// once.
			new ImageLoadThread(activity, advResult.getPiclist().toArray(), (byte) 0).start();
		} else {
			// Taken when advResult is null or its picture list is null or empty; each default
			// drawable is set straight onto its own banner view.
			for (; index < activity.defaultBanners.length; index++) {
				View view = inflater.inflate(
						R.layout.home_head_adv_com_lanlador_framework_pay, null);
				((ImageView) view.findViewById(R.id.img_head))
						.setImageResource(activity.defaultBanners[index]);
				activity.headViews.add(view);
			}
		}
		// The adapter is built only after headViews is complete, so it sees every banner page.
		activity.headAdvAdapter = new HomeHeadAdvAdapter(activity.headViews);
		activity.headGallery.setAdapter(activity.headAdvAdapter);
		// The dot count equals the banner count. With the single default banner, buildDots
		// therefore draws no dots.
		activity.buildDots(activity.headViews.size(), activity.hastrolBox);
		// Starts the field thread created at construction; Thread.start may be called only once
		// per Thread object.
		activity.advThread.start();
		// Listeners are attached after the adapter and dots exist, so page changes can refer to
		// both.
		activity.headGallery.setOnPageChangeListener(new PageSelectedListener(activity));
		activity.headGallery.setOnTouchListener(new HomeTouchListener(activity));
	}

	@Override
	public void onClick(View v) {
		// Branches are matched by view id. Every feature branch except the newspaper and
		// nearby-outlet ones first tests the session token, and when it is null or empty opens
		// page 4 instead.
		if (v.getId() == R.id.btn_main_sjcz) {// 手机充值
			// 判断是否已经登录
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(51, null);
			}
		} else if (v.getId() == R.id.btn_main_yecx) { // 余额查询
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				// This page receives an int "type" of 1 in its bundle.
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				UiEnv.getInstance().openPage(35, bundle);
			}
		} else if (v.getId() == R.id.btn_main_fjp) {// 飞机票
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(53, null);
			}
		} else if (v.getId() == R.id.btn_main_hcp) {
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(57, null);
			}
		} else if (v.getId() == R.id.btn_main_zhcz) {// 账户充值
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(22, null);
			}
		} else if (v.getId() == R.id.btn_main_xykhk) {// 信用卡还款
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(43, null);
				
			}
		} else if (v.getId() == R.id.btn_main_zzhk) {// 转账汇款
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(46, null);
			}
		
		} else if(v.getId() == R.id.btn_main_shjf_rq){
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
				// An early return replaces the else used in the other branches; the effect is the
				// same, since page 65 is not opened without a token.
				return;
			}
			// Gas, water and electricity all open page 65 and differ only in the "biz_type" and
			// "title" extras they pass.
			Bundle params = new Bundle();
			//燃气费
			params.putString("biz_type", "gas");
			params.putString("title", "燃气费");
			UiEnv.getInstance().openPage(
					65, params);
		} else if(v.getId() == R.id.btn_main_shjf_sf){
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
				return;
			}
			Bundle params = new Bundle();
			//水费
			params.putString("biz_type", "water");
			params.putString("title", "水费");
			UiEnv.getInstance().openPage(
					65, params);
		} else if (v.getId() == R.id.btn_main_shjf_df) {
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
				return;
			}
			Bundle params = new Bundle();
			//电费
			params.putString("biz_type", "electric");
			params.putString("title", "电费");
			UiEnv.getInstance().openPage(
					65, params);
		}else if (v.getId() == R.id.btn_main_hyzz) {// 会员转账
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(
						40, null);
			}
		} else if (v.getId() == R.id.btn_main_bkcx) {// 报刊查询
			// Page 68 needs no token; it receives a title and a URL taken from PageUrl.
			Bundle bundle = new Bundle();
			bundle.putString("title", "报刊订阅");
			bundle.putString("url", PageUrl.URL_NEWSPAPERQUERY.getPageUrl());
			UiEnv.getInstance().openPage(68, bundle);
		} else if (v.getId() == R.id.btn_main_fjwd) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "附近网点");
			bundle.putString("url", PageUrl.URL_NEARPOINT.getPageUrl());
			UiEnv.getInstance().openPage(68, bundle);
		} else if (v.getId() == R.id.btn_main_grfk) {// 个人付款
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				// A card id of 0 opens page 49 directly. Otherwise the card state decides: states
				// 1, 2 and 3 open page 13. State 4 opens page 49 when the card's quota is a
				// non-empty string, and page 11 otherwise. Any other state opens nothing.
				if (AppEnv.getInstance().session.getCardId() == 0) {
					UiEnv.getInstance().openPage(
							49, null);
				} else {
					// 按卡的状态跳转
					if (AppEnv.getInstance().session.getState() == 3) {
						UiEnv.getInstance().openPage(13,
								null);
					} else if (AppEnv.getInstance().session.getState() == 4) {
						if(AppEnv.getInstance().session!=null){
							if(AppEnv.getInstance().session.getCard()!=null){
								// Example: state 4 with a quota of "" or null falls through to
								// page 11; with any non-empty quota, page 49 opens and the return
								// skips page 11.
								String isRegisterEdu=AppEnv.getInstance().session.getCard().getQuota();
								if(isRegisterEdu!=null&&!"".equals(isRegisterEdu)){
									UiEnv.getInstance().openPage(49, null);
									return;
								}
							}
						}
						UiEnv.getInstance().openPage(
								11, null);
					} else if (AppEnv.getInstance().session.getState() == 2) {
						UiEnv.getInstance().openPage(13,
								null);
					} else if (AppEnv.getInstance().session.getState() == 1) {
						UiEnv.getInstance().openPage(13,
								null);
					}
				}
			}
		} else if (v.getId() == R.id.btn_main_grsk) {// 个人收款
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				// Same decision as the personal-payment branch above, except that a card id of 0
				// or state 4 with a quota both lead to page 50.
				if (AppEnv.getInstance().session.getCardId() == 0) {
					UiEnv.getInstance().openPage(
							50, null);
				} else {
					// 按卡的状态跳转
					if (AppEnv.getInstance().session.getState() == 3) {
						UiEnv.getInstance().openPage(13,
								null);
					} else if (AppEnv.getInstance().session.getState() == 4) {
						if(AppEnv.getInstance().session!=null){
							if(AppEnv.getInstance().session.getCard()!=null){
								String isRegisterEdu=AppEnv.getInstance().session.getCard().getQuota();
								if(isRegisterEdu!=null&&!"".equals(isRegisterEdu)){
									UiEnv.getInstance().openPage(50, null);
									return;
								}
							}
						}
						UiEnv.getInstance().openPage(
								11, null);
					} else if (AppEnv.getInstance().session.getState() == 2) {
						UiEnv.getInstance().openPage(13,
								null);
					} else if (AppEnv.getInstance().session.getState() == 1) {
						UiEnv.getInstance().openPage(13,
								null);
					}
				}
			}
		} else if (v.getId() == R.id.btn_main_sssk) {
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				// Same card-state routing with page 83 as the target. In this branch, state 4
				// without a quota passes an empty Bundle to page 11 instead of null.
				if (AppEnv.getInstance().session.getCardId() == 0) {
					UiEnv.getInstance().openPage(
							83, null);
				} else {
					// 按卡的状态跳转
					if (AppEnv.getInstance().session.getState() == 3) {
						UiEnv.getInstance().openPage(13,
								null);
					} else if (AppEnv.getInstance().session.getState() == 4) {
						if(AppEnv.getInstance().session!=null){
							if(AppEnv.getInstance().session.getCard()!=null){
								String isRegisterEdu=AppEnv.getInstance().session.getCard().getQuota();
								if(isRegisterEdu!=null&&!"".equals(isRegisterEdu)){
									UiEnv.getInstance().openPage(83, null);
									return;
								}
							}
						}
						Bundle bundle = new Bundle();
						UiEnv.getInstance().openPage(
								11, bundle);
					} else if (AppEnv.getInstance().session.getState() == 2) {
						UiEnv.getInstance().openPage(13,
								null);
					} else if (AppEnv.getInstance().session.getState() == 1) {
						UiEnv.getInstance().openPage(13,
								null);
					}
				}
			}
			
		}	 else if (v.getId() == R.id.btn_main_ghkdcz) {
			// Token-gated like the others; it opens page 77 with no extras.
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(77, null);
			}
		}  else if (v.getId() == R.id.btn_main_qbcz) {
			// Token-gated; it opens page 75 with no extras.
			if (AppEnv.getInstance().session.getToken() == null
					|| AppEnv.getInstance().session.getToken().length() == 0) {
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(75, null);
			}
		} else if (v.getId() == R.id.tv_aa) {
			// The two tab labels only switch the body pager and never open a page.
			selectTab(0);
		} else if (v.getId() == R.id.tv_bb) {
			selectTab(1);
		} else if (v.getId() == R.id.tv_cc) {// 个人中心
			// The personal center tab tests the bound reader (posId) rather than the login token, the same test
			// onResume uses for the tab text.
			if (AppEnv.getInstance().session.getPosId() == null
					|| AppEnv.getInstance().session.getPosId().length() == 0) {
				// 没有登录
				UiEnv.getInstance().openPage(4, null);
			} else {
				UiEnv.getInstance().openPage(10, null);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_com_lanlador_framework_pay);

		// 重新开启自动滑动
		sAutoScroll = true;

		// Reset on every creation, together with the static page index, so a recreated home screen
		// does not inherit the previous instance's position.
		this.selectedTab = 0;
		sPageIndex = 0;

		// Created before the data tasks start, so it already exists when they run.
		dataLoader = new PrefsStore(this);

		// Two independent tasks are launched, one with the app's envType and one with its
		// platform; nothing here orders them or waits for either.
		new HomeDataTask(this, AppEnv.getInstance().envType, (byte) 0)
				.execute();

		new HomeDataTask(this, AppEnv.getInstance().platform, (byte) 0)
				.execute();

		// Builder prepared with a title, an icon and cancel-on-back; this method never shows it.
		bd = new AlertDialog.Builder(this);
		bd.setTitle(R.string.inworking_com_lanlador_framework_pay);
		bd.setIcon(R.drawable.working);
		bd.setCancelable(true);
		
		this.tabBody = (LinearLayout) findViewById(R.id.tabBody);

		this.tabLife = (TextView) findViewById(R.id.tv_aa);
		this.tabFinance = (TextView) findViewById(R.id.tv_bb);
		this.tabCenter = (TextView) findViewById(R.id.tv_cc);
		
		// All three tabs share onClick, so their ids must match the tv_aa, tv_bb and tv_cc
		// branches there.
		this.tabLife.setOnClickListener(this);
		this.tabFinance.setOnClickListener(this);
		this.tabCenter.setOnClickListener(this);
		
		// The body pager's pages are built by hand below and are added to pageViews in tab order.
		this.homeBodyPager = (ViewPager) findViewById(R.id.home_body);
		this.pageViews = new ArrayList();
		LayoutInflater pageInflater = LayoutInflater.from(this);
		//生活缴费
		View pageJiaof = pageInflater.inflate(R.layout.home_life_pay_tab_page_com_lanlador_framework_pay, null);
		
		//手机充值
		LinearLayout btn_main_sjcz = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_sjcz);
		//飞机票
		LinearLayout btn_main_fjp = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_fjp);
		// Like the other cells, it is found inside pageJiaof rather than the activity layout,
		// because the page is not attached to the window yet.
		LinearLayout btn_main_hcp = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_hcp);
				
		//生活缴费–水费
		LinearLayout btn_main_shjf_sf = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_shjf_sf);
		//生活缴费-电费
		LinearLayout btn_main_shjf_df = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_shjf_df);
		//生活缴费-燃气
		LinearLayout btn_main_shjf_rq = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_shjf_rq);
		
		//附近网点
		LinearLayout btn_main_fjwd = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_fjwd);
		//报刊查询
		LinearLayout btn_main_bkcx = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_bkcx);
		LinearLayout btn_main_ghkdcz = (LinearLayout) pageJiaof.findViewById(R.id.btn_main_ghkdcz);
		
		
		//为生活缴费的各个块添加点击事件
		btn_main_sjcz.setOnClickListener(this);
		btn_main_fjp.setOnClickListener(this);
		btn_main_hcp.setOnClickListener(this);
		btn_main_shjf_sf.setOnClickListener(this);
		btn_main_shjf_df.setOnClickListener(this);
		btn_main_shjf_rq.setOnClickListener(this);
		btn_main_fjwd.setOnClickListener(this);
		btn_main_bkcx.setOnClickListener(this);
		btn_main_ghkdcz.setOnClickListener(this);
		
		// Each cell is made a square one third of the screen wide. For example, a width of 1080 px
		// gives 360×360; integer division drops the remainder, so 1081 px also gives 360.
		int singWinWidth = FlightUtils.getScreenWidth(this);
		
		int width = singWinWidth / 3;
		
		LinearLayout.LayoutParams param = new LayoutParams(width, width);
		btn_main_sjcz.setLayoutParams(param);
		btn_main_fjp.setLayoutParams(param);
		btn_main_hcp.setLayoutParams(param);
		
		btn_main_shjf_sf.setLayoutParams(param);
		btn_main_shjf_df.setLayoutParams(param);
		btn_main_shjf_rq.setLayoutParams(param);
		
		btn_main_fjwd.setLayoutParams(param);
		btn_main_bkcx.setLayoutParams(param);
		btn_main_ghkdcz.setLayoutParams(param);
		
		
		
		// 放入生活缴费的tab中
		this.pageViews.add(pageJiaof);
		
		
		// 私人理财的tab
		View pagePerson = pageInflater.inflate(R.layout.home_prsn_finance_tab_page_com_lanlador_framework_pay, null);
		
		// 账户充值
		LinearLayout btn_main_zhcz = (LinearLayout) pagePerson.findViewById(R.id.btn_main_zhcz);
		// 余额查询
		LinearLayout btn_main_yecx = (LinearLayout) pagePerson.findViewById(R.id.btn_main_yecx);
		// 转账汇款
		LinearLayout btn_main_zzhk = (LinearLayout) pagePerson.findViewById(R.id.btn_main_zzhk);
		// 会员转账
		LinearLayout btn_main_hyzz = (LinearLayout) pagePerson.findViewById(R.id.btn_main_hyzz);
		// 信用卡还款
		LinearLayout btn_main_xykhk = (LinearLayout) pagePerson.findViewById(R.id.btn_main_xykhk);
		// 个人付款
		LinearLayout btn_main_grfk = (LinearLayout) pagePerson.findViewById(R.id.btn_main_grfk);
		
		// 个人收款
		LinearLayout btn_main_grsk= (LinearLayout) pagePerson.findViewById(R.id.btn_main_grsk);
		
		LinearLayout btn_main_qbcz= (LinearLayout) pagePerson.findViewById(R.id.btn_main_qbcz);
		
		LinearLayout btn_main_sssk= (LinearLayout) pagePerson.findViewById(R.id.btn_main_sssk);
		
		btn_main_zhcz.setOnClickListener(this);
		btn_main_yecx.setOnClickListener(this);
		btn_main_zzhk.setOnClickListener(this);
		btn_main_hyzz.setOnClickListener(this);
		btn_main_xykhk.setOnClickListener(this);
		btn_main_grfk.setOnClickListener(this);
		btn_main_grsk.setOnClickListener(this);
		btn_main_qbcz.setOnClickListener(this);
		btn_main_sssk.setOnClickListener(this);
		
		// Recomputes the same third-of-screen square for the finance page's cells.
		singWinWidth = FlightUtils.getScreenWidth(this);
		
		width = singWinWidth / 3;
		
		param = new LayoutParams(width, width);
		btn_main_zhcz.setLayoutParams(param);
		btn_main_yecx.setLayoutParams(param);
		btn_main_zzhk.setLayoutParams(param);
		
		btn_main_hyzz.setLayoutParams(param);
		btn_main_xykhk.setLayoutParams(param);
		btn_main_grfk.setLayoutParams(param);
		
		btn_main_grsk.setLayoutParams(param);
		btn_main_qbcz.setLayoutParams(param);
		btn_main_sssk.setLayoutParams(param);
		
		
		// 放入私人理财的tab
		this.pageViews.add(pagePerson);
		
		// The adapter is created only after both pages are in pageViews, so the pager sees two
		// pages.
		this.pageAdapter = new HomeHeadAdvAdapter(pageViews);
		this.homeBodyPager.setAdapter(this.pageAdapter);
		// This page-change listener watches the tab body, separate from the banner pager's
		// PageSelectedListener.
		this.homeBodyPager.setOnPageChangeListener(new PageScrollListener(this));
		

		// The text list gets its own adapter over this activity, and TouchBlockListener handles
		// its touch events.
		newsAdapter = new HomeTextAdvAdapter(this);
		newsList = (ListView) findViewById(R.id.lv_text);
		newsList.setAdapter(newsAdapter);
		newsList.setOnTouchListener(new TouchBlockListener(this));
		
		// 默认显示私人理财的tab
		this.homeBodyPager.setCurrentItem(1);

		// The message handler is installed near the end of onCreate, after the views it may touch
		// have been assigned.
		handler = new HomeMessageHandler(this);

		// 星期三时提示系统维护
		if(DateUtils.getWeekDay(new Date()).equals("三")){
			// Shown on every creation that happens on a day for which DateUtils.getWeekDay returns
			// "三"; dismissing it does nothing further.
			new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage(R.string.repair_system_com_lanlador_framework_pay)
				.setNegativeButton("知道了", null).show();
		}
		
		// Only the "goAct" key is required. If "fromAct" is missing, Bundle.getInt returns 0, and
		// both values are copied into a new bundle for the target page.
		Bundle bundle = getIntent().getExtras();
		// 有goAct时直接跳转到该页面
		if (bundle != null && bundle.containsKey("goAct")) {
			int fromAct = bundle.getInt("fromAct");
			int goAct = bundle.getInt("goAct");
			Bundle params = new Bundle();
			params.putInt("fromAct", fromAct);
			params.putInt("goAct", goAct);
			UiEnv.getInstance().openPage(goAct, params);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the tab text follows changes that other pages
		// make to the session.
		super.onResume();
		// 刷新个人中心tab上显示的文字
		if (AppEnv.getInstance().session.getPosId() != null
				&& AppEnv.getInstance().session.getPosId().length() != 0) {
			// With a non-empty posId the center tab shows the session's name; otherwise it shows
			// its default label.
			this.tabCenter.setText(AppEnv.getInstance().session.getName());
		} else {
			this.tabCenter.setText("个人中心");
		}
	}
}
