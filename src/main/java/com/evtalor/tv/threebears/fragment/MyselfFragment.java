/*
 * A TV screen fragment that shows a user tile with avatar and nickname plus four feature tiles,
 * and routes remote-control focus, key and click events among them. onCreateView inflates the
 * layout, wires every tile's listeners, fills the user header from SystemUser's login state and
 * builds two notice dialogs; onResume refreshes the header. Clicks open activities, some only
 * after a login check. The special and ancho tiles first fetch one small page from the server and
 * open their activity only if it is non-empty, otherwise showing a dialog.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.BaseFragment;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.activity.AnchoActivity;
import com.evtalor.tv.threebears.activity.CollectActivity;
import com.evtalor.tv.threebears.activity.HistoryActivity;
import com.evtalor.tv.threebears.activity.SpecialActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.animation.ViewAnimation;
import com.evtalor.tv.threebears.newmoudel.AnchorInfo;
import com.evtalor.tv.threebears.newmoudel.OrderList;
import com.evtalor.tv.threebears.newmoudel.User;
import com.evtalor.tv.threebears.system.SystemUser;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 我的页面
 */
public class MyselfFragment extends BaseFragment implements View.OnClickListener,View.OnKeyListener,View.OnFocusChangeListener{

	
	
	/**
	 * Set in onAttach by casting the host activity, so the fragment must be attached to a
	 * MainActivity or the cast throws; onKey uses it to switch tabs.
	 */
	private MainActivity homePageActivity;
	private ImageView mMyself_login_bg;
	private ImageView mMyself_collect_bg;
	private ImageView mMyself_history_bg;
	private ImageView mMyself_ancho_bg;
	private ImageView mMyself_special_bg;
	/**
	 * Request code for the login activity started in skipLoginPage; onActivityResult only passes
	 * results on to super.
	 */
	private int REQUESTCODE = 1;
	/**
	 * Put as the view tag on each tile's background image; onFocusChange finds the background
	 * through this tag inside the focused tile's parent.
	 */
	private String TAG = "bg";
	long mExitTime;
	
	private ImageView mLogin_bg;
	private ImageView mAncho_bg;
	private ImageView mHistory_bg;
	private ImageView mSpecial_bg; 
	private ImageView mCollect_bg;
	private ImageView mUser_head;
	private ImageView mUser_head_img;
	private TextView mNick_name;
	
	/**
	 * 登录用户
	 */
	private User mUser;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.homePageActivity = (MainActivity) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // mRoot is inherited from BaseFragment and is returned as the fragment's view.
		 mRoot = (ViewGroup) inflater.inflate(R.layout.myself_page, null, false);
		if(getSystem(SystemUser.class).isLogin()){
			
			mUser = SystemManager.getInstance().getSystem(SystemUser.class).mUser;
		}
		
