/*
 * Lets the user pick files from storage and returns the chosen ones to the caller. onCreate first
 * builds the FileScanner and reads the intent, then sets up the six category tabs and the list,
 * and finally starts LoadFilesTask. That task scans in the background and hands its result to
 * groupFiles. groupFiles buckets a file list by age into the sorted groupedFiles map and installs
 * a fresh adapter; tab taps rerun it on a filtered subset of allFiles. The adapter receives this
 * activity as its file-click and selection listener, and submit sends the selected files back in
 * the result intent.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelvevik.util.SortComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;

import qz.cn.com.oa.adapter.FileTreeAdapter;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.expandablestickyhead1.FloatingGroupExpandableListView;
import qz.cn.com.oa.component.expandablestickyhead1.StickyHeadWrapperAdapter;
import listener.ObjectCallback;
import listener.TriggerCallback;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.FileScanner;
import qz.cn.com.oa.util.FileTypes;

/**
 * description：选择文件Activity
 */
public class SelectFileActivity extends BaseActivity implements TriggerCallback, ObjectCallback
{

	@Bind(R.id.tab)
	CommonTabLayout tab;
	@Bind(R.id.tv_size)
	TextView tv_size;
	@Bind(R.id.refresh_expandable_listview)
	FloatingGroupExpandableListView refresh_expandable_listview;
	@Bind(R.id.emptyView)
	MyEmptyView emptyView;
	private FileTypes fileManager = null; // 文件管理器，通过它打开文件
	private FileScanner fileScanner = null; // 文件搜索器，通过它搜索不同类别的文件
	/**
	 * Tab filters, submit and the size total all read this list. Selection state lives on the
	 * FileInfo objects themselves, so a choice made under one tab is still set after switching
	 * tabs.
	 */
	private ArrayList<FileInfo> allFiles = new ArrayList<>();// 所有的文件
	private String targetId = "";
	/**
	 * Comes from the "selectFileMaxCount" extra, defaulting to 1. It is passed to every adapter
	 * and checked again in submit.
	 */
	private int selectMaxCount = 1;// 选择文件的最大数量
	private LoadFilesTask loadFilesTask = null;
	/**
	 * Keys start with a digit from "1" to "4", so plain string order lists the newest bucket
	 * first. groupFiles clears and refills this same map instance each time.
	 */
	private TreeMap<String, ArrayList<FileInfo>> groupedFiles = new TreeMap<>(new Comparator<String>() // 分组好的文件，使用TreeMap进行排序
	{
		@Override
		public int compare(String o1, String o2)
		{
			return compareStrings(o1, o2);
		}

		public int compareStrings(String o1, String o2)
		{
			return o1.compareTo(o2);
		}
	});

	// 加载文件任务
	static class LoadFilesTask extends AsyncTask<String, String, String>
	{
		private WeakReference<SelectFileActivity> activityRef = null;
		private ArrayList<FileInfo> loadedFiles = null;
		private FileScanner scanner = null;

		private LoadFilesTask(SelectFileActivity activity)
		{
			this.activityRef = new WeakReference<>(activity);
			// Requires registerOffsiteReceiver to have run first; otherwise the scanner is null
			// and the background scan fails.
			this.scanner = activity.fileScanner;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (null != activityRef.get())
			{
				activityRef.get().emptyView.showLoading();// 显示加载动画
			}
		}

		/*****************************************************************************
		 * 在后台线程中扫描文件
		 *****************************************************************************/
		protected String loadFiles(String... mm)
		{
			// Skips the scan when the activity is already gone, in which case loadedFiles stays
			// null.
			if (activityRef.get() != null)
			{
				scanner.scanAll();
				loadedFiles = scanner.getAllFiles();
			}
			return null;
		}

