/*
 * Lists herbal medicines with a count and unit, and lets the user remove an item, step its count
 * up or down, or type a count in a dialog. getView fills a missing count (zero or less) from
 * getmCYL and writes it back into the item, so later clicks start from that default. Each click
 * handler changes the shared item or list in place and then redraws through notifyDataSetChanged.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;

public class MedicineRecipeChineseAdapter extends BaseAdapter {

	private ArrayList<MedicineChineseInfo> mMedicineList;
	private Activity mContext;
	private LayoutInflater mInflater;
	
	public MedicineRecipeChineseAdapter(Activity context, ArrayList<MedicineChineseInfo> mMedicineList) {
		super();

		this.mContext = context;
		this.mMedicineList = mMedicineList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one the first time the count is asked for, so the
		// adapter shows no rows instead of failing; getView and the click handlers then use that
		// same list.
		if (mMedicineList == null) {
			mMedicineList = new ArrayList<>();
		}
		return mMedicineList.size();
	}

	@Override
	public Object getItem(int i) {
		return mMedicineList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PhotoHolder holder;

		if (view == null) {
			holder = new PhotoHolder();
			
			view = mInflater
					.inflate(R.layout.item_recipe_chinese_medicine, null);

			holder.ivDel = view.findViewById(R.id.iv_item_recipe_chinese_medicine_del);
			holder.tvName = view.findViewById(R.id.tv_item_recipe_chinese_medicine_name);
			holder.tvCount = view.findViewById(R.id.tv_item_recipe_chinese_medicine_count);
			holder.ivSub = view.findViewById(R.id.iv_item_recipe_chinese_medicine_sub);
			holder.ivAdd = view.findViewById(R.id.iv_item_recipe_chinese_medicine_add);

			view.setTag(holder);
		} else {
			holder = (PhotoHolder) view.getTag();
		}

		MedicineChineseInfo info = mMedicineList.get(i);

		String medicineName = info.getmStrMedicineName();
		holder.tvName.setText(medicineName);

		int count = info.getmCount();
		// For example, a count of 0 with getmCYL returning 10 shows 10 followed by the unit, and
		// stores 10 in the item.
		if (count <= 0) {
			count = info.getmCYL();
			info.setmCount(count);
		}

		String unit = info.getmStrDW();
		holder.tvCount.setText(count + " " + unit);


		holder.ivDel.setOnClickListener(new OnClickListener(i));
		holder.ivSub.setOnClickListener(new OnClickListener(i));
		holder.ivAdd.setOnClickListener(new OnClickListener(i));
		// Tapping the count text opens the number dialog instead of changing the count directly.
		holder.tvCount.setOnClickListener(new OnClickListener(i));
		
		return view;
	}

	class OnClickListener implements View.OnClickListener {

		private int mPosition;
		
		public OnClickListener(int position) {
			super();

			this.mPosition = position;
		}

		@Override
		public void onClick(View view) {
			// The count is read once before the switch; both the add and the subtract branches
			// work from this value.
			MedicineChineseInfo info = mMedicineList.get(mPosition);
			int count = info.getmCount();
			String medicineName = info.getmStrMedicineName();
			switch (view.getId()) {
				case R.id.tv_item_recipe_chinese_medicine_count:
					DialogShowUtils.getInstance().medicineChineseNumDialogShow(mContext, medicineName, count,
							new ChineseNumClickListener(mPosition));
					break;
				case R.id.iv_item_recipe_chinese_medicine_add:
					info.setmCount(count +1);
					break;
				case R.id.iv_item_recipe_chinese_medicine_sub:
					// Subtracting stops at 1: a count of 3 becomes 2, and a count of 1 stays 1.
					if (count > 1) {
						count--;
					}
					info.setmCount(count);
					break;
				case R.id.iv_item_recipe_chinese_medicine_del:
					// The item is removed by object rather than by index.
					mMedicineList.remove(info);
					break;
				default:
					break;
			}
			// This runs for every case, including opening the dialog, where the data has not
			// changed yet.
			notifyDataSetChanged();
		}
	}

	/**
	 * Receives the number chosen in the dialog and stores it on the item at the captured position.
	 * There is no lower limit of 1 here, but a value of 0 or less is replaced by getmCYL on the
	 * next redraw.
	 */
	class ChineseNumClickListener implements DialogShowUtils.NumChineseClickListener {

		private int mPosition;

		public ChineseNumClickListener(int position) {
			super();

			this.mPosition = position;
		}

		@Override
		public void onClickListener(int num) {
			MedicineChineseInfo info = mMedicineList.get(mPosition);
			info.setmCount(num);
			notifyDataSetChanged();
		}
	}

	class PhotoHolder {
		ImageView ivDel;
		TextView tvName;
		TextView tvCount;
		ImageView ivSub;
		ImageView ivAdd;
	}

	/**
	 * A null list is accepted here because getCount replaces it with an empty one.
	 */
	public void setmMedicineList(ArrayList<MedicineChineseInfo> mMedicineList) {
		this.mMedicineList = mMedicineList;
	}
}
