/*
 * Binds WithdrawHistoryInfo records to RecyclerView rows showing a name, a status, an amount,
 * points, and creation and arrival times. The status code is mapped to text during binding. The
 * amount uses the same format resource as the amount on WithdrawalActivity. setHistoryList swaps
 * the base data set and the typed list together, so positions stay aligned.
 */
package com.priralor.hospital.doctor.activity.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.info.WithdrawHistoryInfo;

import java.util.List;

public class WithdrawalAdapter extends XBaseAdapter {

    private List<WithdrawHistoryInfo> mHistoryList;
    private Context mContext;

    public WithdrawalAdapter(Context context, List<WithdrawHistoryInfo> dataSet) {
        super(context, dataSet);
        mHistoryList = dataSet;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_withdrawal, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WithdrawHistoryInfo historyInfo = mHistoryList.get(position);
        viewHolder.tvName.setText(mContext.getString(R.string.score_money_008, historyInfo.getmName()));
        String strStatus;
        String strStatusCode = historyInfo.getmStatus();
        // Codes "1", "2" and "3" map to their own texts, and anything else, such as "0" or "",
        // shows the default text. The status must not be null, because switching on a null String
        // throws NullPointerException.
        switch (strStatusCode) {
            // Shares its text for code "1" with CronAdapter; codes "2" and "3" use different texts
            // in the two adapters.
            case "1":
                strStatus = mContext.getString(R.string.score_money_012);
                break;
            case "2":
                strStatus = mContext.getString(R.string.score_money_013);
                break;
            case "3":
                strStatus = mContext.getString(R.string.score_money_014);
                break;
            default:
                strStatus = mContext.getString(R.string.score_money_017);
                break;
        }
        viewHolder.tvStatus.setText(strStatus);

        // This is the format resource WithdrawalActivity uses to show the amount being withdrawn.
        viewHolder.tvMoney.setText(mContext.getString(R.string.score_money_015, historyInfo.getmMoney()));

        // Points are set directly, with no format resource.
        viewHolder.tvScore.setText(historyInfo.getmPoint());

        viewHolder.tvCreateTime.setText(mContext.getString(R.string.score_money_010, historyInfo.getmCreateTime()));

        viewHolder.tvArriveTime.setText(mContext.getString(R.string.score_money_011, historyInfo.getmArriveTime()));

        super.onBindViewHolder(holder, position);
    }

    /**
     * Keeps the typed list in step with the base data set, because binding reads positions from
     * this list.
     */
    public void setHistoryList(List<WithdrawHistoryInfo> dataSet) {
        super.setmDataSet(dataSet);
        mHistoryList = dataSet;
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvStatus;
        TextView tvScore;
        TextView tvMoney;
        TextView tvCreateTime;
        TextView tvArriveTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_score_money_name);
            tvStatus = itemView.findViewById(R.id.tv_item_score_money_status);
            tvScore = itemView.findViewById(R.id.tv_item_score);
            tvMoney = itemView.findViewById(R.id.tv_item_money);
            tvCreateTime = itemView.findViewById(R.id.tv_item_create_time);
            tvArriveTime = itemView.findViewById(R.id.tv_item_arrive_time);
        }
    }

}
