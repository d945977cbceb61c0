package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class ImageGridView extends GridView implements AdapterView.OnItemClickListener {
    
    public static String getLoadingString() {
        return StringRes.get("ggv_loading"); //$NON-NLS-1$
    }
    
    static {
        // Default texts for the loading and fetching messages, registered once when the class
        // loads.
        StringRes.register("ggv_loading", "loading\u0432\u0402\u00a6"); //$NON-NLS-1$ //$NON-NLS-2$
        StringRes.register("take_current_wallpaper_progress", "Fetching image"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public static String getFetchingImageString() {
        return StringRes.get("take_current_wallpaper_progress"); //$NON-NLS-1$
    }
    
    /**
     * An entry shown before the URL thumbnails; its icon becomes the cell image and its label the
     * caption, and while icon is null the cell shows the loading text.
     */
    public static final class GridItem {
        public final Drawable icon;
        public final CharSequence label;
        public Object tag;
        
        public GridItem(Drawable icon, CharSequence label) {
            this.icon = icon;
            this.label = label;
        }
    }

    /**
     * Called on a tap; url is null for GridItem positions and item is null for URL positions.
     */
    public interface ItemSelectionListener {
        void onItemSelected(String url, GridItem item);
    }
    
    /**
     * Maps positions onto items, then urls: with 2 items and 3 urls, positions 0 and 1 are items
     * and position 3 is urls.get(1). totalCount must equal itemCount plus urlCount, which setItems
     * and clearItems keep.
     */
    final class ImageAdapter extends BaseAdapter implements ImageLoader.LoadListener {

        final class ThumbnailViewHolder extends ViewHolder {
            ImageView image;
            TextView title;
            TextView subtitle;

            public ThumbnailViewHolder(View rootView) {
                super(rootView);
            }
            
            /**
             * Text mode hides the image and caption so the title carries the text alone.
             */
            public final void showText(String text) {
                image.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                setText(title, text);
            }

            /**
             * A null bitmap falls back to text mode with the loading message; otherwise the
             * caption is cleared and the title hidden so only the image shows.
             */
            public final void showBitmap(Bitmap bm) {
                if (bm == null) {
                    showText(StringRes.get("ggv_loading")); //$NON-NLS-1$
                } else {
                    setText(subtitle, null);
                    image.setVisibility(View.VISIBLE);
                    image.setImageBitmap(bm);
                    title.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Passed to ImageLoader as the cookie and returned to onImageLoaded; alreadyCached is true
         * when the load reads the disk file itself, so the bitmap is not written back.
         */
        final class ThumbnailRequest {
            final String url;
            final File file;
            final boolean alreadyCached;

            ThumbnailRequest(String url, File file, boolean alreadyCached) {
                this.url = url;
                this.file = file;
                this.alreadyCached = alreadyCached;
            }
        }

        ArrayList<String> urls;
        ArrayList<GridItem> items;
        int totalCount;
        int urlCount;
        int itemCount;
        private float density;

        public ImageAdapter(Context context) {
            this.context = context;
            urls = new ArrayList<String>(20);
            items = new ArrayList<GridItem>(10);
            totalCount = 0;
            urlCount = 0;
            itemCount = 0;
            bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
            pendingUrls = new HashSet<String>();
            viewHolders = new HashMap<ThumbnailViewHolder, String>();
            density = DisplayHelper.getDensity();
            shadowRadius = density * 2;
        }

        private Context context;
        /**
         * Soft references let the VM reclaim bitmaps under memory pressure, so a lookup can find
         * an entry whose bitmap is gone.
         */
        private HashMap<String, SoftReference<Bitmap>> bitmapCache;
        /**
         * URLs with a load in flight; a URL stays here until onImageLoaded runs for it, whether or
         * not a bitmap arrived.
         */
        HashSet<String> pendingUrls;
        /**
         * Cells still waiting for a URL; several holders may wait on one URL, and each is removed
         * once it is filled or reused.
         */
        private HashMap<ThumbnailViewHolder, String> viewHolders;
        private float shadowRadius;

        @Override
        public final int getCount() {
            return totalCount;
        }
        
        @Override
        public final Object getItem(int position) {
            // Returns a GridItem for positions below itemCount and a URL string above, so callers
            // must check the type.
            return position < itemCount ? items.get(position) : urls.get(position - itemCount);
        }
        
        public final String getUrl(int position) {
            return position < itemCount ? null : urls.get(position - itemCount);
        }
        
        public final GridItem getItemAt(int position) {
            return position < itemCount ? items.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ThumbnailViewHolder holder;
            // A new cell is built in code; reused cells keep their views and are only refilled
            // below.
            if (convertView == null) {
                FrameLayout parentLayout = new FrameLayout(context);
                // columnWidth - 16 equals thumbSize: thumbSize 100 gives columnWidth 116, a
                // minimum cell height of 100 and an 8-pixel padding on each side.
                parentLayout.setMinimumHeight(columnWidth - 16);
                parentLayout.setPadding(8, 8, 8, 8);

                LayoutSpecs.Spec builder = LayoutSpecs.build(LayoutSpecs.cellWidth, columnWidth - 16);
                builder.gravity(Gravity.FILL);

                ImageView imageView = new PressedImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                parentLayout.addView(imageView, builder.params);

                TextView title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                title.setGravity(Gravity.CENTER);
                title.setShadowLayer(2F, 0F, 0F, Color.BLACK);
                title.setSingleLine();
                title.setHorizontallyScrolling(false);
                parentLayout.addView(title, builder.params);

                TextView subtitle = new TextView(context);
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
                subtitle.setPadding(2, 0, 0, 2);
                subtitle.setTextColor(Color.WHITE);
                subtitle.setShadowLayer(shadowRadius, 0F, 0F, Color.BLACK);
                // Caption corners are rounded by 5 times density, and 0x70000000 fills them with
                // translucent black behind the white text.
                float r = 5F * density;
                RoundRectShape rr = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
                ShapeDrawable drawable = new ShapeDrawable(rr);
                drawable.getPaint().setColor(0x70000000);
                drawable.getPaint().setAntiAlias(true);
                subtitle.setBackgroundDrawable(drawable);
                subtitle.setSingleLine();
                subtitle.setHorizontallyScrolling(false);
                FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams((ViewGroup.LayoutParams) builder.params);
                // The caption copies the fill params but is cut to captionHeight and pinned to the
                // bottom with a margin of 2 times density.
                subtitleParams.height = LayoutSpecs.captionHeight;
                int margin = (int)(2F * density);
                subtitleParams.setMargins(margin, margin, margin, margin);
                subtitleParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                parentLayout.addView(subtitle, subtitleParams);

                holder = new ThumbnailViewHolder(parentLayout);
                holder.image = imageView;
                holder.title = title;
                holder.subtitle = subtitle;

            } else {
                holder = (ThumbnailViewHolder) ThumbnailViewHolder.getHolder(convertView);
            }

            // A reused cell stops waiting on the URL it showed before; a URL bind below waits again.
            viewHolders.remove(holder);
            GridItem item = getItemAt(position);
            if (item != null) {
                // A GridItem without an icon keeps showing the loading text, since its icon field
                // is final.
                if (item != null && item.icon != null) {
                    ThumbnailViewHolder.setText(holder.subtitle, item.label);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageDrawable(item.icon);
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.showText(StringRes.get("ggv_loading")); //$NON-NLS-1$
                }
            } else {
                final String url = getUrl(position);
                // A null or empty URL leaves a blank cell and starts no load.
                if (StringUtils.isEmpty(url)) {
                    holder.showText(""); //$NON-NLS-1$
                } else {
                    SoftReference<Bitmap> bitmapRef = bitmapCache.get(url);
                    Bitmap bm = null;
                    // A cleared soft reference counts as a miss and triggers a fresh load.
                    if (bitmapRef != null) {
                        bm = bitmapRef.get();
                    }
                    if (bm == null) {
                        File file = null;
                        if (url.startsWith("assets://")) { //$NON-NLS-1$
                            file = new File(versionDir, FileNames.hashName(url));
                        }
                        if (file != null && file.exists()) {
                            viewHolders.put(holder, url);
                            // Only the first cell for a URL queues a load; later cells for the
                            // same URL wait in viewHolders for the same callback.
                            if (!pendingUrls.contains(url)) {
                                pendingUrls.add(url);
                                ImageLoader loader = ImageLoader.getInstance();
                                String absolutePath = file.getAbsolutePath();
                                ThumbnailRequest request = new ThumbnailRequest(url, file, true);
                                // The existing file is loaded through ImageLoader's handler with
                                // alreadyCached true, so onImageLoaded does not save it again.
                                loader.handler.sendMessage(loader.handler.obtainMessage(ImageLoader.MSG_LOAD,
                                        new ImageLoader.LoadRequest(absolutePath, true, this, request, (byte) 0)));
                            }
                        } else {
                            viewHolders.put(holder, url);
                            if (!pendingUrls.contains(url)) {
                                pendingUrls.add(url);
                                ImageLoader.getInstance().load(url, this,
                                        new ThumbnailRequest(url, file, false));
                            }
                        }
                    }
                    // With no bitmap yet this shows the loading text until onImageLoaded
                    // replaces it.
                    holder.showBitmap(bm);
                }
            }
            return holder.rootView;
        }

        @Override
        public final void onImageLoaded(String url, Bitmap bitmap, Object cookie) {
            ThumbnailRequest req = (ThumbnailRequest)cookie;
            // A null bitmap only clears the pending mark. Waiting cells keep the loading text, and
            // the next getView for that URL starts another load.
            if (bitmap != null) {
                if (!req.alreadyCached && req.file != null) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(req.file);
                        // Saved as JPEG at quality 80; a false return is turned into an exception
                        // so the same cleanup runs.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                            throw new RuntimeException("Can't compress thumb"); //$NON-NLS-1$
                        }
                        out.close();
                    } catch (Exception e) {
                        AppLog.error("Error saving thumb to cache", e); //$NON-NLS-1$
                        // On failure the partial file is deleted so a later getView does not load
                        // it as a cache hit; if the stream was never opened nothing is deleted.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception ignored) {
                            }
                            req.file.delete();
                        }
                    }
                }
                bitmapCache.put(req.url, new SoftReference<Bitmap>(bitmap));
                // Every holder still waiting on this URL gets the bitmap, and its entry is removed
                // through the iterator to avoid a ConcurrentModificationException.
                Iterator<Map.Entry<ThumbnailViewHolder, String>> iterator = viewHolders
                        .entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<ThumbnailViewHolder, String> entry = iterator.next();
                    if (entry.getValue().equals(req.url)) {
                        entry.getKey().showBitmap(bitmap);
                        iterator.remove();
                    }
                }
            }
            pendingUrls.remove(req.url);
        }

        public final void clearBitmapCache() {
            // Values are copied before clear so recycling works on a snapshot; bitmaps already
            // recycled are skipped, and the next getView reloads every URL.
            Collection<SoftReference<Bitmap>> values = new ArrayList<SoftReference<Bitmap>>(bitmapCache.values());
            bitmapCache.clear();
            for (SoftReference<Bitmap> ref : values) {
                if (ref != null) {
                    Bitmap bitmap = ref.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
    
    /**
     * cacheDir holds one subfolder per version code; versionDir is the current one, where
     * thumbnails are written.
     */
    File cacheDir;
    File versionDir;
    // Deletes cache folders left over from other app versions.
    private Runnable cacheCleaner = new Runnable() {

        @Override
        public final void run() {
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    String versionDirName = versionDir.getName();
                    for (File file : files) {
                        // Only directories are considered, and the current version folder is kept.
                        if (!file.isDirectory()) continue;
                        final String dirName = file.getName();
                        if (StringUtils.isEmpty(dirName)) continue;
                        if (".".equals(dirName)) continue; //$NON-NLS-1$
                        if ("..".equals(dirName)) continue; //$NON-NLS-1$
                        if (versionDirName.equals(dirName)) continue;
                        deleteRecursive(file);
                    }
                }
            }
        }

        // Deletes files depth-first and then the folder itself; if listFiles returns null the
        // folder is left in place.
        private void deleteRecursive(File path) {
            final File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    final String fileName = file.getName();
                    if (StringUtils.isEmpty(fileName)) continue;
                    if (".".equals(fileName)) continue; //$NON-NLS-1$
                    if ("..".equals(fileName)) continue; //$NON-NLS-1$
                    if (file.isDirectory()) {
                        deleteRecursive(file);
                    } else {
                        file.delete();
                    }
                }
                path.delete();
            }
            
        }
        
    };
    int columnWidth;
    
    public ImageGridView(Context context) {
        super(context);
        // The cleaner reads cacheDir and versionDir only when it runs, so both are set before
        // TaskRunner.run at the end.
        cacheDir = new File(AppContext.app.getCacheDir(), "ggv-cache"); //$NON-NLS-1$
        int code = 0;
        try {
            // If the package info cannot be read, code stays 0 and the folder is named "0".
            code = AppContext.app.getPackageManager().getPackageInfo(AppContext.app.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        versionDir = new File(cacheDir, Integer.toString(code));
        versionDir.mkdirs();
        
        Resources rsrc = context.getResources();
        // Columns are thumbSize + 16 wide to fit the cell's 8-pixel padding on each side; spacing
        // between cells is 4 dp.
        columnWidth = ImageLoader.getInstance().thumbSize + 16;
        int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, rsrc.getDisplayMetrics());
        setVerticalSpacing(inset);
        setHorizontalSpacing(inset);
        setColumnWidth(columnWidth);
        // DeviceInfo is initialised before isTablet is asked; tablets get 4 columns, others 3.
        DeviceInfo.init();
        setNumColumns(DeviceInfo.isTablet(AppContext.app) ? 4 : 3);
        adapter = new ImageAdapter(context);
        setAdapter(adapter);
        setOnItemClickListener(this);
        setDrawingCacheEnabled(true);
        TaskRunner.run(cacheCleaner);
    }
    
    /**
     * Resets lists, counts and pending marks and recycles cached bitmaps. viewHolders is left as
     * is, so a later callback can still fill a waiting cell.
     */
    public final void clearItems() {
        if (adapter != null) {
            adapter.urls.clear();
            adapter.items.clear();
            adapter.totalCount = 0;
            adapter.urlCount = 0;
            adapter.itemCount = 0;
            adapter.pendingUrls.clear();
            adapter.clearBitmapCache();
            adapter.notifyDataSetChanged();
        }
    }

    private ImageAdapter adapter;

    /**
     * Replaces both lists, and a null or empty array leaves that list empty. The bitmap cache is
     * kept, so URLs shown before are not reloaded while their soft references hold.
     */
    public final void setItems(GridItem[] items, String[] urls) {
        adapter.items.clear();
        adapter.urls.clear();
        if (items != null && items.length > 0) Collections.addAll(adapter.items, items);
        if (urls != null && urls.length > 0) Collections.addAll(adapter.urls, urls);
        adapter.itemCount = adapter.items.size();
        adapter.urlCount = adapter.urls.size();
        adapter.totalCount = adapter.itemCount + adapter.urlCount;
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles cached bitmaps when the grid leaves the window; reattaching reloads them
        // through getView.
        adapter.clearBitmapCache();
    }
    
    private ItemSelectionListener selectionListener;

    public final void setOnItemSelectedListener(ItemSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ItemSelectionListener listener = selectionListener;
        if (listener != null) {
            listener.onItemSelected(adapter.getUrl(position), adapter.getItemAt(position));
        }
    }

}
