/*
 * Gallery screen that lists the files in the SmartHome/Picture folder on external storage and
 * shows them as thumbnails in vertical columns. onCreate collects the paths and sizes the cells
 * from the screen. The first onResume starts a worker thread, which decodes each file downsampled
 * and posts it to mHandler, and mHandler places it in the next cell on the UI thread. Tapping a
 * thumbnail opens MaImageSwitcherActivity with the path list and the tapped index, and asks the
 * worker to pause. A later onResume wakes the worker with notify, and onDestroy sets exit and
 * interrupts it.
 */
package com.pelderix.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.util.Constant;

import java.io.File;
import java.util.ArrayList;

public class MaImageActivity extends MaBaseActivity {
	private final String TAG = "smart_" + this.getClass().getSimpleName();
	private LinearLayout m_layoutPic;
	private LayoutInflater mInflater;
	private ArrayList<String> imagePathes;
	/**
	 * Tag suffix of the column being filled. It is decremented before each new column, so the
	 * first column is tagged columnId_-2.
	 */
	private int currentConlumID = -1;
	/**
	 * One-based number of the next thumbnail to place. It decides both when a new column starts
	 * and which cell the thumbnail fills.
	 */
	private int currentCount = 1;
	/**
	 * Defaults that onCreate replaces with a third of the screen width and 9/11 of that for the
	 * height.
	 */
	private int m_nItemW = 176;
	private int m_nItemH = 144;
	/**
	 * Once set, the worker loop stops at its next iteration check.
	 */
	private boolean exit = false;
	/**
	 * One-shot pause request set by imageClick. The worker clears it and then waits on itself
	 * until notified.
	 */
	private boolean isWait = false;
	private int displayHeight;
	/**
	 * A Thread can be started only once, so this guards the start in onResume.
	 */
	private boolean firstRun = true;

	/**
	 * Loads thumbnails in list order, skipping missing files and images that fail to decode. The
	 * pause check runs both before and after decoding, so a request made during a slow decode is
	 * honoured before the result is posted.
	 */
	private Thread m_thread = new Thread() {
		public void run() {
			for (int i = 0; i < imagePathes.size(); i++) {
				if (exit)
					break;
				if (isWait) {
					isWait = !isWait;
					// Waits on the thread object itself, the same monitor that onResume notifies.
					// An interrupt from onDestroy ends the wait, and the loop stops at its next
					// exit check.
					synchronized (this) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				final String path = imagePathes.get(i);
				File f = new File(path);
				if (!f.exists()) {
					continue;
				}
				Constant.GridItemEntity gie = new Constant.GridItemEntity();
				Bitmap bm = GetDrawable(i, 2);
				if (bm == null) {
					continue;
				}

				if (isWait) {
					isWait = !isWait;
					synchronized (this) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				gie.image = new BitmapDrawable(bm);
				gie.path = path;
				gie.index = i;
				Message msg = new Message();
				msg.what = 0;
				msg.obj = gie;
				// Each decoded image goes to the UI thread through mHandler, because views are
				// built there.
				mHandler.sendMessage(msg);

			}
		}
	};

	/**
	 * Places one thumbnail per message into a grid of vertical columns, creating a column whenever
	 * the previous one is full.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 0:
                Constant.GridItemEntity gie = (Constant.GridItemEntity) msg.obj;
                if (gie != null) {
                    LinearLayout ll;
                    // Cells per column are the screen height divided by the cell height, minus 2,
                    // and at least 1. For example, a 1080x1920 screen gives 360x294 cells,
                    // 1920/294 = 6, so 4 cells per column.
                    int num = displayHeight / m_nItemH;
                    if (num == 0) num = 1;
                    num = num - 2;
                    if (num < 1) num = 1;
                    // A new column with num empty tagged cells is inflated whenever currentCount-1
                    // is a multiple of num, which with num 4 means counts 1, 5 and 9. Otherwise
                    // the current column is looked up by its tag.
                    if ((currentCount - 1) % num <= 0) {
                        ll = (LinearLayout) mInflater.inflate(
                                R.layout.item_column, null);
                        currentConlumID--;
                        ll.setTag("columnId_" + currentConlumID);
                        for (int j = 0; j < num; j++) {
                            LinearLayout child = new LinearLayout(
                                    MaImageActivity.this);
                            child.setLayoutParams(new ViewGroup.LayoutParams(m_nItemW,
                                    m_nItemH));
                            child.setTag("item_" + j);
                            ll.addView(child);
                        }
                        m_layoutPic.addView(ll);

                    } else {
                        ll = (LinearLayout) m_layoutPic
                                .findViewWithTag("columnId_" + currentConlumID);
                    }
                    // Cell index within the column is the count mod num, minus 1, with -1 wrapped
                    // to the last cell. With num 4, counts 1 to 4 map to cells 0 to 3.
                    int n = ((currentCount % num)) - 1;
                    if(n == -1) n = num - 1;
                    LinearLayout child = (LinearLayout) ll
                            .findViewWithTag("item_" + n);
                    child.setBackgroundResource(R.drawable.grid_selector);
                    // The cell's tag changes from its item_ name to the entity, which imageClick
                    // reads back.
                    child.setTag(gie);
                    child.setOnClickListener(imageClick);
                    child.setPadding(10, 10, 10, 10);
                    ImageView v = new ImageView(MaImageActivity.this);
                    v.setBackgroundDrawable(gie.image);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT
                    );
                    child.addView(v, layoutParams);
                    currentCount++;
                }
                break;
			}
		}
	};
	/**
	 * Passes the whole path list and the tapped image's index to the switcher, finishes this
	 * screen, and requests a worker pause if loading is still running.
	 */
	private View.OnClickListener imageClick = new View.OnClickListener() {
		public void onClick(View v) {
			Constant.GridItemEntity gie = (Constant.GridItemEntity) v.getTag();
			Intent intent = new Intent(MaImageActivity.this, MaImageSwitcherActivity.class);
			intent.putStringArrayListExtra("pathes", imagePathes);
			intent.putExtra("index", gie.index);
			MaImageActivity.this.startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			if (m_thread.isAlive()) {
				isWait = true;
			}

		}
	};
	private View.OnLongClickListener imageLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			Constant.GridItemEntity gie = (Constant.GridItemEntity)v.getTag();
			CreatDialog(gie.index);
			return false;
		}

	};

