/*
 * Fills a ListView row for each prescribed medicine with its maker, name, spec, quantity and a
 * composed usage line, and lets each row be deleted or opened for editing. getView builds or
 * reuses a row through a holder kept in the view tag, then binds the item at that position. Delete
 * removes the item from the list reference passed in by the caller, so the caller's list shrinks
 * too, then posts message 99 to the caller's handler and redraws. Edit starts UsageEditActivity
 * for a result under request code FLAG_USAGE, passing the item and its position.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.RecipeInfo;
import com.priralor.hospital.doctor.activity.patient.info.UsageInfo;
import com.priralor.hospital.doctor.activity.patient.recipe.UsageEditActivity;

import java.util.List;

public class MedicineRecipeAdapter extends BaseAdapter {

	/**
	 * Request code passed to startActivityForResult in editClickListener; the host activity's
	 * onActivityResult can compare against it to recognise results coming back from
	 * UsageEditActivity.
	 */
	public static final int FLAG_USAGE = 1005;

	private List<RecipeInfo> mMedicineList;
	private Activity mContext;
	/**
	 * Handler supplied by the caller; it receives an empty message with what 99 after every
	 * delete.
	 */
	private Handler mRefreshHandler;
	private LayoutInflater mInflater;
	
	public MedicineRecipeAdapter(Activity context, List<RecipeInfo> mMedicineList, Handler refreshHandler) {
		super();

		this.mMedicineList = mMedicineList;
		this.mContext = context;
		this.mRefreshHandler = refreshHandler;
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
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
		ViewHolder holder;

		// A new row is inflated only when the ListView has none to recycle; otherwise the holder
		// stored in the tag is reused, so findViewById runs once per row view.
		if (view == null) {
			holder = new ViewHolder();

			view = mInflater
					.inflate(R.layout.item_recipe_medicine, null);

			holder.tvMedicineFactory = view.findViewById(R.id.tv_item_recipe_medicine_factory);
			holder.tvMedicineName = view.findViewById(R.id.tv_item_recipe_medicine_name);
			holder.tvMedicineNumber = view.findViewById(R.id.tv_item_recipe_medicine_number);
			holder.tvMedicineGg = view.findViewById(R.id.tv_item_recipe_medicine_gg);
			holder.tvUsage = view.findViewById(R.id.tv_item_recipe_medicine_usage);
			holder.tvDelete = view.findViewById(R.id.tv_item_recipe_medicine_del);
			holder.tvEdit = view.findViewById(R.id.tv_item_recipe_medicine_edit);


			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		RecipeInfo info = mMedicineList.get(i);

		String factory = info.getmStrSCDW();
		holder.tvMedicineFactory.setText(factory);

		String medicineName = info.getmStrMedicineName();
		holder.tvMedicineName.setText(medicineName);

		String gg = info.getmStrGG();
		// The spec is passed as the single format argument of recipe_067.
		holder.tvMedicineGg.setText(mContext.getString(R.string.recipe_067, gg));


		UsageInfo usageInfo = info.getmUsageInfo();
		// With no usage info, the quantity text is cleared, so a recycled row does not keep an
		// earlier row's quantity.
		if (usageInfo == null) {
			holder.tvMedicineNumber.setText("");
			holder.tvUsage.setVisibility(View.GONE);
		} else {
			int number = usageInfo.getmNumber();
			// The int quantity is turned into text with +"" and passed as the only format argument
			// of recipe_068.
			holder.tvMedicineNumber.setText(mContext.getString(R.string.recipe_068, number+""));

			String usage = usageInfo.getmStrMedicineUsage();
			String usageEveryTime = usageInfo.getmUsageEveryTime();
			String freq = usageInfo.getmStrMedicineFreq();
			String method = usageInfo.getmStrMedicineMethod();
			// The usage line is shown only when usage, per-dose amount, frequency and method are
			// all non-empty; if any one is empty, the whole line is hidden.
			if (CommonUtils.isStrEmpty(usage)
					|| CommonUtils.isStrEmpty(usageEveryTime)
					|| CommonUtils.isStrEmpty(freq)
					|| CommonUtils.isStrEmpty(method)) {
				holder.tvUsage.setVisibility(View.GONE);
			} else {
				String moreInfo = usageInfo.getmStrMoreInfo();
				holder.tvUsage.setVisibility(View.VISIBLE);
				// With no extra info, recipe_065 takes four arguments in the order method,
				// per-dose amount, usage, frequency; otherwise recipe_064 takes five, with the
				// extra info second.
				if (CommonUtils.isStrEmpty(moreInfo)) {
					holder.tvUsage.setText(mContext.getString(R.string.recipe_065, method, usageEveryTime, usage, freq));
				} else {
					holder.tvUsage.setText(mContext.getString(R.string.recipe_064, method, moreInfo, usageEveryTime, usage, freq));
				}
			}
		}


		// Fresh listeners are bound on every getView, each holding the current position, so a
		// recycled row acts on the item it now shows, not the one it first showed.
		holder.tvDelete.setOnClickListener(new OnClickListener(i));
		holder.tvEdit.setOnClickListener(new OnClickListener(i));

		return view;
	}

	/**
	 * One listener class serves both the delete and the edit buttons and picks the action from the
	 * clicked view's id.
	 */
	class OnClickListener implements View.OnClickListener {

		private int mPosition;

		public OnClickListener(int position) {
			super();

			this.mPosition = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_item_recipe_medicine_del:
					// Removing by index shifts every later item down by one; notifyDataSetChanged
					// then rebinds the rows, so their listeners get the new positions.
					mMedicineList.remove(mPosition);
					mRefreshHandler.sendEmptyMessage(99);
					notifyDataSetChanged();
					break;
				case R.id.tv_item_recipe_medicine_edit:
					editClickListener(mPosition);
					break;
				default:
					break;
			}
		}
	}

	private void editClickListener(int position) {
		Intent intent = new Intent(mContext, UsageEditActivity.class);
		// If UsageEditActivity is already in the task, the activities above it are cleared and
		// that instance receives the intent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The RecipeInfo goes into the intent as an extra, which requires it to be Serializable or
		// Parcelable; the position lets the result be matched back to the list entry.
		intent.putExtra("recipeInfo", mMedicineList.get(position));
		intent.putExtra("recipeInfoPosition", position);
		mContext.startActivityForResult(intent, FLAG_USAGE);
	}

	class ViewHolder {
		TextView tvMedicineFactory;
		TextView tvMedicineName;
		TextView tvMedicineNumber;
		TextView tvMedicineGg;
		TextView tvUsage;
		TextView tvDelete;
		TextView tvEdit;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the rows to
	 * show the new list.
	 */
	public void setmMedicineList(List<RecipeInfo> mMedicineList) {
		this.mMedicineList = mMedicineList;
	}
}
