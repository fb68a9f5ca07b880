/*
 * Persists the user profile, bank cards, passengers, contacts, HkPerson records and module columns
 * in one private SQLite database named "dclianyi". The constructor creates every table if it is
 * absent; after that each method opens the database, runs one query or write, maps rows to or from
 * model objects and closes it, so no connection outlives a call. Saves follow an
 * update-then-insert pattern: update the rows matching a key (card number, record id, or the fixed
 * id 1 for the user) and insert only when no row changed. List methods return rows newest first by
 * descending id, except listColumns.
 */
package com.lanlador.framework.pay.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanlador.framework.pay.core.BranchType;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.model.ModuleItem;
import com.lanlador.framework.pay.model.Passenger;
import com.lanlador.framework.pay.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite实现。
 * 
 * 
 */
public final class SqlitePayStore implements PayStore {
	/**
	 * Supplies openOrCreateDatabase for every method; each method opens its own connection and
	 * closes it before returning, so nothing is held between calls.
	 */
	private Context context;

	/**
	 * Runs the schema setup on construction, so any method called on the instance afterwards can
	 * query the tables without checking that they exist.
	 */
	public SqlitePayStore(Context context) {
		this.context = context;
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		// CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so a column added here
		// never reaches a database file created earlier. Columns declared LONG get SQLite's
		// NUMERIC affinity and VARCHAR columns get TEXT affinity, which is why member_id and phone
		// here are read back with getLong.
		database.execSQL("CREATE TABLE IF NOT EXISTS lyj_user (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "member_id LONG, "
				+ "phone LONG, "
				+ "name VARCHAR, "
				+ "uid VARCHAR, "
				+ "token VARCHAR, "
				+ "city_id INTEGER, "
				+ "city_name VARCHAR, "
				+ "sex INTEGER, "
				+ "address VARCHAR, "
				+ "state INTEGER, "
				+ "headUrl VARCHAR, "
				+ "status_msg VARCHAR, "
				+ "memo VARCHAR,"
				+ "status1 INTEGER, "
				+ "status2 INTEGER,"
				+ "status3 INTEGER, "
				+ "status4 INTEGER,"
				+ "str1 VARCHAR, "
				+ "str2 VARCHAR,"
				+ "str3 VARCHAR, "
				+ "str4 VARCHAR,"
				+ "time LONG, "
				+ "expires_in LONG, "
				+ "activation " + "INTEGER," + "pos_id VARCHAR, "
				+ "term_id VARCHAR, " + "term_mac VARCHAR," + "isSave INTEGER"
				+ ");");
		// Written by saveContact and read by listPassengers; passengerType is read there but never
		// written by this class, so rows saved here leave it NULL.
		database.execSQL("CREATE TABLE IF NOT EXISTS ljy_dengjipeople("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT, " + " name VARCHAR, "
				+ "identity " + "VARCHAR," + "time VARCHAR, "
				+ "logout VARCHAR," + "tel VARCHAR," + "isSelect INTEGER,"
				+ "IDtype INTEGER," + " passengerType INTEGER," + "status3 INTEGER, " 
				+ "status4 INTEGER,"
				+ "str1 VARCHAR, " + "str2 VARCHAR," + "str3 VARCHAR, " +
				"str4 VARCHAR"				+ ");");
		// Backs saveContactDetails, updateContactDetails and listContacts; email is written by the
		// save methods but not read back by listContacts.
		database.execSQL("CREATE TABLE IF NOT EXISTS ljy_lianxipeople("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ " name VARCHAR, "
				+ "identity " + "VARCHAR," 
				+ "time VARCHAR, "
				+ "logout VARCHAR," 
				+ "email VARCHAR," 
				+ "tel VARCHAR," 
				+ "status1 INTEGER, " 
				+ "status2 INTEGER,"
				+ "status3 INTEGER, "
				+ "status4 INTEGER,"
				+ "str1 VARCHAR, " 
				+ "str2 VARCHAR," 
				+ "str3 VARCHAR, " 
				+ "str4 VARCHAR"				+ ");");
		// Written by saveHkPerson with the card number as update key; str1 carries the branch, and
		// whether it is NULL is what listHkPersons filters on.
		database.execSQL("CREATE TABLE IF NOT EXISTS lyj_zzhkperson("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT, " + " name VARCHAR, "
				+ "identity " + "VARCHAR," + "cardnumber VARCHAR,"
				+ "tel VARCHAR," + "status1 INTEGER, " + "status2 INTEGER,"
				+ "str1 VARCHAR, " + "str2 VARCHAR"				+ ");");
		// Holds cards saved through saveBankCard, keyed by card number alone and not tied to any
		// member.
		database.execSQL("CREATE TABLE IF NOT EXISTS lyj_xyk("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT, " + " name VARCHAR, "
				+ "cardholder " + "VARCHAR," + "cardnumber VARCHAR,"
				+ "tel VARCHAR," + "status1 INTEGER, " + "status2 INTEGER,"
				+ "str1 VARCHAR, " + "str2 VARCHAR"				+ ");");
		// member_id is VARCHAR, so it is stored and matched as text; together with cardnumber it
		// forms the key used by saveBankCardForMember and deleteBankCardForMember.
		database.execSQL("CREATE TABLE IF NOT EXISTS lyj_bdk("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT, " + " name VARCHAR, "
				+ "cardholder " + "VARCHAR," + "member_id VARCHAR," + "cardnumber VARCHAR,"
				+ "status1 INTEGER, " + "status2 INTEGER,"
				+ "str1 VARCHAR, " + "str2 VARCHAR"				+ ");");
		// Stores the ModuleItem list written by saveColumns; columnnid holds the item id and
		// serves as its update key.
		database.execSQL("CREATE TABLE IF NOT EXISTS lyj_col("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT," + " img_id INTEGER,"
				+ "moduleName VARCHAR," + "columnnid INTEGER"				+ ");");

		database.close();
	}

