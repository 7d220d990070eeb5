/*
 * Shows one page of up to eight image-and-title tiles, built from a JSON list of GameModel items
 * passed in its arguments. onAttach keeps the host MainActivity. onCreateView then runs initView
 * to collect the tiles into index-ordered lists, and after that initData, which decodes the list
 * and fills or hides the tiles. When a tile gains focus it is enlarged and its background is
 * highlighted. A click or ENTER opens ContentInfoActivity with that item's id. Pressing up on the
 * first four tiles, or back on any tile, asks the host to select tab 2.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.BaseFragment;
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.animation.ViewAnimation;
import com.evtalor.tv.threebears.newmoudel.GameModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AnchoFragment extends BaseFragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener {
	/**
	 * Holds -1 until initData reads the page index from the arguments.
	 */
	private int mPosition = -1;
	private ImageView mAncho_Tab_img_1;
	private ImageView mAncho_Tab_img_2;
	private ImageView mAncho_Tab_img_3;
	private ImageView mAncho_Tab_img_4;
	private ImageView mAncho_Tab_img_5;
	private ImageView mAncho_Tab_img_6;
	private ImageView mAncho_Tab_img_7;
	private ImageView mAncho_Tab_img_8;
	

	private TextView mAncho_Tab_str_1;
	private TextView mAncho_Tab_str_2;
	private TextView mAncho_Tab_str_3;
	private TextView mAncho_Tab_str_4;
	private TextView mAncho_Tab_str_5;
	private TextView mAncho_Tab_str_6;
	private TextView mAncho_Tab_str_7;
	private TextView mAncho_Tab_str_8;


	private ImageView ancho_bg_1;
	private ImageView ancho_bg_2;
	private ImageView ancho_bg_3;
	private ImageView ancho_bg_4;
	private ImageView ancho_bg_5;
	private ImageView ancho_bg_6;
	private ImageView ancho_bg_7;
	private ImageView ancho_bg_8;
	
	
	private View rootview;
	
	/**
	 * totalNum, islast and isfirst are all set in initData from the page position and the page
	 * count.
	 */
	int totalNum = 0;
	boolean islast = false;
	boolean isfirst = false;

	/**
	 * The item at index i fills tile i. This stays null when the "data" argument is missing.
	 */
	private List<GameModel> contents;

	/**
	 * Both lists are in tile order 1 to 8, so a list index equals the item index in contents and
	 * the index that onClick passes on.
	 */
	List<ImageView> mAncho_imgs;
	List<TextView> mAncho_txts;

	long mExitTime;

	/**
	 * Set by the cast in onAttach, so the host must be a MainActivity or attaching throws
	 * ClassCastException.
	 */
	private MainActivity homePagerActivity;
	
	
	/**
	 * Set as the tag on every background image so that changViewFocusSize can find the one inside
	 * a focused tile's group with findViewWithTag.
	 */
	private final String TAG = "bg";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homePagerActivity = (MainActivity) activity;

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRoot is inherited from BaseFragment. The layout is inflated without a parent, and the
		// fragment manager then adds the returned view.
		mRoot = (ViewGroup) inflater.inflate(R.layout.ancho_page, null, false);
		// initView must run first, because init indexes mAncho_imgs and mAncho_txts and shows
		// rootview.
		initView();
		initData();
		return mRoot;
	}

	private void initView() {
		if (mAncho_imgs == null) {
			mAncho_imgs = new ArrayList<ImageView>();
		}
		if (mAncho_txts == null) {
			mAncho_txts = new ArrayList<TextView>();
		}
		// Clearing the lists here stops a second onCreateView from appending another eight entries
		// and breaking the index alignment.
		mAncho_imgs.clear();
		mAncho_txts.clear();

// 主播图片
		mAncho_Tab_img_1 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_1);
		// Click, key and focus events from every tile all go to this fragment.
		mAncho_Tab_img_1.setOnClickListener(this);
		mAncho_Tab_img_1.setOnKeyListener(this);
		mAncho_Tab_img_1.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_1);

		if (rootview == null) {
			rootview = mRoot.findViewById(R.id.anchoroot);
		}
		
		mAncho_Tab_img_2 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_2);
		mAncho_Tab_img_2.setOnClickListener(this);
		mAncho_Tab_img_2.setOnKeyListener(this);
		mAncho_Tab_img_2.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_2);

		mAncho_Tab_img_3 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_3);
		mAncho_Tab_img_3.setOnClickListener(this);
		mAncho_Tab_img_3.setOnKeyListener(this);
		mAncho_Tab_img_3.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_3);

		mAncho_Tab_img_4 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_4);
		mAncho_Tab_img_4.setOnClickListener(this);
		mAncho_Tab_img_4.setOnKeyListener(this);
		mAncho_Tab_img_4.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_4);

		mAncho_Tab_img_5 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_5);
		mAncho_Tab_img_5.setOnClickListener(this);
		mAncho_Tab_img_5.setOnKeyListener(this);
		mAncho_Tab_img_5.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_5);

		mAncho_Tab_img_6 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_6);
		mAncho_Tab_img_6.setOnClickListener(this);
		mAncho_Tab_img_6.setOnKeyListener(this);
		mAncho_Tab_img_6.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_6);

		mAncho_Tab_img_7 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_7);
		mAncho_Tab_img_7.setOnClickListener(this);
		mAncho_Tab_img_7.setOnKeyListener(this);
		mAncho_Tab_img_7.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_7);

		mAncho_Tab_img_8 = (ImageView) mRoot
				.findViewById(R.id.ancho_image_8);
		mAncho_Tab_img_8.setOnClickListener(this);
		mAncho_Tab_img_8.setOnKeyListener(this);
		mAncho_Tab_img_8.setOnFocusChangeListener(this);
		mAncho_imgs.add(mAncho_Tab_img_8);

		

