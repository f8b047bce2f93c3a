/*
 * Shows a list of image path strings as square thumbnails, loading each through
 * UniversalImageLoadTool with a placeholder drawable while it loads. The side of each cell is
 * computed once in the constructor as a quarter of the screen width less 45 dp.
 */
package com.smart.suggestion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;

@SuppressLint("InflateParams")
public class SimpleImageAdapter extends BaseAdapter {
    private Context context = null;
    private List<String> list = null;
    private int width = 0;

    public SimpleImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

        // Side length is a quarter of the screen width minus 45 dp; e.g. a 1080 px screen where
        // dip2px returns 135 gives (1080 - 135) / 4 = 236 px.
        int useful_space = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 45);
        width = useful_space / 4;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_adapter_view, null);
        }

        ImageView icon_imageView = ViewHolder.getView(convertView, R.id.icon_imageView);

        // 也是很奇葩，但是就这样才能保证格式显示好看。
        ViewGroup.LayoutParams params = icon_imageView.getLayoutParams();
        // Both dimensions are overwritten on every bind so recycled views stay square at the
        // computed size, whatever the layout file declares.
        params.width = width;
        params.height = width;
        icon_imageView.setLayoutParams(params);

        UniversalImageLoadTool.disPlay(list.get(position), icon_imageView, R.drawable.def_loading_square_image);

        return convertView;
    }

}
