/*
 * Shows the user's play history for the last seven days as stacked day sections, each a
 * three-column grid of videos. onCreate sets the layout and calls loadHistory, which queries
 * UserSession's play records one day at a time, starting with today. It parses each record's JSON
 * content into an OrderVideo and fills dates and videosByDate together, so both hold the same
 * days. showHistory runs only if at least one day kept videos. It inflates one section per entry
 * of dates and looks up that section's list in videosByDate by the same date string.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.AnchorVideoAdapter;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.DateUtil;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.evtalor.tv.threebears.newmoudel.VideoRecoder;
import com.evtalor.tv.threebears.util.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseTvActivity {

    /**
     * Date strings in the order they were added, with today first when it has videos; every entry
     * is also a key of videosByDate, and showHistory relies on that to find each day's list.
     */
    private List<String> dates;
    /**
     * Number of days queried, counting today as day 0, so 7 covers days 0 to 6.
     */
    private int dayCount = 7;
    private String tag = HistoryActivity.class.getSimpleName();
    private ScrollView scrollView;
    private LinearLayout container;
    private HashMap<String, List<OrderVideo>> videosByDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        loadHistory();
    }

    private void loadHistory() {
        videosByDate = new HashMap<>();
        dates = new ArrayList<>();
        Gson gson = new Gson();

        for (int i = 0; i < dayCount; i++) {
            // The same DateUtil.formatDaysAgo(i) value is the query key and, below, the map key and
            // title, so each title matches its records.
            List<VideoRecoder> list = ServiceManager.getInstance().getService(UserSession.class).queryPlayRecords(DateUtil.formatDaysAgo(i));
            // A day is skipped when it has no raw records.
            if (AppUtils.isEmpty(list)) {
                continue;
            }
            List<OrderVideo> tmp = new ArrayList<>();
            // Reverses the returned list in place, so the grid shows the day's records in the
            // opposite order from the one queryPlayRecords returns.
            Collections.reverse(list);
            for (int j = 0; j < list.size(); j++) {
                VideoRecoder record = list.get(j);
                // A record whose content parses to null is dropped; if every record of a day is
                // dropped, the check below skips the day, so it gets no title.
                OrderVideo video = gson.fromJson(record.content, OrderVideo.class);
                if (video != null) {
                    tmp.add(video);
                }
            }
            if (AppUtils.isEmpty(tmp)) {
                continue;
            }
            String date = DateUtil.formatDaysAgo(i);
            videosByDate.put(date, tmp);
            dates.add(date);
            Logger.log(tag, "initData: " + date + " ='" + tmp);
        }

        // With no day kept, the scroll view is not made visible and stays as the layout defines
        // it.
        if (videosByDate.size() > 0) {
            showHistory();
        }
    }

    private void showHistory() {
        if (scrollView == null) {
            scrollView = (ScrollView) findViewById(R.id.history_scroll);
        }
        // Looked up again on each call, while scrollView is found only once.
        container = (LinearLayout) findViewById(R.id.history_group);
        scrollView.setVisibility(View.VISIBLE);

        for (int index = 0; index < dates.size(); index++) {
            ViewGroup dayGroup = (ViewGroup) inflater.inflate(R.layout.history_item, null);
            TextView title = (TextView) dayGroup.findViewById(R.id.history_datetime);
            title.setText(dates.get(index));
            RecyclerView recyclerView = (RecyclerView) dayGroup.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
            AnchorVideoAdapter adapter = new AnchorVideoAdapter(this);
            // Every adapter but the first has needsInitialFocus cleared, so only the first day's
            // grid can keep it.
            if (index != 0) {
                adapter.needsInitialFocus = false;
            }
            recyclerView.setAdapter(adapter);

            List<OrderVideo> list = videosByDate.get(dates.get(index));
            // Rows needed for three columns, rounded up: 7 videos give 7 / 3 = 2, and the
            // remainder adds 1, so 3 rows.
            int total = list.size() / 3;
            if (list.size() % 3 != 0) {
                total++;
            }
            // Fixed grid height is rows × (item height + 2 × ancho_padding); for example, 3 rows
            // of 200 px items with 10 px padding give 3 × 220 = 660 px.
            recyclerView.getLayoutParams().height =
                    (int) (total * (adapter.itemHeight + getResources().getDimension(R.dimen.ancho_padding) * 2));

            Logger.log(tag, "initView: rows=" + total + " height=" + recyclerView.getLayoutParams().height);
            adapter.setItems(list);
            container.addView(dayGroup);
        }

        // Returns to the top once all sections are added.
        scrollView.smoothScrollTo(0, 0);
    }

}
