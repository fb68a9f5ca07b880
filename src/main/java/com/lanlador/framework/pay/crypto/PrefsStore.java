/*
 * Typed getters and setters over the private SharedPreferences file "lyj". It holds flight and
 * train search selections, the version, the remember flag, the lyjinfo import flag, and several
 * keys that this class only reads. Every setter writes with commit(), which blocks until the write
 * finishes, and every string getter returns "" when its key is missing.
 */
package com.lanlador.framework.pay.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences保存 */
public final class PrefsStore {

	/**
	 * Public so that FlightUtils.openDatabase can read the "lyjinfo" int directly.
	 */
	public SharedPreferences prefs;

	/** 构造器 */
	public PrefsStore(Context context) {
		prefs = context.getSharedPreferences("lyj", Context.MODE_PRIVATE);
	}

	/** 保存版本号 */
	public final void setVersion(String version) {
		// commit() returns whether the write succeeded; that boolean is not used here or in the
		// other setters.
		prefs.edit().putString("version", version).commit();
	}

	/** 获得版本号 */
	public final String getVersion() {
		return prefs.getString("version", "");
	}

	/** 保存出发城市名 */
	public final void setGoCity(String city) {
		prefs.edit().putString("select_go_city", city).commit();
	}

	/** 获得出发城市名 */
	public final String getGoCity() {
		return prefs.getString("select_go_city", "");
	}

	/** 保存出发城市代码 */
	public final void setGoCityCode(String code) {
		prefs.edit().putString("select_go_city_code", code).commit();
	}

	/** 获得出发城市代码 */
	public final String getGoCityCode() {
		return prefs.getString("select_go_city_code", "");
	}

	/** 保存出发日期 */
	public final void setGoDate(String date) {
		prefs.edit().putString("select_go_date", date).commit();
	}

	/** 保存到达城市名 */
	public final void setArriveCity(String city) {
		prefs.edit().putString("select_arrive_city", city).commit();
	}

	/** 获得到达城市名 */
	public final String getArriveCity() {
		return prefs.getString("select_arrive_city", "");
	}

	/** 保存到达城市代码 */
	public final void setArriveCityCode(String code) {
		prefs.edit().putString("select_arrive_city_code", code).commit();
	}

	/** 获得到达城市代码 */
	public final String getArriveCityCode() {
		return prefs.getString("select_arrive_city_code", "");
	}

	/** 保存 remember */
	public final void setRemember(int remember) {
		// The key is spelled "rember"; changing it would lose previously saved values.
		prefs.edit().putInt("rember", remember).commit();
	}
	 
	/** 获得 remember */
	public final int getRemember() {
		// Defaults to 0 when nothing has been saved.
		return prefs.getInt("rember", 0);
	}

	/** 保存trian出发城市名 */
	public final void setTrianGoCity(String city) {
		// The train keys use the "triango" and "trianarrive" spellings; renaming them would orphan
		// saved values.
		prefs.edit().putString("select_triango_city", city).commit();
	}

	/** 获得trian出发城市名 */
	public final String getTrianGoCity() {
		return prefs.getString("select_triango_city", "");
	}

	/** 保存trian出发城市代码 */
	public final void setTrianGoCityCode(String code) {
		prefs.edit().putString("select_triango_city_code", code).commit();
	}

	/** 获得trian出发城市代码 */
	public final String getTrianGoCityCode() {
		return prefs.getString("select_triango_city_code", "");
	}

	/** 保存trian出发日期 */
	public final void setTrianGoDate(String date) {
		prefs.edit().putString("select_triango_date", date).commit();
	}

	/** 保存trian到达城市名 */
	public final void setTrianArriveCity(String city) {
		prefs.edit().putString("select_trianarrive_city", city).commit();
	}

	/** 获得trian到达城市名 */
	public final String getTrianArriveCity() {
		return prefs.getString("select_trianarrive_city", "");
	}

	/** 保存trian到达城市代码 */
	public final void setTrianArriveCityCode(String code) {
		prefs.edit().putString("select_trianarrive_city_code", code).commit();
	}

	/** 获得trian到达城市代码 */
	public final String getTrianArriveCityCode() {
		return prefs.getString("select_trianarrive_city_code", "");
	}

	/** 标记lyjinfo数据已导入 */
	public final void markLyjInfoDone() {
		// Writes 4, which openDatabase treats as already imported; a stored 3 forces a recopy
		// instead, and the default 2 copies only when the file is missing.
		prefs.edit().putInt("lyjinfo", 4).commit();
	}

	/** 获取最后一次显示应用欢迎引导的程序版本 */
	public final String getLastShowGuideAppVersion() {
		return prefs.getString("last_showguide_appversion", "");
	}
	
	/** 获得上次用户 */
	public final long getLastUser() {
		return prefs.getLong("last_user", 0);
	}

	/** 获取CST */
	public final String getCst() {
		return prefs.getString("CST", "");
	}

	/** 获取修复key */
	public final String getRepairKey() {
		// The setter and getter must use exactly the same key string to see each other's value.
		return prefs.getString("repair_key_ksns", "");
	}
	
	/** 保存修复key */
	public final void setRepairKey(String repairKey) {
		prefs.edit().putString("repair_key_ksns", repairKey).commit();
	}
	
	/** 获得话费充值历史*/
	public final String getLastPhoneRecharge() {
		return prefs.getString("last_phone_recharge", "");
	}
	
	/** 获得商家别名 */
	public final String getMerchantAlias() {
		return prefs.getString("merchant_alias", "");
	}
}