	/**
	 * Reads only the row with id 1, the single row saveUserInfo maintains. When no such row exists
	 * the caller gets a freshly constructed UserInfo rather than null.
	 */
	public final UserInfo loadUserInfo() {
		UserInfo userInfo = new UserInfo();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {

			Cursor c = database.query("lyj_user", null, "id = ?",
					new String[] { "1" }, null, null, null);
			// moveToNext places a new cursor on its first row, so this is false for an empty
			// result and the mapping is skipped.
			if (c != null && c.moveToNext()) {
				UserCache us = new UserCache();

				int member_idIndex = c.getColumnIndex("member_id");
				int phoneIndex = c.getColumnIndex("phone");
				int nameIndex = c.getColumnIndex("name");
				int uidIndex = c.getColumnIndex("uid");
				int tokenIndex = c.getColumnIndex("token");
				int city_idIndex = c.getColumnIndex("city_id");
				int city_nameIndex = c.getColumnIndex("city_name");
				int sexIndex = c.getColumnIndex("sex");
				int addressIndex = c.getColumnIndex("address");
				int timeIndex = c.getColumnIndex("time");
				int expires_inIndex = c.getColumnIndex("expires_in");
				int pos_idIndex = c.getColumnIndex("pos_id");
				int term_idIndex = c.getColumnIndex("term_id");
				int term_macIndex = c.getColumnIndex("term_mac");
				int isSaveIndex = c.getColumnIndex("isSave");
				int status1Index = c.getColumnIndex("status1");
				int status2Index = c.getColumnIndex("status2");
				int status3Index = c.getColumnIndex("status3");
				int status4Index = c.getColumnIndex("status4");
				int str1Index = c.getColumnIndex("str1");
				int str2Index = c.getColumnIndex("str2");
				int str3Index = c.getColumnIndex("str3");
				int str4Index = c.getColumnIndex("str4");
				int stateIndex = c.getColumnIndex("state");
				int headUrlIndex = c.getColumnIndex("headUrl");
				int statu_msgIndex = c.getColumnIndex("status_msg");
				int memoIndex = c.getColumnIndex("memo");

				userInfo = new UserInfo();
				userInfo.setMemberId(c.getLong(member_idIndex));
				userInfo.setPhone(c.getLong(phoneIndex));
				userInfo.setName(c.getString(nameIndex));
				userInfo.setUid(c.getString(uidIndex));
				userInfo.setToken(c.getString(tokenIndex));
				userInfo.setCityId(c.getInt(city_idIndex));
				userInfo.setCityName(c.getString(city_nameIndex));
				userInfo.setSex(c.getInt(sexIndex));
				userInfo.setAddress(c.getString(addressIndex));
				userInfo.setTime(c.getLong(timeIndex));
				userInfo.setExpiresIn(c.getLong(expires_inIndex));
				userInfo.setPosId(c.getString(pos_idIndex));
				userInfo.setTermId(c.getString(term_idIndex));
				userInfo.setTermMac(c.getString(term_macIndex));
				userInfo.setIsSave(c.getInt(isSaveIndex));
				userInfo.setState(c.getInt(stateIndex));
				userInfo.setHeadUrl(c.getString(headUrlIndex));

				userInfo.setStatus1(c.getInt(status1Index));
				userInfo.setStatus2(c.getInt(status2Index));
				userInfo.setStatus3(c.getInt(status3Index));
				userInfo.setStatus4(c.getInt(status4Index));
				userInfo.setExtraStr1(c.getString(str1Index));
				userInfo.setExtraStr2(c.getString(str2Index));
				userInfo.setExtraStr3(c.getString(str3Index));
				userInfo.setExtraStr4(c.getString(str4Index));
				userInfo.setStateMsg(c.getString(statu_msgIndex));
				userInfo.setMemo(c.getString(memoIndex));

			}
			c.close();
			database.close();
		}
		return userInfo;

	}

