/*
 * Shows each theme as a row, keeping the caller's list as it was given. Item ids are simply
 * positions. getView reuses the recycled row or inflates theme_item, then fills in the preview
 * picture and title from the theme's resource ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each theme as its preview picture over its name (layout theme_item).
 */
public class ThemeListAdapter extends BaseAdapter {
    private final List<ThemeInfo> themes;

    public ThemeListAdapter(List<ThemeInfo> themes) {
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public ThemeInfo getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself. Both fields are set on every
        // call, so a recycled row never keeps the previous theme's picture or name.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item, parent, false);
        ThemeInfo theme = themes.get(position);
        ((ImageView) view.findViewById(R.id.preview)).setImageResource(theme.previewRes);
        ((TextView) view.findViewById(R.id.title)).setText(theme.nameRes);
        return view;
    }
}
