/*
 * Lists the options of a question card as centred text rows; each row's click posts its option to
 * the handler given at construction, through OptionClickListener.
 */
package com.quavirel.tchat.feature.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.bean.QuestionOption;

import java.util.List;

/**
 * The answers of a question card, one row each showing the option's text; a tap posts message 10
 * with the option to the handler, which sends it as the answer.
 */
public class QuestionOptionAdapter extends BaseAdapter {

    private final Context context;
    final Handler handler;
    private final List<QuestionOption> options;

    public QuestionOptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
        this.context = context;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as it is; only a new one gets the padding and centring.
        TextView optionText = (TextView) convertView;
        if (optionText == null) {
            optionText = new TextView(context);
            // 12 dp in pixels, e.g. 24 px at density 2.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            optionText.setPadding(padding, padding, padding, padding);
            optionText.setGravity(Gravity.CENTER);
        }
        QuestionOption option = options.get(position);
        // The row shows whatever getImageUrl returns for the option.
        optionText.setText(option.getImageUrl());
        // Set on every bind, since a reused row still holds the listener of the option it showed
        // before.
        optionText.setOnClickListener(new OptionClickListener(this, option));
        return optionText;
    }
}
