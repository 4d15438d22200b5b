/*
 * Shows each MainCategoryModel as a coloured card with its header title and an image read from app
 * assets, and reports taps back through OnRecyclerClick. The card colour comes from the position
 * modulo 5. The image is chosen by position, not by the model, so the asset files must be in the
 * same order as the list. The context is captured when a holder is created and is then used while
 * binding.
 */
package com.syvatro.postermaker.storymaker.storycreator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.mydata.MainCategoryModel;
import com.syvatro.postermaker.storymaker.storycreator.utils.Functions;
import com.syvatro.postermaker.storymaker.storycreator.utils.OnRecyclerClick;

import java.util.ArrayList;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {


    /**
     * The list is held by reference, so getItemCount and binding always read the caller's current
     * contents.
     */
    private final ArrayList<MainCategoryModel> arrayList;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder for colours and asset reads;
     * RecyclerView creates a holder before binding it, so it is set by the time binding runs.
     */
    private Context context;
    /**
     * Overwritten on every bind, so it only ever holds the name for the most recently bound
     * position.
     */
    String strPhotoName;
    LayoutInflater layoutInflater;
    OnRecyclerClick onRecyclerClick;

    public MainCategoryAdapter(ArrayList<MainCategoryModel> arrayList, OnRecyclerClick onRecyclerClick) {
        this.arrayList = arrayList;
        this.onRecyclerClick = onRecyclerClick;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Card colours cycle through five shades
        int colorIndex = position % 5;

        // For example, position 7 gives 7 % 5 = 2, so it gets the pink card, the same as positions
        // 2 and 12.
        if (colorIndex == 0) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorLightBlue));
        } else if (colorIndex == 1) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorLightOrange));
        } else if (colorIndex == 2) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorLightPink));
        } else if (colorIndex == 3) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorLightPurple));
        } else if (colorIndex == 4) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorLightSky));
        }

        String header = arrayList.get(position).getHeaderTitle();

        holder.txt_name.setText(header);

        // The asset name is 1-based from the position, so position 0 loads category/cate_1 and
        // position 4 loads category/cate_5.
        strPhotoName = "cate_" + (position + 1);
        String assetPath = "category/" + strPhotoName;

        Bitmap result = Functions.getBitmapFromAsset(context, assetPath);


        holder.img_layer.setImageBitmap(result);


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_layer;
        TextView txt_name;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            img_layer = (ImageView) itemView.findViewById(R.id.txt_layer);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The second argument is always -1 here; getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while an update is pending, and that value is passed
            // on as is.
            onRecyclerClick.onClick(getAdapterPosition(), -1);
        }

    }
}
