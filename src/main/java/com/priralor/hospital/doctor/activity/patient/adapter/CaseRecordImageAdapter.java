/*
 * BaseAdapter for an AdapterView that shows one image per URL and reuses row views through a
 * PhotoHolder stored in each view's tag. A freshly inflated row gets its child view sizes adjusted
 * once by SupportDisplay.resetAllChildViewParam. After that, every bind loads the URL at the row's
 * position with GlideUtils.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.library.base.utils.SupportDisplay;
import com.library.glide.GlideUtils;
import com.priralor.hospital.doctor.R;

import java.util.ArrayList;

public class CaseRecordImageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mImageList;

    public CaseRecordImageAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mImageList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one here, so getCount returns 0 and the adapter
        // shows no rows instead of throwing.
        if (mImageList == null){
            mImageList = new ArrayList<>();
        }
        return mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder imageHolder;
        if (convertView == null) {
            imageHolder = new PhotoHolder();
            // Inflated without a parent, so layout params declared on the item's root are not
            // applied and the parent supplies its own.
            convertView = mInflater.inflate(R.layout.item_photo, null);
            imageHolder.llBackground = convertView.findViewById(R.id.ll_item_photo_background);
            imageHolder.ivImage = convertView.findViewById(R.id.iv_item_photo_image);
            // Runs only for newly inflated rows; recycled rows keep the sizes already applied to
            // them.
            SupportDisplay.resetAllChildViewParam(imageHolder.llBackground);
            // Keeping the holder on the view lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(imageHolder);
        } else {
            imageHolder = (PhotoHolder) convertView.getTag();
        }

        String url = mImageList.get(position);
        GlideUtils.loadImage(mContext, url, 0, imageHolder.ivImage);

        return convertView;
    }

    class PhotoHolder {
        LinearLayout llBackground;
        ImageView ivImage;
    }

    /**
     * Swaps the list without notifying the view, so the caller must call notifyDataSetChanged. A
     * null value is tolerated because getCount replaces it with an empty list.
     */
    public void setImageList(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }

}
