/*
 * Binds a list of Album entries to cards showing a name and a thumbnail resource, and turns a tap
 * into a saved main-category position followed by a launch of the sub-category screen. The only
 * state is the context, the list and a fixed offset, set once at construction, that is added to
 * each adapter position.
 */
package com.welvoria.anyhelp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.SubCategoryListActivityResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.Album;
import com.welvoria.anyhelp.utils.Constants;

import java.util.List;

/**
 * The general category grid of the home screen. A tap stores the 1-based main category position
 * (position + GENERAL_MENU_START_POS) as "main_cat_position" and opens its sub categories.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    private Context mContext;
    private List<Album> albumList;
    /**
     * Offset added to the adapter position before it is saved; with startPos s, the tile at
     * position 2 saves s + 2.
     */
    private int startPos;

    public AlbumsAdapter(Context mContext, List<Album> albumList) {
        this(mContext, albumList, Constants.GENERAL_MENU_START_POS);
    }

    /**
     * Lets a subclass choose the offset, as IndustrialAlbumsAdapter does with its own start
     * constant; the public constructor uses the general one.
     */
    protected AlbumsAdapter(Context mContext, List<Album> albumList, int startPos) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.startPos = startPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Album album = albumList.get(position);
        holder.title.setText(album.getName());
        // getThumbnail goes straight to setImageResource, so it has to be a drawable resource id.
        holder.thumbnail.setImageResource(album.getThumbnail());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setValue(mContext, "main_cat_position", String.valueOf(position + startPos));
                // IsFromSearch is cleared before the launch, so the next screen reads false for
                // this route.
                PreferenceHelper.setBoolean(mContext, "IsFromSearch", false);
                Intent i = new Intent(mContext, SubCategoryListActivityResideMenu.class);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_album_title);
            thumbnail = view.findViewById(R.id.iv_album_thumbnail);
        }
    }
}
