/*
 * Builds and drives the home screen of the payment app. onCreate wires the views and shows the
 * favourites panel, which is a pager of three-column grids made from five fixed menu items plus
 * the items stored in the SQLite store. It also starts the notice and alert tasks and fills the
 * text-ad list and the message dialog. onResume refreshes the account header and, when the static
 * viewMode has changed, swaps the favourites panel for one of three inflated category layouts.
 * Every icon in those layouts routes through onClick, which opens a page through UiEnv. Most pages
 * require a non-empty session posId.
 */
package com.brirolio.zhifu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolio.zhifu.R;
import com.brirolio.zhifu.navigation.NavigationConfig;
import com.lanlador.framework.pay.adapter.HomeFavAdapter;
import com.lanlador.framework.pay.adapter.HomeHeadAdvAdapter;
import com.lanlador.framework.pay.adapter.HomeTextAdvAdapter;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PageUrl;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.pay.model.AdInfo;
import com.lanlador.framework.pay.model.ModuleItem;
import com.lanlador.framework.pay.ui.ExBottomActivity;
import com.lanlador.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen activity. It is the click listener for the header and for every category icon, so
 * onClick dispatches on view id alone.
 */
public class HomeActivity extends ExBottomActivity implements View.OnClickListener {
    public static int viewMode = 0; // 当前显示模式: 0 为首页收藏, 1~3 为分类页
    /**
     * Gates the avatar reload in onResume. It is forced to true in onCreate and whenever no posId
     * is set, so the next signed-in resume reloads the avatar.
     */
    public static boolean refreshBalance = true;

    /**
     * Created with the activity but only started in initHeadAdvs. A Thread can be started once, so
     * initHeadAdvs must run at most once per activity instance.
     */
    Thread autoScrollThread = new Thread(new HomeAutoScrollRunnable(this));

    HomeHeadAdvAdapter bannerAdapter;

    /**
     * One GridView per favourites page, rebuilt from scratch by buildFavPages and handed to
     * favPager as its page views.
     */
    List favPages;
    private int favPageCount;
    private ViewPager favPager;
    LinearLayout favIndicator;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams lpTopItem;
    private LinearLayout.LayoutParams lpSideItem;
    private int modeItemSize;
    private int modePadTop;
    private int modePadV;
    private int modePadS;
    private int lastViewMode = 0;
    private ScrollView modeScroll;
    private RelativeLayout homePanel;
    /**
     * Favourites source list: five fixed items followed by the stored items. It is cleared and
     * refilled in place by loadMenuItems.
     */
    private ArrayList menuItems;
    private SqlitePayStore db;
    PayGateway accountHelper;

    /**
     * 广告相关信息*
     */
    ListView bottomList;
    private LinearLayout bottomBar;
    HomeTextAdvAdapter bottomAdapter;

    /**
     * With three grid columns, six items give two rows per favourites page.
     */
    private int itemsPerPage = 6;// 每页显示的item数
    private View.OnClickListener itemClickListener = new HomeDialogClickListener(this);
    PrefsStore dataLoader;
    AlertDialog.Builder builder;

    TextView titleView;
    TextView contentView;
    Dialog messageDialog;

    private TextView accountHeaderAlias;
    ImageView accountHeaderAvatar;

