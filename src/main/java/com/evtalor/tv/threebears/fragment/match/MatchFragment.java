/*
 * Fetches the competition list, splits it into pages of six, and shows them in a ViewPager whose
 * pages are MatchItemFragment instances. The request callback stores the list and posts message 0
 * to refreshHandler. handleMessage then runs updatePages, which sets pageCount, serializes the
 * whole list to JSON and installs a new adapter. Each page receives the full JSON together with
 * its position and first and last flags.
 */
package com.evtalor.tv.threebears.fragment.match;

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

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Match;
import com.evtalor.tv.threebears.newmoudel.req.BaseRequestData;
import com.evtalor.tv.threebears.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchFragment extends BaseFragment implements Serializable {


    private ViewPager viewPager;
    private MatchPagerAdapter pagerAdapter;
    /**
     * Holds one page fragment per position, so getItem reuses it across adapters and resets its
     * arguments on each call.
     */
    private Map<Integer,MatchItemFragment> fragmentCache;
    private List<Match> matches;
    private int pageCount;
    private String logTag = "MatchFragment";
    /**
     * Posting here runs the pager setup on the thread whose Looper this handler bound when it was
     * created, not inside the request callback.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0) {
                updatePages(matches);
            }
        }
    };
    private String matchesJson="";

    /**
     * pageCount is the ceiling of size / 6: 13 matches give 13 / 6 + 1 = 3 pages, 12 give exactly
     * 2, and an empty list gives 0. A null list, as after onDestroyView, changes nothing.
     */
    private void updatePages(List<Match> objects) {
        if (objects==null){
            return;
        }
        pageCount=-1;//重置
        if (objects.size()%6==0){
            //6的倍数，就不需要再加上1
            pageCount=objects.size()/6;
        } else {
            pageCount=objects.size()/6+1;
        }

        // Computed before setupPager, because the new adapter passes this string to every page it
        // creates.
        matchesJson = toJson(objects);

        setupPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_match, null, false);
        fragmentCache = new HashMap<>();
        loadMatches();
        return contentView;
    }

    private void loadMatches() {
        AppUtils.showLoading(getActivity());

        BaseRequestData reqs = new BaseRequestData("TV", "competitionGameList");
                getModule(RequestService.class).request(getActivity(), reqs, new TypedCallback<List<Match>>() {

                    @Override
                    public void onSuccess(List<Match> data, RequestError error) {
                        // A null result is only logged, and the pager stays unset.
                        if (data != null) {
                            matches = data;
                            refreshHandler.sendEmptyMessage(0);
                        } else {
                            logMessage("未获取数据，请检查网络是否可用");
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        try {
                            logMessage(error.message);
                        } catch (Exception e) {
                            Logger.error(logTag, "getData_e=" + e);
                        }
                    }
                    @Override
                    public void onStart(){
                        // The loading indicator is dismissed when the request starts.
                        AppUtils.dismissLoading();
                    }
                });
    }


    private void setupPager(){
        bindViewPager();
    }




    private void bindViewPager() {
        viewPager = (ViewPager) contentView.findViewById(R.id.match_viewPager);
        // The child fragment manager is used because the pages live inside this fragment. A new
        // adapter is created on every update.
        pagerAdapter=new MatchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if (matches!=null){
            matches=null;
        }
    }

    class MatchPagerAdapter extends FragmentPagerAdapter {

        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MatchItemFragment fragment=fragmentCache.get(position);
            if (fragment==null){
                fragment = new MatchItemFragment();
                fragmentCache.put(position, fragment);
            }
            Bundle bundle=new Bundle();
            bundle.putInt("position",position);
            bundle.putString("data", matchesJson);
            // With 3 pages, position 0 gets isFirst true, and position 2 gets isEnd true because 2
            // + 1 == 3.
            if (position==0){
                bundle.putBoolean("isFirst", true);
            }else{
                bundle.putBoolean("isFirst", false);
            }
            if (position+1==pageCount){
                //最后一页
                bundle.putBoolean("isEnd",true);
            }else{
                //不是最后一页
                bundle.putBoolean("isEnd",false);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Clamps the -1 reset value from updatePages to zero.
            return pageCount < 0 ? 0 : pageCount;
        }
    }

    /**
     * The TypeToken gives Gson the generic list type, so the Match elements are serialized with
     * their own fields.
     */
    public String toJson(List<Match> matches) {
        Gson gson = new Gson();
        //定义一个类型标签获取Java中的Type类型值
        java.lang.reflect.Type type = new TypeToken<ArrayList<Match>>(){}.getType();
        return gson.toJson(matches, type);
    }


}
