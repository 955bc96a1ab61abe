/*
 * Records which local file an MP3 address was downloaded to, in a SQLite database whose single
 * table is created on first use. save writes or overwrites the row for an address. getData reads
 * that row back as a map, which is empty when there is no record.
 */
package cn.velnorex.mobile.recreation.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 已下载MP3的记录：文件地址 → 本地路径
 */
public class FileService {
	private DBOpenHelper openHelper;

	public FileService(Context context) {
		openHelper = new DBOpenHelper(context);
	}

	/**
	 * 获取文件地址的下载记录
	 * @return 文件地址 → 本地路径，无记录时为空
	 */
	public Map<String, String> getData(String url) {
		// A handle is requested on each call; SQLiteOpenHelper keeps its open database and returns
		// it again.
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// url is the primary key, so the loop adds at most one entry.
		Cursor cursor = db.rawQuery("select url, localpath from filedownlog where url=?", new String[] { url });
		Map<String, String> data = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			data.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return data;
	}

	/**
	 * 保存下载记录
	 */
	public void save(String url, String localpath) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// replace into removes any row with the same url first, so saving twice keeps only the
		// latest path.
		db.execSQL("replace into filedownlog(url, localpath) values(?,?)", new Object[] { url, localpath });
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {
		private static final String DBNAME = "heiche_mp3.db";
		/**
		 * Raising this makes SQLiteOpenHelper call onUpgrade, whose body leaves the table as it
		 * is.
		 */
		private static final int VERSION = 1;

		public DBOpenHelper(Context context) {
			super(context, DBNAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs only when the database file is first created.
			db.execSQL("create table if not exists filedownlog (url varchar(500) primary key, localpath varchar(500))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