    /**
     * Banner image slots, indexed in the same order as the ad picture list passed to
     * HomeImageLoadThread.
     */
    ImageView[] flagImgs;
    ArrayList views;
    ViewPager adsPager;
    LinearLayout adsIndicator;
    /**
     * Banners shown when the ad result is null or has no pictures. There is one page per entry, so
     * one page here.
     */
    int[] defaultBanners = {R.drawable.adv_default};
    boolean canRun = true;
    int currentItem = 0;
    int gotoPage = 0;
    /**
     * Reloads the favourites only when both requestCode and resultCode equal 4097. Any other
     * result just goes to the superclass, and the current pages stay as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097
                && resultCode == 4097) {

            // Refills menuItems in place, then rebuilds every grid page. favPager must already be
            // set, which showHomePanel does in onCreate.
            loadMenuItems();
            buildFavPages();
            return;
        }
    }



    /**
     * Splits menuItems into pages of itemsPerPage and builds one GridView per page, each with its
     * own HomeFavAdapter over a copy of that slice. The page dots are rebuilt to match the page
     * count, and favPager gets a fresh adapter and page listener.
     */
    private void buildFavPages() {

        // 获得收藏项
        favPages = new ArrayList();
        // Ceiling division. With the 5 fixed items plus 4 stored ones, 9 % 6 = 3, so the count is
        // 9 / 6 + 1 = 2 pages. An empty list gives 0 pages and an empty indicator.
        favPageCount = menuItems.size() % itemsPerPage == 0 ? menuItems
                .size() / itemsPerPage : menuItems.size() / itemsPerPage + 1;
        // buildIndicator adds no dots at all when there is only one page.
        buildIndicator(favPageCount, favIndicator);
        for (int i = 0; i < favPageCount; i++) {

            GridView gm = new GridView(HomeActivity.this);
            // -1 is MATCH_PARENT for both width and height.
            android.widget.LinearLayout.LayoutParams gvParams = new android.widget.LinearLayout.LayoutParams(
                    -1, -1);
            gm.setVerticalSpacing((int) (StringUtils.dpToPx(
                    HomeActivity.this, 30)));
            // 1 is Gravity.CENTER_HORIZONTAL. Stretch mode 2 is STRETCH_COLUMN_WIDTH, so the three
            // columns share the grid width. The transparent ColorDrawable hides the press
            // highlight.
            gm.setGravity(1);
            gm.setStretchMode(2);
            gm.setSelector(new ColorDrawable(0));
            gm.setLayoutParams(gvParams);

            // For page i the slice is [i*6, min(i*6+6, size)). With 9 items, page 1 takes indices
            // 6 to 9, so the last page holds the 3 remaining items.
            int from = i * itemsPerPage;
            int to = i * itemsPerPage + itemsPerPage > menuItems.size() ? menuItems
                    .size() : i * itemsPerPage + itemsPerPage;

            // Each adapter is told its own page index and the total page count. Clicks go to the
            // shared NavigationConfig.menuClickListener.
            HomeFavAdapter ai = new HomeFavAdapter(HomeActivity.this,
                    NavigationConfig.menuClickListener);
            ai.setCurrentIndex(i);
            ai.setTotalSlots(favPageCount);
            // The slice is copied into a new ArrayList. Without the copy the adapter would hold a
            // subList view of menuItems, and loadMenuItems clears menuItems on every reload.
            ai.setItems(new ArrayList(menuItems.subList(from, to)));
            gm.setNumColumns(3);
            gm.setAdapter(ai);
            favPages.add(gm);

        }

        // The same view-list adapter class as the top banner, here fed the grid pages.
        favPager.setAdapter(new HomeHeadAdvAdapter(favPages));
        favPager.setOnPageChangeListener(new HomeGridPageListener(this));

    }

