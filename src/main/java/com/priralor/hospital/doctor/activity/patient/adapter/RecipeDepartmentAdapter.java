/*
 * Shows each department's name in a one-line ListView row, taken from the list given at
 * construction or later through setmDepartmentList. Row views are reused through a holder kept in
 * the view tag, so each row's text view is looked up once.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.RecipeDepartmentInfo;

import java.util.ArrayList;

public class RecipeDepartmentAdapter extends BaseAdapter {

	private ArrayList<RecipeDepartmentInfo> mDepartmentList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public RecipeDepartmentAdapter(Context context, ArrayList<RecipeDepartmentInfo> mDepartmentList) {
		super();

		this.mDepartmentList = mDepartmentList;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDepartmentList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDepartmentList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// A row is inflated only when the ListView offers none to recycle; otherwise the holder
		// comes back from the tag.
		if (view == null) {
			holder = new ViewHolder();

			view = mInflater
					.inflate(R.layout.item_recipe_department, null);

			holder.tvDepartmentName = view.findViewById(R.id.tv_item_recipe_department_name);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The name is set on every call, so a recycled row always shows the item at its current
		// position.
		String departmentName = mDepartmentList.get(i).getmStrDepartmentName();
		holder.tvDepartmentName.setText(departmentName);

		return view;
	}

	class ViewHolder {
		TextView tvDepartmentName;
	}

	/**
	 * Only the reference is swapped, with no redraw; a null list would make getCount throw on the
	 * next layout.
	 */
	public void setmDepartmentList(ArrayList<RecipeDepartmentInfo> mDepartmentList) {
		this.mDepartmentList = mDepartmentList;
	}
}
