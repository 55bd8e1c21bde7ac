/*
 * Adapts a list of User items to list rows. Each row shows the item's icon resource and its name
 * text in the main_list_layout row layout, and recycled row views are reused.
 */
package qualevel.prashant.com.pocketbookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MyAdapter1 extends ArrayAdapter<User> {

    public MyAdapter1(@NonNull Context context, ArrayList<User> arrayList) {
        // Layout id 0 is passed because getView inflates its own row layout, so ArrayAdapter's
        // default view creation is not used.
        super(context, 0, arrayList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        User user = getItem(position);

        ViewHolder viewHolder;
        // A new row is inflated and its two child views are looked up once. The holder is stored
        // as the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.id_icon);
            viewHolder.lbl = convertView.findViewById(R.id.id_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both fields are set on every call, including for recycled rows, so no text or icon from
        // a previous item stays visible.
        viewHolder.icon.setImageResource(user.icon);
        viewHolder.lbl.setText(user.name);

        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView lbl;
    }

}
