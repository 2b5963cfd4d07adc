// Part of the replacement for the maker's more-apps client: one row per app, its icon (loaded by
// the image loader, the default icon until then) beside its name.
package k.gcm.lib.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import k.gcm.lib.model.MoreAppsModel;

public class MoreAppsAdapter extends BaseAdapter {
    private final Context context;
    private final DisplayImageOptions options;
    private ArrayList<MoreAppsModel> list;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder().showImageOnLoading(defaultIcon)
                .showImageForEmptyUri(defaultIcon).showImageOnFail(defaultIcon).build();
    }

    public void updateList(ArrayList<MoreAppsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
        }
        MoreAppsModel app = list.get(position);
        ImageLoader.getInstance().displayImage(app.getIcon(), (ImageView) row.getChildAt(0), options);
        ((TextView) row.getChildAt(1)).setText(app.getName());
        return row;
    }
}
