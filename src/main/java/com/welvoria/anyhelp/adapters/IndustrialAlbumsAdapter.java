package com.welvoria.anyhelp.adapters;

import android.content.Context;

import com.welvoria.anyhelp.classes.Album;
import com.welvoria.anyhelp.utils.Constants;

import java.util.List;

/**
 * The industrial category grid of the home screen: an AlbumsAdapter whose tiles store
 * position + INDUSTRIAL_MENU_START_POS as "main_cat_position".
 */
public class IndustrialAlbumsAdapter extends AlbumsAdapter {

    public IndustrialAlbumsAdapter(Context mContext, List<Album> albumList) {
        super(mContext, albumList, Constants.INDUSTRIAL_MENU_START_POS);
    }
}