    /**
     * Routes a tapped icon to a page id through UiEnv.openPage. For most icons, an empty or null
     * session posId sends the user to page 4 instead of the target. The category icons,
     * account_editor_container, the web-link icons and the icon_eshop entry skip that check.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.icon_account) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance()
                        .openPage(51, null);
            }
        }

        else if (v.getId() == R.id.icon_recharge_mobile) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                // Page 35 receives type 1 in its bundle. icon_recharge_moblie is a separate id
                // that opens page 43.
                Bundle data = new Bundle();
                data.putInt("type", 1);
                UiEnv.getInstance().openPage(35, data);
            }
        }

        else if (v.getId() == R.id.icon_auth_code) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance().openPage(53, null);
            }
        }

        else if (v.getId() == R.id.icon_prepaid_card) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance().openPage(57,
                        null);
            }
        }

        else if (v.getId() == R.id.icon_school_fee_pay) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);

            } else {

                UiEnv.getInstance().openPage(22, null);
            }
        }

        else if (v.getId() == R.id.icon_recharge_moblie) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance().openPage(43,
                        null);
            }
        }

        else if (v.getId() == R.id.icon_share) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance().openPage(46, null);
            }
        }

        else if (v.getId() == R.id.icon_ui_nickname) {
            // Page 74 receives a title and a drawable id in resId. The same page serves several
            // icons, and only the bundle contents differ.
            Bundle data = new Bundle();
            data.putString("title", "有线电视");
            data.putInt("resId", R.drawable.jz_46_62);
            UiEnv.getInstance().openPage(74, data);

        } else if (v.getId() == R.id.icon_person_info) {
            Bundle data = new Bundle();
            data.putString("title", "酒店预订");
            data.putInt("resId", R.drawable.jz_46_23);
            UiEnv.getInstance().openPage(74, data);

        }

        else if (v.getId() == R.id.icon_face_set) {
            Bundle data = new Bundle();
            data.putString("title", "彩票购买");
            data.putInt("resId", R.drawable.jz_46_24);
            UiEnv.getInstance().openPage(74, data);

        } else if (v.getId() == R.id.icon_gas_pay) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                // Gas, water and electric all open page 65. Only the biz_type key ("gas", "water"
                // or "electric") and the title tell them apart.
                Bundle data = new Bundle();
                data.putString("biz_type", "gas");
                data.putString("title", "燃气");
                UiEnv.getInstance().openPage(65, data);
            }
        } else if (v.getId() == R.id.icon_water_pay) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                Bundle data = new Bundle();
                data.putString("biz_type", "water");
                data.putString("title", "水费");
                UiEnv.getInstance().openPage(65, data);
            }
        } else if (v.getId() == R.id.icon_electric_pay) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                Bundle data = new Bundle();
                data.putString("biz_type", "electric");
                data.putString("title", "电费");
                UiEnv.getInstance().openPage(65, data);
            }
        }

        else if (v.getId() == R.id.icon_tax_policy) {
            // Page 68 receives a title and a url. Here the url comes from PageUrl, while
            // icon_eshop passes a literal address.
            Bundle data = new Bundle();
            data.putString("title", "湖南税务法规");
            data.putString("url", PageUrl.URL_TAXPOLICY.getPageUrl());
            UiEnv.getInstance().openPage(68, data);
        } else if (v.getId() == R.id.icon_subscribe_query) {
            Bundle data = new Bundle();
            data.putString("title", "报刊订阅");
            data.putString("url", PageUrl.URL_NEWSPAPERQUERY.getPageUrl());
            UiEnv.getInstance().openPage(68, data);
        } else if (v.getId() == R.id.icon_postal_insurance) {
            Bundle data = new Bundle();
            data.putString("title", "邮政保险");
            data.putInt("resId", R.drawable.jz_46_63);
            UiEnv.getInstance().openPage(74, data);
        } else if (v.getId() == R.id.icon_logistics_query) {
            Bundle data = new Bundle();
            data.putString("title", "EMS快递查询");
            data.putString("url", PageUrl.URL_EMSQUERY.getPageUrl());
            UiEnv.getInstance().openPage(68, data);
        } else if (v.getId() == R.id.icon_nearby_pointquery) {
            Bundle data = new Bundle();
            data.putString("title", "附近网点");
            data.putString("url", PageUrl.URL_NEARPOINT.getPageUrl());
            UiEnv.getInstance().openPage(68, data);
        }


        else if (v.getId() == R.id.account_editor_container) {
            // The account header opens page 10 whether or not a posId is set.
            UiEnv.getInstance().openPage(10,
                    null);
        } else if (v.getId() == R.id.icon_score_balance) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance().openPage(1001, null);
            }
        } else if (v.getId() == R.id.icon_buy_call) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                UiEnv.getInstance().openPage(40, null);
            }
        } else if (v.getId() == R.id.icon_search_square) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                // When getPayState() is 0, the target page opens directly. Any other state hands
                // the target id to PayStatusTask, which is used the same way for pages 50, 49 and
                // 83.
                if(AppEnv.getInstance().session.getPayState() == 0) {
                    UiEnv.getInstance().openPage(50, null);
                } else {
                    new PayStatusTask(this, this, 50).execute();
                }
            }
        } else if (v.getId() == R.id.icon_faves) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                if(AppEnv.getInstance().session.getPayState() == 0) {
                    UiEnv.getInstance().openPage(49, null);
                } else {
                    new PayStatusTask(this, this, 49).execute();
                }
            }
        } else if (v.getId() == R.id.icon_search_fav) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else {
                if(AppEnv.getInstance().session.getPayState() == 0) {
                    UiEnv.getInstance().openPage(83, null);
                } else {
                    new PayStatusTask(this, this, 83).execute();
                }
            }
        } else if (v.getId() == R.id.icon_local_life) {
            if (AppEnv.getInstance().session.getPosId() == null
                    || AppEnv.getInstance().session.getPosId().length() == 0) {
                UiEnv.getInstance().openPage(4, null);
            } else
                UiEnv.getInstance().openPage(1003, null);
        } else if (v.getId() == R.id.icon_eshop) {

            Bundle data = new Bundle();
            data.putString("title", "苏宁易购");
            data.putString("url", "http://m.suning.com");
            UiEnv.getInstance().openPage(68, data);
        }
    }



    /**
     * Order matters here. db and the panel views must exist before showHomePanel, because
     * loadMenuItems calls db.listColumns() and showHomePanel touches modeScroll, contentLayout and
     * homePanel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);

        // Resets the static view state, so a recreated activity always starts on the favourites
        // panel even if viewMode was left at 1 to 3.
        refreshBalance = true;
        lastViewMode = 0;
        viewMode = 0;
        db = new SqlitePayStore(this);
        dataLoader = new PrefsStore(this);
        // Prepared once here with title, icon and cancelable flag. Nothing in this class shows it.
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.advert_title);

        builder.setIcon(R.drawable.ad_icon);
        builder.setCancelable(true);

        headerLayout = (LinearLayout) findViewById(R.id.account_editor_container);
        accountHeaderAvatar = (ImageView) findViewById(R.id.account_avatar_icon);
        accountHeaderAlias = (TextView) findViewById(R.id.account_nick);
        headerLayout.setOnClickListener(this);
        modeScroll = (ScrollView) findViewById(R.id.mode_follow);
        contentLayout = (LinearLayout) findViewById(R.id.home_content);
        favIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        homePanel = (RelativeLayout) findViewById(R.id.details_panel_layout);
        modeItemSize = (int) StringUtils.dpToPx(this, 68);// 图标大小
        modePadS = (int) StringUtils.dpToPx(this, 8);// 图标间隔
        modePadTop = (int) StringUtils.dpToPx(this, 20);// 图标间隔
        modePadV = (int) StringUtils.dpToPx(this, 39);// 左右图标间隔
        lpTopItem = new LinearLayout.LayoutParams(modeItemSize, modeItemSize);
        lpSideItem = new LinearLayout.LayoutParams(modeItemSize, modeItemSize);

        // Shows the favourites pager, hides the category scroll and builds the favourites pages
        // for the first time.
        showHomePanel();

        // 初始化广告

        bottomAdapter = new HomeTextAdvAdapter(this);
        bottomBar = (LinearLayout) findViewById(R.id.adv_content);
        bottomList = (ListView) findViewById(R.id.adv_list_panel);
        bottomList.setAdapter(bottomAdapter);

        bottomList.setOnTouchListener(new HomeTouchShowListener(this));

        // The message dialog is built once with a close button. Its content text starts hidden, so
        // only the title shows until something makes the content visible.
        View messageView = LayoutInflater.from(this).inflate(
                R.layout.message_queue, null);

        titleView = (TextView) messageView.findViewById(R.id.message_title);
        contentView = (TextView) messageView.findViewById(R.id.message_content);
        contentView.setVisibility(View.GONE);

        messageView.findViewById(R.id.message_close).setOnClickListener(
                new HomeHideClickListener(this));
        messageDialog = new Dialog(this, R.style.Theme_TipDialog);

        messageDialog.setContentView(messageView);
        messageDialog.setCancelable(true);

        // Two notice tasks run, one for AppEnv.envType and one for AppEnv.platform.
        new HomeNoticeTask(this, AppEnv.getInstance().envType)
                .execute();
        new HomeNoticeTask(this, AppEnv.getInstance().platform)
                .execute();

        // The shared handler is set here, before the async tasks can post back to the activity.
        handler = new HomeMessageHandler(this);
        initBottomBar(NavigationConfig.bottomBarInitializer);
        new HomeAlertTask(this).execute();

        // Deep-link forwarding. When the launch extras hold goAct, that page opens at once with
        // fromAct and goAct copied into a new bundle. A missing fromAct reads as 0 from
        // Bundle.getInt.
        Bundle data = getIntent().getExtras();

        if (data != null
                && data.containsKey("goAct")) {
            int fromAct = data.getInt("fromAct");
            int goAct = data.getInt("goAct");
            Bundle it = new Bundle();
            it.putInt("fromAct", fromAct);
            it.putInt("goAct", goAct);
            UiEnv.getInstance().openPage(goAct, it);
        }

    }

    /**
     * Refreshes the account header on every resume. It then rebuilds the centre area only when
     * viewMode differs from lastViewMode, so returning to the same mode keeps the views already
     * inflated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A missing or empty posId means no session. The header gets the default avatar, and
        // refreshBalance is set so the next signed-in resume reloads the avatar.
        if (AppEnv.getInstance().session.getPosId() == null
                || AppEnv.getInstance().session.getPosId().length() == 0) {
            refreshBalance = true;
            accountHeaderAlias.setText("请登录");
            accountHeaderAvatar.setImageResource(R.drawable.account_default);
        } else {


            accountHeaderAlias.setText(AppEnv.getInstance().session.getName());
            // The avatar is reloaded only in state 4 with a head URL longer than 8 characters
            // while refreshBalance is set. A URL of exactly 8 characters fails this test but
            // passes the next one, so the current image is kept.
            if (AppEnv.getInstance().session.getState() == 4
                    && AppEnv.getInstance().session.getHeadUrl() != null
                    && AppEnv.getInstance().session.getHeadUrl().length() > 8
						&& refreshBalance) {
                accountHeaderAvatar
                        .setImageResource(R.drawable.account_default);
                new HomeBitmapTask(this).execute();

            } else if (AppEnv.getInstance().session.getState() == 4
                    && AppEnv.getInstance().session.getHeadUrl() != null
                    && AppEnv.getInstance().session.getHeadUrl().length() >= 8) {
                // 头像已加载过, 保持不变
            } else {
                accountHeaderAvatar
                        .setImageResource(R.drawable.account_default);
            }
        }
        // Mode 0 restores the favourites panel. Modes 1 to 3 hide it, clear contentLayout, inflate
        // their own layout and register this activity as listener for each icon, so onClick must
        // handle every id used there. Any other value changes nothing and leaves lastViewMode as
        // it was.
        if (lastViewMode != viewMode) {
            if (viewMode == 0) {
                lastViewMode = 0;
                showHomePanel();
            } else if (viewMode == 1) {
                lastViewMode = 1;
                modeScroll.setVisibility(View.VISIBLE);
                homePanel.setVisibility(View.GONE);
                contentLayout.removeAllViews();
                View v = LayoutInflater.from(this).inflate(
                        R.layout.msg_payment_mode, null);
                ImageView addFaves = (ImageView) v
                        .findViewById(R.id.icon_subscribe_query);
                ImageView accountEdit = (ImageView) v
                        .findViewById(R.id.icon_postal_insurance);
                ImageView init = (ImageView) v
                        .findViewById(R.id.icon_logistics_query);
                ImageView pos = (ImageView) v.findViewById(R.id.icon_nearby_pointquery);
                ImageView spendQuery = (ImageView) v.findViewById(R.id.icon_score_balance);
                ImageView spendQueryFav = (ImageView) v.findViewById(R.id.icon_buy_call);
                addFaves.setOnClickListener(this);
                accountEdit.setOnClickListener(this);
                init.setOnClickListener(this);
                pos.setOnClickListener(this);
                spendQuery.setOnClickListener(this);
                spendQueryFav.setOnClickListener(this);
                // lpTopItem and lpSideItem are single objects shared by several icons. setMargins
                // mutates them for every view holding them, so margins are set before each
                // assignment. Top icons get no side margin, and side icons get modePadV left and
                // right.
                lpTopItem.setMargins(0, modePadTop, 0, modePadS);
                addFaves.setLayoutParams(lpTopItem);
                init.setLayoutParams(lpTopItem);
                pos.setLayoutParams(lpTopItem);
                spendQueryFav.setLayoutParams(lpTopItem);
                lpSideItem.setMargins(modePadV, modePadTop, modePadV,
                        modePadS);
                accountEdit.setLayoutParams(lpSideItem);
                spendQuery.setLayoutParams(lpSideItem);
                contentLayout.addView(v);
            } else if (viewMode == 2) {
                lastViewMode = 2;
                modeScroll.setVisibility(View.VISIBLE);
                homePanel.setVisibility(View.GONE);
                contentLayout.removeAllViews();
                View v = LayoutInflater.from(this).inflate(
                        R.layout.msg_service_mode, null);

                ImageView mbRecharge = (ImageView) v
                        .findViewById(R.id.icon_recharge_mobile);
                ImageView schoolFee = (ImageView) v
                        .findViewById(R.id.icon_school_fee_pay);
                ImageView mRecharge = (ImageView) v
                        .findViewById(R.id.icon_recharge_moblie);
                ImageView monthly = (ImageView) v
                        .findViewById(R.id.icon_share);
                ImageView pos = (ImageView) v.findViewById(R.id.icon_score_balance);
                ImageView save = (ImageView) v.findViewById(R.id.icon_buy_call);
                ImageView txquery = (ImageView) v
                        .findViewById(R.id.icon_faves);
                ImageView ttrans = (ImageView) v
                        .findViewById(R.id.icon_search_square);
                ImageView pointQuery = (ImageView) v
                        .findViewById(R.id.icon_search_fav);

                mbRecharge.setOnClickListener(this);
                schoolFee.setOnClickListener(this);
                mRecharge.setOnClickListener(this);
                monthly.setOnClickListener(this);
                pos.setOnClickListener(this);
                save.setOnClickListener(this);
                txquery.setOnClickListener(this);
                ttrans.setOnClickListener(this);
                pointQuery.setOnClickListener(this);

                // Nine icons in this mode: six take the top params and three take the side params.
                lpTopItem.setMargins(0, modePadTop, 0, modePadS);
                mbRecharge.setLayoutParams(lpTopItem);
                schoolFee.setLayoutParams(lpTopItem);
                monthly.setLayoutParams(lpTopItem);
                txquery.setLayoutParams(lpTopItem);
                pos.setLayoutParams(lpTopItem);
                pointQuery.setLayoutParams(lpTopItem);
                lpSideItem.setMargins(modePadV, modePadTop, modePadV,
                        modePadS);
                mRecharge.setLayoutParams(lpSideItem);
                save.setLayoutParams(lpSideItem);
                ttrans.setLayoutParams(lpSideItem);

                contentLayout.addView(v);
            } else if (viewMode == 3) {

                lastViewMode = 3;
                modeScroll.setVisibility(View.VISIBLE);
                homePanel.setVisibility(View.GONE);
                contentLayout.removeAllViews();
                View v = LayoutInflater.from(this).inflate(
                        R.layout.msg_public_mode, null);

                ImageView mbRecharge = (ImageView) v
                        .findViewById(R.id.icon_account);
                ImageView schoolFee = (ImageView) v
                        .findViewById(R.id.icon_auth_code);
                ImageView mRecharge = (ImageView) v
                        .findViewById(R.id.icon_prepaid_card);
                ImageView monthly = (ImageView) v
                        .findViewById(R.id.icon_face_set);
                ImageView pos = (ImageView) v.findViewById(R.id.icon_ui_nickname);
                ImageView save = (ImageView) v.findViewById(R.id.icon_tax_policy);
                ImageView txquery = (ImageView) v
                        .findViewById(R.id.icon_water_pay);

                ImageView ttrans = (ImageView) v
                        .findViewById(R.id.icon_electric_pay);
                ImageView pointQuery = (ImageView) v
                        .findViewById(R.id.icon_gas_pay);
                ImageView bloodType = (ImageView) v
                        .findViewById(R.id.icon_person_info);
                ImageView constellation = (ImageView) v
                        .findViewById(R.id.icon_local_life);
                ImageView blurredImage = (ImageView) v
                        .findViewById(R.id.icon_eshop);

                mbRecharge.setOnClickListener(this);
                schoolFee.setOnClickListener(this);
                mRecharge.setOnClickListener(this);
                monthly.setOnClickListener(this);
                pos.setOnClickListener(this);
                save.setOnClickListener(this);
                txquery.setOnClickListener(this);
                ttrans.setOnClickListener(this);
                pointQuery.setOnClickListener(this);
                bloodType.setOnClickListener(this);
                constellation.setOnClickListener(this);
                blurredImage.setOnClickListener(this);

                // Twelve icons in this mode. bloodType and constellation also take lpTopItem, and
                // blurredImage takes lpSideItem, after the margins below are set on the same
                // shared objects.
                lpTopItem.setMargins(0, modePadTop, 0, modePadS);
                mbRecharge.setLayoutParams(lpTopItem);
                mRecharge.setLayoutParams(lpTopItem);
                monthly.setLayoutParams(lpTopItem);
                save.setLayoutParams(lpTopItem);
                txquery.setLayoutParams(lpTopItem);
                pointQuery.setLayoutParams(lpTopItem);
                lpSideItem.setMargins(modePadV, modePadTop, modePadV,
                        modePadS);
                schoolFee.setLayoutParams(lpSideItem);
                pos.setLayoutParams(lpSideItem);
                ttrans.setLayoutParams(lpSideItem);
                bloodType.setLayoutParams(lpTopItem);
                blurredImage.setLayoutParams(lpSideItem);
                constellation.setLayoutParams(lpTopItem);
                contentLayout.addView(v);
            }
        }
    }

    /**
     * Rebuilds a page-dot row. Nothing is added unless count exceeds 1. Each dot gets the tag
     * "ivPos" plus its index, and only dot 0 gets the yellow drawable.
     */
    final void buildIndicator(int count, LinearLayout indicator) {
        try {
            indicator.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    View flagView = inflater.inflate(R.layout.point_state,
                            null);
                    ImageView iv = (ImageView) flagView
                            .findViewById(R.id.iv_pos_item);
                    iv.setTag("ivPos" + i);
                    if (i == 0)
                        iv.setImageResource(R.drawable.yellow);
                    indicator.addView(flagView);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, which can leave the row with only some of
            // its dots.
            e.printStackTrace();
        }
    }

