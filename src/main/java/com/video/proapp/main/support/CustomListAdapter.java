/*
 * Adapts a list of ListItem, owned by the caller, to rows of list_row_layout. Count and items come
 * straight from that list, and an item's id is its position. Each row binding fills three text
 * views and starts an ImageDownloaderTask for the item's url. The list is held, not copied, so
 * later changes to it show after notifyDataSetChanged.
 */
package com.video.proapp.main.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.proapp.R;

import java.util.ArrayList;

/**
 * Shows each ListItem as a row with its title, reporter, date and thumbnail.
 */
public class CustomListAdapter extends BaseAdapter {
    private final ArrayList<ListItem> listData;
    private final LayoutInflater layoutInflater;

    public CustomListAdapter(Context context, ArrayList<ListItem> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a place in the list, not an item; MenuTest taps with
        // id equal to position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView inflates, with false so the
        // parent supplies only layout params.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_row_layout, parent, false);
        }
        ListItem newsItem = listData.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(newsItem.getHeadline());
        ((TextView) convertView.findViewById(R.id.reporter)).setText(newsItem.getReporterName());
        ((TextView) convertView.findViewById(R.id.date)).setText(newsItem.getDate());
        ImageView thumb = convertView.findViewById(R.id.thumbImage);
        // Clearing first keeps a recycled row from showing the previous item's thumbnail until the
        // new one arrives.
        thumb.setImageDrawable(null);
        new ImageDownloaderTask(thumb).execute(newsItem.getUrl());
        return convertView;
    }
}
