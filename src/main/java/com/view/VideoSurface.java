/*
 * Shows native video on an OpenGL ES 2 surface and exposes the player's controls. The constructor
 * opens a NetCore player handle, attaches a network manager, registers this object for VPCallBack
 * and sets the surface to render only on request. SceneRenderer forwards the GL thread's surface
 * and draw callbacks to native code. VPCallBack requests a frame on type 1 events and translates
 * events for the VideoListener. Nearly every method skips the native call when m_hVideoPlayer is
 * 0, the value finalClose stores after a successful close. Results reach the user as toasts, and
 * media folders under a SmartHome root are created on demand.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.pelderix.smarthome.R;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaAccount;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoSurface extends GLSurfaceView {
    private final String TAG = "smart_" + getClass().getSimpleName();

    private Context m_Context;
    private SceneRenderer m_Renderer;
    /**
     * Kept so showToastTips can cancel the tip still on screen before showing the next one.
     */
    private Toast m_toast;
    /**
     * Native player handle; 0 means there is none, and the guards throughout the class test for
     * that.
     */
    private long m_hVideoPlayer;
    private VideoListener m_videoListener = null;

	/**
	 * arg1 1 shows the connect-failure tip. Any other value shows the download-failure tip,
	 * including the default 0 of the bare Message sent by startDownLoadVideoFile.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_Handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                showToastTips(R.string.real_connect_fail);
            } else {
                showToastTips(R.string.real_download_fail);
            }
        }
    };

    @SuppressLint("NewApi")
	public VideoSurface(Context context) {
        super(context);
        m_Context = context;
        // NetManageAll is used only when isHadP2p is true and NetManageAll reports connected; that
        // case opens with connect type 2. Both other cases use NetManage's connect type and
        // manager.
        if (NetManage.getSingleton().isHadP2p()) {
            if (!NetManageAll.getSingleton().isConnected()) {
                m_hVideoPlayer = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType());
                NetCore.VPSetNetManage(m_hVideoPlayer, NetManage.getSingleton().getManage());
            } else {
                m_hVideoPlayer = NetCore.VPOpenHandle(2);
                NetCore.VPSetNetManageAll(m_hVideoPlayer, NetManageAll.getSingleton().getManageAll());
            }
        } else {
            m_hVideoPlayer = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType());
            NetCore.VPSetNetManage(m_hVideoPlayer, NetManage.getSingleton().getManage());
        }
        // The handle is opened before setRenderer starts the GL thread, so the renderer's first
        // callbacks already see it.
        NetCore.VPSetCallBack(m_hVideoPlayer, this);
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer. The config is 8 bits each for RGBA, a 16-bit depth buffer and no stencil;
        // the alpha bits pair with the transparent holder format below.
        this.setEGLContextClientVersion(2);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        m_Renderer = new SceneRenderer();
        setRenderer(m_Renderer);

        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
        // Set after setRenderer, as GLSurfaceView requires. Frames are then drawn only when
        // requestRender is called, either from refresh or from VPCallBack.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @SuppressLint("NewApi")
	public VideoSurface(Context context, int s32Type) {
        super(context);
        m_Context = context;
        Log.i(TAG, "Normal mode");
         
    	// Always uses NetManage's connect type and manager, whatever the isHadP2p or NetManageAll
    	// state.
    	m_hVideoPlayer = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType()); 
        NetCore.VPSetNetManage(m_hVideoPlayer, NetManage.getSingleton().getManage());    	
    	
        
        NetCore.VPSetCallBack(m_hVideoPlayer, this);
        this.setEGLContextClientVersion(2);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        m_Renderer = new SceneRenderer();
        setRenderer(m_Renderer);

        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    public void setVideoListener(VideoListener listener) {
    	m_videoListener = listener;
    }
    
    /**
     * The account id fills both the id and did fields, and nCh selects the channel. The serialized
     * bytes are sent only while a handle is open; on IOException nothing is sent.
     */
    public void setVideoInfo(MaAccount account, int nCh) {    	
		StructNetInfo stNetInfo = new StructNetInfo();
		stNetInfo.setDomain(account.getIp());
		stNetInfo.setPort(account.getPort());
		stNetInfo.setId(account.getId());
		stNetInfo.setPsw(account.getPsw());
		stNetInfo.setType(account.getType());
		stNetInfo.setDid(account.getId());
		stNetInfo.setCh(nCh);
		try {
			ByteArrayOutputStream stream = stNetInfo.getByteArrayOutputStream();
			if (m_hVideoPlayer != 0) {
				NetCore.VPSetNetInfo(m_hVideoPlayer, stream.toByteArray(), stream.size());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    public void setNetInfo(StructNetInfo stNetInfo) {
        try {
            ByteArrayOutputStream stream = stNetInfo.getByteArrayOutputStream();
            if (m_hVideoPlayer != 0) {
            	
            	NetCore.VPSetNetInfo(m_hVideoPlayer, stream.toByteArray(), stream.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlay() {
        if (m_hVideoPlayer == 0) {
            return false;
        }
        return NetCore.VPIsPlay(m_hVideoPlayer);
    }

    public boolean isAudio() {
        if (m_hVideoPlayer == 0) {
            return false;
        }
        return NetCore.VPIsAudio(m_hVideoPlayer);
    }

    /**
     * Acts only when not playing: it resumes, then restarts the real-time stream; pauseSubVideo
     * does the reverse, only while playing. isPlay reports false for a zero handle, and the nested
     * guard then skips the native call.
     */
    public void continueSubVideo() {
        if (!isPlay()) {
            continuePlay();
            if (m_hVideoPlayer != 0) {
                NetCore.VPStartPlayReal(m_hVideoPlayer);
            }
        }
    }

    public void pauseSubVideo() {
        if (isPlay()) {
            pausePlay();
            if (m_hVideoPlayer != 0) {
                NetCore.VPStopPlayReal(m_hVideoPlayer);
            }
        }
    }

    public void startPlayLocalFile(String fileName) {
        // Stops any local playback first. A missing file or a zero handle does nothing further. A
        // nonzero native result posts arg1 1, which shows the connect-failure tip.
        stopPlayLocalFile();
        File file = new File(fileName);
        if (m_hVideoPlayer != 0 && file.exists()) {
            int ret = NetCore.VPStartPlayLocalFile(m_hVideoPlayer, fileName);
            if (ret != 0) {
                Message msg = new Message();
                msg.arg1 = 1;
                m_Handler.sendMessage(msg);
            }
        }
    }

    public void stopPlayLocalFile() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPStopPlayLocalFile(m_hVideoPlayer);
        }
    }

    public void pausePlay() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPPausePlay(m_hVideoPlayer);
        }
    }

    public void continuePlay() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPContinuePlay(m_hVideoPlayer);
        }
    }

    public boolean isPause() {
        if (m_hVideoPlayer == 0) {
            return false;
        }
        return NetCore.VPIsPause(m_hVideoPlayer);
    }

    public boolean isRecord() {
        if (m_hVideoPlayer == 0) {
            return false;
        }
        return NetCore.VPIsRecord(m_hVideoPlayer);
    }


    public void startDownLoadVideoFile(int nFileNumber) {
        if (m_hVideoPlayer != 0) {
            // The file name is the Alarm folder, then the number, then Replay.h264; for example, 7
            // gives SmartHome/Alarm/7Replay.h264. The folder's trailing slash is what separates
            // them.
            String strFileName = getAlarmVideoPath() + nFileNumber + "Replay.h264";
            int ret = NetCore.VPStartDownLoadVideoFile(m_hVideoPlayer, nFileNumber, strFileName);
            if (ret != 0) {
                Message msg = new Message();
                m_Handler.sendMessage(msg);
            }
        }
    }

    public void startDownLoadCloudVideoFile(int nFileNumber) {
        if (m_hVideoPlayer != 0) {
            // Unlike startDownLoadVideoFile, this name carries no number, so every cloud download
            // targets the same Alarm/Replay.h264 path.
            String strFileName = getAlarmVideoPath() + "Replay.h264";
            NetCore.VPStartDownLoadCloudVideoFile(m_hVideoPlayer, nFileNumber, strFileName);
        }
    }

    public void stopDownLoadVideoFile() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPStopDownLoadVideoFile(m_hVideoPlayer);
        }
    }

    public int startRecordVideo() {
        // Returns -1 without a handle, otherwise the native result; the success tip shows only for
        // 0.
        int ret = -1;
        if (m_hVideoPlayer != 0) {
            ret = NetCore.VPStartRecordVideo(m_hVideoPlayer, getLocalVideoPath());
            if (ret == 0)  {
                showToastTips(R.string.video_take_video_success);
            }
        }
        return ret;
    }

    public void stopRecordVideo() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPStopRecordVideo(m_hVideoPlayer);
            showToastTips(R.string.video_take_video_finish);
        }
    }

    /**
     * A zero handle and a nonzero native result both show the failure tip.
     */
    public void shotScreen() {
        int ret = 0;
        if (m_hVideoPlayer != 0) {
            ret = NetCore.VPShotScreen(m_hVideoPlayer, getPicPath());
            if (0 == ret) {
                showToastTips(R.string.video_shot_screen_success);
            }else {
                showToastTips(R.string.video_shot_screen_fail);
            }
        }else {
            showToastTips(R.string.video_shot_screen_fail);
        }
    }

    public void refresh() {
        requestRender();
    }

    public void VPCallBack(int s32Type, int s32Arg) {
        // Without a listener, type 1 only requests a frame and every other type is dropped. With a
        // listener, types map to listener codes: 0 to 2, 1 to 1 plus a frame, 3 to 15, 4 to 16 and
        // 6 to 17 carrying s32Arg, and 7 to 18 with 0. Type 5 and any value not listed send
        // nothing.
        if (m_videoListener == null) {
            if (s32Type == 1) {
                requestRender();
            }
            return;
        }
        if (s32Type == 0) {
            m_videoListener.onVideoCallBack(2, 0);
        } else if (s32Type == 1) {
            m_videoListener.onVideoCallBack(1, 0);
            requestRender();
        } else if (s32Type == 2) {
        	// nothing to report
        } else if (s32Type == 3) {
            m_videoListener.onVideoCallBack(15, s32Arg);
        } else if (s32Type == 4) {
            m_videoListener.onVideoCallBack(16, s32Arg);
        } else if (s32Type == 6) {
            m_videoListener.onVideoCallBack(17, s32Arg);
        } else if (s32Type == 7) {
        	m_videoListener.onVideoCallBack(18, 0);
        }
    }

    public void startPlayReal() {
    	Log.d(TAG, "startPlayReal()");
        if (m_hVideoPlayer != 0) {
            int ret = NetCore.VPStartPlayReal(m_hVideoPlayer);
            // On failure the user gets the connect-failure tip, and the listener hears code 1,
            // then code 4, each with argument 0.
            if (ret != 0) {
                Message msg = new Message();
                msg.arg1 = 1;
                m_Handler.sendMessage(msg);
                if (m_videoListener != null) {
                    m_videoListener.onVideoCallBack(1, 0);
                    m_videoListener.onVideoCallBack(4, 0);
                }
            }
        }
    }

    public void stopPlayReal() {
    	Log.d(TAG, "stopSubVideo()");
        // Goes through isPlay, which is false for a zero handle, so nothing native is called
        // without one.
        if (isPlay()) {
            NetCore.VPStopPlayReal(m_hVideoPlayer);
        }
    }

    public void finalClose() {
        if (m_hVideoPlayer != 0) {
            // Zeroes the handle only when the close succeeds. Otherwise the handle stays set, the
            // other methods keep using it, and finalClose can be called again.
            int ret = NetCore.VPCloseHandle(m_hVideoPlayer);
            if (ret == 0){
                m_hVideoPlayer = 0;
            }
        }
    }

    /**
     * Needs playback running; otherwise it shows a tip and returns false. It returns true whenever
     * audio was off and a start was attempted, even if VPStartAudio failed, and false if audio was
     * already on. closeAudio mirrors this.
     */
    public boolean openAudio() {
    	Log.d(TAG, "openAudio()");
        if (!isPlay())  {
            showToastTips(R.string.video_open_please);
            return false;
        }
        if (!isAudio()) {
            if (m_hVideoPlayer != 0) {
                int ret = NetCore.VPStartAudio(m_hVideoPlayer);
                if (ret == 0) {
                	showToastTips(R.string.video_open_audio_success);
                }
            }
            return true;
        }
        return false;
    }

    public boolean closeAudio() {
        if (!isPlay()) {
            showToastTips(R.string.video_open_please);
            return false;
        }
        if (isAudio()) {
            if (m_hVideoPlayer != 0) {
                int ret = NetCore.VPStopAudio(m_hVideoPlayer);
                if (ret == 0) {
                    showToastTips(R.string.video_close_audio_success);
                }
            }
            return true;
        }
        return false;
    }

    public void setPtz(int s32Command) {
        if (m_hVideoPlayer != 0) {
            NetCore.VPSetPtz(m_hVideoPlayer, s32Command);
        }
    }

    public String getRootPath() {
        String strPath;
        // Uses external storage when it is mounted, otherwise a fixed internal path, and creates
        // the folder if missing; the getters below build on this root the same way.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartHome";
        } else {
            Log.d(TAG, "No sd card !");
            strPath = "/data/data/com.safehome/files/SmartHome";
        }
        File outDir = new File(strPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return strPath;
    }

    public String getPicPath() {
        // This path has no trailing slash, unlike the Local and Alarm paths;
        // startDownLoadVideoFile appends file names directly to the Alarm path.
        String strPath = getRootPath() + "/Picture";
        File outDir = new File(strPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return strPath;
    }

    public String getLocalVideoPath() {
        String strPath = getRootPath() + "/Local/";
        File outDir = new File(strPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return strPath;
    }

    public String getAlarmVideoPath() {
        String strPath = getRootPath() + "/Alarm/";
        File outDir = new File(strPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return strPath;
    }

    public boolean isFast() {
        if (m_hVideoPlayer == 0) {
            return false;
        }
        return NetCore.VPIsFastMode(m_hVideoPlayer);
    }

    public void setFast() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPSetFastMode(m_hVideoPlayer);
        }
    }

    public void setNormal() {
        if (m_hVideoPlayer != 0) {
            NetCore.VPSetNormalMode(m_hVideoPlayer);
        }
    }

    /**
     * Cancels any previous tip, so rapid calls replace toasts rather than queue them.
     */
    private void showToastTips(int s32StringId) {
        if (m_toast != null) {
            m_toast.cancel();
        }
        m_toast = Toast.makeText(m_Context, m_Context.getString(s32StringId), Toast.LENGTH_SHORT);
        m_toast.show();
    }

    /**
     * Runs on the GL thread. Each callback reaches native code only while the handle is nonzero,
     * so once finalClose succeeds the surface stops drawing native frames.
     */
    private class SceneRenderer implements GLSurfaceView.Renderer {
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            if (m_hVideoPlayer != 0) {
                NetCore.VPOnNdkSurfaceCreated(m_hVideoPlayer);
            }
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            if (m_hVideoPlayer != 0) {
                NetCore.VPOnNdkSurfaceChanged(m_hVideoPlayer, width, height);
            }
        }

        public void onDrawFrame(GL10 gl) {
            if (m_hVideoPlayer != 0) {
                NetCore.VPOnNdkDrawFrame(m_hVideoPlayer);
            }
        }
    }
}
