/*
 * Shows a row of presents, each with an image, a name and a price. The adapter keeps no selection
 * of its own: each item's free flag drives the selected state of its item layout, and
 * selectPresent rewrites that flag across the whole list. Taps go through a PresentClickListener
 * made per bind, which carries the row position to the listener; the listener decides whether to
 * call selectPresent.
 */
package com.quavirel.tchat.gift;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PresentInfo;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

public class PresentAdapter extends RecyclerView.Adapter<PresentAdapter.PresentViewHolder> {
    PresentSelectListener listener;
    private Context context;

    private List<PresentInfo> presents;

    public PresentAdapter(Context context, List<PresentInfo> presents, PresentSelectListener listener) {
        this.context = context;
        this.presents = presents;
        this.listener = listener;
    }

    /**
     * Sets the free flag true only at the given index and false everywhere else, then redraws
     * every row. A position outside the list leaves every flag false.
     */
    public void selectPresent(int position) {
        for (int i = 0; i < presents.size(); i++) {
            presents.get(i).setFree(position == i);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PresentViewHolder holder, int position) {
        // The description field is used as an image path and turned into a full URL for the drawee
        // view.
        holder.image.setImageURI(Uri.parse(UrlUtils.getFullUrl(presents.get(position).getDescription())));
        holder.nameText.setText(presents.get(position).getName());

        double golds = presents.get(position).getStock();
        // The stock value is shown as the price, formatted and followed by the txt_yuanbao string.
        holder.priceText.setText(UrlUtils.formatAmount(golds) + " " + context.getString(R.string.txt_yuanbao));
        holder.itemLayout.setSelected(presents.get(position).isFree());
        // A new listener is built on each bind so that it carries the position this row has now.
        holder.itemLayout.setOnClickListener(new PresentClickListener(this, position));
    }

    @Override
    public PresentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply layout params from the XML
        // root.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gift_tchat, null);
        PresentViewHolder holder = new PresentViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return presents.size();
    }

    public class PresentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
        LinearLayout itemLayout;

        public PresentViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.tchat_gift_image);
            nameText = view.findViewById(R.id.tchat_name_text);
            priceText = view.findViewById(R.id.tchat_price_text);
            itemLayout = view.findViewById(R.id.tchat_item_layout);
        }
    }

    public interface PresentSelectListener {
        public void onPresentSelected(int position);
    }
}