	/**
	 * Deletes a file, or a directory after recursively deleting its contents. Returns true when
	 * the path did not exist or the final delete succeeded; failures inside the directory are not
	 * reported.
	 */
	public static boolean deleteFoder(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFoder(files[i]);
					}
				}
			}
			boolean bDel = file.delete();
			if (!bDel) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Asks to confirm deletion of the image at nNum. On confirm, the file is deleted and its path
	 * removed from imagePathes, which shifts the later indices down by one.
	 */
	public void CreatDialog(final int nNum)
	{
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		LayoutInflater.from(this);
		builder.setTitle(R.string.all_tips);

		builder.setMessage(getString(R.string.all_del) + " " + imagePathes.get(nNum) );
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
																
						File f = new File(imagePathes.get(nNum));
						deleteFoder(f);
						imagePathes.remove(nNum);
						dialog.cancel();  						
					}

				});
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {				
						dialog.cancel();
					}
				});
		builder.create().show();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_image);


        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayHeight = dm.heightPixels;
		// Cells are a third of the screen width, with a height of 9/11 of that. A 1080 px width
		// gives 360x294 under integer division.
		m_nItemW = dm.widthPixels / 3;
        m_nItemH = m_nItemW * 9/11;
		Log.d(TAG, "m_nItemW = " + m_nItemW + " , m_nItemH = " + m_nItemH);		
		mInflater = LayoutInflater.from(this);
		imagePathes = new ArrayList<String>();
		// Paths follow listFiles order, which is not sorted. A missing folder makes listFiles
		// return null and leaves the list empty.
		File f = new File(Environment.getExternalStorageDirectory() + "/SmartHome/Picture");
		File[] files = f.listFiles();
		
		if(files != null) {
			for (int i = 0; i < files.length; i++) {
				File ff = files[i];			
				imagePathes.add(ff.getPath().toString());	
			}
		}
		m_layoutPic = (LinearLayout)findViewById(R.id.layout_pic);
	}

	@Override
	protected void onResume() {
		// Resuming while the worker is alive wakes it in case it is paused. A notify with no
		// waiting thread has no effect.
		if (m_thread.isAlive()) {
			synchronized (m_thread) {
				m_thread.notify();
			}
		} else {
			if (firstRun) {
				firstRun = !firstRun;
				m_thread.start();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		exit = true;
		m_thread.interrupt();
		super.onDestroy();
	}

	/**
	 * Returns a downsampled decode of the image at index, or null for an out-of-range index or a
	 * failed decode. A bounds-only pass reads the size, then the sample size doubles until both
	 * sides fit within 2*size cells.
	 */
	private Bitmap GetDrawable(int index, int size) {
		if (index < 0 || index >= imagePathes.size()) {
			return null;
		}
		int be = 1;

		String path = imagePathes.get(index);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int w = opt.outWidth;
		int h = opt.outHeight;
		// With size 2 and 360x294 cells, the limit is 1440x1176. A 4000x3000 image steps be
		// through 1, 2 and 4, and decodes at 1000x750.
		while (w / be > m_nItemW * 2 * size || h / be > m_nItemH * 2 * size) {
			be *= 2;
		}

		BitmapFactory.Options opt2 = new BitmapFactory.Options();
		opt2.inSampleSize = be;
		opt2.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt2);
		if (bitmap != null) {
			return bitmap;
		}

		return null;
	}
    /**
     * Back button handler that finishes the activity with the reverse slide transition.
     */
    View.OnClickListener m_clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    MaImageActivity.this.overridePendingTransition(
                            R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
            }
        }
    };
}
