/*
 * Hosts the character search screen and shows the matches in a list. onCreate inflates the layout,
 * then Init looks up the views, attaches the search click handler and creates the DataManage query
 * helper. A click on the SearchWidget button runs Search, which trims the input and passes it to
 * QueryChars. On a match, the results go into the list and the description text is hidden. On no
 * match, a toast shows the failure tip. Advertisment calls are tied to onResume, onDestroy and the
 * Back key.
 */
package com.dallatro.hanziwuxing.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatro.ad.Advertisment;
import com.dallatro.ad.AdvertismentChannels;
import com.dallatro.hanziwuxing.R;

import java.util.List;

public class MainActivity extends Activity {
	private ListView _results_listView = null;
	private DataManage _dataManage = null;
	private SearchWidget _search_widget = null;
	private TextView _description_textView = null;

	private String _searchFailTip = "";

	/**
	 * Dispatches on the clicked view's id. Only the SearchWidget button is given SEARCH_ID, so any
	 * other id falls through and does nothing.
	 */
	private View.OnClickListener _clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case SearchWidget.SEARCH_ID:
				Search();
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		Init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 广告
		Advertisment.Start(this, AdvertismentChannels.WAPS);
	}
	
	// 监听键盘上各按钮事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no ad, Back finishes the activity. With an ad, only the first Back event (repeat
		// count 0) opens the popup, so holding Back does not open it again.
		if (keyCode == KeyEvent.KEYCODE_BACK && Advertisment.HasAd() == false)
			finish();
		else {
			// 退出键 & 重复按下第一次
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0))
				Advertisment.Popup(this);
		}
		
		// Returning false reports the key as not handled. super.onKeyDown is never called, so its
		// default Back handling does not run from here.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Advertisment.Close(this);
	}
	
	/**
	 * The order matters: BindingEvents uses _search_widget, which FetchUIControls sets. QueryChars
	 * relies on the _dataManage that InitParams creates.
	 */
	private void Init() {
		FetchUIControls();
		BindingEvents();
		InitParams();
		InitUI();
	}

	private void InitUI() {
	}

	private void InitParams() {
		_dataManage = new DataManage(this);
		_searchFailTip = getResources().getString(R.string.search_fail);
	}

	private void FetchUIControls() {
		_results_listView = findViewById(R.id.results);
		_search_widget = findViewById(R.id.searchWidget);
		_description_textView = findViewById(R.id.description);
	}

	private void BindingEvents() {
		_search_widget.setSearchOnClickListener(_clickListener);
	}
	
	/**
	 * Returns true only when the trimmed text is non-empty and DataManage returns at least one
	 * entry, and only then is the list adapter replaced. An empty result leaves the previous list
	 * on screen. Any exception is logged and yields false.
	 */
	protected boolean QueryChars(String content) {
		boolean result = false;
		
		try
		{
			content = content.trim();
			if (content != null && content.length() > 0)
			{
				List<HanZiInfo> resultList = _dataManage.QueryChars(content);
				if (resultList != null && resultList.size() > 0)
				{
					HanZiInfoAdapter hanZiInfoAdapter = new HanZiInfoAdapter(this, resultList);
					_results_listView.setAdapter(hanZiInfoAdapter);
					result = true;
				}
			}
			else
			{
				Log.e("TEST", "Content is null");
			}
		}
		catch (Exception e)
		{
			Log.e("TEST", "=========Exception==========" + e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Blank input is ignored with no toast; for example, "  " trims to "". The description is
	 * hidden on the first successful search and stays hidden after that.
	 */
	protected void Search() {
		String content = _search_widget.getSearchData();
		// 去除前后空格
		content = content.trim();
		if (!TextUtils.isEmpty(content)) {
			boolean isOk = QueryChars(content);
			if (!isOk)
				Toast.makeText(this, _searchFailTip, Toast.LENGTH_LONG).show();
			else {
				if (_description_textView.getVisibility() == View.VISIBLE)
					_description_textView.setVisibility(View.GONE);
			}
		}
	}
}
