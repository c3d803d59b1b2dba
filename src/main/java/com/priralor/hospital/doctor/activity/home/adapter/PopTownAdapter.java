package com.priralor.hospital.doctor.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.TownInfo;

import java.util.List;

/**
 * 街道弹窗列表，点击回调位置
 */
public class PopTownAdapter extends RecyclerView.Adapter<PopTownAdapter.ViewHolder> {

    private List<TownInfo> mTownList;

    public PopTownAdapter(List<TownInfo> townList) {
        this.mTownList = townList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView townName;

        public ViewHolder(View view) {
            super(view);
            townName = view.findViewById(R.id.tv_item_pop_town_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_town, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.townName.setText(mTownList.get(position).getStrName());
    }

    @Override
    public int getItemCount() {
        return mTownList.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
