/*
 * Shows a list of cities in a RecyclerView, one text row per CityBean, and reports taps on a row's
 * name to a callback with the row's position. The constructor keeps the list, the inflater and the
 * callback. onCreateViewHolder inflates the row layout, and onBindViewHolder fills in the name and
 * attaches the click listener on every bind.
 */
package com.seldenix.space3721.delivery.clerk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldenix.space3721.delivery.clerk.R;
import com.seldenix.space3721.delivery.clerk.bean.CityBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 城市适配器
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder>{
    private Context mContext;
    private List<CityBean> cityBeans;
    private LayoutInflater mInflater;

    /**
     * May be null; taps are then ignored.
     */
    IOnItemCityClick iOnItemCityClick=null;

    public interface IOnItemCityClick{
        void cityItemClick(int position);
    }

    /**
     * The list is kept by reference and must be non-null, because getItemCount reads its size.
     * Changes the caller makes to it show only after a notify call.
     */
    public CityAdapter(List<CityBean> cityBeans, Context mContext,IOnItemCityClick iOnItemCityClick) {
        this.cityBeans = cityBeans;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.iOnItemCityClick=iOnItemCityClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.module_item_city, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null or empty name writes an empty string, so a recycled row never keeps the previous
        // city's text.
        String cityName=cityBeans.get(position).getCityName();
        if (!StringUtils.isEmpty(cityName)){
            holder.tv_name.setText(cityName);
        }else {
            holder.tv_name.setText("");
        }
        // The listener is replaced on each bind and passes the position captured at bind time.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iOnItemCityClick!=null){
                    iOnItemCityClick.cityItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }

}