// 主播名称
		mAncho_Tab_str_1 = (TextView) mRoot.findViewById(R.id.ancho_text_1);
		mAncho_Tab_str_1.append(mPosition + "");
		mAncho_txts.add(mAncho_Tab_str_1);

		// A text field found in an earlier view would be reused here, so onDestroyView nulls these
		// fields to force a fresh lookup.
		if (mAncho_Tab_str_2 == null) {
			mAncho_Tab_str_2 = (TextView) mRoot.findViewById(R.id.ancho_text_2);
		}
		mAncho_Tab_str_2.append(mPosition + "");
		mAncho_txts.add(mAncho_Tab_str_2);

		if (mAncho_Tab_str_3 == null) {
		}
		mAncho_Tab_str_3 = (TextView) mRoot.findViewById(R.id.ancho_text_3);
		mAncho_txts.add(mAncho_Tab_str_3);

		if (mAncho_Tab_str_4 == null) {
			mAncho_Tab_str_4 = (TextView) mRoot.findViewById(R.id.ancho_text_4);
		}
		mAncho_txts.add(mAncho_Tab_str_4);

		if (mAncho_Tab_str_5 == null) {
			mAncho_Tab_str_5 = (TextView) mRoot.findViewById(R.id.ancho_text_5);
		}
		mAncho_txts.add(mAncho_Tab_str_5);

		if (mAncho_Tab_str_6 == null) {
			mAncho_Tab_str_6 = (TextView) mRoot.findViewById(R.id.ancho_text_6);
		}
		mAncho_txts.add(mAncho_Tab_str_6);

		if (mAncho_Tab_str_7 == null) {
			mAncho_Tab_str_7 = (TextView) mRoot.findViewById(R.id.ancho_text_7);
		}
		mAncho_txts.add(mAncho_Tab_str_7);
		
		

		if (mAncho_Tab_str_8 == null) {
			mAncho_Tab_str_8 = (TextView) mRoot.findViewById(R.id.ancho_text_8);
		}
		mAncho_txts.add(mAncho_Tab_str_8);
		
		

		// findViewWithTag returns the first match in the subtree it searches, so each tile's group
		// finds its own tagged background.
		if (ancho_bg_1 == null) {
			ancho_bg_1 = (ImageView) mRoot.findViewById(R.id.ancho_image1_bg);	
		}
		ancho_bg_1.setTag(TAG);
		
		if (ancho_bg_2 == null) {
			ancho_bg_2 = (ImageView) mRoot.findViewById(R.id.ancho_image2_bg);	
		}
		ancho_bg_2.setTag(TAG);
		
		if (ancho_bg_3 == null) {
			ancho_bg_3 = (ImageView) mRoot.findViewById(R.id.ancho_image3_bg);	
		}
		ancho_bg_3.setTag(TAG);
		
		if (ancho_bg_4 == null) {
			ancho_bg_4 = (ImageView) mRoot.findViewById(R.id.ancho_image4_bg);	
		}
		ancho_bg_4.setTag(TAG);
		
		if (ancho_bg_5 == null) {
			ancho_bg_5 = (ImageView) mRoot.findViewById(R.id.ancho_image5_bg);	
		}
		ancho_bg_5.setTag(TAG);
		
		if (ancho_bg_6 == null) {
			ancho_bg_6 = (ImageView) mRoot.findViewById(R.id.ancho_image6_bg);	
		}
		ancho_bg_6.setTag(TAG);
		
		if (ancho_bg_7 == null) {
			ancho_bg_7 = (ImageView) mRoot.findViewById(R.id.ancho_image7_bg);	
		}
		ancho_bg_7.setTag(TAG);
		
		if (ancho_bg_8 == null) {
			ancho_bg_8 = (ImageView) mRoot.findViewById(R.id.ancho_image8_bg);	
		}
		ancho_bg_8.setTag(TAG);
		
	}

	private void initData() {
		// The adapter in AnchoItemFragment supplies these arguments. Without them, bundle is null
		// and getInt throws NullPointerException.
		Bundle bundle = getArguments();
		mPosition = bundle.getInt(Config.POSITION);
		totalNum = bundle.getInt(Config.TOTAL);
		String dataString = bundle.getString("data");
		Gson gson = new Gson();
		// A missing string makes Gson return null, and init then leaves every tile as laid out.
		contents = gson.fromJson(dataString,
				new TypeToken<List<GameModel>>() {
				}.getType());

		// With 3 pages, position 2 sets islast and position 0 sets isfirst. A single page sets
		// both.
		if (mPosition == totalNum - 1) {
			islast = true;
		}
		if (mPosition == 0) {
			isfirst = true;
		}
		init();
	}

	private void init() {
		if (contents != null&&contents.size()>0) {
			if (contents.size() < 8) {
				// Tiles past the last item are hidden through their parent containers. With 5
				// items, i runs 7, 6, 5 and hides tiles 8, 7 and 6. More than eight items would
				// index past the two lists.
				for (int i = 7; i > contents.size() - 1; i--) {
					((View)mAncho_imgs.get(i).getParent()).setVisibility(View.GONE);
				}
			}
			for (int i = 0; i < contents.size(); i++) {
				// Tile i gets item i's image and title, so the first contents.size() tiles are
				// filled.
				Utils.bindDefaultImage(getActivity(), contents.get(i).image,
						mAncho_imgs.get(i));
				mAncho_txts.get(i).setText(contents.get(i).title);
			}
		}
		rootview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is handled. Key-up events fall through to the final return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// Only the first four tiles send up to the tab bar and consume the key. On the
				// others, up is left to normal focus search.
				if (v == mAncho_Tab_img_1 || v == mAncho_Tab_img_2
						|| v == mAncho_Tab_img_3 || v == mAncho_Tab_img_4) {
					homePagerActivity.selectCurrentTab(2);
					return true;
				}

			} else if (keyCode == KeyEvent.KEYCODE_ENTER) {

				// Opens the tile directly, but the event is not consumed, because the code goes on
				// to return false.
				onClick(v);

			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				homePagerActivity.selectCurrentTab(2);
				return true;
			}
		}
		return false;
	}

	/**
	 * 改变焦点控件的大小和背景
	 */
	public void changViewFocusSize(View v, boolean hasFocus) {
		// The tile's grandparent is the group that is scaled and that holds the tagged background.
		// If the layout lacks that nesting, findViewWithTag returns null and setBackgroundResource
		// throws.
		View parentView = (View) v.getParent().getParent();
		if (hasFocus) {
			parentView.findViewWithTag(TAG).setBackgroundResource(R.drawable.select2);
			// Bringing the group to the front makes the enlarged tile draw over its neighbours.
			// invalidate then redraws it.
			parentView.bringToFront();
			parentView.invalidate();
			// The scale runs from 1.0 to 1.1, a 10% growth about the centre. Fill-after holds it
			// until losing focus runs the reverse from 1.1 back to 1.0.
			ViewAnimation.scaleChangeSize(parentView, null, 1.0f, 1.1f, 1.0f,
					1.1f);
		} else {
			parentView.findViewWithTag(TAG).setBackgroundResource(android.R.color.transparent);
			ViewAnimation.scaleChangeSize(parentView, null, 1.1f, 1.0f, 1.1f,
					1.0f);
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		changViewFocusSize(v, hasFocus);
	}

	/**
	 * Returns null when there are no contents, which makes skipGameListInfo show a toast.
	 * Otherwise index must be below contents.size(). Hidden tiles are GONE and so cannot be
	 * clicked, which keeps it in range.
	 */
	public Bundle getBundle(int index) {
		
		Bundle bundle = null;
		if(contents != null&&contents.size()>0){
			bundle = new Bundle();
			// The item id goes under "data" and a fixed "1" goes under "type" for
			// ContentInfoActivity.
			bundle.putSerializable("data", contents.get(index).id);
			bundle.putString("type", "1");
		}
		return bundle;

	}

	public void skipGameListInfo(int index) {
		Bundle bundle = getBundle(index);
		if(bundle != null){
			FrameworkUtils.skipActivity(getActivity(), ContentInfoActivity.class, bundle);
		}
		else {
			showToast("无法获取信息内容！");
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each tile's view id to its 0-based index in contents.
		switch (v.getId()) {
		case R.id.ancho_image_1:
			skipGameListInfo(0);
			break;
		case R.id.ancho_image_2:
			skipGameListInfo(1);
			break;
		case R.id.ancho_image_3:
			skipGameListInfo(2);
			break;
		case R.id.ancho_image_4:
			skipGameListInfo(3);
			break;
		case R.id.ancho_image_5:
			skipGameListInfo(4);
			break;
		case R.id.ancho_image_6:
			skipGameListInfo(5);
			break;
		case R.id.ancho_image_7:
			skipGameListInfo(6);
			break;
		case R.id.ancho_image_8:
			skipGameListInfo(7);
			break;
		

		default:
			break;

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initView makes new lists when these are null.
		if (mAncho_txts != null) {
			mAncho_txts.clear();
			mAncho_txts = null;
		}
		if (mAncho_imgs != null) {
			mAncho_imgs.clear();
			mAncho_imgs = null;
		}

		if (contents != null) {
			contents.clear();
			contents = null;
		}
		// Looked up again by initView only while null, so the old page's views are dropped too.
		rootview = null;
		// These fields are looked up only while null, so they are reset here. The image fields and
		// text fields 1 and 3 are reassigned in initView on every call.
		mAncho_Tab_str_2 = mAncho_Tab_str_4 = mAncho_Tab_str_5 = mAncho_Tab_str_6
				= mAncho_Tab_str_7 = mAncho_Tab_str_8 = null;
		ancho_bg_1 = ancho_bg_2 = ancho_bg_3 = ancho_bg_4 = ancho_bg_5 = ancho_bg_6
				= ancho_bg_7 = ancho_bg_8 = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
