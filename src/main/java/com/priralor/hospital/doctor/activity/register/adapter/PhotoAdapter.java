/*
 * Backs an AdapterView with images loaded through GlideUtils from local file paths, with one row
 * per path string. Each path gets the file scheme as a prefix before loading. getCount swaps a
 * null list for an empty one, and setImageList replaces the list without notifying, so the caller
 * follows it with notifyDataSetChanged to redraw.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.library.glide.GlideUtils;
import com.priralor.hospital.doctor.R;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Kept for the GlideUtils call in getView.
     */
    private Context mContext;
    private ArrayList<String> mImageList;

    public PhotoAdapter(Context context, ArrayList<String> imageList) {
        mContext = context;
        mImageList = imageList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list becomes empty, so the widget shows no rows instead of failing on size.
        if (null == mImageList) {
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
        // Position serves as the id, so ids change when paths are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;

        if (convertView == null) {
            holder = new PhotoHolder();
            convertView = mInflater.inflate(R.layout.item_photo, null);
            holder.ivImage = convertView.findViewById(R.id.iv_item_photo_image);
            convertView.setTag(holder);
        } else {
            // Recycled views keep their holder in the tag, which avoids another findViewById.
            holder = (PhotoHolder) convertView.getTag();
        }

        String imagePath = mImageList.get(position);
        StringBuffer buffer = new StringBuffer();
        buffer.append("file:///");
        buffer.append(imagePath);
        GlideUtils.loadImage(mContext, buffer.toString(), 0, holder.ivImage);
        return convertView;
    }


    class PhotoHolder {
        ImageView ivImage;
    }

    public void setImageList(ArrayList<String> imageList) {
        // Replaces the reference only, so call notifyDataSetChanged afterwards to make the widget
        // ask for rows again.
        mImageList = imageList;
    }
}
