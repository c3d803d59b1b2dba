/*
 * Binds CronHistoryInfo records to RecyclerView rows showing a status, points, creation and
 * arrival times, a rate and the value from getmCron. String status codes are mapped to display
 * text during binding. setHistoryList replaces the typed list and the base data set together, so
 * lookups by position match the base count.
 */
package com.priralor.hospital.doctor.activity.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.info.CronHistoryInfo;

import java.util.List;

public class CronAdapter extends XBaseAdapter {

    private List<CronHistoryInfo> mHistoryList;
    private Context mContext;

    public CronAdapter(Context context, List<CronHistoryInfo> dataSet) {
        super(context, dataSet);
        mHistoryList = dataSet;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_cron, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CronHistoryInfo historyInfo = mHistoryList.get(position);
        String strStatus;
        String strStatusCode = historyInfo.getmStatus();
        // Codes "1", "2" and "3" each get their own text, and any other code, such as "4" or "",
        // falls back to the default. The status must be non-null, because switching on a null
        // String throws NullPointerException.
        switch (strStatusCode) {
            // Code "1" uses the same text as code "1" in WithdrawalAdapter, while codes "2" and
            // "3" use texts of their own here.
            case "1":
                strStatus = mContext.getString(R.string.score_money_012);
                break;
            case "2":
                strStatus = mContext.getString(R.string.score_money_022);
                break;
            case "3":
                strStatus = mContext.getString(R.string.score_money_023);
                break;
            default:
                strStatus = mContext.getString(R.string.score_money_017);
                break;
        }
        viewHolder.tvStatus.setText(strStatus);

        // Points are set directly, with no format resource, unlike the other fields in this row.
        viewHolder.tvScore.setText(historyInfo.getmPoint());

        viewHolder.tvCreateTime.setText(mContext.getString(R.string.score_money_010, historyInfo.getmCreateTime()));

        viewHolder.tvArriveTime.setText(mContext.getString(R.string.score_money_011, historyInfo.getmArriveTime()));

        viewHolder.tvRate.setText(mContext.getString(R.string.score_money_021, historyInfo.getmRate()));

        viewHolder.tvCron.setText(mContext.getString(R.string.score_money_027, historyInfo.getmCron()));

        super.onBindViewHolder(holder, position);
    }

    /**
     * Replaces both the base data set and the typed list, so binding reads the same items the base
     * counts.
     */
    public void setHistoryList(List<CronHistoryInfo> dataSet) {
        super.setmDataSet(dataSet);
        mHistoryList = dataSet;
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvRate;
        TextView tvStatus;
        TextView tvScore;
        TextView tvCreateTime;
        TextView tvArriveTime;
        TextView tvCron;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRate = itemView.findViewById(R.id.tv_item_rate);
            tvStatus = itemView.findViewById(R.id.tv_item_score_money_status);
            tvScore = itemView.findViewById(R.id.tv_item_score);
            // The view with id tv_item_money backs tvCron, which shows the value from getmCron.
            tvCron = itemView.findViewById(R.id.tv_item_money);
            tvCreateTime = itemView.findViewById(R.id.tv_item_create_time);
            tvArriveTime = itemView.findViewById(R.id.tv_item_arrive_time);
        }
    }

}
