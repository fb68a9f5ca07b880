/*
 * A process-wide singleton of public mutable fields that other classes read and write directly.
 * init fills the gateway URLs from two base addresses, records build facts, lays out directory
 * paths under external storage, hands the page map to UiEnv, and creates the gateway client and
 * location helper. Until init runs, the fields hold their defaults, so URLs built from webHost
 * come out with null in them.
 */
package com.lanlador.framework.pay.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lanlador.framework.pay.crypto.LocationHelper;
import com.lanlador.framework.pay.gateway.PayApiClient;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.UserInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * The application environment: gateway addresses and keys, the logged-in user, the gateway client,
 * device information, local directories and the lists loaded at run time.
 */
public class AppEnv {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final AppEnv instance = new AppEnv();

	/** The gateway client, created by init. */
	public PayGateway cacheStore;
	/** The logged-in user; RootActivity loads it from the store. */
	public UserInfo session = new UserInfo();
	/** The screen on top, kept by UiEnv's page registry. */
	public Activity currentActivity;
	/** The location service, started by init. */
	public LocationHelper database;

	// Gateway configuration, derived from init's arguments.
	public String routerUrl;
	public String webHost;
	public String advUrl;
	public String advKey = "";
	public String appTermRelUrl;
	public String updateUrl;
	public String signImgUrl;
	public String cardReaderUrlFormat;
	public String appKey;
	public String terminalId;
	public String apiVersion = "1.0";
	public String format = "json";
	public String signMethod = "md5";
	public String defaultAccessToken = "";
	public String defaultTermId = "";
	public String defaultTermMac = "";
	/** Scratch slot of PayApiClient: the signature of the request being built. */
	public String merchantId;

	// Device information.
	public String deviceId;
	public String deviceModel;
	public String macAddress;
	public String phoneType;
	public String osVersion;
	public String appVersion;
	public int screenWidth;

	// Local directories.
	public String photoDir;
	public String imagePath;
	public String downloadDir;
	public String dbPath;

	// Lists and values loaded at run time.
	/** Accepted card-reader serial prefixes (LoginStatusTask). */
	public String[] pageNames;
	/** Airport cities. */
	public ArrayList pendingItems;
	/** Train stations. */
	public ArrayList history;
	/** Banks. */
	public ArrayList cacheItems;
	/** Name of the city the user is in; "" while unknown. */
	public String sessionId = "";
	/** State of the update check. */
	public int status;
	/** Advert slot of the home notices. */
	public int envType = 1;
	/** Advert slot of the home banner. */
	public int platform = 2;
	/** The "type" extra of the service-centre page. */
	public int channel;
	public Object signConfig;

	public static AppEnv getInstance() {
		return instance;
	}

	/**
	 * Sets up the environment. The two base URLs are the router ("opengw/") and the web host
	 * ("clientweb/"); when the system property pay.server is set (http://HOST:PORT) it takes the
	 * place of their scheme, host and port. The second and fifth arguments are read by nothing;
	 * rootPages are the pages that UiEnv brings back to the front when they are open.
	 */
	public static void init(Context context, String unusedA, String routerBase, String webBase, String unusedB,
			String appId, String appKey, String packageName, Map<Integer, String> pageMap, int[] rootPages) {
		AppEnv env = instance;
		String server = System.getProperty("pay.server");
		// An empty property counts as unset, the same as a missing one.
		if (server != null && server.length() != 0) {
			// Both bases take the same server but each keeps its own path, so a router base ending
			// in opengw/ still ends in opengw/ after the swap.
			routerBase = replaceServer(routerBase, server);
			webBase = replaceServer(webBase, server);
		}
		// routerUrl ends in '?' so that a query string can be appended straight after it.
		env.routerUrl = routerBase + "router?";
		env.webHost = webBase;
		env.advUrl = webBase + "adv/";
		env.appTermRelUrl = webBase + "apptermrel/";
		env.updateUrl = webBase + "notice/week";
		env.signImgUrl = webBase + "signimg/upload/";
		// The format has three %s slots; String.format throws if it is given fewer than three
		// arguments.
		env.cardReaderUrlFormat = webBase + "cardreader/%s/%s/%s";
		PayConfig.mobileInfoUrl = webBase + "mobileinfo/";
		env.terminalId = appId;
		env.appKey = appKey;
		env.phoneType = Build.MODEL;
		env.osVersion = Build.VERSION.RELEASE;

		// All three directories sit under external storage plus the package name; init only builds
		// these paths and does not create the directories.
		String root = Environment.getExternalStorageDirectory().getPath() + File.separator + packageName;
		env.photoDir = root + File.separator + "photo";
		env.imagePath = root + File.separator + "image";
		env.downloadDir = root + File.separator + "download";
		env.dbPath = context.getDatabasePath("lyjinfo.db").getPath();

		UiEnv.pageMap = pageMap;
		UiEnv.rootPages = rootPages;
		// Stores the application context rather than the passed context, so the static field does
		// not hold a screen in memory.
		UiEnv.appContext = context.getApplicationContext();
		// a new application has no open pages yet
		UiEnv.pages.clear();
		env.cacheStore = new PayApiClient(context);
		env.database = new LocationHelper(context);
		env.database.startLocating();
	}

	/**
	 * Joins server with the path and query of base (URL.getFile) and keeps any path of server in
	 * front; a trailing slash on server is dropped first, so path /opengw/ joins with a single
	 * slash.
	 */
	private static String replaceServer(String base, String server) {
		try {
			URL url = new URL(base);
			String path = url.getFile();
			return server.endsWith("/") ? server.substring(0, server.length() - 1) + path : server + path;
		} catch (java.net.MalformedURLException e) {
			// A malformed base is rethrown unchecked, with the base itself as the message.
			throw new IllegalArgumentException(base, e);
		}
	}
}
