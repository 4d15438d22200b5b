/*
 * Shows a list of Drawable templates as image tiles in a RecyclerView and reports each tap to
 * OnRecyclerClick as the adapter position with -1 as the second argument. Binding sets only the
 * drawable, so a recycled holder needs nothing else reset.
 */
package com.syvatro.postermaker.storymaker.storycreator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.OnRecyclerClick;

import java.util.List;

public class SubTemplateAdapter extends RecyclerView.Adapter<SubTemplateAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and binding read the caller's current list.
     */
    private final List<Drawable> templateList;
    private Context context;
    LayoutInflater layoutInflater;
    OnRecyclerClick onRecyclerClick;

    public SubTemplateAdapter(List<Drawable> templateList, OnRecyclerClick onRecyclerClick) {
        this.templateList = templateList;

        this.onRecyclerClick = onRecyclerClick;
    }


    @Override
    public SubTemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new SubTemplateAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(SubTemplateAdapter.ViewHolder holder, int position) {

        // The Drawable from the list is set directly, with no per-position state kept in the
        // holder.
        holder.img_layer.setImageDrawable(templateList.get(position));
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        ImageView img_layer;
        LinearLayout layCoin,layFree;

        public ViewHolder(View itemView) {
            super(itemView);
            layCoin = (LinearLayout) itemView.findViewById(R.id.lay_coin);
            layFree = (LinearLayout) itemView.findViewById(R.id.lay_free);
            img_layer = (ImageView) itemView.findViewById(R.id.txt_layer);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending update, and
            // it is forwarded unchanged.
            onRecyclerClick.onClick(getAdapterPosition(), -1);
        }
    }
}