    // 初始化顶部广告轮播, 无广告数据时显示默认图片
    static void initHeadAdvs(HomeActivity activity, AdInfo advResult) {
        // Static and handed the activity, so all state is written through the activity's fields.
        // The ad pager and its indicator are looked up here rather than in onCreate.
        activity.adsIndicator = (LinearLayout) activity
                .findViewById(R.id.ll_adv_indicator);
        activity.adsPager = (ViewPager) activity.findViewById(R.id.vp_home_adv);
        LayoutInflater inflater = LayoutInflater.from(activity);
        activity.views = new ArrayList();
        if (advResult != null && advResult.getPiclist() != null
                && advResult.getPiclist().size() > 0) {
            // One image slot per ad, filled later by HomeImageLoadThread in the order of the ad
            // list; until it runs the slots show the item layout as inflated.
            activity.flagImgs = new ImageView[advResult.getPiclist().size()];
            for (int i = 0; i < advResult.getPiclist().size(); i++) {
                View advView = inflater.inflate(R.layout.home_adv_item, null);
                activity.flagImgs[i] = (ImageView) advView
                        .findViewById(R.id.iv_adv_img);
                activity.views.add(advView);
            }
            // The images load on a separate thread from the ad picture array. Until they arrive,
            // the slots keep the inflated item layout.
            new HomeImageLoadThread(activity, advResult.getPiclist().toArray()).start();
        } else {
            // Fallback with no ad data: one page per defaultBanners entry, each set straight from
            // the drawable.
            for (int i = 0; i < activity.defaultBanners.length; i++) {
                View advView = inflater.inflate(R.layout.home_adv_item, null);
                ((ImageView) advView.findViewById(R.id.iv_adv_img))
                        .setImageResource(activity.defaultBanners[i]);
                activity.views.add(advView);
            }
        }
        // The dot count follows views.size(). A single page, whether from one ad or from the
        // default banner, therefore shows no dots.
        activity.bannerAdapter = new HomeHeadAdvAdapter(activity.views);
        activity.adsPager.setAdapter(activity.bannerAdapter);
        activity.buildIndicator(activity.views.size(), activity.adsIndicator);
        // The auto-scroll thread starts before the page and touch listeners are set. A second call
        // to this method would start the same Thread again, and Java rejects that.
        activity.autoScrollThread.start();
        activity.adsPager.setOnPageChangeListener(new HomePageSelectListener(activity));
        activity.adsPager.setOnTouchListener(new HomePagerTouchListener(activity));
    }

