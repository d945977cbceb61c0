package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;

/**
 * Holds the views of one list or grid row. The holder rides on its root view's tag, so a recycled
 * row gives back its holder.
 */
public class ViewHolder {
    public final View rootView;

    public ViewHolder(View rootView) {
        this.rootView = rootView;
        rootView.setTag(this);
    }

    public static ViewHolder getHolder(View view) {
        return (ViewHolder) view.getTag();
    }

    /**
     * The holder of convertView when it is one of cls, else a new holder of cls over the layout
     * inflated into parent; cls needs a constructor taking the root view.
     */
    public static <T extends ViewHolder> T obtain(Class<T> cls, View convertView, Context context, ViewGroup parent, int layoutId) {
        if (convertView != null && cls.isInstance(convertView.getTag())) return cls.cast(convertView.getTag());
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        try {
            Constructor<T> c = cls.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return c.newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException("Can't create " + cls.getName(), e);
        }
    }

    public final View findView(int id) {
        return rootView.findViewById(id);
    }

    /** Sets the text and shows the view, or hides it for empty text. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
