/*
 * Binds a list of CaseDetailInfo records to RecyclerView rows, each showing a name, an amount and
 * a payment time. The adapter keeps its own typed reference to the list beside the one it gives to
 * the XBaseAdapter base. setmCaseDetailList replaces both together.
 */
package com.priralor.hospital.doctor.activity.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.info.CaseDetailInfo;

import java.util.List;

public class CaseAdapter extends XBaseAdapter {

    /**
     * This must be the same list the base holds, because the positions passed to binding index
     * into it.
     */
    private List<CaseDetailInfo> mCaseDetailList;
    private Context mContext;

    public CaseAdapter(Context context, List<CaseDetailInfo> dataSet) {
        super(context, dataSet);
        mCaseDetailList = dataSet;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_case, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CaseDetailInfo historyInfo = mCaseDetailList.get(position);

        String strName = historyInfo.getmStrName();
        viewHolder.tvName.setText(mContext.getString(R.string.case_008, strName));
        String strMoney = historyInfo.getmStrMoney();
        viewHolder.tvMoney.setText(mContext.getString(R.string.case_002, strMoney));
        String strPayTime = historyInfo.getmStrPayTime();
        viewHolder.tvTime.setText(strPayTime);

        // The base binding runs only after this row's text views are filled.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Updates the base data set and the typed list together. Changing only one would let row
     * positions and the item count disagree.
     */
    public void setmCaseDetailList(List<CaseDetailInfo> dataSet) {
        super.setmDataSet(dataSet);
        mCaseDetailList = dataSet;
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvMoney;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_case_name);
            tvMoney = itemView.findViewById(R.id.tv_item_case_money);
            tvTime = itemView.findViewById(R.id.tv_item_case_time);
        }
    }

}
