/*
 * Loads a list of anchor items with one HTTP request and splits it into pages of eight. Each page
 * is serialised to a JSON string, and one AnchoFragment per page is shown in a ViewPager. The flow
 * is onCreateView, then getData, then the success callback, then initData, then initViewViewPager.
 * The adapter's getItem gives each page fragment its index, the page count and its JSON slice.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.newmoudel.GameModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AnchoItemFragment extends BaseFragment {

	/**
	 * Created only once data has arrived, so the pager has no adapter when the request fails or
	 * returns nothing.
	 */
	AnchoViewPagerAdater adater;
	private ViewPager anchoPagers;

	private List<Fragment> anchofragments;

	List<GameModel> anchorData;

	/**
	 * Equals the ceiling of anchorData.size() divided by NUMBERMODEL.
	 */
	int numfragments = 0;
	MainActivity homeActivity;

	/**
	 * Holds one JSON string per page, kept aligned by index with anchofragments.
	 */
	private List<String> gamedatas;

	/**
	 * Matches the eight tiles of AnchoFragment. A larger value would give a page more items than
	 * it has tiles.
	 */
	private int NUMBERMODEL = 8;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MainActivity) activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(R.layout.ancho_item, null, false);
		getData();
		return mRoot;
	}

	private void getData() {
		// Dismissed in onFailure and in onComplete.
		Utils.showProgressDialog(getActivity());
		JsonObject params = new JsonObject();
		params.addProperty("page", "1");
		params.addProperty("type", "1");
		// A full response of 24 items fills three pages of eight.
		params.addProperty("pagesize", "24");
		getSystem(SystemHttp.class).get(
				getActivity(),
				Utils.processUrl("TV",
						"anchorCateRec", params), false, false,
				new RequestCallBack<List<GameModel>>() {

					@Override
					public void onSuccess(List<GameModel> data, Response resp) {
						// Null or empty data leaves the page without a pager adapter.
						if (data != null&&data.size()>0) {
							anchorData = data;
							initData();

						}

					}

					@Override
					public void onFailure(Response resp) {
						Utils.dismissProgressDialog();
					}
					
					@Override
					public void onComplete() {
						Utils.dismissProgressDialog();
					}

				});
	}

	public void initData() {
		if (anchorData != null) {
			// 16 items give 2 pages. 19 items give 19 / 8 = 2, remainder 3, so 3 pages.
			if (anchorData.size() % NUMBERMODEL == 0) {
				numfragments = anchorData.size() / NUMBERMODEL;
			} else {
				numfragments = anchorData.size() / NUMBERMODEL + 1;

			}

		}
		if (gamedatas == null) {
			gamedatas = new ArrayList<String>();
		} else {
			gamedatas.clear();
		}
		// temp is one more than the number of items in the current slice. The slice closes when
		// temp reaches 9, meaning eight items were added, or at the last item, and break starts
		// the next page at i * 8. With 19 items the pages hold items 0–7, 8–15 and 16–18.
		int temp = 1;
		for (int i = 0; i < numfragments; i++) {
			ArrayList<GameModel> games = new ArrayList<GameModel>();
			for (int j = i * NUMBERMODEL; j < anchorData.size(); j++) {
				games.add(anchorData.get(j));
				temp++;
				if (temp == NUMBERMODEL + 1 || j == (anchorData.size() - 1)) {
					// The slice is serialised before games.clear(), so the string keeps the items.
					gamedatas.add(getObjectString(games));
					temp = 1;
					games.clear();
					break;
				}

			}

		}

		if (anchofragments == null) {
			anchofragments = new ArrayList<Fragment>();
		} else {
			anchofragments.clear();
		}

		// Each run of initData makes new fragments, one per page, in page order.
		for (int i = 0; i < numfragments; i++) {
			Fragment fragment = new AnchoFragment();
			anchofragments.add(fragment);
		}
		initViewViewPager();

	}

	public String getObjectString(List<GameModel> object) {
		Gson gson = new Gson();
		return gson.toJson(object,
				new TypeToken<ArrayList<GameModel>>() {
				}.getType());
	}

	private void initViewViewPager() {
		anchoPagers = (ViewPager) mRoot.findViewById(R.id.ancho_viewPager);
		adater = new AnchoViewPagerAdater(getChildFragmentManager());
		anchoPagers.setAdapter(adater);
		// Up to two pages on each side of the current page are kept alive, so with three pages all
		// of them stay created.
		anchoPagers.setOffscreenPageLimit(2);
	}

	class AnchoViewPagerAdater extends FragmentPagerAdapter {

		public AnchoViewPagerAdater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The arguments are set before the fragment is returned for the adapter to add.
			// AnchoFragment reads them in initData.
			Fragment fragment = anchofragments.get(position);

			Bundle bundle = new Bundle();
			// The page count lets AnchoFragment set isfirst and islast.
			bundle.putInt(Config.TOTAL, anchofragments.size());
			bundle.putInt(Config.POSITION, position);
			bundle.putString("data", gamedatas.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return anchofragments.size();
		}

	}

}
