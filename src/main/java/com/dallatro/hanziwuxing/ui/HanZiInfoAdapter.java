/*
 * Feeds a list of HanZiInfo to a list view. For each row it inflates list_item and fills it with
 * the character and a detail line of pinyin, stroke text and Chinese element. A null list counts
 * as empty.
 */
package com.dallatro.hanziwuxing.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatro.hanziwuxing.R;

import java.util.ArrayList;
import java.util.List;

public class HanZiInfoAdapter extends BaseAdapter {

	private Context _context = null;
	private List<HanZiInfo> _hanZiInfos = new ArrayList<HanZiInfo>();

	public HanZiInfoAdapter(Context context, List<HanZiInfo> hanZiInfos) {
		_context = context;
		_hanZiInfos = hanZiInfos;
	}

	@Override
	public int getCount() {
		return _hanZiInfos == null ? 0 : _hanZiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return _hanZiInfos == null ? null : _hanZiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return _hanZiInfos == null ? -1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = null;
		HanZiInfo hanZiInfo = _hanZiInfos.get(position);
		if (hanZiInfo != null) {
			view = (LinearLayout) View.inflate(_context, R.layout.list_item, null);

			TextView content_textView = view.findViewById(R.id.hanZi);
			TextView detail_textView = view.findViewById(R.id.hanZi_detail);
			content_textView.setText(hanZiInfo.GetContent());
			// For example, pinyin "kou", stroke 3 and element jin give "kou", a line break, then "
			// 3画\t  五行属金".
			String detailInfo = FormatPinYin(hanZiInfo.GetPinYin()) + "\n"
					+ fetchStrokeDescription(hanZiInfo.GetStroke()) + "\t  五行属" + hanZiInfo.GetWuXing(true);
			detail_textView.setText(detailInfo);
		}
		return view;
	}

	private String FormatPinYin(String pinYin) {
		return TextUtils.isEmpty(pinYin) ? "拼音暂未收录" : pinYin;
	}

	private String fetchStrokeDescription(int stroke) {
		String strokeDescription = stroke + "画";
		// Counts below 10 get two leading spaces. Counts of 24 and above, the cap DataManage uses
		// for stroke searches, get 及以上 appended, so 24 gives "24画及以上".
		if (stroke < 10) {
			strokeDescription = "  " + stroke + "画";
		}
		if (stroke >= 24) {
			strokeDescription += "及以上";
		}
		return strokeDescription;
	}
}
