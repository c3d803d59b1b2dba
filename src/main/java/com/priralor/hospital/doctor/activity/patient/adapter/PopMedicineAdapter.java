/*
 * RecyclerView adapter showing each herbal medicine's name and a price line built from its price
 * and unit, and reporting row taps by adapter position to one optional listener. Each holder
 * registers its click handler once, when it is created. The handler reads the listener field at
 * click time, so setting the listener after rows exist still takes effect.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.utils.SupportDisplay;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;

import java.util.ArrayList;

public class PopMedicineAdapter extends RecyclerView.Adapter<PopMedicineAdapter.ViewHolder> {

	private Context mContext;
	private ArrayList<MedicineChineseInfo> mMedicineList;

	public PopMedicineAdapter(Context context, ArrayList<MedicineChineseInfo> medicineList) {
		super();

		this.mContext = context;
		this.mMedicineList = medicineList;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout background;
		TextView medicineName;
		TextView medicinePrice;

		public ViewHolder(View view) {
			super(view);

			background = view.findViewById(R.id.ll_item_pop_medicine_background);
			// This runs once per holder, when it is created, not on every bind.
			SupportDisplay.resetAllChildViewParam(background);
			medicineName = view.findViewById(R.id.tv_pop_medicine_name);
			medicinePrice = view.findViewById(R.id.tv_pop_medicine_price);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemClickListener != null) {
						// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout
						// is pending or after the item was removed; that value reaches the
						// listener unchanged.
						onItemClickListener.onItemClick(getAdapterPosition());
					}
				}
			});
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating with the parent and false gives the row layout params from the RecyclerView
		// without attaching it, since RecyclerView attaches rows itself.
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_medicine , parent ,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		MedicineChineseInfo info = mMedicineList.get(position);
		String medicineName = info.getmStrMedicineName();
		holder.medicineName.setText(medicineName);
		// The price is turned into text with +"" and passed with the unit as the two arguments of
		// recipe_044.
		String medicinePrice = mContext.getString(R.string.recipe_044, info.getmPrice()+"", info.getmStrDW());
		holder.medicinePrice.setText(medicinePrice);

	}

	@Override
	public int getItemCount() {
		return mMedicineList.size();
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
	 * Only the reference is replaced; the caller must notify the adapter for the rows to change.
	 */
	public void setmMedicineList(ArrayList<MedicineChineseInfo> mMedicineList) {
		this.mMedicineList = mMedicineList;
	}
}
