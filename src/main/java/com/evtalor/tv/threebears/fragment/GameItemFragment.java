/*
 * Fetches a list of games over HTTP, splits it into pages of eight and shows each page as a
 * GameFragment inside a ViewPager. onCreateView inflates the layout, finds the pager and starts
 * the request in initData. A non-empty result is stored in gameData and handed to the handler,
 * which calls initFragment. initFragment fills gamedatas with one JSON string per page and
 * gamefragments with one fragment per page, then installs the adapter. The adapter relies on both
 * lists holding the same count in the same page order.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtalor.framework.frame.BaseFragment;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.newmoudel.GameModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GameItemFragment extends BaseFragment{

	private List<Fragment> gamefragments;
	private ViewPager gamePagers;
	GameViewPagerAdater adater;
	
	MainActivity homeActivity;
	int numfragments = 0;
	/**
	 * Games per pager page; it drives both the page count and the chunking loop.
	 */
	public final int NUMBERMODEL=8;
	/**
	 * JSON array text for each page, indexed by pager position alongside gamefragments.
	 */
	List<String> gamedatas;
	List<GameModel> gameData;
	int index = 0;
	
	@Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(R.layout.game_item, null, false);
		gamePagers=(ViewPager) mRoot.findViewById(R.id.game_viewPager);
		// The request is sent each time the view is created, so recreating the view reloads the
		// list.
		initData();
		return mRoot;
	}

	/**
	 * The network result is applied through this handler on the main thread, because initFragment
	 * builds fragments and sets the pager adapter; a result arriving after onDestroyView is dropped.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0 && gamePagers!=null){
				//成功显示页面
				initFragment(gameData);
			}
		}
	};
	
	private void initData(){
        Utils.showProgressDialog(getActivity());
        JsonObject params = new JsonObject();
        params.addProperty("page", "1");
        // Asks for the first 24 games; a full result fills three pages of eight.
        params.addProperty("pagesize", "24");
        getSystem(SystemHttp.class).get(getActivity(),
                com.evtalor.tv.threebears.Utils.processUrl("TV", "gameList", params),
                new RequestCallBack<List<GameModel>>() {
                    @Override
                    public void onSuccess(List<GameModel> data, Response actionResponse) {
                    	gameData=data;
                    	// A null or empty result posts no message, so the pager is left without an
                    	// adapter.
                    	if(gameData!=null && gameData.size()>0){
                    		handler.sendEmptyMessage(0);
                    	}
                    }
                    @Override
                    public void onFailure(Response actionResponse) {
                    	Utils.dismissProgressDialog();
                    }
                    @Override
                    public void onComplete() {
                    	Utils.dismissProgressDialog();
                    }
                });
    }
	
	/**
	 * 初始化viewpager
	 */
	private void initFragment(List<GameModel> data) {
		if(data!=null){
			// For example, 16 games give exactly 2 pages, while 20 games leave a remainder of 4
			// and so give 20/8+1 = 3 pages.
			if(data.size()%NUMBERMODEL==0){//计算出可以显示多少页面
				numfragments=data.size()/NUMBERMODEL;
			}else {
				numfragments=data.size()/NUMBERMODEL+1;
			}
		}

		if(gamedatas==null){
			gamedatas=new ArrayList<String>();
		}else {
			gamedatas.clear();
		}

		// temp starts at 1 and rises with each added game, so it reaches 9 after eight games. With
		// 20 games, the third page starts at j=16 and closes early at the last index, 19, holding
		// 4 games.
		int temp=1;//记录循环了多少次
		for (int i = 0; i < numfragments; i++) {
			//循环页面
			List<GameModel> games=new ArrayList<GameModel>();
			for(int j=i*NUMBERMODEL;j<data.size();j++){
				//循环页面的数据
				games.add(data.get(j));
				temp++;
				if(temp==NUMBERMODEL+1 || j==data.size()-1){
					// The page is serialized before games is cleared, so the stored string keeps
					// that page's contents.
					gamedatas.add(getObjectString(games));
					temp=1;
					games.clear();
					break;
				}
			}
		}

		if(gamefragments==null){
			gamefragments = new ArrayList<Fragment>();
		}else {
			gamefragments.clear();
		}
		// One fragment per page keeps the gamefragments count equal to the gamedatas count.
		for (int i = 0; i < numfragments; i++) {
			Fragment myfragment=new GameFragment();
			gamefragments.add(myfragment);
		}
		initViewViewPager();
		
	}

	/**
	 * 设置viewpager适配器
	 */
	private void initViewViewPager() {
		// The child fragment manager is used because the pages are nested inside this fragment.
		adater = new GameViewPagerAdater(getChildFragmentManager());
		gamePagers.setAdapter(adater);
		// Keeps up to two pages on each side of the current one alive, so with three pages none is
		// destroyed while swiping.
		gamePagers.setOffscreenPageLimit(2);

		gamePagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	class GameViewPagerAdater extends FragmentPagerAdapter	{

		public GameViewPagerAdater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment=gamefragments.get(position);
			Bundle bundle=new Bundle();
			bundle.putInt("position",position);
			// Each page receives its index under "position" and its games as JSON under "data".
			bundle.putString("data", gamedatas.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}
		@Override
		public int getCount() {
			return gamefragments.size();
		}
	}

	/**
	 * 对象转换成String
	 * @param object 实体对象
	 * @return
	 */
	public String getObjectString(List<GameModel> object) {
		Gson gson = new Gson();
		// The TypeToken serializes the list as a JSON array of GameModel objects.
		return gson.toJson(object,
				new TypeToken<ArrayList<GameModel>>() {
				}.getType());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (gamePagers != null) {
			// Clearing the pager makes the handler ignore any result that arrives after the view
			// is gone.
			gamePagers = null;
		}
	}

}