		/*****************************************************************************
		 * 文件扫描完后，更新UI
		 *****************************************************************************/
		protected void showLoadedFiles(String mm)
		{
			super.onPostExecute(mm);
			if (null != activityRef.get())
			{
				SelectFileActivity activity = activityRef.get();
				activity.emptyView.hide();
				// The scanner's list becomes allFiles before grouping, so tab filtering, submit
				// and size totals all work on the scanned files.
				activity.allFiles = loadedFiles;
				activity.groupFiles(activity.allFiles);
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			return loadFiles(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			showLoadedFiles(result);
		}

		@Override
		protected void onCancelled(String result)
		{
			// After cancel(false) the scan still finishes, but Android calls this instead of
			// onPostExecute, so the scanned data is cleared rather than shown.
			scanner.clear();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_files);
		ButterKnife.bind(this);
		// Order matters here. The scanner must exist before LoadFilesTask reads it, and the views
		// bound above must exist before the tabs and list are set up.
		registerOffsiteReceiver();
		unregisterOffsiteReceiver();

		// 开始扫描各种类型的文件
		loadFilesTask = new LoadFilesTask(this);
		// The task is kept so that onDestroy can cancel it while it is still running.
		loadFilesTask.execute();
	}

	/**********************************************************
	 * 创建文件搜索器，读取目标ID
	 **********************************************************/
	private void registerOffsiteReceiver()
	{
		fileScanner = new FileScanner(activity);
		targetId = getIntent().getStringExtra("targetId");
	}

	@Override
	public void onObjectSelected(Object object)
	{
		// 打开文件
		FileInfo file = (FileInfo) object;
		// Opens the tapped file through fileManager, which is set in unregisterOffsiteReceiver
		// before any adapter exists.
		fileManager.openFile(activity, file.getFilePath());
	}

	/***************************************************************
	 * 初始化分类标签和文件列表
	 ***************************************************************/
	private void unregisterOffsiteReceiver()
	{
		selectMaxCount = this.getIntent().getIntExtra("selectFileMaxCount", 1);
		fileManager = FileTypes.getInstance(OAApplication.getInstance());
		ArrayList<CustomTabEntity> tabs = new ArrayList<>();
		tabs.add(new com.flyco.tablayout.entity.TabEntity("全部", 0, 0));
		tabs.add(new com.flyco.tablayout.entity.TabEntity("文档", 0, 0));
		tabs.add(new com.flyco.tablayout.entity.TabEntity("图片", 0, 0));
		tabs.add(new com.flyco.tablayout.entity.TabEntity("视频", 0, 0));
		tabs.add(new com.flyco.tablayout.entity.TabEntity("音频", 0, 0));
		tabs.add(new com.flyco.tablayout.entity.TabEntity("其它", 0, 0));
		// Tab positions 0 to 5 are the cases of the switch in onTabSelect, so reordering these
		// entries means changing those cases as well.
		tab.setTabData(tabs);
		tab.setOnTabSelectListener(new OnTabSelectListener()
		{
			@Override
			public void onTabSelect(int position)
			{
				// 判断存储卡是否可用
				String state = Environment.getExternalStorageState();
				// Filtering is refused unless external storage is mounted; the list currently
				// shown stays unchanged.
				if (!state.equals(Environment.MEDIA_MOUNTED))
				{
					AppUtils.showToast(SelectFileActivity.this, "存储卡不可用");
					return;
				}
				// 判断是否存在文件
				if (allFiles == null)
				{
					return;
				}
				// Each case filters allFiles by a type code and regroups. The codes do not follow
				// tab order: tab 3 keeps type 3 and tab 4 keeps type 2.
				switch (position)
				{
					case 0:
						// 对所有文件进行分组处理
						groupFiles(allFiles);
						break;
					case 1:// 文档
						ArrayList<FileInfo> files = new ArrayList<>();
						for (FileInfo file : allFiles)
						{
							if (file.getFileType() == 0)
							{
								files.add(file);
							}
						}
						groupFiles(files);
						break;
					case 2:// 图片
						files = new ArrayList<>();
						for (FileInfo file : allFiles)
						{
							if (file.getFileType() == 1)
							{
								files.add(file);
							}
						}
						groupFiles(files);
						break;
					case 3:
						// 视频
						files = new ArrayList<>();
						for (FileInfo file : allFiles)
						{
							if (file.getFileType() == 3)
							{
								files.add(file);
							}
						}
						groupFiles(files);
						break;
					case 4:
						// 音频
						files = new ArrayList<>();
						for (FileInfo file : allFiles)
						{
							if (file.getFileType() == 2)
							{
								files.add(file);
							}
						}
						groupFiles(files);
						break;
					case 5:
						// 其他
						files = new ArrayList<>();
						for (FileInfo file : allFiles)
						{
							if (file.getFileType() == 4)
							{
								files.add(file);
							}
						}
						groupFiles(files);
						break;
				}
			}

			@Override
			public void onTabReselect(int position)
			{

			}
		});
		refresh_expandable_listview.setGroupIndicator(null);
		refresh_expandable_listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// State 0 is the idle state. Image loading resumes once the list stops and is
				// paused while it scrolls or flings.
				if (scrollState == 0)
				{
					ImageLoader.getInstance().resume();
				} else
				{
					ImageLoader.getInstance().pause();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{

			}
		});
		// The first adapter wraps the still-empty map so the list has an adapter before the scan
		// ends; groupFiles later replaces it.
		FileTreeAdapter adapter = new FileTreeAdapter(refresh_expandable_listview, groupedFiles, allFiles, fileManager,
				selectMaxCount);
		adapter.setFileClickListener(this);
		adapter.setSelectionListener(this);
		StickyHeadWrapperAdapter wrapperAdapter = new StickyHeadWrapperAdapter(adapter);
		refresh_expandable_listview.setAdapter(wrapperAdapter);
	}

