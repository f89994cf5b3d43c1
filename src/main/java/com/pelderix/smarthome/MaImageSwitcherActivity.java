/*
 * Shows a swipeable full-screen gallery of image files whose paths arrive in the launching Intent,
 * and lets the user delete or share the image on screen. onCreate decodes every path once into an
 * ImageView. The pager's adapter reads the shared m_listViews list each time it is asked, so
 * m_arrayPaths and m_listViews must stay index-aligned. m_nCorrentPage follows the visible page
 * through the page-change listener, and it is the index that both the delete and share buttons act
 * on. Deleting removes the file from disk and from both lists, then installs a fresh adapter.
 * Sharing hands the file path and a JPEG thumbnail to the WeChat SDK.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ButtonUtil;
import com.android.ViewUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示
 */

public class MaImageSwitcherActivity extends  MaBaseActivity{
    private final String TAG = "smart_" + this.getClass().getSimpleName();
    /**
     * Image file paths from the "pathes" extra; entry i is the source of view i in m_listViews,
     * and deletion removes the same index from both.
     */
    private ArrayList <String > m_arrayPaths;
    /**
     * Index of the page on screen, first taken from the "index" extra and then from
     * onPageSelected; the delete and share buttons read it.
     */
    private int m_nCorrentPage = 0;
    private ViewPager m_ViewPager;
    /**
     * Views served as pages by AdapterViewPager, one per path; getCount returns this list's size.
     */
    private List<View> m_listViews;
    private int mIndex = 0;
    /**
     * Screen size in pixels, filled from DisplayMetrics in onCreate and used by getDrawable to cap
     * decoded image size.
     */
    private int mItemHerght;
    private int mItemwidth;
    private ImageView[] m_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_image_switch);
        Log.d(TAG, "onCreate()");
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_del, m_clickListener);
        // The share button is looked up so it can be hidden when MaApplication reports no Weixin
        // support; its clicks still route to sendWxPic.
        View  wx = (ViewUtil.setViewListenerEx(this, R.id.btn_share, m_clickListener));
        if (!MaApplication.isHadWeixinFunc()) {
            wx.setVisibility(View.GONE);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mItemwidth = dm.widthPixels;
        mItemHerght = dm.heightPixels;
        LinearLayout l = (LinearLayout)findViewById(R.id.layout_image);
        m_ViewPager = new ViewPager(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        m_ViewPager.setLayoutParams(layoutParams);
        AdapterViewPager view = new AdapterViewPager();
        m_ViewPager.setAdapter(view);

        l.addView(m_ViewPager);
        m_listViews = new ArrayList<View>();
        Intent intent = getIntent();
        // The caller must supply a "pathes" string list; "index" falls back to page 0 when absent.
        m_arrayPaths = intent.getStringArrayListExtra("pathes");
        mIndex = intent.getIntExtra("index", 0);
        if (m_arrayPaths.size() > 0) {
            m_image = new ImageView[m_arrayPaths.size()];
            for (int i = 0; i < m_arrayPaths.size(); i++) {
                m_image[i] = new ImageView(this);
                // Each image is decoded up front with proportion 3, so after subsampling no side
                // exceeds six times the screen in that axis; a file that fails to decode yields a
                // null bitmap and an empty page.
                m_image[i].setImageBitmap(getDrawable(i, 3));
                m_listViews.add(m_image[i]);
            }
        }

        // The adapter reads m_listViews at call time, so the views added above are already counted
        // when the start page is selected.
        m_ViewPager.setCurrentItem(mIndex);
        m_nCorrentPage = mIndex;
        Log.d(TAG, "m_nCorrentPage = " + m_nCorrentPage);

        m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int nPage) {
                // Keeps the delete and share targets in step with the user's swipes.
                m_nCorrentPage = nPage;
                Log.d(TAG, "m_nCorrentPage2 = " + m_nCorrentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    // Decodes the image at the given index, subsampled to fit within 2 * mPropotion times the screen size
    private Bitmap getDrawable(int id, int mPropotion) {
        Bitmap bm = null;
        if (id < 0 || id >= m_arrayPaths.size()) return null;
        String path = m_arrayPaths.get(id);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        // An unreadable file leaves both sizes at -1, so the loop below stops at 1 and the full
        // decode returns null, making this method return null.
        BitmapFactory.decodeFile(path, opts);
        int mWidth = opts.outWidth;
        int mHeight = opts.outHeight;
        int inSampleSize = 1;
        // Doubles the sample size until both sides fit within twice the proportion times the
        // screen. For example, on a 1080x1920 screen with proportion 3 the limits are 6480 and
        // 11520, so an 8000x6000 image stops at 2, giving 4000x3000.
        while (mWidth / inSampleSize > (2 * mItemwidth * mPropotion)
                || mHeight / inSampleSize > (2 * mItemHerght * mPropotion)) {
            inSampleSize *= 2;
        }


        // Decode bitmap with inSampleSize set

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 takes four bytes per pixel, so the 4000x3000 example occupies about 48 MB.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSampleSize;
        bm = BitmapFactory.decodeFile(path, options);

        if (bm != null) {
            int h = bm.getHeight();
            int w = bm.getWidth();

            float ft = (float) w / (float) h;
            float fs = (float) mItemwidth / (float) mItemHerght;
            int neww = 0;
            int newh = 0;
            if (ft >= fs) {
                neww = mItemwidth * mPropotion;
            } else {
                newh = mItemHerght * mPropotion;
                neww = (int) (newh * ft);
            }

            newh = (ft >= fs ? (int) (neww / ft) : mItemHerght * mPropotion);

            float scalewidth = ((float) neww) / w;
            float scaleheight = ((float) newh) / h;

            Matrix matrix = new Matrix();
            // The Matrix is identity, so the result has the same size and pixels as the subsampled
            // decode.
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
            return bitmap;
        }

        return null;
    }


    /**
     * Removes a file, or a directory after deleting its contents depth-first, because File.delete
     * only removes empty directories; a path that does not exist returns true without any action.
     */
    public static boolean deleteFoder(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                if (files != null) {
                    for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                        deleteFoder(files[i]); // 把每个文件用这个方法进行迭代
                    }
                }
            }
            // For a directory this succeeds only once the recursion above has emptied it.
            boolean isSuccess = file.delete();
            if (!isSuccess) {
                return false;
            }

        }
        return true;
    }

    View.OnClickListener m_clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btn_back:
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                case R.id.btn_del:
                    Log.d(TAG, "f m_listViews = " + m_listViews.size() + ", m_nCorrentPage = " + m_nCorrentPage);
                    // Removes the file on disk, then the same index from both lists so paths and
                    // views stay aligned.
                    File f = new File(m_arrayPaths.get(m_nCorrentPage));
                    deleteFoder(f);
                    m_arrayPaths.remove(m_nCorrentPage);
                    m_listViews.remove(m_nCorrentPage);
                    if (m_listViews.size() > 0) {
                        // Detaching all pages and setting a new adapter makes the pager rebuild
                        // from the shortened list; the new adapter starts at page 0, so the index
                        // is reset to match.
                        m_ViewPager.removeAllViews();
                        AdapterViewPager v = new AdapterViewPager();
                        m_ViewPager.setAdapter(v);
                        m_nCorrentPage = 0;
                    }
                    else {
                        // Deleting the last image closes the screen.
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                    Log.d(TAG, "m_listViews = " + m_listViews.size() + ", m_nCorrentPage = " + m_nCorrentPage);
                    break;
                case R.id.btn_share:
                    // Shares whichever image is on screen.
                    String strPath = m_arrayPaths.get(m_nCorrentPage);
                    Log.d(TAG, "strPath = " + strPath);
                    sendWxPic(strPath);
                    break;

            }

        }
    };

    /**
     * Serves m_listViews entries directly as pages; instantiateItem adds the stored view and
     * returns that view as its own key, which isViewFromObject checks by identity.
     */
    private class AdapterViewPager extends PagerAdapter {
        private int mChildCount = 0;

        @Override
        public void destroyItem(View container, int position, Object object) {
            Log.d(TAG, "destroyItem() = " + (position) + ", count =" + getCount());
            // Skips removal when position equals the current count, as after a deletion has
            // shortened m_listViews; calling get at that index would go past the end.
            if (position != getCount()) {
                ((ViewPager) container).removeView(m_listViews.get(position));
            }
        }
        @Override
        public void finishUpdate(View container) {
        }
        @Override
        public int getCount() {
            return m_listViews.size();
        }
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(m_listViews.get(position), 0);
            return m_listViews.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View container) {
        }
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged records the page count, and then that many calls here return
            // POSITION_NONE, so the pager discards and rebuilds every page instead of keeping
            // stale ones; with 3 pages, the first 3 lookups return POSITION_NONE.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }


    /**
     * Registers the app with the WeChat API, sends one image request, and then unregisters. The
     * full file path goes in WXImageObject and a small JPEG goes in thumbData.
     */
    public void sendWxPic(String path) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI ixwApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将该app注册到微信
        ixwApi.registerApp("YOUR_WX_APP_ID");

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = BitmapFactory.decodeFile(path);
        // The thumbnail is scaled to exactly 176x144 whatever the source aspect ratio; the
        // full-size bitmap is recycled once the scaled one exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 176, 144, true);
        bmp.recycle();
        msg.thumbData = compressImage(thumbBmp);
        thumbBmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = 0;

        ixwApi.sendReq(req);

        ixwApi.unregisterApp();
    }

    /**
     * Re-encodes as JPEG until the size, counted in whole kilobytes, is at most 100. The qualities
     * tried in the loop go 100, 90, 80 and so on. Integer division lets up to 103423 bytes pass,
     * while 103424 bytes counts as 101 KB and loops again.
     */
    private byte[] compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;

        while ( baos.toByteArray().length / 1024>100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        byte[] d = baos.toByteArray();
        return d;
    }

}
