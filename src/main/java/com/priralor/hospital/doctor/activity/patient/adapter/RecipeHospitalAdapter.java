/*
 * Shows hospital names in a ListView, with each item's selected flag choosing the row background:
 * white when it is selected and color_f6f6f6 otherwise. The adapter only reads the flag; nothing
 * here changes it, so the caller updates the flags and then redraws. Row views are reused through
 * a holder kept in the view tag.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.RecipeHospitalInfo;

import java.util.ArrayList;

public class RecipeHospitalAdapter extends BaseAdapter {

	private ArrayList<RecipeHospitalInfo> mHospitalList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public RecipeHospitalAdapter(Context context, ArrayList<RecipeHospitalInfo> mHospitalList) {
		super();

		this.mHospitalList = mHospitalList;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mHospitalList.size();
	}

	@Override
	public Object getItem(int i) {
		return mHospitalList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// A row is inflated only when none is offered for reuse; the holder keeps the background
		// layout and the name view so they are not looked up again.
		if (view == null) {
			holder = new ViewHolder();

			view = mInflater
					.inflate(R.layout.item_recipe_hospital, null);

			holder.llBackground = view.findViewById(R.id.ll_item_recipe_hospital_background);
			holder.tvHospitalName = view.findViewById(R.id.tv_item_recipe_hospital_name);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		RecipeHospitalInfo info = mHospitalList.get(i);

		String hospitalName = info.getmStrHospitalName();
		holder.tvHospitalName.setText(hospitalName);

		// Both branches set the background, so a recycled row never keeps the highlight of the
		// item it showed before.
		if (info.isSelected()) {
			holder.llBackground.setBackgroundResource(R.color.color_white);
		} else {
			holder.llBackground.setBackgroundResource(R.color.color_f6f6f6);
		}


		return view;
	}

	class ViewHolder {
		LinearLayout llBackground;
		TextView tvHospitalName;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the rows and
	 * backgrounds to update.
	 */
	public void setmHospitalList(ArrayList<RecipeHospitalInfo> mHospitalList) {
		this.mHospitalList = mHospitalList;
	}
}
