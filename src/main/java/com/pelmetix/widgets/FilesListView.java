/*
 * A ListView that shows the contents of one directory, with folders before files and each group
 * sorted by name ignoring case, optionally led by a ".." entry for the parent. Changing the
 * directory, the filter or the up-entry flag calls reload, which hands TaskRunner a Task that
 * builds a fresh entry list from the current fields and gives it to the adapter. The adapter swaps
 * its list and notifies the view only on the main thread, reposting itself when called from
 * another thread. Rows come from a view holder and get a folder or file icon.
 */
package com.pelmetix.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.AppLog;
import unnamed.ClassRegistry;
import unnamed.DrawableUtils;
import unnamed.ResourceIds;
import unnamed.Task;
import unnamed.TaskRunner;
import unnamed.ViewHolder;

public class FilesListView extends ListView {
	private File currentDir;
	private FileListAdapter adapter;
	private FileFilter fileFilter;
	private boolean showUp = true;

	public FilesListView(Context context) {
		super(context);
		setupAdapter();
	}

	public FilesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAdapter();
	}
	
	private void setupAdapter() {
		adapter = new FileListAdapter();
		setAdapter(adapter);
	}
	
	public void setFileFilter(FileFilter fileFilter) {
		// The reference check skips a reload when the same filter is passed again, and equals
		// catches an equal but distinct filter; switching from a filter to null reloads, while
		// null to null does not.
		if (fileFilter != this.fileFilter && (fileFilter == null || !fileFilter.equals(this.fileFilter))) {
			this.fileFilter = fileFilter;
			reload();
		}
	}
	
	/** Lists the folder. */
	public void setCurrentDir(File dir) {
		// Unlike the other setters, this reloads even when the same directory is set again, so it
		// also serves as a refresh.
		currentDir = dir;
		reload();
	}
	
	public void setShowUp(boolean showUp) {
		if (showUp != this.showUp) {
			this.showUp = showUp;
			reload();
		}
	}
	
	private ArrayList<FileEntry> loadEntries(File dir) {
		ArrayList<FileEntry> result = new ArrayList<FileEntry>();
		
		// The ".." entry is added only when a parent exists, so a root such as "/" gets no up row.
		if (showUp && dir != null) {
			File parent = dir == null ? null : dir.getParentFile();
			FileEntry parentEntry = parent == null ? null : new FileEntry(parent, "..");

			if (parentEntry != null) {
				result.add(parentEntry);
			}
		}
		
		if (dir != null && dir.exists()) {
			try {
				File[] files = fileFilter != null ? dir.listFiles(fileFilter) : dir.listFiles();
				
				// Directories sort before files, and names within each group compare ignoring
				// case: a folder "b" precedes "A.txt", and "a.txt" precedes "B.txt".
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						boolean d1 = lhs.isDirectory();
						boolean d2 = rhs.isDirectory();
						
						if (d1 != d2) {
							return d1 ? -1 : 1;
						}
						
						String name1 = lhs.getName();
						String name2 = rhs.getName();
						
						return name1.compareToIgnoreCase(name2);
					}
				});
				
				for (File file : files) {
					FileEntry entry = new FileEntry(file);
					result.add(entry);
				}
			} catch (Exception ex) {
				// Any failure while listing or sorting is logged with the directory path, and the
				// entries gathered so far, possibly just "..", are still returned.
				AppLog.error("listing exception: %s", ex, new Object[]{dir.getAbsolutePath()});
			}
		}
		
		return result;
	}
	
	private void reload() {
		TaskRunner.run(new Task() {
			@Override
			public void run() {
				// currentDir and the filter are read when the task runs, not when reload is
				// called.
				adapter.setItems(loadEntries(currentDir));
			}
		});
	}
	
	final class FileListAdapter extends BaseAdapter {
		private ArrayList<FileEntry> items = new ArrayList<FileEntry>(100);
		private Drawable folderIcon;
		private Drawable fileIcon;
		
		public FileListAdapter() {
			folderIcon = loadIcon(ResourceIds.Drawables.ic_folder);
			fileIcon = loadIcon(ResourceIds.Drawables.ic_file);
		}
		
		private Drawable loadIcon(int id) {
			Drawable result = DrawableUtils.load(getContext(), id);
			// Bounds are set to the intrinsic size because setCompoundDrawables, unlike its
			// WithIntrinsicBounds variant, does not size the drawable itself.
			result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
			return result;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}
		
		private FileEntry getEntry(int i) {
			return items.get(i);
		}
		
		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileItemHolder holder = FileItemHolder.obtain(FileItemHolder.class, convertView, 
					parent.getContext(), parent, ResourceIds.Layouts.file_list_item);
			
			FileEntry item = getEntry(position);
			FileItemHolder.setText(holder.title, item.name);
			Drawable icon = fileIcon;
			// the ".." entry comes first when shown; a root directory has none
			if ((showUp && position == 0 && "..".equals(item.name)) || item.directory) {
				icon = folderIcon;
			}
			holder.title.setCompoundDrawables(icon, null, null, null);
			
			return holder.rootView;
		}
		
		public void setItems(final ArrayList<FileEntry> entries) {
			// This may be reached from whatever thread runs the reload task; off the main thread
			// it reposts the same call there and returns, so the list is only swapped and
			// announced on the main thread.
			if (!ClassRegistry.isMainThread()) {
				ClassRegistry.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						setItems(entries);
					}
				});
				return;
			}
			
			items = entries;
			notifyDataSetChanged();
		}		
	}
	
	static class FileItemHolder extends ViewHolder {
		TextView title;
		
		public FileItemHolder(View parentView) {
			super(parentView);
			title = (TextView)findView(ResourceIds.Ids.title);
		}
	}
	
	static final class FileEntry {
		public final File file;
		public final String name;
		/**
		 * Set once at construction from the file system and not refreshed afterwards.
		 */
		public boolean directory;
		
		public FileEntry(File file, String name) {
			this.file = file;
			this.name = name;
			this.directory = file.isDirectory();
		}
		
		public FileEntry(File file) {
			this(file, file.getName());
		}
	}
}
