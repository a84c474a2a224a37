/*
 * Holds one character row as read from or written to the database. Defaults are id 1, stroke 1,
 * element JIN, and an empty character and pinyin.
 */
package com.dallatro.hanziwuxing.ui;

import java.util.HashMap;
import java.util.Locale;

public class HanZiInfo {
	private static final HashMap<String, String> WUXING_CHINESE_HASH_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = -3398995195889332110L;
		{
			put("JIN", "金");
			put("MU", "木");
			put("SHUI", "水");
			put("HUO", "火");
			put("TU", "土");
		}
	};
	private int _id = 1;
	private int _stroke;
	private String _wuXing;
	private String _content;
	private String _pinYin;

	public HanZiInfo() {
		_stroke = 1;
		_wuXing = "JIN";
		_content = "";
		_pinYin = "";
	}

	public void SetId(int id) {
		_id = id;
	}

	public int GetId() {
		return _id;
	}

	public void SetStroke(int stroke) {
		_stroke = stroke;
	}

	public int GetStroke() {
		return _stroke;
	}

	public void SetWuXing(String wuXing) {
		_wuXing = wuXing;
	}

	public String GetWuXing() {
		return _wuXing;
	}

	/**
	 * Upper-cases the stored key so the lower-case values written on import still map to a Chinese
	 * element, e.g. jin → 金. Any other key throws NullPointerException.
	 */
	public String GetWuXing(boolean isChinese) {
		if (isChinese == false) {
			return _wuXing;
		}
		return WUXING_CHINESE_HASH_MAP.get(_wuXing.toUpperCase(Locale.US)).toString();
	}

	public void SetContent(String content) {
			// Keeps only the first code point, so a longer string is cut and a two-unit character
			// stays whole. Null or empty input leaves the old value.
			if (content != null && content.length() > 0) {
				_content = content.substring(0, content.offsetByCodePoints(0, 1));
			}
	}

	public String GetContent() {
		return _content;
	}

	public void SetPinYin(String pinYin) {
		_pinYin = pinYin;
	}

	public String GetPinYin() {
		return _pinYin;
	}
}