    /**
     * Shows the favourites view and rebuilds it from a new list. This runs from onCreate and
     * whenever onResume switches back to mode 0.
     */
    private void showHomePanel() {
        modeScroll.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        homePanel.setVisibility(View.VISIBLE);

        // 初始化ui
        favPager = (ViewPager) findViewById(R.id.vp_money_page);

        // menuItems must be non-null before loadMenuItems runs. Its null check only skips clear,
        // and the add calls that follow dereference the list.
        menuItems = new ArrayList();
        loadMenuItems();
        buildFavPages();
    }

    /**
     * Fills menuItems with five fixed, preselected entries with ids 3, 20, 21, 2 and 4, followed
     * by whatever db.listColumns() returns. Order here is display order, so the fixed items always
     * fill the first page slots.
     */
    private void loadMenuItems() {

        if (menuItems != null) {
            menuItems.clear();
        }

        ModuleItem i = new ModuleItem();
        i.setId(3);
        i.setImgId(R.drawable.fast_pay);
        i.setModuleName("邮付通充值");
        i.setSelect(true);
        // markFixed is applied to each of the five built-in entries and to none of the stored
        // ones.
        i.markFixed();
        menuItems.add(i);

        ModuleItem s = new ModuleItem();
        s.setId(20);
        s.setImgId(R.drawable.my_receipt);
        s.setModuleName("个人收款");
        s.setSelect(true);
        s.markFixed();
        menuItems.add(s);

        ModuleItem g = new ModuleItem();
        g.setId(21);
        g.setImgId(R.drawable.qr_pay);
        g.setModuleName("实时收款");
        g.setSelect(true);
        g.markFixed();
        menuItems.add(g);

        ModuleItem p = new ModuleItem();
        p.setId(2);
        p.setImgId(R.drawable.balance_query);
        p.setModuleName("余额查询");
		p.setSelect(true);
        p.markFixed();
        menuItems.add(p);

        ModuleItem e = new ModuleItem();
        e.setId(4);
        e.setImgId(R.drawable.credit_card_pay);
        e.setModuleName("信用卡还款");
		e.setSelect(true);
        e.markFixed();
        menuItems.add(e);

        // Stored entries are appended after the fixed ones. For example, 4 stored entries give 9
        // items, which buildFavPages splits into 2 pages.
        menuItems.addAll(db.listColumns());

    }

}
