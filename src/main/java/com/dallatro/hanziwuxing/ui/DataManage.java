/*
 * Keeps a SQLite table of Chinese characters, where each row holds a stroke count, a five-element
 * key, the character and its pinyin, and answers searches over that table. The constructor finds
 * the database file or copies it from a raw resource, opens it into _hanZiDB and makes sure the
 * table exists. Every query and write after that goes through that one handle. ImportData and
 * ImportPinYin fill the table from text files in the SDCardSp.FetchPath() directory, one
 * transaction per file, calling Insert or UpdatePinYin for each character. QueryChars sorts user
 * input into a stroke, pinyin, element or per-character search, and each search turns cursor rows
 * into HanZiInfo objects.
 */
package com.dallatro.hanziwuxing.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dallatro.hanziwuxing.R;
import com.dallatro.kits.SDCardSp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class DataManage {

	/**
	 * 按笔画查询时的笔画数上限，超过按此值查询
	 */
	private static final int STROKE_MAX = 24;

	/**
	 * Maps each Chinese element character to an upper-case romanized key. Callers lower-case the
	 * value so it matches the lower-case names that ImportData stores in the WuXing column, e.g. 金
	 * → JIN → jin.
	 */
	private static final HashMap<String, String> WUXING_HASH_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = 7162033065794332785L;
		{
			put("金", "JIN");
			put("木", "MU");
			put("水", "SHUI");
			put("火", "HUO");
			put("土", "TU");
		}
	};
	/**
	 * Opened once by InitParams and shared by every query and write below, so all of them depend
	 * on the constructor having run.
	 */
	private SQLiteDatabase _hanZiDB = null;

	private String _databasePath = "";
	private final String DATABASE_NAME = "data.db";
	private final String TABLE_NAME = "THanZi";
	private final String TABLE_ID = "ID";
	private final String TABLE_STROKE = "Stroke";
	/**
	 * PY is the column the pinyin search filters on, while PinYin is the column read into
	 * HanZiInfo and written by UpdatePinYin and Insert.
	 */
	private final String TABLE_PY = "PY";
	private final String TABLE_WU_XING = "WuXing";
	private final String TABLE_CONTENT = "Content";
	private final String TABLE_PIN_YIN = "PinYin";
	private Context _context = null;

	/**
	 * Data init
	 * 
	 * @param context
	 *            Android Context
	 */
	public DataManage(Context context) {
		_context = context;
		InitParams();
	}

	/**
	 * init params
	 */
	private void InitParams() {
		// The full path must be built first, because the existence check, the copy and the open
		// below all use it.
		_databasePath = SDCardSp.FetchAppDatabaseDir(_context);
		if (_databasePath.endsWith("/") == false) {
			_databasePath += "/";
		}
		_databasePath += DATABASE_NAME;
		Log.e("Generate", _databasePath);
		if (new File(_databasePath).exists() == false) {
			// 判断文件是否存在，不存在则从资源中复制
			InputStream raw = _context.getResources().openRawResource(R.raw.data);
			// Try-with-resources on the existing raw stream closes both the resource stream and
			// the output file, including when the copy fails.
			try (raw; FileOutputStream fileOutput = new FileOutputStream(_databasePath)) {

				int buf;
				// The buffer is sized from available(), and the loop writes each chunk it reads
				// until read returns nothing more.
				byte buffer[] = new byte[raw.available()];
				while ((buf = raw.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, buf);
				}
				fileOutput.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
				// Drops a partial copy; this run gets an empty in-memory database, the next a new copy.
				new File(_databasePath).delete();
				_databasePath = ":memory:";
			}
		}
		// Opens the copied file, an existing file or the in-memory fallback, and
		// openOrCreateDatabase creates the file if it is still absent. InitData must follow
		// because it needs the open handle.
		_hanZiDB = SQLiteDatabase.openOrCreateDatabase(_databasePath, null);
		InitData();
	}

	/**
	 * copy application data base to SD card
	 */
	private void CopyDatabaseToSDCard() {
		// Writes a byte copy of the database file to data.db in the SDCardSp.FetchPath()
		// directory, replacing any file already there. Errors are only printed.
		String path = SDCardSp.FetchPath();
		if (path.endsWith("/") == false) {
			path += "/";
		}
		path += DATABASE_NAME;
		FileInputStream inputFileStream;
		try {
			inputFileStream = new FileInputStream(_databasePath);
			FileOutputStream fileOutput = new FileOutputStream(path);
			int buf = 0;
			byte buffer[] = new byte[inputFileStream.available()];
			while ((buf = inputFileStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, buf);
			}
			fileOutput.flush();
			fileOutput.close();
			inputFileStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private void InitData() {
		if (_hanZiDB != null) {
			// Creates the table only when it is absent, so a copied database keeps its own layout.
			// A new file or the in-memory fallback gets only the ID, Stroke, WuXing and Content
			// columns.
			String createTableSql = "CREATE TABLE  IF NOT EXISTS " + TABLE_NAME + " ";
			createTableSql += "(" + TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TABLE_STROKE + " INTEGER, "
					+ TABLE_WU_XING + " VARCHAR," + TABLE_CONTENT + " VARCHAR)";
			_hanZiDB.execSQL(createTableSql);
		}
	}

	/**
	 * 多个文件的汉字数据导入数据库
	 */
	public void ImportData() {
		// Each lower-case name serves both as the file name (jin.txt and so on) and as the WuXing
		// value stored for every character in that file.
		String[] wuXings = { "jin", "mu", "shui", "huo", "tu" };
		for (int i = 0; i < wuXings.length; i++) {
			ImportSingleFile(wuXings[i]);
		}
	}

	/**
	 * 拼音文件的数据更新到数据库
	 */
	@SuppressWarnings("unused")
	private void ImportPinYin() {
		String dir = SDCardSp.FetchPath();
		if (dir.endsWith("/") == false) {
			dir += "/";
		}
		String strFileName = dir + "pinyin_tr.txt";
		Log.e("Generate", strFileName);
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(strFileName);
			int length = fileInputStream.available();

			// An empty file is only logged. A missing file raises FileNotFoundException, which is
			// printed.
			if (length > 0) {
				byte[] buffer = new byte[length];
				fileInputStream.read(buffer);
				String content = EncodingUtils.getString(buffer, "UTF-8");
				String[] lines = content.split("\n");
				Log.e("Generate", "length:" + lines.length + " ");
				// All updates go into one transaction, which is marked successful and ended after
				// the last line.
				_hanZiDB.beginTransaction();
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i].trim();
					if (TextUtils.isEmpty(line) == false) {
						// 空白字符分隔
						String[] lineSection = line.split("\\s");
						// The first token is the pinyin. Of the remaining tokens the last
						// non-empty one wins, so "ma  妈马" gives pinyin "ma" and updates 妈 and 马.
						String pinYin = lineSection[0].trim();
						String hanZiStr = "";
						for (int k = 1; k < lineSection.length; k++) {
							if (TextUtils.isEmpty(lineSection[k]) == false) {
								hanZiStr = lineSection[k];
							}
						}
						String s = "";
						for (int k = 0; k < hanZiStr.length(); k++) {
							s = hanZiStr.substring(k, k + 1);
							if (TextUtils.isEmpty(s) == false) {
								HanZiInfo hanZiInfo = new HanZiInfo();
								hanZiInfo.SetContent(s);
								hanZiInfo.SetPinYin(pinYin);
								UpdatePinYin(hanZiInfo);
							}
						}
						Log.e("Generate", "Complete " + pinYin);
					}
				}
				_hanZiDB.setTransactionSuccessful();
				_hanZiDB.endTransaction();
				fileInputStream.close();
			} else {
				Log.e("Generate", "============file not exist=============");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * txt汉字数据放到数据库
	 * 
	 * @param wuXing
	 *            五行的名称
	 */
	private void ImportSingleFile(String wuXing) {
		String dir = SDCardSp.FetchPath();
		if (dir.endsWith("/") == false) {
			dir += "/";
		}
		String strFileName = dir + wuXing + ".txt";
		Log.e("Generate", strFileName);
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(strFileName);
			int length = fileInputStream.available();

			if (length > 0) {
				byte[] buffer = new byte[length];
				fileInputStream.read(buffer);
				String content = EncodingUtils.getString(buffer, "UTF-8");
				String[] lines = content.split("\n");
				// Characters that appear before the first stroke header get stroke 1.
				int stroke = 1;
				Log.e("Generate", "length:" + lines.length + " ");
				_hanZiDB.beginTransaction();
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i];
					// Spaces are removed first, so the header test and the per-character split see
					// only real characters.
					line = line.replaceAll(" ", "");
					// A line containing 画属 or 画及 is a header that sets the stroke for the lines
					// after it. For example, header "3画属金" followed by "千口" inserts 千 and 口, each
					// with stroke 3 and this file's element.
					if (line.contains("画属") || line.contains("画及")) {
						stroke = calculateStroke(line);
						Log.e("Generate", "============" + stroke + "=============");
					} else {
						String s = "";
						for (int k = 0; k < line.length(); k++) {
							s = line.substring(k, k + 1);
							// Carriage returns left by split("\n") on CRLF files are skipped, so
							// they never become rows.
							if (s.equals(" ") == false && s.equals("\r") == false && s.equals("\n") == false) {

								HanZiInfo hanZiInfo = new HanZiInfo();
								hanZiInfo.SetStroke(stroke);
								hanZiInfo.SetWuXing(wuXing);
								hanZiInfo.SetContent(s);
								// Insert runs once per character inside the file's transaction,
								// and it does not check whether the character is already stored.
								Insert(hanZiInfo);
							}
						}
					}
				}
				_hanZiDB.setTransactionSuccessful();
				_hanZiDB.endTransaction();
				Log.e("Generate", "Complete " + wuXing);
				fileInputStream.close();
			} else {
				Log.e("Generate", "============file not exist=============");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 计算字的笔画数
	 * 
	 * @param line
	 * @return
	 */
	private int calculateStroke(String line) {
		// Takes the count from the text before the first 画 and keeps only ASCII digits, so "12画属金"
		// gives "12", which becomes 12. With no digit there, Integer.decode gets an empty string
		// and throws NumberFormatException, which propagates out of ImportSingleFile.
		int flagEnd = line.indexOf("画");
		String num = line.substring(0, flagEnd).trim();

		// must be number,char is wrong
		String realNum = "";
		for (int i = 0; i < num.length(); i++) {
			char c = num.charAt(i);
			if (c >= '0' && c <= '9') {
				realNum += c;
			}
		}
		return Integer.decode(realNum);
	}

	/**
	 * Builds a literal INSERT with the values formatted into the text and returns "" for null. For
	 * example, stroke 3, jin and 口 give INSERT INTO THanZi(Stroke,WuXing,Content) VALUES(3,
	 * 'jin','口'). Pinyin is not included.
	 */
	public String GenerateInsertSql(HanZiInfo hanZiInfo) {
		String sql = "";
		if (hanZiInfo == null) {
			return sql;
		}
		sql = String.format("INSERT INTO %1$s(%2$s,%3$s,%4$s) VALUES(%5$s, '%6$s','%7$s') ", TABLE_NAME, TABLE_STROKE,
				TABLE_WU_XING, TABLE_CONTENT, hanZiInfo.GetStroke(), hanZiInfo.GetWuXing(), hanZiInfo.GetContent());
		return sql;
	}

	public void ExecSql(String exeSql) {
		// Null, empty and single-space statements are ignored, and so is any call made while no
		// database is open.
		if (exeSql != null && exeSql.equals(" ") == false && exeSql.length() > 0) {
			if (_hanZiDB != null) {
				_hanZiDB.execSQL(exeSql);
				_hanZiDB.beginTransaction();
				_hanZiDB.endTransaction();
			}
		}
	}

	/***
	 *
	 * @param content
	 *            get current content
	 */
	public List<HanZiInfo> QueryChars(String content) {
		// A null argument throws here, so callers must pass text. Blank input returns null.
		content = content.trim();
		List<HanZiInfo> hanZiInfos = null;
		if (content == null || content.length() <= 0) {
			Log.e("TEST", "Content is null");
			return null;
		} else {
			hanZiInfos = new ArrayList<HanZiInfo>();
		}
		// Digit-only input searches by stroke. BigInteger clamps values beyond int range to
		// Integer.MAX_VALUE, which QueryCharsByStroke then caps at 24, so "99999999999" lists
		// 24-stroke characters and "0" returns null.
		if (TextUtils.isDigitsOnly(content)) {
			int stroke = new BigInteger(content).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
			hanZiInfos = QueryCharsByStroke(stroke);
		} else {
			char charTemp = content.charAt(0);
			// Only the first character is tested for an ASCII letter, but the whole string is
			// matched as pinyin.
			if ((charTemp >= 'A' && charTemp <= 'Z') || (charTemp >= 'a' && charTemp <= 'z')) {
				hanZiInfos = QueryCharsByPinYin(content);
			} else if (IsWuXing(content)) {
				hanZiInfos = QueryCharsByWuXing(content);
			} else {
				HanZiInfo hanZiInfo;
				// Each character is looked up on its own and misses are dropped. For example, "金木"
				// is not an element name, so it yields one row per character found. This branch
				// returns an empty list, not null, when nothing matches.
				for (int i = 0; i < content.length(); i++) {
					hanZiInfo = QueryCharByHanZi(content.substring(i, i + 1));
					if (hanZiInfo != null) {
						hanZiInfos.add(hanZiInfo);
					}
				}
			}
		}
		return hanZiInfos;
	}

	/**
	 * 通过具体某个汉字找出其他五行或笔画信息
	 * 
	 * @param content
	 * @return
	 */
	private HanZiInfo QueryCharByHanZi(String content) {
		HanZiInfo hanZiInfo = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_CONTENT + "=?";
			// Only the first matching row is used, so a character imported under several elements
			// returns whichever row the database yields first. No match, or any exception, gives
			// null.
			Cursor selectCursor = _hanZiDB.rawQuery(sql, new String[] { content });
			if (selectCursor != null && selectCursor.getCount() > 0) {
				selectCursor.moveToFirst();
				hanZiInfo = new HanZiInfo();
				int id_index = selectCursor.getColumnIndex(TABLE_ID);
				int stroke_index = selectCursor.getColumnIndex(TABLE_STROKE);
				int wuXing_index = selectCursor.getColumnIndex(TABLE_WU_XING);
				int content_index = selectCursor.getColumnIndex(TABLE_CONTENT);
				int pinyin_index = selectCursor.getColumnIndex(TABLE_PIN_YIN);
				hanZiInfo.SetId(selectCursor.getInt(id_index));
				hanZiInfo.SetStroke(selectCursor.getInt(stroke_index));
				hanZiInfo.SetWuXing(selectCursor.getString(wuXing_index));
				hanZiInfo.SetContent(selectCursor.getString(content_index));
				hanZiInfo.SetPinYin(selectCursor.getString(pinyin_index));
			}
			selectCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hanZiInfo;
	}

	/**
	 * 根据笔画数量来取
	 * 
	 * @param stroke
	 * @return
	 */
	public List<HanZiInfo> QueryCharsByStroke(int stroke) {
		List<HanZiInfo> hanZiInfos = null;
		// Counts of zero or below return null, and counts above STROKE_MAX are searched as
		// STROKE_MAX.
		if (stroke <= 0) {
			return hanZiInfos;
		} else if (stroke > STROKE_MAX) {
			stroke = STROKE_MAX;
		}
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_STROKE + "=" + stroke + " ORDER BY "
					+ TABLE_STROKE + " ASC";
			Cursor selectCursor = _hanZiDB.rawQuery(sql, null);
			// As in the pinyin and element searches, an empty result leaves the list null rather
			// than empty. The do-while reads the row moveToFirst selected before it advances.
			if (selectCursor != null && selectCursor.getCount() > 0) {
				selectCursor.moveToFirst();
				hanZiInfos = new ArrayList<HanZiInfo>();

				HanZiInfo hanZiInfo;
				do {
					hanZiInfo = new HanZiInfo();
					int id_index = selectCursor.getColumnIndex(TABLE_ID);
					int stroke_index = selectCursor.getColumnIndex(TABLE_STROKE);
					int wuXing_index = selectCursor.getColumnIndex(TABLE_WU_XING);
					int content_index = selectCursor.getColumnIndex(TABLE_CONTENT);
					int pinyin_index = selectCursor.getColumnIndex(TABLE_PIN_YIN);

					hanZiInfo.SetId(selectCursor.getInt(id_index));
					hanZiInfo.SetStroke(selectCursor.getInt(stroke_index));
					hanZiInfo.SetWuXing(selectCursor.getString(wuXing_index));
					hanZiInfo.SetContent(selectCursor.getString(content_index));
					hanZiInfo.SetPinYin(selectCursor.getString(pinyin_index));
					hanZiInfos.add(hanZiInfo);
				} while (selectCursor.moveToNext());
			}
			selectCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hanZiInfos;
	}

	/**
	 * 根据字的拼音来取得相同拼音的汉字列表
	 * 
	 * @param pinYin
	 * @return
	 */
	public List<HanZiInfo> QueryCharsByPinYin(String pinYin) {
		List<HanZiInfo> hanZiInfos = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_PY + "=?"
					+ " ORDER BY " + TABLE_STROKE + " ASC";
			// Input is lower-cased with Locale.US so the match does not depend on the device
			// locale, e.g. "MA" searches for "ma". Rows come back in ascending stroke order.
			Cursor selectCursor = _hanZiDB.rawQuery(sql, new String[] { pinYin.toLowerCase(Locale.US) });
			if (selectCursor != null && selectCursor.getCount() > 0) {
				hanZiInfos = new ArrayList<HanZiInfo>();
				selectCursor.moveToFirst();
				HanZiInfo hanZiInfo;
				do {
					hanZiInfo = new HanZiInfo();
					int id_index = selectCursor.getColumnIndex(TABLE_ID);
					int stroke_index = selectCursor.getColumnIndex(TABLE_STROKE);
					int wuXing_index = selectCursor.getColumnIndex(TABLE_WU_XING);
					int content_index = selectCursor.getColumnIndex(TABLE_CONTENT);
					int pinyin_index = selectCursor.getColumnIndex(TABLE_PIN_YIN);

					hanZiInfo.SetId(selectCursor.getInt(id_index));
					hanZiInfo.SetStroke(selectCursor.getInt(stroke_index));
					hanZiInfo.SetWuXing(selectCursor.getString(wuXing_index));
					hanZiInfo.SetContent(selectCursor.getString(content_index));
					hanZiInfo.SetPinYin(selectCursor.getString(pinyin_index));
					hanZiInfos.add(hanZiInfo);
				} while (selectCursor.moveToNext());
			}
			selectCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hanZiInfos;
	}

	/**
	 * 是否为五行名称
	 * 
	 * @param content
	 * @return
	 */
	private boolean IsWuXing(String content) {
		boolean flag = false;
		try {
			// A string that is not a key makes get return null. The call on that null throws, and
			// the empty catch leaves the result false.
			String wuXingPinYin = WUXING_HASH_MAP.get(content).toLowerCase();
			flag = TextUtils.isEmpty(wuXingPinYin) == false;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 根据五行元素取得相应的汉字列表
	 * 
	 * @param wuXing
	 * @return
	 */
	public List<HanZiInfo> QueryCharsByWuXing(String wuXing) {
		List<HanZiInfo> hanZiInfos = null;
		// The lookup sits outside the try, so wuXing must be one of the five keys or a
		// NullPointerException reaches the caller. QueryChars checks this with IsWuXing first.
		String wuXingPinYin = WUXING_HASH_MAP.get(wuXing).toLowerCase(Locale.US);
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_WU_XING + "='" + wuXingPinYin + "'"
					+ " ORDER BY " + TABLE_STROKE + " ASC";
			Cursor selectCursor = _hanZiDB.rawQuery(sql, null);
			if (selectCursor != null && selectCursor.getCount() > 0) {
				hanZiInfos = new ArrayList<HanZiInfo>();
				selectCursor.moveToFirst();
				HanZiInfo hanZiInfo;
				do {
					hanZiInfo = new HanZiInfo();
					int id_index = selectCursor.getColumnIndex(TABLE_ID);
					int stroke_index = selectCursor.getColumnIndex(TABLE_STROKE);
					int wuXing_index = selectCursor.getColumnIndex(TABLE_WU_XING);
					int content_index = selectCursor.getColumnIndex(TABLE_CONTENT);
					int pinyin_index = selectCursor.getColumnIndex(TABLE_PIN_YIN);

					hanZiInfo.SetId(selectCursor.getInt(id_index));
					hanZiInfo.SetStroke(selectCursor.getInt(stroke_index));
					hanZiInfo.SetWuXing(selectCursor.getString(wuXing_index));
					hanZiInfo.SetContent(selectCursor.getString(content_index));
					hanZiInfo.SetPinYin(selectCursor.getString(pinyin_index));
					hanZiInfos.add(hanZiInfo);
				} while (selectCursor.moveToNext());
			}
			selectCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hanZiInfos;
	}

	/**
	 * update pin yin for one char
	 * 
	 * @param hanZiInfo
	 *            the item you want to update
	 */
	public void UpdatePinYin(HanZiInfo hanZiInfo) {
		if (hanZiInfo != null) {
			String exeSql = String.format("UPDATE %1$s SET %2$s=? WHERE %3$s=? ", TABLE_NAME, TABLE_PIN_YIN,
					TABLE_CONTENT);
			// Updates every row holding this character, so a character that appears in several
			// element files gets the pinyin on each of its rows.
			_hanZiDB.execSQL(exeSql, new Object[] { hanZiInfo.GetPinYin(), hanZiInfo.GetContent() });
		}
	}

	/**
	 * insert one item
	 * 
	 * @param hanZiInfo
	 *            the hanzi info with all info
	 */
	public void Insert(HanZiInfo hanZiInfo) {
		if (hanZiInfo != null) {
			// Values are bound as parameters. A HanZiInfo built by ImportSingleFile carries the
			// default empty pinyin.
			String exeSql = String.format("INSERT INTO %1$s(%2$s,%3$s,%4$s,%5$s) VALUES(?, ?,?,?) ",
					TABLE_NAME, TABLE_STROKE, TABLE_WU_XING, TABLE_CONTENT, TABLE_PIN_YIN);
			_hanZiDB.execSQL(exeSql, new Object[] { hanZiInfo.GetStroke(), hanZiInfo.GetWuXing(),
					hanZiInfo.GetContent(), hanZiInfo.GetPinYin() });
		}
	}
}
