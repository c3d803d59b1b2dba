/*
 * RecyclerView adapter listing usage options, one row each, showing each option's description and
 * passing the tapped row's position to an optional listener. Each holder sets up its click handler
 * once, when it is created, and reads the listener field only when a tap happens. Because of that,
 * a listener set after the rows are shown still receives the taps.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.UsageEnumInfo;

import java.util.ArrayList;

public class UsageEnumAdapter extends RecyclerView.Adapter<UsageEnumAdapter.ViewHolder> {

	private Context mContext;
	private ArrayList<UsageEnumInfo> mUsageEnumList;

	public UsageEnumAdapter(Context context, ArrayList<UsageEnumInfo> usageEnumList) {
		super();

		this.mUsageEnumList = usageEnumList;
		this.mContext = context;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvUsageName;

		public ViewHolder(View view) {
			super(view);
			tvUsageName = view.findViewById(R.id.tv_usage_type_name);

			// The click handler is attached once per holder rather than on every bind, because the
			// position is looked up when the tap happens.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemClickListener != null) {
						// The position can be RecyclerView.NO_POSITION (-1) while a layout is
						// pending; the listener receives it as it is.
						onItemClickListener.onItemClick(getAdapterPosition());
					}
				}
			});
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating with the parent and false applies the RecyclerView's layout params without
		// attaching the row, which RecyclerView does itself.
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_usage , parent ,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		UsageEnumInfo info = mUsageEnumList.get(position);
		// Only the description is shown; the listener receives the position and reads the matching
		// entry from its own copy of the list.
		holder.tvUsageName.setText(info.getDesc());
	}

	@Override
	public int getItemCount() {
		return mUsageEnumList.size();
	}


//添加一个点击接口
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Only the reference is replaced; rows change only after the caller notifies the adapter.
	 */
	public void setmUsageEnumList(ArrayList<UsageEnumInfo> mUsageEnumList) {
		this.mUsageEnumList = mUsageEnumList;
	}

}
