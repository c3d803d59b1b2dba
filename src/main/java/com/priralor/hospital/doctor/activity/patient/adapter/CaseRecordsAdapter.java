/*
 * XBaseAdapter listing case records, one CaseRecordsInfo per row, with a time line and a detail
 * line. The detail text is chosen by the record's self-upload flag and filled with the doctor's
 * name. The base class's binding runs after the row's fields are set.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsInfo;

import java.util.List;

public class CaseRecordsAdapter extends XBaseAdapter {

    private Context mContext;
    /**
     * This is the same list reference passed to the base class, so both see the same rows.
     */
    private List<CaseRecordsInfo> mCaseRecordsList;

    public CaseRecordsAdapter(Context context, List<CaseRecordsInfo> list) {
        super(context, list);
        mCaseRecordsList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_case_records, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        CaseRecordsInfo recordsInfo = mCaseRecordsList.get(position);

        String time = recordsInfo.getmStrTime();
        String doctorName = recordsInfo.getmStrDoctorName();
        String timeDoctor = mContext.getString(R.string.case_records_015, time, doctorName);
        viewHolder.tvTimeDoctor.setText(time);

        String strDetail;
        // Only a flag of exactly 1 selects case_records_033; every other value, including 0 or an
        // unexpected number, selects case_records_034. Both strings take the doctor's name as
        // their single argument.
        if (recordsInfo.getmIsSelfUpload() == 1) {
            strDetail = mContext.getString(R.string.case_records_033, doctorName);
        } else {
            strDetail = mContext.getString(R.string.case_records_034, doctorName);
        }
        viewHolder.tvDetail.setText(strDetail);

        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvTimeDoctor;
        TextView tvDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTimeDoctor = itemView.findViewById(R.id.tv_item_case_records_time_doctor);
            tvDetail = itemView.findViewById(R.id.tv_item_case_records_detail);
        }
    }
}
