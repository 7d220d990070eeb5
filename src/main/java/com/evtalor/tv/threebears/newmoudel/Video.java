package com.evtalor.tv.threebears.newmoudel;

import android.text.TextUtils;

import com.evtalor.tv.threebears.newmoudel.resp.LoopVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Video as the detail page, lists, banner, search and player use it. Flags are strings ("1" = set).
 */
public class Video implements Serializable {

    public String id;
    public String title;
    public String image;
    public String duration;
    public String publish_time;
    public String play_num;
    public String intro;
    public String top_status;
    public String fav_status;
    public String game_id;
    public String game_title;
    public String url;
    public String page_link;
    public String code;
    public String parse_type;
    public int parse_order;
    public Anchor anchor;
    public LoopVideo loop;
    public List<Video> relate_video_list;
    public VideoStreamsizes stream_size;
    public List<VideoUrlBranch> source_list;
    public transient Map<String, String> mHeaders;

    public VideoUrlBranch getSelectedVideoUrlBranch() {
        if (source_list != null) {
            for (VideoUrlBranch branch : source_list) {
                if (branch.isSelected) {
                    return branch;
                }
            }
        }
        return null;
    }

    /**
     * Marks the branch with this vi_id and clears the others; the marked branch gets its formats
     * from its stream sizes when it has none yet.
     */
    public void setSelectVideoUrlBranch(String vi_id, boolean selected) {
        for (VideoUrlBranch branch : source_list) {
            branch.isSelected = selected && TextUtils.equals(branch.vi_id, vi_id);
            if (branch.isSelected && branch.mVideoFormats == null) {
                branch.mVideoFormats = new ArrayList<>();
                VideoStreamsizes sizes = branch.stream_size;
                if (sizes != null) {
                    addFormat(branch, "low", sizes.low);
                    addFormat(branch, "normal", sizes.normal);
                    addFormat(branch, "high", sizes.high);
                    addFormat(branch, "hd2", sizes.hd2);
                }
            }
        }
    }

    private static void addFormat(VideoUrlBranch branch, String stream_type, String size) {
        if (!TextUtils.isEmpty(size)) {
            branch.mVideoFormats.add(new VideoFormat(stream_type));
        }
    }
}
