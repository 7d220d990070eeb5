/*
 * Implements a television search screen where an on-screen grid of letter and digit keys builds a
 * keyword in a text field. Each text change hides the result rows and sends an HTTP anchor search.
 * A reply that still matches the typed text fills up to ten result rows. Choosing a result moves
 * it into a ten-entry history, which is saved as JSON in preferences and shown newest first. The
 * activity then opens AnchoInfoActivity with the chosen item. A key handler overrides some D-pad
 * moves between the key grid, result rows, history rows and clear-all, and focused keys get larger
 * text.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.BaseActivity;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.model.SearchAncho;
import com.evtalor.tv.threebears.system.SystemPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click, key and focus listener for every key, row and button. Handlers
 * dispatch on the view's id or on identity comparison with the stored fields.
 */
public class SearchAnchoActivity extends BaseActivity implements View.OnKeyListener,
		View.OnFocusChangeListener, View.OnClickListener {
	// 声明常量
	private static final String TAG = "SearchAnchoActivity";

	/**
	 * Item chosen last by skipAnchoListVideo, passed to the next activity under the bundle key
	 * "ancho".
	 */
	private SearchAncho mAnchoinfo;
	/**
	 * Search history ordered oldest first and newest last; saveHistory appends at the end and
	 * evicts index 0, while the history rows display it reversed.
	 */
	private List<SearchAncho> mHistoryCache;

	private EditText mSearcheEditText;

	/**
	 * Current search results, replaced only by a non-null reply whose keyword equals the field
	 * text; its size decides which result rows are shown and where key navigation may go.
	 */
	private List<SearchAncho> mInfos;
	private TextView mClearALL;
	// 按键的控件定义
	private TextView mAKEY;
	private TextView mBKEY;
	private TextView mCKEY;
	private TextView mDKEY;
	private TextView mEKEY;
	private TextView mFKEY;
	private TextView mGKEY;
	private TextView mHKEY;
	private TextView mIKEY;
	private TextView mJKEY;
	private TextView mKKEY;
	private TextView mLKEY;
	private TextView mMKEY;
	private TextView mNKEY;
	private TextView mOKEY;
	private TextView mPKEY;
	private TextView mQKEY;
	private TextView mRKEY;
	private TextView mSKEY;
	private TextView mTKEY;
	private TextView mUKEY;
	private TextView mVKEY;
	private TextView mWKEY;
	private TextView mXKEY;
	private TextView mYKEY;
	private TextView mZKEY;
	private TextView mOneKEY;
	private TextView mTwoKEY;
	private TextView mThreeKEY;
	private TextView mFourKEY;
	private TextView mFiveKEY;
	private TextView mSixKEY;
	private TextView mSenvenKEY;
	private TextView mEightKEY;
	private TextView mNineKEY;
	private TextView mZeroKEY;

	private Button mChineseButton;
	private Button mSpaceButton;
	private Button mBacaButton;
	private Button mClearButton;

	private TextView search_history_one;
	private TextView search_history_two;
	private TextView search_history_three;
	private TextView search_history_four;
	private TextView search_history_five;
	private TextView search_history_six;
	private TextView search_history_senven;
	private TextView search_history_eight;
	private TextView search_history_nine;
	private TextView search_history_ten;

	private TextView search_result_one;
	private TextView search_result_two;
	private TextView search_result_three;
	private TextView search_result_four;
	private TextView search_result_five;
	private TextView search_result_six;
	private TextView search_result_senven;
	private TextView search_result_eight;
	private TextView search_result_nine;
	private TextView search_result_ten;

	/**
	 * Result rows in the order one to ten, so list index equals the position passed to
	 * skipAnchoListVideo with TYPE_LIST.
	 */
	private List<TextView> mResult_list;
	/**
	 * History rows in the order one to ten; index i shows the history entry counted i places back
	 * from the newest.
	 */
	private List<TextView> mHistory_list;
	float mViewSize;

	/**
	 * Selectors for skipAnchoListVideo: TYPE_LIST reads mInfos by position, TYPE_HISTORY reads
	 * mHistoryCache counted from its end.
	 */
	private int TYPE_LIST = 0;
	private int TYPE_HISTORY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// initView needs the layout set first, because every findViewById call resolves against
		// it.
		initView();
	}

	// 找控件和设置监听的方法
	private void initView() {
		// Both row lists must exist before the row lookups below add to them.
		mResult_list = new ArrayList<TextView>();
		mHistory_list = new ArrayList<TextView>();
		mAKEY = (TextView) findViewById(R.id.A);
		mAKEY.setOnClickListener(this);
		mAKEY.setOnKeyListener(this);
		mAKEY.setOnFocusChangeListener(this);

		mBKEY = (TextView) findViewById(R.id.B);
		mBKEY.setOnKeyListener(this);
		mBKEY.setOnClickListener(this);
		mBKEY.setOnFocusChangeListener(this);

		mViewSize = mBKEY.getTextSize();

		mCKEY = (TextView) findViewById(R.id.C);
		mCKEY.setOnKeyListener(this);
		mCKEY.setOnClickListener(this);
		mCKEY.setOnFocusChangeListener(this);

		mDKEY = (TextView) findViewById(R.id.D);
		mDKEY.setOnKeyListener(this);
		mDKEY.setOnClickListener(this);
		mDKEY.setOnFocusChangeListener(this);

		mEKEY = (TextView) findViewById(R.id.E);
		mEKEY.setOnKeyListener(this);
		mEKEY.setOnClickListener(this);
		mEKEY.setOnFocusChangeListener(this);

		mFKEY = (TextView) findViewById(R.id.F);
		mFKEY.setOnKeyListener(this);
		mFKEY.setOnClickListener(this);
		mFKEY.setOnFocusChangeListener(this);

		mGKEY = (TextView) findViewById(R.id.G);
		mGKEY.setOnKeyListener(this);
		mGKEY.setOnClickListener(this);
		mGKEY.setOnFocusChangeListener(this);

		mHKEY = (TextView) findViewById(R.id.H);
		mHKEY.setOnKeyListener(this);
		mHKEY.setOnClickListener(this);
		mHKEY.setOnFocusChangeListener(this);

		mIKEY = (TextView) findViewById(R.id.I);
		mIKEY.setOnKeyListener(this);
		mIKEY.setOnClickListener(this);
		mIKEY.setOnFocusChangeListener(this);

		mJKEY = (TextView) findViewById(R.id.J);
		mJKEY.setOnKeyListener(this);
		mJKEY.setOnClickListener(this);
		mJKEY.setOnFocusChangeListener(this);

		mKKEY = (TextView) findViewById(R.id.K);
		mKKEY.setOnKeyListener(this);
		mKKEY.setOnClickListener(this);
		mKKEY.setOnFocusChangeListener(this);

		mLKEY = (TextView) findViewById(R.id.L);
		mLKEY.setOnKeyListener(this);
		mLKEY.setOnClickListener(this);
		mLKEY.setOnFocusChangeListener(this);

		mMKEY = (TextView) findViewById(R.id.M);
		mMKEY.setOnKeyListener(this);
		mMKEY.setOnClickListener(this);
		mMKEY.setOnFocusChangeListener(this);

		mNKEY = (TextView) findViewById(R.id.N);
		mNKEY.setOnKeyListener(this);
		mNKEY.setOnClickListener(this);
		mNKEY.setOnFocusChangeListener(this);

		mOKEY = (TextView) findViewById(R.id.O);
		mOKEY.setOnKeyListener(this);
		mOKEY.setOnClickListener(this);
		mOKEY.setOnFocusChangeListener(this);

		mPKEY = (TextView) findViewById(R.id.P);
		mPKEY.setOnKeyListener(this);
		mPKEY.setOnClickListener(this);
		mPKEY.setOnFocusChangeListener(this);

		mQKEY = (TextView) findViewById(R.id.Q);
		mQKEY.setOnKeyListener(this);
		mQKEY.setOnClickListener(this);
		mQKEY.setOnFocusChangeListener(this);

		mRKEY = (TextView) findViewById(R.id.R);
		mRKEY.setOnKeyListener(this);
		mRKEY.setOnClickListener(this);
		mRKEY.setOnFocusChangeListener(this);

		mSKEY = (TextView) findViewById(R.id.S);
		mSKEY.setOnKeyListener(this);
		mSKEY.setOnClickListener(this);
		mSKEY.setOnFocusChangeListener(this);

		mTKEY = (TextView) findViewById(R.id.T);
		mTKEY.setOnKeyListener(this);
		mTKEY.setOnClickListener(this);
		mTKEY.setOnFocusChangeListener(this);

		mUKEY = (TextView) findViewById(R.id.U);
		mUKEY.setOnKeyListener(this);
		mUKEY.setOnClickListener(this);
		mUKEY.setOnFocusChangeListener(this);

		mVKEY = (TextView) findViewById(R.id.V);
		mVKEY.setOnKeyListener(this);
		mVKEY.setOnClickListener(this);
		mVKEY.setOnFocusChangeListener(this);

		mWKEY = (TextView) findViewById(R.id.W);
		mWKEY.setOnKeyListener(this);
		mWKEY.setOnClickListener(this);
		mWKEY.setOnFocusChangeListener(this);

		mXKEY = (TextView) findViewById(R.id.X);
		mXKEY.setOnKeyListener(this);
		mXKEY.setOnClickListener(this);
		mXKEY.setOnFocusChangeListener(this);

		mYKEY = (TextView) findViewById(R.id.Y);
		mYKEY.setOnKeyListener(this);
		mYKEY.setOnClickListener(this);
		mYKEY.setOnFocusChangeListener(this);

		mZKEY = (TextView) findViewById(R.id.Z);
		mZKEY.setOnKeyListener(this);
		mZKEY.setOnClickListener(this);
		mZKEY.setOnFocusChangeListener(this);

		mOneKEY = (TextView) findViewById(R.id.one);
		mOneKEY.setOnKeyListener(this);
		mOneKEY.setOnClickListener(this);
		mOneKEY.setOnFocusChangeListener(this);

		mTwoKEY = (TextView) findViewById(R.id.two);
		mTwoKEY.setOnKeyListener(this);
		mTwoKEY.setOnClickListener(this);
		mTwoKEY.setOnFocusChangeListener(this);

		mThreeKEY = (TextView) findViewById(R.id.three);
		mThreeKEY.setOnKeyListener(this);
		mThreeKEY.setOnClickListener(this);
		mThreeKEY.setOnFocusChangeListener(this);

		mFourKEY = (TextView) findViewById(R.id.four);
		mFourKEY.setOnKeyListener(this);
		mFourKEY.setOnClickListener(this);
		mFourKEY.setOnFocusChangeListener(this);

		mFiveKEY = (TextView) findViewById(R.id.five);
		mFiveKEY.setOnKeyListener(this);
		mFiveKEY.setOnClickListener(this);
		mFiveKEY.setOnFocusChangeListener(this);

		mSixKEY = (TextView) findViewById(R.id.six);
		mSixKEY.setOnKeyListener(this);
		mSixKEY.setOnClickListener(this);
		mSixKEY.setOnFocusChangeListener(this);

		mSenvenKEY = (TextView) findViewById(R.id.senven);
		mSenvenKEY.setOnKeyListener(this);
		mSenvenKEY.setOnClickListener(this);
		mSenvenKEY.setOnFocusChangeListener(this);

		mEightKEY = (TextView) findViewById(R.id.eight);
		mEightKEY.setOnKeyListener(this);
		mEightKEY.setOnClickListener(this);
		mEightKEY.setOnFocusChangeListener(this);

		mNineKEY = (TextView) findViewById(R.id.nine);
		mNineKEY.setOnKeyListener(this);
		mNineKEY.setOnClickListener(this);
		mNineKEY.setOnFocusChangeListener(this);

		mZeroKEY = (TextView) findViewById(R.id.zero);
		mZeroKEY.setOnKeyListener(this);
		mZeroKEY.setOnClickListener(this);
		mZeroKEY.setOnFocusChangeListener(this);

		// Clear-all, the buttons and the history and result rows get no focus listener, so only
		// the keys and the search field enlarge on focus.
		mClearALL = (TextView) findViewById(R.id.clear_all);
		mClearALL.setOnKeyListener(this);
		mClearALL.setOnClickListener(this);

		mChineseButton = (Button) findViewById(R.id.chinese);
		mChineseButton.setOnKeyListener(this);
		mChineseButton.setOnClickListener(this);

		mSpaceButton = (Button) findViewById(R.id.space);
		mSpaceButton.setOnKeyListener(this);
		mSpaceButton.setOnClickListener(this);

		mClearButton = (Button) findViewById(R.id.search_clear);
		mClearButton.setOnKeyListener(this);
		mClearButton.setOnClickListener(this);

		search_history_one = (TextView) findViewById(R.id.search_one);
		search_history_one.setOnClickListener(this);
		search_history_one.setOnKeyListener(this);
		// The add order here fixes the row index that onClick, onKey and initHistoryView rely on.
		mHistory_list.add(search_history_one);

		search_history_two = (TextView) findViewById(R.id.search_two);
		search_history_two.setOnClickListener(this);
		search_history_two.setOnKeyListener(this);
		mHistory_list.add(search_history_two);

		search_history_three = (TextView) findViewById(R.id.search_three);
		search_history_three.setOnClickListener(this);
		search_history_three.setOnKeyListener(this);
		mHistory_list.add(search_history_three);

		search_history_four = (TextView) findViewById(R.id.search_four);
		search_history_four.setOnClickListener(this);
		search_history_four.setOnKeyListener(this);
		mHistory_list.add(search_history_four);

		search_history_five = (TextView) findViewById(R.id.search_five);
		search_history_five.setOnClickListener(this);
		search_history_five.setOnKeyListener(this);
		mHistory_list.add(search_history_five);

		search_history_six = (TextView) findViewById(R.id.search_six);
		search_history_six.setOnClickListener(this);
		search_history_six.setOnKeyListener(this);
		mHistory_list.add(search_history_six);

		search_history_senven = (TextView) findViewById(R.id.search_senven);
		search_history_senven.setOnClickListener(this);
		search_history_senven.setOnKeyListener(this);
		mHistory_list.add(search_history_senven);

		search_history_eight = (TextView) findViewById(R.id.search_eight);
		search_history_eight.setOnClickListener(this);
		search_history_eight.setOnKeyListener(this);
		mHistory_list.add(search_history_eight);

		search_history_nine = (TextView) findViewById(R.id.search_nine);
		search_history_nine.setOnClickListener(this);
		search_history_nine.setOnKeyListener(this);
		mHistory_list.add(search_history_nine);

		search_history_ten = (TextView) findViewById(R.id.search_ten);
		search_history_ten.setOnClickListener(this);
		search_history_ten.setOnKeyListener(this);
		mHistory_list.add(search_history_ten);

		mBacaButton = (Button) findViewById(R.id.backspace);
		mBacaButton.setOnKeyListener(this);
		mBacaButton.setOnClickListener(this);

		search_result_one = (TextView) findViewById(R.id.search_result_one);
		search_result_one.setOnKeyListener(this);
		search_result_one.setOnClickListener(this);
		mResult_list.add(search_result_one);

		search_result_two = (TextView) findViewById(R.id.search_result_two);
		search_result_two.setOnKeyListener(this);
		search_result_two.setOnClickListener(this);
		mResult_list.add(search_result_two);

		search_result_three = (TextView) findViewById(R.id.search_result_three);
		search_result_three.setOnKeyListener(this);
		search_result_three.setOnClickListener(this);
		mResult_list.add(search_result_three);

		search_result_four = (TextView) findViewById(R.id.search_result_four);
		search_result_four.setOnKeyListener(this);
		search_result_four.setOnClickListener(this);
		mResult_list.add(search_result_four);

		search_result_five = (TextView) findViewById(R.id.search_result_five);
		search_result_five.setOnKeyListener(this);
		search_result_five.setOnClickListener(this);
		mResult_list.add(search_result_five);

		search_result_six = (TextView) findViewById(R.id.search_result_six);
		search_result_six.setOnKeyListener(this);
		search_result_six.setOnClickListener(this);
		mResult_list.add(search_result_six);

		search_result_senven = (TextView) findViewById(R.id.search_result_senven);
		search_result_senven.setOnKeyListener(this);
		search_result_senven.setOnClickListener(this);
		mResult_list.add(search_result_senven);

		search_result_eight = (TextView) findViewById(R.id.search_result_eight);
		search_result_eight.setOnKeyListener(this);
		search_result_eight.setOnClickListener(this);
		mResult_list.add(search_result_eight);

		search_result_nine = (TextView) findViewById(R.id.search_result_nine);
		search_result_nine.setOnKeyListener(this);
		search_result_nine.setOnClickListener(this);
		mResult_list.add(search_result_nine);

		search_result_ten = (TextView) findViewById(R.id.search_result_ten);
		search_result_ten.setOnKeyListener(this);
		search_result_ten.setOnClickListener(this);
		mResult_list.add(search_result_ten);

		mSearcheEditText = (EditText) findViewById(R.id.search_edit);
		// The search field shares the key handler so BACK and D-pad overrides also apply while it
		// has focus.
		mSearcheEditText.setOnKeyListener(this);

		mSearcheEditText.setOnFocusChangeListener(this);

		mSearcheEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides all result rows before each search, so rows from an earlier keyword
				// disappear at once. Only a matching reply shows rows again through
				// initresultData.
				for (int i = 0; i < mResult_list.size(); i++) {
					mResult_list.get(i).setVisibility(View.GONE);
				}
				// A request is sent on each text change, including when the text is cleared to
				// empty. A reply is applied only while its keyword is still the typed text.
				getAnchoData(s.toString());
			}
		});
		// Gives the A key the initial focus so D-pad navigation starts on the key grid.
		mAKEY.requestFocus();
		// The list is created before loading, so history code can use it even when nothing has
		// been saved.
		if (mHistoryCache == null) {
			mHistoryCache = new ArrayList<SearchAncho>();
		}
		initHistoryData();

	}

	/**
	 * Shows the history rows with the newest first. With the cache [a, b, c], row 0 shows c, row 1
	 * shows b and row 2 shows a. Rows beyond the cache size are not touched here.
	 */
	private void initHistoryView() {
		if (mHistoryCache.size() > 0) {
			for (int i = 0; i < mHistoryCache.size(); i++) {
				mHistory_list.get(i).setVisibility(View.VISIBLE);
				mHistory_list.get(i).setText(
						mHistoryCache.get(mHistoryCache.size() - 1 - i).name);
			}
		}
	}

	/**
	 * Reloads the history from the "_search_cache" preference and refreshes the rows. An empty
	 * string, which is the default and is also what clear-all writes, leaves the cache and rows
	 * unchanged.
	 */
	private void initHistoryData() {
		String historyCacheString = SystemManager.getInstance().getSystem(SystemPreference.class)
				.loadStringData("_search_cache", "");
		if (!historyCacheString.equals("")) {
			Gson gson = new Gson();
			// A TypeToken is needed so Gson builds a List of SearchAncho rather than a list of
			// generic maps.
			List<SearchAncho> historyCachelist = gson.fromJson(
					historyCacheString,
					new TypeToken<List<SearchAncho>>() {
					}.getType());
			if (mHistoryCache == null) {
				mHistoryCache = new ArrayList<SearchAncho>();
			}
			// Clears before copying, so a reload from onResume replaces the list instead of
			// appending duplicates.
			mHistoryCache.clear();
			for (int i = 0; i < historyCachelist.size(); i++) {
				mHistoryCache.add(historyCachelist.get(i));
			}
			if (mHistoryCache.size() > 0) {
				initHistoryView();
			}
		}
	}

	// 在Activity销毁前销毁组件的方法
	@Override
	protected void onDestroy() {
		// Empties and drops the row lists and the history after the super call; mInfos is emptied
		// but keeps its reference.
		super.onDestroy();
		if (mResult_list != null) {
			mResult_list.clear();
			mResult_list = null;
		}
		if (mHistory_list != null) {
			mHistory_list.clear();
			mHistory_list = null;
		}
		if (mInfos != null) {
			mInfos.clear();
			mInfos.clear();
		}
		if (mHistoryCache != null) {
			mHistoryCache.clear();
			mHistoryCache = null;
		}
	}

	/**
	 * Appends text to the end of the field's current content. Setting the text fires the
	 * TextWatcher, so every on-screen key press triggers a new search.
	 */
	public void addSearchWord(String world) {
		StringBuilder builder = new StringBuilder(mSearcheEditText.getText()
				.toString());
		builder.append(world);
		mSearcheEditText.setText(builder.toString());
	}

	/**
	 * Sends an asynchronous search for the keyword. editString is captured so onSuccess can
	 * compare it with the field text when the reply arrives, and drop replies to keywords that
	 * were typed over since.
	 */
	private void getAnchoData(final String editString) {
		JsonObject params = new JsonObject();
		params.addProperty("keyword", editString);
		// Asks for ten results, the same as the number of result rows in mResult_list.
		params.addProperty("prefix", "1");
		params.addProperty("limit", "10");
		getSystem(SystemHttp.class).get(
				SearchAnchoActivity.this,
				Utils.processUrl("TV",
						"anchorSearch", params), false, false,
				new RequestCallBack<List<SearchAncho>>() {

					@Override
					public void onSuccess(List<SearchAncho> data, Response resp) {
						// A null or stale reply leaves the previous mInfos and its visible rows
						// as they are.
						if (data != null && editString.equals(mSearcheEditText.getText().toString())) {
							if (mInfos != null) {
								// The old list is emptied before mInfos points at the new one.
								mInfos.clear();
							}
							mInfos = data;
							initresultData();
						}
					}

					@Override
					public void onFailure(Response resp) {
						// A failed request only shows the response message; mInfos and the rows
						// stay as they were.
						showToast(resp.msg);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Shows one row per result, with result i in row i. Rows after the last result stay hidden, as
	 * afterTextChanged left them.
	 */
	protected void initresultData() {
		if (mInfos != null && mInfos.size() > 0) {
			for (int i = 0; i < mInfos.size(); i++) {
				mResult_list.get(i).setVisibility(View.VISIBLE);
				mResult_list.get(i).setText(mInfos.get(i).name);
			}
		}
	}

	/**
	 * Opens the detail screen for a row. For results, the item is first saved into history, then
	 * read from mInfos at the same index. For history, the displayed index is turned back into a
	 * cache index.
	 */
	public void skipAnchoListVideo(int position, int type) {
		if (type == TYPE_LIST) {
			saveHistory(position);
			mAnchoinfo = mInfos.get(position);
		} else if (type == TYPE_HISTORY) {
			// Reverses the display order of initHistoryView. With 4 entries, displayed position 0
			// reads index 3, the newest, and position 3 reads index 0.
			mAnchoinfo = mHistoryCache.get(mHistoryCache.size() - position - 1);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("ancho", mAnchoinfo);
		FrameworkUtils.skipActivity(this, AnchoInfoActivity.class, bundle);
	}

	/**
	 * Reloading here refreshes the history rows after returning from the detail screen, because
	 * saveHistory updates only the list and the preference, not the rows. In onCreate the load
	 * runs once and then runs again here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initHistoryData();
	}

	/**
	 * Moves the chosen result to the newest end of the history, keeping at most ten entries, then
	 * writes the whole list to preferences as JSON. Entries are matched by id, not by name.
	 */
	public void saveHistory(int position) {
		int removePosition = -1;
		// The scan does not stop at a match, so the last entry with an equal id is the one
		// removed.
		for (int i = 0; i < mHistoryCache.size(); i++) {
			if (mHistoryCache.get(i).id.equals(mInfos.get(position).id)) {
				removePosition = i;
			}
		}
		// An entry that is already present is moved to the end rather than duplicated. Re-choosing
		// the oldest of ten entries makes it the newest, and the size stays ten.
		if (removePosition >= 0) {
			mHistoryCache.remove(removePosition);
			mHistoryCache.add(mInfos.get(position));
		} else if (removePosition == -1) {
			// A new entry on a full history evicts index 0, the oldest. With ten saved, adding one
			// removes the first and appends, so the size stays ten.
			if (mHistoryCache.size() == 10) {
				mHistoryCache.remove(0);
			}
			mHistoryCache.add(mInfos.get(position));
		}
		if (mHistoryCache.size() > 0) {
			Gson gson = new Gson();
			String Cache = gson.toJson(mHistoryCache,
					new TypeToken<List<SearchAncho>>() {
					}.getType());
			SystemManager.getInstance().getSystem(SystemPreference.class)
					.saveStringData("_search_cache", Cache);
		}
	}

	/**
	 * Used by the chinese button. It moves focus into the search field and asks Utils to show the
	 * soft keyboard only when Utils reports it is not already shown.
	 */
	public void showSoftKey() {
		mSearcheEditText.requestFocus();
		if (!Utils.isSoftInputShow(getApplicationContext())) {
			Utils.showSoftInput(getApplicationContext(), mSearcheEditText);
		}
	}

	/**
	 * Keys append their character, and the space, clear and backspace buttons edit the field.
	 * Result and history rows pass their index with the matching type. Clear-all empties the
	 * history.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one:
			addSearchWord("1");
			break;
		case R.id.two:
			addSearchWord("2");
			break;
		case R.id.five:
			addSearchWord("5");
			break;
		case R.id.six:
			addSearchWord("6");
			break;
		case R.id.three:
			addSearchWord("3");
			break;
		case R.id.chinese:
			showSoftKey();
			break;
		case R.id.space:
			addSearchWord(" ");
			break;
		case R.id.search_clear:
			mSearcheEditText.setText("");
			break;
		case R.id.backspace:
			backpreviousWord();
			break;
		case R.id.A:
			addSearchWord("A");
			break;
		case R.id.B:
			addSearchWord("B");
			break;
		case R.id.C:
			addSearchWord("C");
			break;
		case R.id.D:
			addSearchWord("D");
			break;
		case R.id.E:
			addSearchWord("E");
			break;
		case R.id.F:
			addSearchWord("F");
			break;
		case R.id.G:
			addSearchWord("G");
			break;
		case R.id.H:
			addSearchWord("H");
			break;
		case R.id.I:
			addSearchWord("I");
			break;
		case R.id.J:
			addSearchWord("J");
			break;
		case R.id.K:
			addSearchWord("K");
			break;
		case R.id.L:
			addSearchWord("L");
			break;
		case R.id.M:
			addSearchWord("M");
			break;
		case R.id.N:
			addSearchWord("N");
			break;
		case R.id.O:
			addSearchWord("O");
			break;
		case R.id.P:
			addSearchWord("P");
			break;
		case R.id.Q:
			addSearchWord("Q");
			break;
		case R.id.R:
			addSearchWord("R");
			break;
		case R.id.S:
			addSearchWord("S");
			break;
		case R.id.T:
			addSearchWord("T");
			break;
		case R.id.U:
			addSearchWord("U");
			break;
		case R.id.V:
			addSearchWord("V");
			break;
		case R.id.W:
			addSearchWord("W");
			break;
		case R.id.X:
			addSearchWord("X");
			break;
		case R.id.Y:
			addSearchWord("Y");
			break;
		case R.id.Z:
			addSearchWord("Z");
			break;
		case R.id.four:
			addSearchWord("4");
			break;
		case R.id.senven:
			addSearchWord("7");
			break;
		case R.id.eight:
			addSearchWord("8");
			break;
		case R.id.nine:
			addSearchWord("9");
			break;
		case R.id.zero:
			addSearchWord("0");
			break;
		// Result rows pass a zero-based index that matches both mResult_list and mInfos.
		case R.id.search_result_one:
			skipAnchoListVideo(0, TYPE_LIST);
			break;
		case R.id.search_result_two:
			skipAnchoListVideo(1, TYPE_LIST);
			break;
		case R.id.search_result_three:
			skipAnchoListVideo(2, TYPE_LIST);
			break;
		case R.id.search_result_four:
			skipAnchoListVideo(3, TYPE_LIST);
			break;
		case R.id.search_result_five:
			skipAnchoListVideo(4, TYPE_LIST);
			break;
		case R.id.search_result_six:
			skipAnchoListVideo(5, TYPE_LIST);
			break;
		case R.id.search_result_senven:
			skipAnchoListVideo(6, TYPE_LIST);
			break;
		case R.id.search_result_eight:
			skipAnchoListVideo(7, TYPE_LIST);
			break;
		case R.id.search_result_nine:
			skipAnchoListVideo(8, TYPE_LIST);
			break;
		case R.id.search_result_ten:
			skipAnchoListVideo(9, TYPE_LIST);
			break;
		// History rows pass their display index; skipAnchoListVideo turns it back into a cache
		// index.
		case R.id.search_one:
			skipAnchoListVideo(0, TYPE_HISTORY);
			break;
		case R.id.search_two:
			skipAnchoListVideo(1, TYPE_HISTORY);
			break;
		case R.id.search_three:
			skipAnchoListVideo(2, TYPE_HISTORY);
			break;
		case R.id.search_four:
			skipAnchoListVideo(3, TYPE_HISTORY);
			break;
		case R.id.search_five:
			skipAnchoListVideo(4, TYPE_HISTORY);
			break;
		case R.id.search_six:
			skipAnchoListVideo(5, TYPE_HISTORY);
			break;
		case R.id.search_senven:
			skipAnchoListVideo(6, TYPE_HISTORY);
			break;
		case R.id.search_eight:
			skipAnchoListVideo(7, TYPE_HISTORY);
			break;
		case R.id.search_nine:
			skipAnchoListVideo(8, TYPE_HISTORY);
			break;
		case R.id.search_ten:
			skipAnchoListVideo(9, TYPE_HISTORY);
			break;
		case R.id.clear_all:
			clearAllHistoryCache();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides only the rows that were showing, one per cached entry, and must run before clear,
	 * which resets the count the loop uses. An empty history does nothing.
	 */
	private void clearAllHistoryCache() {
		if (mHistoryCache.size() > 0) {
			for (int i = 0; i < mHistoryCache.size(); i++) {
				mHistory_list.get(i).setVisibility(View.GONE);
			}
			// Only the "_search_cache" key is emptied; initHistoryData reads "" as no history.
			SystemManager.getInstance().getSystem(SystemPreference.class)
					.saveStringData("_search_cache", "");
			mHistoryCache.clear();
		}
	}

	/**
	 * Removes the last character by rewriting the field, which fires the TextWatcher and a new
	 * search for the shorter text.
	 */
	private void backpreviousWord() {
		if (mSearcheEditText != null && !mSearcheEditText.getText().equals("")) {
			String searchword = mSearcheEditText.getText().toString();
			// The length check keeps substring from being called with an end of -1 when the field
			// is empty.
			if (searchword.length() > 0) {
				String subString = searchword.substring(0,
						searchword.length() - 1);
				mSearcheEditText.setText(subString);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled; key-up and repeats fall through to false, leaving them
		// to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// BACK closes the screen but returns false, so the event is not marked as
				// consumed.
				finish();
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// LEFT from history rows one, three, five, seven or nine jumps into the results.
				// It targets result row two when there are at least two results, else row one.
				// With no results it falls through to the default focus search.
				if (v == search_history_one || v == search_history_three
						|| v == search_history_five
						|| v == search_history_senven
						|| v == search_history_nine) {
					if (mInfos != null && mInfos.size() > 0) {
						if (mInfos.size() > 1) {
							mResult_list.get(1).requestFocus();
						} else {
							mResult_list.get(0).requestFocus();
						}
						return true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// UP is consumed on the first two history rows and the first two result rows, so
				// focus cannot move upward from them.
				if (v == search_history_one || v == search_history_two
						|| v == search_result_one || v == search_result_two) {
					return true;
				} else if (v == mClearALL) {
					if (mHistoryCache.size() > 0) {
						mHistory_list.get(mHistoryCache.size() - 1)
								.requestFocus();
					}
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// RIGHT is consumed on history rows two, four, six, eight and ten and on
				// clear-all, so focus cannot move right from them.
				if (v == search_history_two || v == search_history_four
						|| v == search_history_six || v == search_history_eight
						|| v == search_history_ten || v == mClearALL) {
					return true;
				} else if (v == mBacaButton || v == mFKEY || v == mLKEY
						|| v == mXKEY || v == mRKEY || v == mFKEY
						|| mFourKEY == v || v == mZeroKEY) {
					// RIGHT from the listed keys and backspace goes to the first result row, but
					// only when results exist; otherwise the default focus search runs.
					if (mInfos != null && mInfos.size() > 0) {
						mResult_list.get(0).requestFocus();
						return true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// DOWN on a history row moves two rows on, to the row below in a two-column
				// layout. For example, row index 3 goes to index 5, or to clear-all if index 5 is
				// hidden. Indexes 8 and 9 have no row below and go straight to clear-all.
				for (int i = 0; i < mHistory_list.size(); i++) {
					if (v == mHistory_list.get(i)) {
						if (i == 8 || i == 9) {
							mClearALL.requestFocus();
						} else {
							if (mHistory_list.get(i + 2).getVisibility() == View.GONE) {
								mClearALL.requestFocus();
							} else {
								mHistory_list.get(i + 2).requestFocus();
							}
						}
						return true;
					}
				}
				// DOWN is consumed on the listed digit keys.
				switch (v.getId()) {

				case R.id.five:
				case R.id.six:
				case R.id.seven:
				case R.id.eight:
				case R.id.nine:
				case R.id.zero:
					return true;
				}
				// DOWN is consumed on the last two shown result rows, or on the only row when
				// there is one result. With 7 results, rows at indexes 5 and 6 block DOWN.
				if (mInfos != null && mInfos.size() > 0) {
					for (int i = 0; i < mInfos.size(); i++) {
						if (mInfos.size() > 1) {
							if (v == mResult_list.get(mInfos.size() - 1)
									|| v == mResult_list.get(mInfos.size() - 2)) {
								return true;
							}
						} else {
							if (v == mResult_list.get(0)) {
								return true;
							}
						}
					}
				}

			}
		}
		// Anything not handled above, such as DPAD_CENTER, returns false so the normal click and
		// focus behavior applies.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Converts the pixel dimension to dp by dividing by density, adding 3 dp when focused.
		// Example: a 30 px dimension at density 1.5 gives 20 dp unfocused and 23 dp focused. The
		// cast is valid because only TextViews and the EditText register this listener.
		if (hasFocus) {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources()
					.getDimension(R.dimen.key_txt_size) / getDensity() + 3);
		} else {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources()
					.getDimension(R.dimen.key_txt_size) / getDensity());
		}
	}

	/**
	 * 获取屏幕密度
	 */
	public float getDensity() {
		// Reads the default display's metrics to get the density that onFocusChange divides by.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.density;
	}
}
