/*
 * Turns a shared list of Contant entries into module_item_area rows and reads a letter-to-position
 * map on every bind to decide which rows carry a header. The caller owns both the list and the
 * map, and must keep the map's positions in step with the list before notifying the adapter.
 * Placeholder entries keep their slot but stay hidden. Taps on a row's content are passed to
 * IAreaItemOnClick.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.Contant;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 配送小区列表: store name, address and phone, with the letter header on the first row of each
 * letter.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Backs both getItemCount and onBindViewHolder, so every position stored in the letter map
     * indexes into this list.
     */
    private List<Contant> mContantList;
    private Context mContext;
    /** Letter to the position of its first row; the caller fills it. */
    private ArrayMap<String, Integer> lettes;
    /**
     * Called on every tap with no null check, so it must be set before any bound row can be
     * tapped.
     */
    private IAreaItemOnClick iAreaItemOnClick;

    public interface IAreaItemOnClick {
        void areaItemClick(int position);
    }

    /**
     * The list and the letter map are kept as passed, not copied, so the caller's changes show
     * after it notifies the adapter.
     */
    public MyAdapter(List<Contant> mContantList, Context mContext, ArrayMap<String, Integer> lettes, IAreaItemOnClick iAreaItemOnClick) {
        this.mContantList = mContantList;
        this.mContext = mContext;
        this.lettes = lettes;
        this.iAreaItemOnClick = iAreaItemOnClick;
    }

    public List<Contant> getmContantList() {
        return mContantList;
    }

    public ArrayMap<String, Integer> getLettes() {
        return lettes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the item root its layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.module_item_area, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Contant contant = mContantList.get(position);
        // A placeholder row keeps its place but shows nothing and takes no taps.
        if (contant.getIsZhanwei()) {
            // INVISIBLE rather than GONE keeps the row's space, and clearing the listener stops a
            // recycled holder from firing the tap set by its earlier binding.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.llContent.setOnClickListener(null);
            return;
        }
        // A recycled holder may come from a placeholder row, so visibility is restored on every
        // normal bind.
        holder.itemView.setVisibility(View.VISIBLE);
        // The header shows only where this row is the first of its letter: with the map {A=0,
        // B=3}, a B row at position 3 shows "B" and a B row at 4 hides it; a letter missing from
        // the map gives null and hides the header.
        Integer first = lettes.get(contant.getFirstChar());
        if (first != null && first == position) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(contant.getFirstChar());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        // defaultString turns null into empty text, so a reused row never keeps the previous
        // entry's values.
        holder.tvStoreName.setText(StringUtils.defaultString(contant.getStoreName()));
        holder.tvStoreAddress.setText(StringUtils.defaultString(contant.getAddress()));
        holder.tvStorePhone.setText(StringUtils.defaultString(contant.getCellPhone()));
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows later moves; it is NO_POSITION
                // while the row is being removed.
                iAreaItemOnClick.areaItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContantList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds don't search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLetter, tvStoreName, tvStoreAddress, tvStorePhone;
        private View llContent;

        public ViewHolder(View view) {
            super(view);
            tvLetter = view.findViewById(R.id.tv_letter);
            llContent = view.findViewById(R.id.ll_content);
            tvStoreName = view.findViewById(R.id.tv_store_name);
            tvStoreAddress = view.findViewById(R.id.tv_store_address);
            tvStorePhone = view.findViewById(R.id.tv_store_phone);
        }
    }
}
