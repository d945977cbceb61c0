/*
 * An Android settings preference that stores an image location string and shows a thumbnail of it
 * in the preference row. A click opens either a picker dialog (slideshow default, static
 * wallpaper, preset paths and recent picks, in tabs when both kinds exist) or the system content
 * picker. A picked URI is normalized in a background task, moved to the front of the recent list
 * in shared preferences, optionally sent through a crop activity, and finally stored by setValue.
 * Results return through onActivityResult under two request codes allocated on attachment.
 * setValue and notifyChanged feed refreshImage, which asks ImageLoader for a bitmap and uses
 * loadingKey to drop callbacks for values that are no longer current.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetix.lib.preference.DialogViewPager;
import com.pelmetix.lib.widget.ViewPagerHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Preference whose persisted value is an image location string; it also listens for activity
 * destruction, to free its bitmap, and for activity results, to receive picker and crop output.
 */
public final class ImagePreference extends Preference
		implements PreferenceManager.OnActivityDestroyListener, PreferenceManager.OnActivityResultListener,
				SharedPreferencesListener, ImageLoader.LoadListener {
	/**
	 * Crop and output settings sent as extras to a custom crop activity; maxWidth also caps the
	 * width in transformAndCache, and filename names the private output file there.
	 */
	boolean cropSelector;
	float spotlightX, spotlightY;
	String filename;
	int aspectX, aspectY;
	int maxWidth;
	/**
	 * When non-null, crops go to this activity and its result is applied as is; when null, the
	 * platform crop intent is used and its output goes through transformAndCache.
	 */
	Class<?> cropActivityClass;
	protected PreferenceManagerHelper activityHelper;
	/**
	 * -1 means not yet allocated; onAttachedToHierarchy assigns each code once, so attaching again
	 * keeps the same codes.
	 */
	private int requestPick = -1, requestCrop = -1;
	private Bitmap bitmap;
	/**
	 * value is the current string, loadedValue the value whose image is on screen, and loadingKey
	 * the value of the pending ImageLoader request that onImageLoaded compares against.
	 */
	private String value, loadedValue, loadingKey;
	private TextView titleView, summaryView;
	/**
	 * Row view reused by onCreateView while it has no parent.
	 */
	private View cachedView;
	private ProgressBar progressBar;
	private ImageView imageView;
	/**
	 * Color filter applied to the thumbnail while the preference is disabled.
	 */
	private ColorFilter disabledFilter;

	/**
	 * Embedded image paths offered in the picker dialog's grid.
	 */
	private String[] presetPaths;

	private boolean cropEnabled=false, summaryHighlight;
	/**
	 * Created on the first click, and only for a keyed, persistent preference.
	 */
	private RecentImageList recentList;
	/**
	 * Captured on each click, and only for a static wallpaper.
	 */
	private Drawable wallpaperDrawable;
	private boolean useWallpaper;
	/**
	 * Resource shown when value points to a missing image and offered as the slideshow item; 0
	 * turns both off.
	 */
	private int defaultResId;
	private Drawable defaultDrawable;
	
	/**
	 * Looked up through ClassRegistry to supply a custom crop activity.
	 */
	public interface CropActivityProvider {
		Class<?> getCropActivity();
	}

	static {
		// Registers display strings under the keys later read with StringRes.get.
		StringRes.register("optimizing_image", "Optimizing image\u0432\u0402\u00a6");
		StringRes.register("gallery", "Gallery");
		StringRes.register("slide_show", "Slideshow");
		StringRes.register("current_wallpaper", "Current");
		StringRes.register("tab_embedded", "Embedded");
		StringRes.register("tab_recent", "Recent");
	}

	/**
	 * Builds the disabled look: saturation drops to 0.2, then ImageFilters' disabled matrix is
	 * applied on top, because postConcat makes the given matrix act after the existing one.
	 */
	public ImagePreference(Context context) {
		super(context);

		
		// The provider is queried only when one is registered or a fallback exists; otherwise
		// cropActivityClass stays null.
		if (ClassRegistry.isRegistered(CropActivityProvider.class) || ClassRegistry.hasFallback(CropActivityProvider.class)) {
			CropActivityProvider provider=ClassRegistry.getEntry(CropActivityProvider.class);
			cropActivityClass=provider.getCropActivity();
		}

		ColorMatrix matrix = new ColorMatrix(), disabledMatrix = new ColorMatrix();
		ImageFilters.disabledMatrix(disabledMatrix);
		matrix.setSaturation(0.2f);
		matrix.postConcat(disabledMatrix);

		disabledFilter = new ColorMatrixColorFilter(matrix);
	}

	@Override
	protected final Object onGetDefaultValue(TypedArray a, int index) {
		// The default value from XML is read as a plain string.
		return a.getString(index);
	}

	@Override
	protected final void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);

		// Codes come from the helper so that this preference's results can be told apart from
		// those of other components in the same activity.
		activityHelper = new PreferenceManagerHelper(preferenceManager);

		if (requestPick == -1) requestPick = activityHelper.nextRequestCode();
		if (requestCrop == -1) requestCrop = activityHelper.nextRequestCode();

		// the listeners are registered on the preference manager through reflection
		try {
			// Any reflection failure is rethrown unchecked, so attaching fails at once instead of
			// going on without the callbacks.
			PreferenceManagerHelper.registerDestroyMethod.invoke(activityHelper.managerRef.get(), this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		try {
			PreferenceManagerHelper.registerActivityResultMethod.invoke(activityHelper.managerRef.get(), this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Detaches the bitmap from the ImageView before recycling it, so the view does not keep a
	 * recycled bitmap. Resetting loadedValue makes the next refreshImage start a new load.
	 */
	final void clearBitmap() {
		synchronized (this) {
			if (bitmap != null) {
				showBitmap(null);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			bitmap = null;
			loadedValue = null;
		}
	}

	@Override
	protected final void onSetInitialValue(boolean restore, Object defaultValue) {
		if (restore) {
			value = getPersistedString((String) defaultValue);
		} else {
			value = (String) defaultValue;
		}
	}

	/**
	 * A blank argument, which every caller here passes, clears the title text and shows the view;
	 * any other text hides it.
	 */
	private void updateTitle(String str) {
		if (titleView != null) {
			if (StringUtils.isBlank(str)) {
				titleView.setText(null);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the bitmap and matches the color filter to the enabled state; null only clears the
	 * image and leaves the filter as it was.
	 */
	private void showBitmap(Bitmap b) {
		if (imageView != null) {
			imageView.setImageBitmap(b);
			if (b != null) {
				if (isEnabled()) {
					imageView.clearColorFilter();
				} else {
					imageView.setColorFilter(disabledFilter);
				}
			}
		}

		updateTitle(null);
	}

	/**
	 * Same as showBitmap but for a resource id, where 0 clears the image.
	 */
	private void showResource(int id) {
		if (imageView != null) {
			imageView.setImageResource(id);
			if (id != 0) {
				if (isEnabled()) {
					imageView.clearColorFilter();
				} else {
					imageView.setColorFilter(disabledFilter);
				}
			}
		}

		updateTitle(null);
	}

	private void setLoading(boolean active) {
		if (progressBar != null) {
			progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
		}
	}

	private static boolean isMissingImage(String s) {
		if (s!=null) {
			String str = s;
			if (str.startsWith("assets://")) {
				int dotIndex = str.lastIndexOf('.');
				int slashIndex = Math.max(str.lastIndexOf('/'), str.lastIndexOf('\\'));

				return slashIndex > dotIndex;
			} else if (str.startsWith("pack://")) {
				return false;
			}
			if (str.startsWith("file://")) {
				str = str.substring(7);
			}
			
			return !new File(str).isFile();
		}
		return false;
	}

	@Override
	public final void onImageLoaded(String url, Bitmap b, Object tag) {
		// A url other than loadingKey belongs to an earlier value and is dropped, as is any result
		// that arrives before a view is bound. The old bitmap is recycled before the new one is
		// kept.
		if (imageView != null && StringUtils.equals(url, loadingKey)) {
			clearBitmap();

			loadedValue = value;
			bitmap = b;
			showBitmap(bitmap);
			setLoading(false);
		}
	}

	/**
	 * When value differs from loadedValue, it clears the image, shows the spinner, and either
	 * shows the default resource at once for a missing image or starts an async load. When they
	 * match, it redraws what is already loaded, which is needed after a bind hands it fresh views.
	 */
	private void refreshImage() {
		if (!StringUtils.equals(value, loadedValue)) {
			showBitmap(null);
			setLoading(true);
			clearBitmap();

			if (defaultResId != 0 && isMissingImage(value)) { // missing image
				showResource(defaultResId);
				setLoading(false);
				loadedValue = value;
				// No load is wanted now, so one still in flight is dropped as stale.
				loadingKey = null;
			} else { // image precaching
				loadingKey = value;
				ImageLoader.getInstance().load(value, this, null);
			}
		} else { // load complete?
			// A load can finish without a bitmap; for a missing image the default resource stands
			// in.
			if (defaultResId != 0 && isMissingImage(value) && bitmap == null) { // missing image loaded
				showResource(defaultResId);
			} else {
				showBitmap(bitmap);
			}
			setLoading(false);
		}
	}

	@Override
	protected final void onBindView(View view) {
		super.onBindView(view);

		// These ids match the ones given to the views built in onCreateView.
		imageView = (ImageView) view.findViewById(android.R.id.icon1);
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		titleView = (TextView) view.findViewById(android.R.id.text1);
		summaryView = (TextView) view.findViewById(android.R.id.summary);

		// The highlight paints the summary in opaque dark red (ARGB 0xffa60000). Otherwise,
		// converting to a plain String drops any span left by an earlier bind of a reused view.
		if (summaryHighlight) {
			if (summaryView != null) {
				CharSequence s = summaryView.getText();
				SpannableString str = new SpannableString(s);

				str.setSpan(new ForegroundColorSpan(0xffa60000), 0, str.length(), 0);

				summaryView.setText(str);
			}
		} else {
			if (summaryView != null)
				summaryView.setText(summaryView.getText().toString());
		}

		// Binding replaces the view references, so the image is shown again on the new views.
		refreshImage();
	}

	@Override
	protected final View onCreateView(ViewGroup parent) {
		// A cached view is reused only when it is detached, since a view can have only one parent.
		if (cachedView!=null && cachedView.getParent()==null) return cachedView;

		View view = super.onCreateView(parent);

		ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);

		Context ctx = getContext();

		TextView sampleView = (TextView) view.findViewById(android.R.id.summary);

		// The local maxWidth shadows the field of the same name; a result of 0 selects FILL width.
		int maxWidth = (int) DisplayHelper.toPixels(ctx, 0);

		LayoutSpecs.Spec frameLp = LayoutSpecs.linear(maxWidth == 0 ? LayoutSpecs.FILL : maxWidth, LayoutSpecs.FILL)
				.gravity(Gravity.CENTER_VERTICAL);
		frameLp.setMargins(0, 8, 0, 8);

		// A RelativeLayout holds a vertical column (an 80dp thumbnail above a one-line marquee
		// title) with an indeterminate spinner centered over it.
		RelativeLayout imageContainerView = new RelativeLayout(ctx);
		widgetFrame.addView(imageContainerView, frameLp.params);

		LinearLayout container = new LinearLayout(ctx);
		container.setOrientation(LinearLayout.VERTICAL);

		ImageView imageView = new ImageView(ctx);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setId(android.R.id.icon1);

		container.addView(imageView, LayoutSpecs.image().width(DisplayHelper.dp(80)).fit().params);

		TextView titleView = new TextView(ctx);
		titleView.setId(android.R.id.text1);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setHorizontallyScrolling(true);
		// A TextView's marquee scrolls only while the view is selected or focused.
		titleView.setSelected(true);
		titleView.setSingleLine();

		DisplayHelper.mirrorStyle(sampleView, titleView);

		container.addView(titleView, LayoutSpecs.text().gravity(Gravity.CENTER_HORIZONTAL).params);

		imageContainerView.addView(container, LayoutSpecs.frame().params);

		LayoutSpecs centeredLp = LayoutSpecs.relative(LayoutSpecs.WRAP, LayoutSpecs.WRAP);
		((RelativeLayout.LayoutParams) centeredLp.params).addRule(RelativeLayout.CENTER_IN_PARENT);

		ProgressBar progressBar = new ProgressBar(ctx);
		progressBar.setIndeterminate(true);
		progressBar.setId(android.R.id.progress);

		imageContainerView.addView(progressBar, centeredLp.params);

		// The image is placed inside widget_frame, so the frame is made visible explicitly.
		widgetFrame.setVisibility(View.VISIBLE);

		cachedView=view;
		
		return view;
	}

	/**
	 * null is stored as an empty string. An equal value only refreshes the image. A new value is
	 * persisted when allowed, and notifyChanged then refreshes it.
	 */
	public final void setValue(String value) {
		if (value == null) {
			value = "";
		}

		if (StringUtils.equals(value, this.value)) {
			refreshImage();
		} else {
			this.value = value;
			if (shouldPersist()) {
				persistString(this.value);
			}
			notifyChanged();
		}
	}

	@Override
	protected final void notifyChanged() {
		super.notifyChanged();
		refreshImage();
	}

	@Override
	public final void onActivityDestroy() {
		clearBitmap();
	}

	@Override
	public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;

		if (requestCode == requestPick) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				handlePickedIntent(data);
			}

			result = true;
		} else if (requestCode == requestCrop) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String action = data.getAction();
				String dataString = data.getDataString();
				final String path = !StringUtils.isEmpty(action) ? action : dataString;

				// A custom crop activity's result is applied directly; platform crop output is
				// transformed in a background task behind a progress dialog.
				if (cropActivityClass != null) {
					applyPickedPath(path);
				} else {
					DialogHelper.runTask(null, StringRes.get("optimizing_image"), new DialogHelper.Task() {
						private String actual;

						@Override
						public final void doInBackground() {
							actual = transformAndCache(path);
						}

						@Override
						public final void onPostExecute(DialogHelper.Result result) {
							// The listener sees the final path. When transformAndCache moved the
							// image, clearBitmap also resets loadedValue so the new file is
							// loaded.
							if (callChangeListener(actual)) {
								if (!StringUtils.equals(path, actual)) {
									clearBitmap();
								}

								setValue(actual);
							}

							super.onPostExecute(result);
						}
					}, 200);
				}
			}

			result = true;
		}

		return result;
	}

	@Override
	protected final void onClick() {
		wallpaperDrawable = null;

		// Only a static wallpaper is offered: getWallpaperInfo returns non-null for a live
		// wallpaper, which is skipped. Errors are logged and the wallpaper is left out.
		if (useWallpaper) {
			try {
				WallpaperManager wm = WallpaperManager.getInstance(getContext());
				Drawable d = wm.getDrawable();

				if (d != null) {
					WallpaperInfo wi = wm.getWallpaperInfo();

					if (wi == null) {
						wallpaperDrawable = d;
					}
				}
			} catch (Exception e) {
				AppLog.error("Error getting bg image", e);
			}
		}

		if (recentList == null && hasKey() && isPersistent()) {
			recentList = new RecentImageList(getSharedPreferences(), getKey());

			final int maxSize = 24;

			recentList.maxSize = maxSize;

			while (recentList.items.size() > maxSize) {
				recentList.items.remove(recentList.items.size() - 1);
			}

			StringList items = recentList.stored;
			for (Iterator<String> it = new ArrayList<String>(items).iterator(); it.hasNext();) {
				String s = it.next();

				if (s.startsWith("/") && !new File(s).exists() || s.startsWith("file://")
						&& !new File(s.substring(7)).exists()) {
					it.remove();
					recentList.items.remove(s);
				}
			}
		}

		// The dialog opens when there are presets, stored recent images, a static wallpaper or a
		// default resource.
		if ((presetPaths != null && presetPaths.length > 0)
				|| (recentList != null && recentList.stored.size() > 0) || wallpaperDrawable != null
				|| defaultResId != 0) {
			new PickerDialog(activityHelper.getActivity()).show();
		} else {
			launchPicker();
		}
	}

	/**
	 * Asks any installed app for an image through ACTION_GET_CONTENT; the result arrives under
	 * requestPick.
	 */
	private void launchPicker() {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		activityHelper.getActivity().startActivityForResult(intent, requestPick);
	}

	protected static boolean isLegacyPicker() {
		return false;
	}

	/**
	 * Decodes path, scales it down to maxWidth, writes it to the private file filename (PNG when
	 * the name ends in png, else JPEG at quality 90), deletes the source file and returns the new
	 * absolute path. With no filename, or on any exception or failed compress, the original path
	 * is returned.
	 */
	final String transformAndCache(String path) {
		if (!StringUtils.isEmpty(filename)) {
			Bitmap src = null, dst = null;
			FileOutputStream fos = null;

			try {
				src = BitmapLoader.load(path);

				int imgW, imgH;
				imgW = src.getWidth();
				imgH = src.getHeight();

				// resize
				if (maxWidth > 0 && imgW > maxWidth) {
					// Both sides use the same factor, so the aspect ratio holds: 2000x1500 with
					// maxWidth 1000 gives k = 0.5 and 1000x750.
					float k = (float) maxWidth / imgW;

					imgH = (int) (imgH * k);
					imgW = (int) (imgW * k);
				}
				dst = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(dst);
				Paint paint = new Paint();

				// Filtering smooths the image when drawBitmap scales it into the target rect.
				paint.setFilterBitmap(true);
				paint.setAntiAlias(false);

				canvas.drawBitmap(src, null, new Rect(0, 0, imgW, imgH), paint);

				src.recycle();
				src = null;

				// save
				fos = AppContext.context.openFileOutput(filename, Context.MODE_PRIVATE);
				if (!dst.compress(filename.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
						90, fos)) {
					AppLog.warn("Error saving texture %s", filename);
				} else {
					fos.close();
					fos = null;

					dst.recycle();
					dst = null;

					// assign new path
					{
						String s = path;

						if (s.startsWith("file://")) {
							s = s.substring(7);
						}
						new File(s).delete();
					}
					path = AppContext.context.getFileStreamPath(filename).getAbsolutePath();

					return path;
				}

			} catch (Throwable e) {
				AppLog.error("Error transforming image", e);
			} finally {
				// Frees whichever bitmap the success path did not already recycle. A stream still
				// open here means the save did not finish, so the partial output file is deleted.
				if (src != null && !src.isRecycled())
					src.recycle();

				if (dst != null && !dst.isRecycled())
					dst.recycle();

				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}

					AppContext.context.getFileStreamPath(filename).delete();
				}
			}
		}

		return path;
	}

	/**
	 * Applies the path only if the change listener accepts it; clearBitmap resets loadedValue so
	 * the picked image is loaded again.
	 */
	private void applyPickedPath(String path) {
		if (callChangeListener(path)) {
			clearBitmap();
			setValue(path);
		}
	}

	/**
	 * Normalizes the picked URI off the main thread, then on completion records it as the most
	 * recent, and either starts a crop or applies it directly.
	 */
	private void handlePickedIntent(final Intent pickedIntent) {
		DialogHelper.prepare(activityHelper.getActivity());
		DialogHelper.runTask(null, ImageGridView.getLoadingString(), new DialogHelper.Task() {
			private Uri uri;

			@Override
			public final void doInBackground() {
				uri = pickedIntent != null ? pickedIntent.getData() : null;
				uri = BitmapLoader.normalize(uri);
			}

			@Override
			public final void onPostExecute(DialogHelper.Result result) {
				if (uri != null && recentList != null) {
					String s = uri.toString();

					if (!s.startsWith("assets://")) {
						RecentImageList rList = recentList;
						int index;

						index = rList.items.indexOf(s);
						if (index >= 0) {
							rList.items.remove(index);
						}

						rList.items.add(0, s);
						if (rList.maxSize >= 0) {
							while (rList.items.size() > rList.maxSize) {
								rList.items.remove(rList.items.size() - 1);
							}
						}

						rList = recentList;

						// store changes

						SharedPreferences.Editor editor = rList.prefs.edit();
						int newCount = rList.items.size();

						editor.putInt(rList.countKey(), newCount);
						for (int i = 0; i < newCount; ++i)
							editor.putString(rList.itemKey(i), rList.items.get(i));

						// remove nonexistent items

						while (rList.storedCount > newCount) {
							String key = rList.itemKey(rList.storedCount - 1);

							editor.remove(key);
							--rList.storedCount;
						}

						rList.storedCount = newCount;

						// apply writes asynchronously; commit writes synchronously on this thread.
						if (AppFlags.useApply) {
							editor.apply();
						} else {
							editor.commit();
						}
					}
				}

				if (uri == null) {
					AppLog.debug("ImagePreference picked null image");
				} else if (cropEnabled) {
					Intent intent = new Intent();
					boolean startActivity = true;

					// Extras are sent only when meaningful: aspect ratio when both sides are
					// positive, spotlight when X exceeds a tiny epsilon, maxWidth when positive,
					// and filename as an absolute path in the app's private files directory.
					if (cropActivityClass != null) {
						intent.setClass(ImagePreference.this.getContext(), ClassRegistry.resolve(cropActivityClass));
						intent.setData(uri);

						if (aspectX > 0 && aspectY > 0) {
							intent.putExtra("aspectX", aspectX);
							intent.putExtra("aspectY", aspectY);
						}
						
						if (spotlightX > 0.00001) {
							intent.putExtra("spotlightX", spotlightX);
							intent.putExtra("spotlightY", spotlightY);
						}

						if (maxWidth > 0) {
							intent.putExtra("maxWidth", maxWidth);
						}
						intent.putExtra("cropSelector", cropSelector);
						
						if (!StringUtils.isEmpty(filename)) {
							intent.putExtra("filename", ImagePreference.this.getContext().getFileStreamPath(filename).getAbsolutePath());
						}
					} else {
						// The platform crop writes to a temp file through the output extra, and
						// return-data is false, so no bitmap travels in the result intent. Without
						// a temp file, no crop starts and nothing is applied.
						File tempFile = createCropTempFile();
						if (tempFile == null) {
							AppLog.info("Can't create temp file for image crop");
							startActivity = false;
						} else {
							intent.setAction("com.android.camera.action.CROP");
							intent.setData(uri);
							intent.putExtra("crop", true);
							intent.putExtra("aspectX", aspectX);
							intent.putExtra("aspectY", aspectY);
							intent.putExtra("scale", false);
							intent.putExtra("noFaceDetection", true);
							intent.putExtra("return-data", false);
							intent.putExtra("output", Uri.fromFile(tempFile));
						}
					}

					if (startActivity) {
						activityHelper.getActivity().startActivityForResult(intent, requestCrop);
					}
				} else {
					applyPickedPath(uri.toString());
				}
			}
		}, 500);
	}

	/**
	 * Reserves a unique name in the app's external files directory, creating the directory if
	 * needed. The created file is deleted, so only the name is kept for the crop output. Returns
	 * null when the directory or the file cannot be made.
	 */
	static File createCropTempFile() {
		File tempFile;
		String packageName = AppContext.context.getPackageName();

		tempFile = Environment.getExternalStorageDirectory();
		tempFile = new File(tempFile, "Android/data/" + packageName + "/files");

		if (!tempFile.exists()) {
			if (!tempFile.mkdirs()) {
				return null;
			}
		}

		try {
			tempFile = File.createTempFile("imgcrop", ".png", tempFile);
			tempFile.delete();
		} catch (IOException e) {
			tempFile = null;
		}

		return tempFile;
	}

	@Override
	public final void onSharedPreferencesChanged(SharedPreferences sharedPreferences) {
		setValue(sharedPreferences.getString(getKey(), null));
	}

	/**
	 * Dialog of embedded and recent image grids, with a Gallery button that opens the system
	 * picker; choosing an item dismisses it.
	 */
	final class PickerDialog extends DialogHelper.BaseDialog implements ImageGridView.ItemSelectionListener {
		private ImageGridView embeddedImageGrid, recentImageGrid;

		public PickerDialog(Context context) {
			super(context);
		}

		@Override
		protected final void setup() {
			setTitle(ImagePreference.this.getTitle());
			setButton(DialogInterface.BUTTON_POSITIVE, StringRes.get("gallery"));
			setButton(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel);
		}

		private boolean hasExtraSources() {
			return (presetPaths != null && presetPaths.length > 0)
					|| useWallpaper
					|| defaultResId != 0;
		}

		/**
		 * Drawable items come first: the default resource labelled as slideshow and tagged with
		 * slideShowToken, then the wallpaper. presetPaths follow as path items, and a null
		 * drawable array is passed when there are none.
		 */
		private void buildEmbeddedGrid(Context context) {
			embeddedImageGrid = new ImageGridView(context);
			embeddedImageGrid.setOnItemSelectedListener(PickerDialog.this);
			embeddedImageGrid.setPadding(8, 8, 8, 8);
			if (embeddedImageGrid != null) {
				ArrayList<ImageGridView.GridItem> itemList = new ArrayList<ImageGridView.GridItem>();
				ImageGridView.GridItem[] drawables;

				if (defaultResId != 0) {
					String name = StringRes.get("slide_show");
					if (defaultDrawable == null && defaultResId != 0) {
						// Loaded once and cached for later dialogs.
						defaultDrawable = ImagePreference.this.getContext().getResources().getDrawable(defaultResId);
					}
					ImageGridView.GridItem item = new ImageGridView.GridItem(defaultDrawable, name);
					item.tag = slideShowToken;
					itemList.add(item);
				}
				if (wallpaperDrawable != null) {
					String name = StringRes.get("current_wallpaper");
					itemList.add(new ImageGridView.GridItem(wallpaperDrawable, name));
				}
				drawables = itemList.size() == 0 ? null : itemList.toArray(new ImageGridView.GridItem[itemList.size()]);
				embeddedImageGrid.setItems(drawables, presetPaths);
			}
		}

		private void buildRecentGrid(Context context) {
			recentImageGrid = new ImageGridView(context);
			recentImageGrid.setOnItemSelectedListener(PickerDialog.this);
			recentImageGrid.setPadding(8, 8, 8, 8);
			if (recentImageGrid != null && recentList != null) {
				List<String> items = recentList.stored;
				recentImageGrid.setItems(null, items.toArray(new String[items.size()]));
			}
		}

		@Override
		protected final View createContentView(Context context) {
			View result;

			// When both extra sources and stored recents exist, each gets a tab in a pager under a
			// header; otherwise a single grid is shown. The last branch is reached when onClick
			// found only recent images.
			if (hasExtraSources() && (recentList != null && recentList.stored.size() > 0)) { // embedded and recent images are available
				LinearLayout contentLayout = new LinearLayout(context);
				result = contentLayout;
				contentLayout.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutSpecs.FILL, DisplayHelper.dp(30));
				ViewPagerHeader header = new ViewPagerHeader(context, null);
				contentLayout.addView(header, lp);

				ViewPager pager = new DialogViewPager(context);
				// The pager copies the header's width parameters but wraps its height.
				LinearLayout.LayoutParams pagerLp = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) lp);
				pagerLp.height = LayoutSpecs.WRAP;
				contentLayout.addView(pager, pagerLp);

				buildEmbeddedGrid(context);
				buildRecentGrid(context);

				TabPagerAdapter adapter = new TabPagerAdapter(pager, header);
				adapter.addTab(embeddedImageGrid, StringRes.get("tab_embedded"));
				adapter.addTab(recentImageGrid, StringRes.get("tab_recent"));
				pager.setAdapter(adapter);
			} else if (hasExtraSources()) {
				buildEmbeddedGrid(context);
				result = embeddedImageGrid;
			} else { // only recent are available
				buildRecentGrid(context);
				result = recentImageGrid;
			}

			return result;
		}
		
		/**
		 * Called on both dismiss and cancel, so each grid's items are cleared whichever way the
		 * dialog closes.
		 */
		private void releaseGrids() {
			if (embeddedImageGrid != null) {
				embeddedImageGrid.clearItems();
			}
			if (recentImageGrid != null) {
				recentImageGrid.clearItems();
			}
		}

		@Override
		public final void onItemSelected(String url, ImageGridView.GridItem drawable) {
			if (drawable != null) {
				if (drawable.tag == slideShowToken) {
					isLegacyPicker();
				} else { // icon from drawable parameter is needed
					DialogHelper.Task task = new SaveDrawableTask(drawable);
					DialogHelper.runTask(null, ImageGridView.getFetchingImageString(), task, 0);
				}
			} else if (!StringUtils.isEmpty(url)) {
				handlePickedIntent(new Intent(null, Uri.parse(url)));
			} else {
				return;
			}

			dismiss();
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			super.onClick(dialog, which);
			if (which == DialogInterface.BUTTON_POSITIVE) {
				launchPicker();
			}
		}

		@Override
		public final void onShow(DialogInterface dlg) {
			// Paired with the false calls in onDismiss and onCancel.
			activityHelper.notifyActivityCallback(true);
			super.onShow(dlg);
		}

		@Override
		public final void onDismiss(DialogInterface dlg) {
			super.onDismiss(dlg);
			activityHelper.notifyActivityCallback(false);
			releaseGrids();
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			activityHelper.notifyActivityCallback(false);
			releaseGrids();
		}

		final class SaveDrawableTask extends DialogHelper.Task {
			private ImageGridView.GridItem drawable;
			private String savedPath;

			public SaveDrawableTask(ImageGridView.GridItem drawable) {
				this.drawable = drawable;
			}

			@Override
			public final void doInBackground() {
				boolean result = false;

				File destFile = new File(PickerDialog.this.getContext().getCacheDir(), "iptds.jpg");
				Bitmap bitmap = null;

				try {
					Drawable d = drawable.icon;
					Rect bounds = new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

					bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();
					canvas.setBitmap(bitmap);

					d.setBounds(bounds);
					d.draw(canvas);

					FileOutputStream fos = new FileOutputStream(destFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
					fos.close();

					result = true;

					bitmap.recycle();
					bitmap = null;
				} catch (Throwable e) {
					AppLog.error("Saving picked drawable failed", e);
				} finally {
					if (bitmap!=null) {
						try {
							bitmap.recycle();
						} catch (Exception e) {}
					}
					drawable = null;
				}

				// savedPath is set only on success; otherwise onPostExecute does nothing further.
				if (result) {
					savedPath = "file://" + destFile.getAbsolutePath();
				}
			}

			@Override
			public final void onPostExecute(DialogHelper.Result result) {
				super.onPostExecute(result);

				if (!StringUtils.isEmpty(savedPath)) {
					handlePickedIntent(new Intent(null, Uri.parse(savedPath)));
				}
			}
		}
	}

	/**
	 * Identity marker, compared with ==, that recognizes the slideshow grid item.
	 */
	private static final Object slideShowToken = new Object();
}
