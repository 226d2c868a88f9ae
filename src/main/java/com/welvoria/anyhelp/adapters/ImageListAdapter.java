/*
 * Supplies adapter-view cells, each an ImageView that loads its item's logo URL through Picasso,
 * showing the beauty drawable until the load finishes. Views are reused through convertView, and
 * item ids are simply positions.
 */
package com.welvoria.anyhelp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.classes.SubCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem read the caller's list live.
     */
    ArrayList<SubCategory.Datum> ImageList;
    Context context;
    ProgressDialog mProgressDialog;
    Bitmap bitmap;
    public ImageListAdapter(Context context, ArrayList<SubCategory.Datum> imageList) {
        this.context = context;
        ImageList = imageList;
    }



    @Override
    public int getCount() {
        return ImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return ImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and only its image is reloaded. Picasso replaces any
        // earlier request still aimed at the same ImageView.
        if(convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout root's layout_width and layout_height are
            // not applied.
            convertView = inflater.inflate(R.layout.inner_view_image_list, null);
        }

        ImageView imageView = convertView.findViewById(R.id.imageItem);
        Picasso.with(context).load(ImageList.get(position).getLogoUrl())
                .placeholder(R.drawable.beauty).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        return convertView;
    }
}
