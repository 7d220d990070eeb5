/*
 * Wraps one KeyWord as a key view for the search keyboard. createView inflates a TextView once,
 * attaches the key listener and renders the word through bindWord; later calls return the same
 * view, so each KeyButton owns exactly one view. getChars supplies the entries for the letter
 * popup that SearchKeyBoard opens. The key listener posts an EventBus event so that DPAD_RIGHT on
 * the "删除" key can move focus to recommended search words when search history exists.
 */
package com.evtalor.tv.threebears.view.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.data.SearchHistory;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.util.AppUtils;

import org.simple.eventbus.EventBus;

public class KeyButton {

    private ViewGroup parent;

    private TextView label;

    public String tag = "FirstKeyButton";

    private KeyWord word;

    private Context context;

    public KeyButton(ViewGroup parent, KeyWord word) {
        this.parent = parent;
        this.context = parent.getContext();
        this.word = word;
    }

    /**
     * The layout is inflated with the parent but not attached, so the GridView adapter can place
     * it. The null check makes repeated getView calls reuse this one view, and the listener and
     * text are bound only once.
     */
    public View createView() {
        if (label == null) {
            label = (TextView) LayoutInflater.from(context).inflate(R.layout.default_key_button_view, parent, false);
            setKeyListener(label);
            bindWord(word);
        }

        return label;
    }

    public KeyWord getWord() {
        return word;
    }

    /**
     * The result fills the popup keys. Index 0 is the key's own label, so the digit can be picked
     * as well as a letter. A key without letters gives a one-item array holding just its label.
     */
    public String[] getChars() {
        if (word.getChars() == null) {
            return new String[]{word.getLabel()};
        } else {
            // split("") yields no leading empty item, so a placeholder first char keeps the slot
            // that the label takes: "ABC" gives {label,"A","B","C"}.
            String[] chars = (" " + word.getChars()).split("");
            chars[0] = word.getLabel();
            return chars;
        }
    }

    @Override
    public String toString() {
        return "KeyButton{" +
                "mWord=" + word +
                '}';
    }

    public void setKeyListener(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /**
                 * 在删除键上按右键时，若有搜索历史，则把焦点交给推荐搜索词
                 */
                if ( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !TextUtils.isEmpty(KeyButton.this.word.getLabel())) {
                    // Only the "删除" label is handled here. Every other key returns false, so the
                    // normal focus search runs.
                    switch (KeyButton.this.word.getLabel()) {
                        case "删除":
                            // The event is consumed only when history has words. With empty
                            // history it returns false, and the right move goes ahead as usual.
                            if (AppUtils.isNotEmpty(ServiceManager.getInstance().getService(SearchHistory.class).getWords())) {
                                // The payload is empty because subscribers are matched by the tag
                                // string in the second argument.
                                EventBus.getDefault().post("", "Recommend_search_word_focus");
                                return true;
                            }else
                                return false;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * There are three renderings: "删除" shows an icon, a key without letters shows its white label,
     * and a lettered key shows its label above a much smaller line of letters.
     */
    public void bindWord(KeyWord word) {
        if ("删除".equals(word.getLabel())) {
            BitmapDrawable bd = (BitmapDrawable)
                    label.getResources().getDrawable(R.drawable.search_delete_key);
            label.setCompoundDrawablesWithIntrinsicBounds(bd, null, null, null);

            // The icon is centred by giving it left padding. For example, a width of 120 and an
            // icon of 40 give padding 40, leaving 40 on the right. A negative width constant such
            // as MATCH_PARENT fails the check, so no padding is set.
            int width = label.getLayoutParams().width;
            int bdWidth = bd.getIntrinsicWidth();
            if (width > bdWidth) {
                int padding = (width - bdWidth) / 2;
                label.setPadding(padding, 0, 0, 0);
            }
        } else if (word.getChars() == null) {
            label.setText(Html.fromHtml(String.format("<font color='#ffffff'>%s</font>",
                    wrapLabel(word.getLabel()))));
        } else {
            label.setText(Html.fromHtml(String.format(
                    "<font color='#ffffff'>%s</font><br><small><small><small>%s</small></small></small>",
                    word.getLabel(), word.getChars())));
        }
    }

    /**
     * Only the "清空" label is wrapped in a small tag. Every other label passes through unchanged.
     */
    private String wrapLabel(String label) {
        if ("清空".equals(label)) {
            return "<small>" + label + "</small>";
        } else {
            return label;
        }
    }

}
