/*
 * A horizontal compound view whose text field and search button are built in code during
 * construction, not taken from layout children. The constructor reads a "hint" attribute, loads
 * four drawables, adds the field and the button, and attaches two listeners. A text watcher shows
 * a clear icon at the field's right end while it holds text. A touch listener empties the field
 * when a finger lifts over that end. The host attaches its click handler through
 * setSearchOnClickListener and reads the text through getSearchData.
 */
package com.dallatro.hanziwuxing.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallatro.hanziwuxing.R;

public class SearchWidget extends LinearLayout {
	/**
	 * The button is given this id so the host's click listener can recognise it through getId.
	 */
	public final static int SEARCH_ID = 2146566145;
	/**
	 * Compared with each attribute's name in InitAttrs, and the first match wins.
	 */
	public final static String HINT_NAME = "hint";

	private EditText _data_editText = null;
	private Button _search_button = null;

	private Context _context = null;
	
	private Drawable _clear_drawable = null;
	private Drawable _search_drawable = null;
	private Drawable _searchBackground_drawable = null;
	private Drawable _input_drawable = null;
	
	private Resources _res = null;
	
	private AttributeSet _attrs = null;
	private String _hint = "";

	/**
	 * Init runs only when context is non-null; otherwise every field keeps its initial value.
	 */
	public SearchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (context != null) {
			_context = context;
			_attrs = attrs;

			Init();
		}
	}

	/**
	 * InitParams and InitAttrs must run before InitControls, which applies the drawables and
	 * _hint. BindingEvents needs the EditText that InitControls creates.
	 */
	private void Init() {
		InitParams();
		InitAttrs();
		InitControls();
		InitLayout();
		BindingEvents();
	}

	private void InitLayout() {
		setOrientation(LinearLayout.HORIZONTAL);
	}

	private void InitParams() {
		_res = _context.getResources();
		_clear_drawable = _res.getDrawable(R.drawable.clear);
		_search_drawable = _res.getDrawable(R.drawable.search);
		_searchBackground_drawable = _res.getDrawable(R.drawable.click);
		_input_drawable = _res.getDrawable(R.drawable.circle_input);
	}

	/**
	 * If no attribute is named "hint", _hint stays "" and the field shows no hint text.
	 */
	private void InitAttrs() {
		for (int i = 0; i < _attrs.getAttributeCount(); i++) {
			String name = _attrs.getAttributeName(i);
			if (name.equals(HINT_NAME)) {
				_hint = _attrs.getAttributeValue(i);
				break;
			}
		}
	}

	private void InitControls() {
		_data_editText = new EditText(_context);
		_search_button = new Button(_context);

		// A width of 0 with weight 1.0 gives the EditText all the width left over after the
		// button.
		LinearLayout.LayoutParams dataLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

		_data_editText.setLayoutParams(dataLayoutParams);
		_data_editText.setBackgroundDrawable(_input_drawable);

		_search_button.setBackgroundDrawable(_searchBackground_drawable);
		_search_button.setCompoundDrawablesWithIntrinsicBounds(null, null, _search_drawable,
				null);
		_search_button.setId(SEARCH_ID);

		addView(_data_editText);
		addView(_search_button);

		_data_editText.setHint(_hint);
	}

	private void BindingEvents() {
		_data_editText.addTextChangedListener(_search_TextChanged);
		_data_editText.setOnTouchListener(_search_OnTouch);
	}

	private TextWatcher _search_TextChanged = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// An empty field has no compound drawables. Any text puts the clear icon at the right end,
		// which is the area the touch listener checks.
		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s))
				_data_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			else
				_data_editText.setCompoundDrawablesWithIntrinsicBounds(null, null, _clear_drawable, null);
		}
	};

	private OnTouchListener _search_OnTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int x = (int) event.getX();
				String content = _data_editText.getText().toString();

				// Clears only on ACTION_UP with non-empty text and x greater than width minus 88.
				// For a width of 600 that means x > 512. Every other touch returns false, so the
				// EditText handles it as usual.
				if (!TextUtils.isEmpty(content) && x > (v.getWidth() - 88)) {
					Clear(event);
					
					result = true;
				}
				break;
			}

			return result;
		}

		// The lift event is passed to the EditText while its input type is TYPE_NULL, so this
		// touch does not bring up text entry. The original input type is restored before the text
		// is emptied.
		private void Clear(MotionEvent event) {
			int inType = _data_editText.getInputType();

			_data_editText.setInputType(InputType.TYPE_NULL);
			_data_editText.onTouchEvent(event);
			_data_editText.setInputType(inType);

			_data_editText.setText("");
		}
	};

	public void setSearchOnClickListener(OnClickListener onclickListener) {
		_search_button.setOnClickListener(onclickListener);
	}

	/**
	 * Returns the raw text; trimming is left to the caller.
	 */
	public String getSearchData() {
		return _data_editText.getText().toString();
	}
}