	/**
	 * Fills each CardInfo with id, name, cardholder and card number; an unknown member yields an
	 * empty list.
	 */
	@Override
	public final List listBankCards(String memberId) {
		List list = new ArrayList();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {

			// Selects only cards bound to memberId, newest first. The id is bound as a selection
			// argument and compared as text with the VARCHAR member_id; a null memberId is
			// rejected by the binding with IllegalArgumentException.
			Cursor cursor = database.query("lyj_bdk", null, "member_id=?", new String[]{memberId}, null, null,
					"id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id;
					String cardholder;
					String cardnumber;
					String cardname;
					CardInfo cardInfo = new CardInfo();
					int idIndex = cursor.getColumnIndex("id");
					int namecIndex = cursor.getColumnIndex("name");
					int cardnumberIndex = cursor.getColumnIndex("cardnumber");
					int cardholdIndex = cursor.getColumnIndex("cardholder");
					id = cursor.getInt(idIndex);
					cardholder = cursor.getString(cardholdIndex);
					cardname = cursor.getString(namecIndex);
					cardnumber = cursor.getString(cardnumberIndex);
					cardInfo.setId(id);
					cardInfo.setCardholder(cardholder);
					cardInfo.setCardname(cardname);
					cardInfo.setCardNumber(cardnumber);
					list.add(cardInfo);
				}
			}
			cursor.close();
			database.close();
		}
		return list;

	}

	/**
	 * Upserts an HkPerson record keyed by card number: saving a number already present overwrites
	 * its name, tel and branch instead of adding a second row.
	 */
	@Override
	public final void saveHkPerson(final BankCardInfo bankCardInfo) {
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("name", bankCardInfo.getShoukname());
			values.put("cardnumber", bankCardInfo.getCardNumber());
			values.put("tel", bankCardInfo.getTel());
			// A null branch is stored as SQL NULL, which places the record in the no-branch group
			// of listHkPersons.
			values.put("str1", bankCardInfo.getBranch());
			int id = database.update("lyj_zzhkperson", values, "cardnumber=?",
					new String[] { String.valueOf(bankCardInfo.getCardNumber()) });

			// update returns the count of changed rows, so zero means no row had this card number
			// and a new row is inserted with a fresh AUTOINCREMENT id.
			if (id == 0) {
				database.insert("lyj_zzhkperson", null, values);

			}

			database.close();
		}
	}

	/**
	 * Keeps the whole user profile in the single row with id 1, the row loadUserInfo reads.
	 */
	public final void saveUserInfo(UserInfo userInfo) {

		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			UserCache us = new UserCache();
			ContentValues lValues = new ContentValues();
			// The explicit id matters for the insert branch: it makes the first save land on id 1
			// regardless of the table's AUTOINCREMENT counter, so loadUserInfo can find it.
			lValues.put("id", 1);
			lValues.put("member_id", userInfo.getMemberId());
			lValues.put("phone", userInfo.getPhone());
			lValues.put("name", userInfo.getName());
			lValues.put("uid", userInfo.getUid());
			lValues.put("token", userInfo.getToken());
			lValues.put("city_id", userInfo.getCityId());
			lValues.put("city_name", userInfo.getCityName());
			lValues.put("sex", userInfo.getSex());
			lValues.put("address", userInfo.getAddress());
			lValues.put("time", userInfo.getTime());
			lValues.put("expires_in", userInfo.getExpiresIn());
			lValues.put("pos_id", userInfo.getPosId());
			lValues.put("term_id", userInfo.getTermId());
			lValues.put("term_mac", userInfo.getTermMac());
			lValues.put("state", userInfo.getState());
			lValues.put("headUrl", userInfo.getHeadUrl());
			lValues.put("status_msg", userInfo.getStateMsg());
			lValues.put("memo", userInfo.getMemo());

			lValues.put("isSave", userInfo.getIsSave());
			lValues.put("status1", userInfo.getStatus1());
			lValues.put("status2", userInfo.getStatus2());
			lValues.put("status3", userInfo.getStatus3());
			lValues.put("status4", userInfo.getStatus4());
			lValues.put("str1", userInfo.getExtraStr1());
			lValues.put("str2", userInfo.getExtraStr2());
			lValues.put("str3", userInfo.getExtraStr3());
			lValues.put("str4", userInfo.getExtraStr4());



			values.putAll(lValues);
			int id = database.update("lyj_user", values, "id=?",
					new String[] { "1" });

			// Zero changed rows means no user has been saved yet, so the same values, id included,
			// are inserted.
			if (id == 0) {
				database.insert("lyj_user", null, values);

			}

			database.close();
		}

	}

	/**
	 * Upserts a passenger's name, ID type and identity by record id. When the id matches no row, a
	 * new row is inserted and gets a fresh AUTOINCREMENT id rather than passenger.getId(), because
	 * the values carry no id.
	 */
	public final void saveContact(final Passenger passenger) {
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("name", passenger.getName());
			values.put("IDtype", passenger.getIdType());
			values.put("identity", passenger.getIdentity());
			int id = database.update("ljy_dengjipeople", values, "id=?",
					new String[] { String.valueOf(passenger.getId()) });

			if (id == 0) {
				database.insert("ljy_dengjipeople", null, values);

			}

			database.close();
		}
	}

	/**
	 * Upserts into lyj_xyk keyed by card number only, so one row exists per card number regardless
	 * of who saved it; listCreditCards reads these rows back.
	 */
	public final void saveBankCard(final CardInfo cardInfo) {
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("name", cardInfo.getCardname());
			values.put("cardnumber", cardInfo.getCardNumber());
			values.put("cardholder", cardInfo.getCardholder());
			int id = database.update("lyj_xyk", values, "cardnumber=?",
					new String[] { String.valueOf(cardInfo.getCardNumber()) });

			if (id == 0) {
				database.insert("lyj_xyk", null, values);

			}

			database.close();
		}
	}

	@Override
	public final void saveBankCardForMember(final CardInfo cardInfo, String memberId) {
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("member_id", memberId);
			values.put("name", cardInfo.getCardname());
			values.put("cardholder", cardInfo.getCardholder());
			values.put("cardnumber", cardInfo.getCardNumber());
			// The key combines card number and member, so the same card bound by two members
			// yields two rows, and saving it again for the same member only refreshes name and
			// cardholder.
			int id = database.update("lyj_bdk", values, "cardnumber=? and member_id=?",

					new String[] { String.valueOf(cardInfo.getCardNumber()), memberId });

			if (id == 0) {
				database.insert("lyj_bdk", null, values);

			}

			database.close();
		}
	}

	/**
	 * Replaces the stored column list with lists, whose elements must be ModuleItem instances or
	 * the cast throws ClassCastException.
	 */
	public final void saveColumns(final ArrayList lists) {
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);

		if (database != null) {
			// Clearing the table first makes the stored rows exactly the contents of lists rather
			// than a merge with earlier saves.
			database.execSQL("DELETE FROM " + "lyj_col" + ";");
			database.beginTransaction();
			ContentValues values = new ContentValues();
			for (int i = 0; i < lists.size(); i++) {
				ColumnCache cache = new ColumnCache();
				ModuleItem item = (ModuleItem) lists.get(i);
				ContentValues lValues = new ContentValues();
				lValues.put("moduleName", item.getModuleName());
				lValues.put("columnnid", item.getId());
				lValues.put("img_id", item.getImgId());

				// Because the table was just emptied, this update can only match rows inserted
				// earlier in this loop: given ids 3, 5, 3, the second 3 overwrites the first,
				// leaving two rows with the later name and image.
				int id = database.update("lyj_col", lValues,
						"columnnid=?", new String[] { ((ModuleItem) lists.get(i))
						.getId() + "" });

				if (id == 0) {
					database.insert("lyj_col", null, lValues);
				}

			}

			// Marks the writes for commit; endTransaction without this call would roll back every
			// insert made in the loop.
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
		}
	}

	/**
	 * Deletes the HkPerson row with this id and reports whether one was removed; id is the primary
	 * key, so at most one row matches and an unknown id returns false.
	 */
	@Override
	public final boolean deleteHkPerson(int id) {
		boolean temp = false;

		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			int i = database.delete("lyj_zzhkperson", "id=?", new String[] { String.valueOf(id) });
			if (i == 0) {

				database.close();
			} else {
				temp = true;
				database.close();
			}

		}
		return temp;
	}

	/**
	 * Maps every passenger row to a Passenger with id, name, ID type, passenger type and identity,
	 * newest first.
	 */
	public final List listPassengers() {
		List list = new ArrayList();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {

			Cursor cursor = database.query("ljy_dengjipeople", null, null, null, null,
					null, "id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id;
					String name;
					String identity;
					int type;
					int passengerType;
					Passenger passenger = new Passenger();

					int idIndex = cursor.getColumnIndex("id");
					int namecIndex = cursor.getColumnIndex("name");
					int identityIndex = cursor.getColumnIndex("identity");
					int typeIndex = cursor.getColumnIndex("IDtype");
					int passengerTypeIndex = cursor.getColumnIndex("passengerType");
					id = cursor.getInt(idIndex);
					name = cursor.getString(namecIndex);
					type = cursor.getInt(typeIndex);
					passengerType = cursor.getInt(passengerTypeIndex);
					identity = cursor.getString(identityIndex);
					passenger.setId(id);
					passenger.setName(name);
					passenger.setIdType(type);
					passenger.setPassengerType(passengerType);
					passenger.setIdentity(identity);
					list.add(passenger);
				}
			}
			cursor.close();
			database.close();
		}
		return list;

	}

	/**
	 * Filters HkPerson records on whether str1 holds a branch: the TYPE_HAVE_BRACH code returns
	 * rows with a branch, the TYPE_NOT_BRACH code rows without one, and any other value leaves the
	 * selection null so every row is returned.
	 */
	public final List listHkPersons(int brachType) {
		List list = new ArrayList();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);

		if (database != null) {
			String selction = null;
			if (brachType == BranchType.TYPE_HAVE_BRACH.getCode()) {
				selction = "str1 is not null";
			} else if (brachType == BranchType.TYPE_NOT_BRACH.getCode()) {
				selction = "str1 is null";
			}
			Cursor cursor = database.query("lyj_zzhkperson", null, selction, null,
					null, null, "id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id;
					String shoukname;
					String bankName;
					String cardnumber;
					String tel;
					BankCardInfo bankCardInfo = new BankCardInfo();
					int idIndex = cursor.getColumnIndex("id");
					int shoukmnameIndex = cursor.getColumnIndex("name");
					int cardnumberIndex = cursor.getColumnIndex("cardnumber");
					int bankNameIndex = cursor.getColumnIndex("str1");
					int telcIndex = cursor.getColumnIndex("tel");
					id = cursor.getInt(idIndex);
					shoukname = cursor.getString(shoukmnameIndex);
					tel = cursor.getString(telcIndex);
					cardnumber = cursor.getString(cardnumberIndex);
					// str1 is read back as the branch, mirroring how saveHkPerson wrote it.
					bankName = cursor.getString(bankNameIndex);
					bankCardInfo.setId(id);
					bankCardInfo.setShoukname(shoukname);
					bankCardInfo.setTel(tel);
					bankCardInfo.setCardNumber(cardnumber);
					bankCardInfo.setBranch(bankName);
					list.add(bankCardInfo);
				}
			}
			cursor.close();
			database.close();
		}
		return list;
	}

	/**
	 * Upserts a contact's name, tel and email by record id; an id matching no row inserts a new
	 * row with a table-assigned id.
	 */
	public final void saveContactDetails(Passenger passenger) {

		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("name", passenger.getName());
			values.put("tel", passenger.getTel());
			values.put("email", passenger.getEmail());
			int id = database.update("ljy_lianxipeople", values, "id=?",
					new String[] { String.valueOf(passenger.getId()) });

			if (id == 0) {
				database.insert("ljy_lianxipeople", null, values);

			}

			database.close();
		}
	}

	/**
	 * Removes only this member's binding of the card; rows binding the same card number to other
	 * members stay.
	 */
	@Override
	public final void deleteBankCardForMember(CardInfo info, String memberId) {
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);

		if (database != null) {
			int i = database.delete("lyj_bdk", "cardnumber=? and member_id=?", new String[]{String.valueOf(info.getCardNumber()), memberId});

			database.close();

		}

	}

	/**
	 * Performs the same write as saveContactDetails but returns the updated row count: 1 when a
	 * row with the passenger's id existed, 0 when the values went in as a new row or the database
	 * was null.
	 */
	public final int updateContactDetails(Passenger passenger) {
		int id = 0;
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("name", passenger.getName());
			values.put("tel", passenger.getTel());
			values.put("email", passenger.getEmail());
			id = database.update("ljy_lianxipeople", values, "id=?",
					new String[] { String.valueOf(passenger.getId()) });

			if (id == 0) {
				database.insert("ljy_lianxipeople", null, values);

			}

			database.close();
		}
		return id;
	}

	/**
	 * Returns contacts newest first with only id, name and tel read from each row; email is not
	 * loaded even though the save methods store it.
	 */
	public final List listContacts() {

		List list = new ArrayList();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {

			Cursor cursor = database.query("ljy_lianxipeople", null, null, null, null,
					null, "id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id;
					String name;
					String tel;

					Passenger passenger = new Passenger();
					int idIndex = cursor.getColumnIndex("id");
					int namecIndex = cursor.getColumnIndex("name");
					int telIndex = cursor.getColumnIndex("tel");
					id = cursor.getInt(idIndex);
					name = cursor.getString(namecIndex);

					tel = cursor.getString(telIndex);

					passenger.setId(id);
					passenger.setName(name);
					passenger.setTel(tel);

					list.add(passenger);
				}
			}
			cursor.close();
			database.close();
		}
		return list;
	}

	/**
	 * Lists every card in lyj_xyk newest first, mapped like listBankCards but without any member
	 * filter.
	 */
	public final List listCreditCards() {
		List list = new ArrayList();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);

		if (database != null) {

			Cursor cursor = database.query("lyj_xyk", null, null, null, null, null,
					"id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id;
					String cardholder;
					String cardnumber;
					String cardname;
					CardInfo cardInfo = new CardInfo();
					int idIndex = cursor.getColumnIndex("id");
					int namecIndex = cursor.getColumnIndex("name");
					int cardnumberIndex = cursor.getColumnIndex("cardnumber");
					int cardholdIndex = cursor.getColumnIndex("cardholder");
					id = cursor.getInt(idIndex);
					cardholder = cursor.getString(cardholdIndex);
					cardname = cursor.getString(namecIndex);
					cardnumber = cursor.getString(cardnumberIndex);
					cardInfo.setId(id);
					cardInfo.setCardholder(cardholder);
					cardInfo.setCardname(cardname);
					cardInfo.setCardNumber(cardnumber);
					list.add(cardInfo);
				}
			}
			cursor.close();
			database.close();
		}
		return list;
	}

	/**
	 * Rebuilds ModuleItem objects from lyj_col; the query has no ORDER BY, so the order is
	 * whatever SQLite returns rather than guaranteed to match the list given to saveColumns.
	 */
	public final ArrayList listColumns() {
		ArrayList list = new ArrayList();
		SQLiteDatabase database = context.openOrCreateDatabase("dclianyi",
				Context.MODE_PRIVATE, null);
		if (database != null) {

			Cursor c = database.query("lyj_col", null, null, null, null, null,
					null);
			if (c != null) {
				while (c.moveToNext()) {
					ColumnCache us = new ColumnCache();

					int moduleNameIndex = c.getColumnIndex("moduleName");
					int imgIndex = c.getColumnIndex("img_id");
					int columnnIndex = c.getColumnIndex("columnnid");

					ModuleItem item = new ModuleItem();

					item.setId(c.getInt(columnnIndex));
					item.setImgId(c.getInt(imgIndex));
					item.setModuleName(c.getString(moduleNameIndex));

					list.add(item);

				}
			}
			c.close();
			database.close();
		}
		return list;
	}

}