	/*****************************************************************************
	 * 按修改时间对文件分组并刷新列表
	 *****************************************************************************/
	private void groupFiles(ArrayList<FileInfo> allFiles)
	{
		groupedFiles.clear();
		// Equals 86,400,000 ms. Because it is a long, 90 * MILLS_DAY (7,776,000,000) is computed
		// without int overflow.
		final long MILLS_DAY = 1000 * 60 * 60 * 24;// 一天的毫秒数
		long now = new Date().getTime();
		for (FileInfo file : allFiles)
		{
			String groupItem = "";
			long timeDistance = now - file.getModifyTime();
			// Bounds are inclusive. A file modified 10 days ago fails the 7-day test and lands in
			// "2一个月内", one modified 100 days ago falls through to "4三个月前", and a future time gives
			// a negative distance that lands here.
			if (timeDistance <= 7 * MILLS_DAY)
			{
				groupItem = "1一周内";
			} else if (timeDistance <= 30 * MILLS_DAY)
			{
				groupItem = "2一个月内";
			} else if (timeDistance <= 90 * MILLS_DAY)
			{
				groupItem = "3三个月内";
			} else
			{
				groupItem = "4三个月前";
			}
			// A bucket is created on first use, so only non-empty buckets exist and expandGroup(0)
			// opens the newest of them.
			ArrayList<FileInfo> groupMembers = groupedFiles.get(groupItem);
			if (null == groupMembers)
			{
				groupMembers = new ArrayList<>();
				groupedFiles.put(groupItem, groupMembers);
			}
			groupMembers.add(file);
		}
		Set<String> keys = groupedFiles.keySet();
		for (String group : keys)
		{
			ArrayList<FileInfo> gMembers = groupedFiles.get(group);
			// Sorts each bucket in place using SortComparator, keyed on modification time and
			// constructed with false.
			Collections.sort(gMembers, new SortComparator<FileInfo>(false)
			{
				@Override
				protected Object extractKey(FileInfo item)
				{
					return item.getModifyTime();
				}
			});
		}
		// An empty filter result shows the no-data alert in place of the list.
		if (groupedFiles.size() == 0)
		{
			emptyView.setAlert(getString(R.string.no_data_alert));
		} else
		{
			emptyView.hide();
		}
		// A new adapter is built on each call. It receives the filtered map but the full allFiles
		// list, and both listeners are attached again.
		FileTreeAdapter adapter = new FileTreeAdapter(refresh_expandable_listview, groupedFiles, this.allFiles, fileManager,
				selectMaxCount);
		adapter.setSelectionListener(this);
		adapter.setFileClickListener(this);
		StickyHeadWrapperAdapter wrapperAdapter = new StickyHeadWrapperAdapter(adapter);
		refresh_expandable_listview.setAdapter(wrapperAdapter);
		if (adapter.getGroupCount() > 0)
		{
			refresh_expandable_listview.expandGroup(0);
		}
	}

	/**
	 * Collects selections from allFiles rather than from the visible tab, so files picked under
	 * other tabs are included. For example, with a maximum of 1 and two files checked, a toast
	 * shows the text with # replaced by 1 and the screen stays open.
	 */
	@OnClick(R.id.tv_submit)
	public void submit()
	{
		ArrayList<FileInfo> result = new ArrayList<>();
		if (null != allFiles)
		{
			for (FileInfo file : allFiles)
			{
				if (file.isSelect())
				{
					result.add(file);
				}
			}
		}
		if (result.size() > selectMaxCount)
		{
			AppUtils.showToast(this, getString(R.string.file_send_count_alert).replace("#", selectMaxCount + ""));
			return;
		}
		Intent intent = new Intent();
		// The caller receives the selected FileInfo list under "list" with RESULT_OK; an empty
		// selection is returned as well.
		intent.putExtra("list", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Recomputes the total size of every selected file in allFiles from scratch and shows it as
	 * formatted by FileTypes.formatSize.
	 */
	@Override
	public void initReceiver()
	{
		long totalSize = 0;
		for (FileInfo file : allFiles)
		{
			totalSize = file.isSelect() ? totalSize + file.getFileSize() : totalSize;
		}
		String formatSize = FileTypes.formatSize(totalSize);
		tv_size.setText("已选中 " + formatSize);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A task that is still running is cancelled so that its onCancelled clears the scanner;
		// otherwise the scanner is cleared here. Nulling the field does not affect the task, which
		// holds its own reference.
		if (loadFilesTask != null && loadFilesTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			loadFilesTask.cancel(false);
		} else
		{
			fileScanner.clear();
		}
		fileScanner = null;
	}
}
