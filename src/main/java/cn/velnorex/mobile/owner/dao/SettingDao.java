package cn.velnorex.mobile.owner.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the car's settings on the phone: one value per device, user, car and setting name.
 */
public class SettingDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "setting.db";
	private static final String TABLE = "setting";
	/**
	 * The four columns of the primary key; a row is matched only on all of them.
	 */
	private static final String WHERE = "deviceNo=? AND userId=? AND carId=? AND settingName=?";

	public SettingDao(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising this number keeps the old table
		// unchanged.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (deviceNo TEXT NOT NULL, userId TEXT NOT NULL,"
				+ " carId TEXT NOT NULL, settingName TEXT NOT NULL, settingValue TEXT,"
				+ " PRIMARY KEY (deviceNo, userId, carId, settingName))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the setting's value, replacing the one kept before. */
	public void doCreateOrUpdate(String deviceNo, String userId, String carId,
			String settingName, String settingValue) {
		String[] key = { text(deviceNo), text(userId), text(carId), text(settingName) };
		ContentValues values = new ContentValues();
		values.put("settingValue", settingValue);
		SQLiteDatabase db = getWritableDatabase();
		// Update first, and only when no row matched, add the key and insert. A null settingValue
		// is stored as NULL.
		if (db.update(TABLE, values, WHERE, key) == 0) {
			values.put("deviceNo", key[0]);
			values.put("userId", key[1]);
			values.put("carId", key[2]);
			values.put("settingName", key[3]);
			db.insert(TABLE, null, values);
		}
	}

	/** A missing part of the key (no device or car yet) is kept as empty text. */
	private static String text(String value) {
		// The key columns are NOT NULL, so null would fail the insert; empty text also lets the
		// WHERE match the same row again later.
		return value == null ? "" : value;
	}
}
