/*
 * RecyclerView adapter that shows a list of image URLs, one image per row, each loaded through
 * GlideUtils with the constructor's context. Row taps are reported by position to an optional
 * OnItemClickListener. The list reference is kept as given, so a caller that edits it, or replaces
 * it through setmImageList, must notify the adapter itself.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.glide.GlideUtils;
import com.priralor.hospital.doctor.R;

import java.util.ArrayList;

public class CaseImageAdapter extends RecyclerView.Adapter<CaseImageAdapter.ViewHolder> {

    private ArrayList<String> mImageList;
    private Context mContext;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public CaseImageAdapter(Context context, ArrayList<String> list) {
        mImageList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String url = mImageList.get(position);
        GlideUtils.loadImage(mContext, url, 0, viewHolder.caseImage);
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView caseImage;

        public ViewHolder(View itemView) {
            super(itemView);
            caseImage = itemView.findViewById(R.id.iv_item_case_photo_image);
            // The listener is attached once per holder, not once per bind. It reads the position
            // at click time, so a recycled row reports its current index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an
                        // item is being removed or a layout is pending; that value is forwarded
                        // unchanged.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh.
     */
    public void setmImageList(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }
}
