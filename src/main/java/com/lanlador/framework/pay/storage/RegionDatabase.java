/*
 * Reads bank and province lookup lists from a SQLite database whose file name the caller supplies.
 * Each list method opens the database through the Context, queries one table in ascending code
 * order, maps every row to a model item and closes the database. The database field is overwritten
 * on each call, so it only ever refers to the connection of the latest call.
 */
package com.lanlador.framework.pay.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据库
 * 
 * 
 */
public final class RegionDatabase {
	/** 数据库名称。 */
	private String dbName;
	/** 数据库操作对象。 */
	private SQLiteDatabase database;
	/** 上下文。 */
	private Context context;

	/**
	 * Only stores the name and context; no database is opened until a list method runs.
	 */
	public RegionDatabase(Context context, String dbName) {
		this.dbName = dbName;
		this.context = context;
	}

	public final List listBanks() {
		List list = new ArrayList();

		// openOrCreateDatabase creates an empty file when dbName does not exist yet, so the bank
		// table must already be present in the named database for the query to succeed.
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE,
				null);
		if (database != null) {

			Cursor cursor = database.query("bank", null, null, null, null,
					null, "code asc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int code;
					String name;
					BankItem selectableItem = new BankItem();

					int codeIndex = cursor.getColumnIndex("code");
					int nameIndex = cursor.getColumnIndex("name");
					code = cursor.getInt(codeIndex);
					name = cursor.getString(nameIndex);

					selectableItem.setCode(code);
					selectableItem.setBankName(name);
					list.add(selectableItem);
				}
			}
			cursor.close();
			database.close();
		}
		return list;

	}

	public final List listProvinces() {
		List list = new ArrayList();

		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE,
				null);
		if (database != null) {

			Cursor cursor = database.query("provinces", null, null, null, null,
					null, "code asc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int pcode;
					String pname;

					SelectableItem pselectableItem = new SelectableItem();
					int pcodeIndex = cursor.getColumnIndex("code");
					int pnameIndex = cursor.getColumnIndex("name");

					pcode = cursor.getInt(pcodeIndex);
					// Codes above 100000 are cut by integer division, e.g. 110000 becomes 110 and
					// 110101 also becomes 110; a code of exactly 100000 is kept.
					if (pcode > 100000) {
						pcode = pcode / 1000;
					}
					pname = cursor.getString(pnameIndex);
					pselectableItem.setCode(pcode);
					pselectableItem.setName(pname);

					list.add(pselectableItem);

				}
			}
			cursor.close();
			database.close();
		}
		return list;

	}
}