		initBackgroundView();
		return mRoot;
	}
	
	//弹出提示框
	private TextView mSpecial_dialog_button;
	private TextView mAncho_dialog_button;
	private Dialog mAnchoDialog;
	private Dialog mSpecialDialog;
	/**
	 * Both dialogs are built once per view creation and need getActivity(), so this must run after
	 * attach; their buttons report to this fragment's onClick.
	 */
	private void initDialog() {
		
		mSpecialDialog = new Dialog(getActivity(), R.style.dialog);
		mSpecialDialog.setContentView(R.layout.special_dialog);
		if (mSpecialDialog != null) {
			mSpecial_dialog_button = (TextView)mSpecialDialog.findViewById(R.id.special_dialog_button);
			mSpecial_dialog_button.setOnClickListener(this);
		}
		
		mAnchoDialog = new Dialog(getActivity(), R.style.dialog);
		mAnchoDialog.setContentView(R.layout.ancho_dialog);
		if (mAnchoDialog != null) {
			mAncho_dialog_button = (TextView)mAnchoDialog.findViewById(R.id.ancho_dialog_button);
			mAncho_dialog_button.setOnClickListener(this);
		}
	
	}
	
	/**
	 * Before onCreateView the login tile is null and this does nothing.
	 */
	public void setcurrentFocus() {
		if (mMyself_login_bg != null) {
			mMyself_login_bg.requestFocus();
		}
	}
	/**
	 * 设置控件
	 */
	private void initBackgroundView() {
		mMyself_login_bg = (ImageView) mRoot.findViewById(R.id.login_head_myself);
		mMyself_login_bg.setOnKeyListener(this);
		mMyself_login_bg.setOnClickListener(this);
		mMyself_login_bg.setOnFocusChangeListener(this);
		
		mMyself_collect_bg = (ImageView) mRoot.findViewById(R.id.myself_collect);
		mMyself_collect_bg.setOnKeyListener(this);
		mMyself_collect_bg.setOnClickListener(this);
		mMyself_collect_bg.setOnFocusChangeListener(this);
		
		mMyself_history_bg = (ImageView) mRoot.findViewById(R.id.myself_history);
		mMyself_history_bg.setOnKeyListener(this);
		mMyself_history_bg.setOnClickListener(this);
		mMyself_history_bg.setOnFocusChangeListener(this);
		
		mMyself_ancho_bg = (ImageView) mRoot.findViewById(R.id.myself_ancho);
		mMyself_ancho_bg.setOnKeyListener(this);
		mMyself_ancho_bg.setOnClickListener(this);
		mMyself_ancho_bg.setOnFocusChangeListener(this);
		
		mMyself_special_bg = (ImageView) mRoot.findViewById(R.id.myself_special);
		mMyself_special_bg.setOnKeyListener(this);
		// This tile has its own click listener, so the shared onClick has no case for it.
		mMyself_special_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getSystem(SystemUser.class).isLogin()){
					isExitOrdeeSpecila();
				}else{
					showToast("你还没有登录，请先登录！");
				}
			}
		});
		

		mMyself_special_bg.setOnFocusChangeListener(this);
		
		// Each background image gets TAG here; without it onFocusChange's findViewWithTag would
		// return null and the cast result would throw on use.
		if (mLogin_bg == null) {
			mLogin_bg = (ImageView) mRoot.findViewById(R.id.login_bg);
		}mLogin_bg.setTag(TAG);
		
		if (mAncho_bg == null) {
			mAncho_bg = (ImageView) mRoot.findViewById(R.id.ancho_bg);
		}mAncho_bg.setTag(TAG);
		
		if (mHistory_bg == null) {
			mHistory_bg = (ImageView) mRoot.findViewById(R.id.history_bg);
		}mHistory_bg.setTag(TAG);
		
		if (mSpecial_bg == null) {
			mSpecial_bg = (ImageView) mRoot.findViewById(R.id.special_bg);
		}mSpecial_bg.setTag(TAG);
		
		if (mCollect_bg == null) {
			mCollect_bg = (ImageView) mRoot.findViewById(R.id.collect_bg);
		}mCollect_bg.setTag(TAG);
		
		if (mNick_name == null) {
			mNick_name = (TextView) mRoot.findViewById(R.id.name_title);
		}
		
		if(mUser_head_img == null){
			mUser_head_img = (ImageView) mRoot.findViewById(R.id.user_head_img);
		}
		if (mUser_head == null) {
			mUser_head = (ImageView) mRoot.findViewById(R.id.user_head);
		}
		
		//设置头像
		this.initheadimage();

		initDialog();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// The tile's parent is what gets raised, scaled and highlighted; bringToFront plus the
		// root relayout and redraw let the enlarged tile draw over its neighbours.
		View view = (View) v.getParent();
		if (hasFocus) {
			view.bringToFront();
			view.getRootView().requestLayout();
			view.getRootView().invalidate();
			((ImageView)view.findViewWithTag(TAG)).setBackgroundResource(R.drawable.select2);
			// The history tile uses 1.05 as the last target where the others use 1.1; the
			// focus-lost branch mirrors the same pairs so every tile returns to 1.
			if (v.getId() == R.id.myself_history) {
				ViewAnimation.scaleChangeSize(view, null, 1f, 1.1f, 1f, 1.05f);
			}else {
				ViewAnimation.scaleChangeSize(view, null, 1f, 1.1f, 1f, 1.1f);
			}
		}else {
			if (v.getId() == R.id.myself_history) {
				ViewAnimation.scaleChangeSize(view, null, 1.1f, 1f, 1.05f, 1f);
			}else {
				ViewAnimation.scaleChangeSize(view, null, 1.1f, 1f, 1.1f, 1f);
			}
			((ImageView)view.findViewWithTag(TAG)).setBackgroundColor(getResources().getColor(R.color.color_transparency));
		}
	}
	
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled; key-up always falls through to return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up from the login, history or ancho tile selects tab 3 on the host and consumes
				// the key so no default focus move follows.
				if (v == mMyself_login_bg ||
						v == mMyself_history_bg ||
						v == mMyself_ancho_bg) {
					homePageActivity.selectCurrentTab(3);
					return true;
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				
				// Right on the ancho or special tile is swallowed, so focus cannot move right from
				// them.
				if (v == mMyself_ancho_bg ||
						v == mMyself_special_bg) {
					return true;
				}
				break;
				
			// Back on any of these tiles is consumed here and selects tab 3.
			case KeyEvent.KEYCODE_BACK:
				homePageActivity.selectCurrentTab(3);
				return true;	
			}
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a login finished in UserLoginActivity shows up when the user
		// returns here.
		this.initheadimage();
		
	}
	
	/**
	 * Once logged-in data is bound, isUpdate skips rebinding on later resumes; logging out clears
	 * it. Example: login then resume binds avatar and nickname and sets true; the next resume
	 * skips; logout resets it, so the next login binds again.
	 */
	boolean isUpdate = false;
	public void initheadimage() {
		if(getSystem(SystemUser.class).isLogin()){
			mUser = getSystem(SystemUser.class).mUser;
			if(!isUpdate){
				mUser_head_img.setVisibility(View.VISIBLE);
				mUser_head.setVisibility(View.GONE);
				// If SystemUser reports a login but mUser is null, the avatar view is shown
				// unbound and isUpdate stays false, so the next call tries again.
				if(mUser != null){
					bindImage(mUser.image, mUser_head_img);
					mNick_name.setText(mUser.nickname);
					isUpdate = true;
				}
			}
		}else{
			isUpdate = false;
			mUser_head_img.setVisibility(View.GONE);
			mUser_head.setVisibility(View.VISIBLE);
			mNick_name.setText(getResources().getString(R.string.login_string));
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * 设置头像
	 * 
	 * @param imagePath
	 * @param imageView
	 */
	private void bindImage(String imagePath,ImageView imageView) {
		Utils.bindDefaultnetImage(getActivity(), imagePath, imageView);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.special_dialog_button:
			if (mSpecialDialog != null) {
				mSpecialDialog.dismiss();
			}
		case R.id.ancho_dialog_button:
			if (mAnchoDialog != null) {
				mAnchoDialog.dismiss();
			}
			break;
		// Login tile shows a toast when already logged in, otherwise opens the login screen for a
		// result.
		case R.id.login_head_myself:
			if(getSystem(SystemUser.class).isLogin()){
				showToast("您已经登录飞熊！");
			}else {
				skipLoginPage();
			}
			
			break;
			
		case R.id.myself_collect:
			if(getSystem(SystemUser.class).isLogin()){
				FrameworkUtils.skipActivity(getActivity(), CollectActivity.class);
			}else{
				showToast("你还没有登录，请先登录！");
			}
		
			break;
			
		// History is the only activity here that opens without a login check.
		case R.id.myself_history:
			FrameworkUtils.skipActivity(getActivity(), HistoryActivity.class);
			break;
			
		case R.id.myself_ancho:
			if(getSystem(SystemUser.class).isLogin()){
				isExistOrderAncho();
			}else{
				showToast("你还没有登录，请先登录！");
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 专题直播是否请求成功
	 */
		public void isExitOrdeeSpecila(){
		// Asks for page 1 with size 3 only to learn whether any order exists; the values are sent
		// as strings.
		JsonObject params = new JsonObject();

		params.addProperty("page", "1");
		params.addProperty("pagesize", "3");

		// Uses the get overload with two extra false flags, unlike isExistOrderAncho.
		getSystem(SystemHttp.class).get(getActivity(),
				Utils.processUrl("TV",
						"orderList", params), false,
						false,new RequestCallBack<List<OrderList>>() {
					
					@Override
					public void onSuccess(List<OrderList> data, Response resp) {
						// Example: a reply of [] or null shows the special dialog; a list of one
						// or more items opens SpecialActivity.
						if (data != null && data.size() > 0) {
							FrameworkUtils.skipActivity(getActivity(), SpecialActivity.class);
						}else{
							mSpecialDialog.show();
						}
						
					}
					
					@Override
					public void onFailure(Response resp) {
						// A failed request shows the same dialog as an empty list.
						mSpecialDialog.show();
					}
					
					@Override
					public void onComplete() {
						
					}
				});
	}
	
	/**
	 * Same check as isExitOrdeeSpecila but against the Mine anchorList endpoint; a non-empty first
	 * page opens AnchoActivity, and an empty list or a failure shows the ancho dialog.
	 */
	public void isExistOrderAncho(){
		
		JsonObject params = new JsonObject();

		params.addProperty("page", "1");
		params.addProperty("pagesize", "3");

		getSystem(SystemHttp.class).get(getActivity(),
				Utils.processUrl("Mine",
						"anchorList", params),
				new RequestCallBack<List<AnchorInfo>>() {

					@Override
					public void onSuccess(List<AnchorInfo> data, Response resp) {
						if (data != null && data.size() > 0) {
							FrameworkUtils.skipActivity(getActivity(), AnchoActivity.class);
						}else{
							if (mAnchoDialog != null) {
								mAnchoDialog.show();
							}
						}
						
					}

					@Override
					public void onFailure(Response resp) {
						mAnchoDialog.show();
					}

					@Override
					public void onComplete() {
						
					}
				});
	}

	/**
	 * 登录界面
	 */
	private void skipLoginPage() {
		// Started for a result with REQUESTCODE; the header is refreshed by onResume when this
		// screen returns, not by the result.
		Intent intent = new Intent(getActivity(), UserLoginActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}
}
