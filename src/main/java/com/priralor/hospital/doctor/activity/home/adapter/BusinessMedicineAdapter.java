/*
 * Binds medicine records to list rows showing enterprise, name, specification and hit count, and
 * reports two kinds of taps by position: on the content area and on the sale button. The listener
 * is optional and is checked at tap time, so taps before setOnItemAllClickListener is called do
 * nothing.
 */
package com.priralor.hospital.doctor.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.BusinessMedicinalInfo;

import java.util.List;

public class BusinessMedicineAdapter extends XBaseAdapter {

    /**
     * The same list is handed to XBaseAdapter and kept here for lookups by position in
     * onBindViewHolder.
     */
    private List<BusinessMedicinalInfo> mMedicineList;
    private Context mContext;
    private OnItemAllClickListener mOnItemClickListener;

    /**
     * The caller decides what each tap does; both methods receive the position that was bound to
     * the row.
     */
    public interface OnItemAllClickListener {
        void onItemContentClick(int position);

        void onItemSaleClick(int position);
    }

    public BusinessMedicineAdapter(Context context, List<BusinessMedicinalInfo> list) {
        super(context, list);
        mMedicineList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_business_medicine, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        BusinessMedicinalInfo info = mMedicineList.get(position);
        String enterprise = info.getmEnterprise();
        vh.tvMedicineFactory.setText(enterprise);
        String name = info.getmName();
        vh.tvMedicineName.setText(name);
        String spec = info.getmSpecs();
        vh.tvMedicineGg.setText(spec);
        // The hit count is turned into a string and placed into home_017; for example, 42 becomes
        // "42" inside that text.
        String strHitCount = mContext.getString(R.string.home_017, "" + info.getmHitCount());
        vh.tvHitCount.setText(strHitCount);
        // Each bind sets new listeners that capture this bind's position, so a recycled row
        // reports its current item, not the one it showed before.
        vh.llContentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemContentClick(position);
                }
            }
        });
        vh.tvSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemSaleClick(position);
                }
            }
        });
        super.onBindViewHolder(holder, position);
    }


    /**
     * Can be set before or after rows are bound, since the click handlers read the field only when
     * a tap happens.
     */
    public void setOnItemAllClickListener(OnItemAllClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the six child views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends XBaseAdapter.BaseViewHolder {

        private TextView tvMedicineFactory;
        private TextView tvMedicineName;
        private TextView tvMedicineGg;
        private TextView tvSale;
        private TextView tvHitCount;
        private LinearLayout llContentBg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMedicineFactory = itemView.findViewById(R.id.tv_item_business_medicine_factory);
            tvMedicineName = itemView.findViewById(R.id.tv_item_business_medicine_name);
            tvMedicineGg = itemView.findViewById(R.id.tv_item_business_medicine_gg);
            tvSale = itemView.findViewById(R.id.tv_item_business_medicine_sale);
            tvHitCount = itemView.findViewById(R.id.tv_item_business_medicine_hit_count);
            llContentBg = itemView.findViewById(R.id.ll_item_business_medicine_content_bg);
        }
    }

}
