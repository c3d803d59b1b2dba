/*
 * Binds ScoreHistoryInfo records to RecyclerView rows showing a title, a signed point amount and a
 * creation time. The typed list and the base data set are kept as the same list, and
 * setHistoryList replaces them together.
 */
package com.priralor.hospital.doctor.activity.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.utils.CommonUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.info.ScoreHistoryInfo;

import java.util.List;

public class PointAdapter extends XBaseAdapter {

    private List<ScoreHistoryInfo> mHistoryList;
    private Context mContext;

    public PointAdapter(Context context, List<ScoreHistoryInfo> dataSet) {
        super(context, dataSet);
        mHistoryList = dataSet;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_point, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ScoreHistoryInfo historyInfo = mHistoryList.get(position);
        // Type "1" adds a minus sign and any other type adds a plus. For example, type "1" with
        // point "20" shows "-20", and type "2" with point "5" shows "+5".
        String sign = CommonUtils.isEqual("1", historyInfo.getmType()) ? "-" : "+";
        viewHolder.tvScore.setText(sign + historyInfo.getmPoint());
        viewHolder.tvCreateTime.setText(historyInfo.getmCreatedTime());
        viewHolder.tvTitle.setText(historyInfo.getmTitle());

        // The base binding runs after this row's text has been set.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Both references must change together, so position lookups stay within the count the base
     * reports.
     */
    public void setHistoryList(List<ScoreHistoryInfo> dataSet) {
        super.setmDataSet(dataSet);
        mHistoryList = dataSet;
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvTitle;
        TextView tvScore;
        TextView tvCreateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_score_title);
            tvScore = itemView.findViewById(R.id.tv_item_score);
            tvCreateTime = itemView.findViewById(R.id.tv_item_create_time);
        }
    }

}
