package com.pelmetix.lib.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayHelper;

/**
 * A row of action buttons, each an icon with a label. A click on one tells actionListener the
 * action's id.
 */
public class MultiActionPreference extends Preference {

    /**
     * One button: the id that the listener receives, its icon and its label (0 for none, then the
     * last word of the icon's resource name stands in).
     */
    public static final class Action {
        public final int id;
        public final int icon;
        public final int text;

        public Action(int id, int icon, int text) {
            this.id = id;
            this.icon = icon;
            this.text = text;
        }
    }

    public interface OnActionListener {
        void onMenuItemSelected(int id);
    }

    public final List<Action> actions = new ArrayList<Action>();
    public OnActionListener actionListener;

    /**
     * DisplayHelper.LAYOUT_WIDE puts each icon beside its label, LAYOUT_NARROW above it.
     */
    public int layoutMode = DisplayHelper.LAYOUT_NARROW;

    public MultiActionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one action per drawable id, the drawable being its icon too.
     */
    public void addActions(int... ids) {
        for (int id : ids) {
            actions.add(new Action(id, id, 0));
        }
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        LinearLayout row = (LinearLayout) view;
        row.removeAllViews();
        for (final Action action : actions) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setPadding(4, 8, 4, 8);
            if (action.text != 0) {
                button.setText(action.text);
            } else {
                String name = getContext().getResources().getResourceEntryName(action.icon);
                button.setText(name.substring(name.lastIndexOf('_') + 1));
            }
            if (layoutMode == DisplayHelper.LAYOUT_WIDE) {
                button.setCompoundDrawablesWithIntrinsicBounds(action.icon, 0, 0, 0);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.icon, 0, 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onMenuItemSelected(action.id);
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
