/*
 * Wraps a native talk-back session from NetCore. The constructor opens the handle with NetManage's
 * connect type, registers this object so native code reports through TBCallBack, and attaches
 * NetManage's manager. After that, setNetInfo, play and stop drive the session, and destroy closes
 * it. Status changes and native results become arg1 codes posted to m_Handler, which shows a toast
 * on the thread whose Looper built the object; on failure it also notifies the listener.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelderix.smarthome.R;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TalkBack {
    private final String TAG = "smart_" + getClass().getSimpleName();

    private Context m_Context;
    private TalkBackListener m_talkBackoListener;
    private long m_ndkHandle;

    public interface TalkBackListener {
        public void onTalkBackCallBack(int s32Cmd, int arg);
    }

    public TalkBack(Context context) {
        m_Context = context;
        m_ndkHandle = NetCore.TBOpenHandle(NetManage.getSingleton().getConnectType());
        NetCore.TBSetCallBack(m_ndkHandle, this);
        NetCore.TBSetNetManage(m_ndkHandle, NetManage.getSingleton().getManage());
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before the native
     * callback is registered. Code 4 calls the listener without a null check, so
     * setTalkBackListener must be called before a failure can arrive.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_Handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                Toast.makeText(m_Context, m_Context.getString(R.string.talkback_open), Toast.LENGTH_SHORT).show();
            } else if (msg.arg1 == 2) {
                Toast.makeText(m_Context, m_Context.getString(R.string.talkback_close), Toast.LENGTH_SHORT).show();
            } else if (msg.arg1 == 3) {
                Toast.makeText(m_Context, m_Context.getString(R.string.talkback_open_success), Toast.LENGTH_SHORT).show();
            } else if (msg.arg1 == 4) {
                Toast.makeText(m_Context, m_Context.getString(R.string.talkback_open_fail), Toast.LENGTH_SHORT).show();
                m_talkBackoListener.onTalkBackCallBack(0, 0);
            }
        }
    };

    public void setTalkBackListener(TalkBackListener listener) {
        m_talkBackoListener = listener;
    }

    public void setNetInfo(StructNetInfo stNetInfo) {
        try {
            ByteArrayOutputStream stream = stNetInfo.getByteArrayOutputStream();
            // Sends the serialized bytes with their length; on IOException nothing is sent.
            NetCore.TBSetNetInfo(m_ndkHandle, stream.toByteArray(), stream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the handler instead of toasting directly, so the toast runs on the handler's
     * thread. Command 10 becomes code 3, command 11 becomes code 4, and any other command is
     * ignored.
     */
    public void TBCallBack(int s32Cmd, int s32Arg) {
        if (s32Cmd == 10) {
            Log.d(TAG, "Open success");
            Message msg = new Message();
            msg.arg1 = 3;
            m_Handler.sendMessage(msg);
        }
        if (s32Cmd == 11) {
            Log.d(TAG, "Open wrong");
            Message msg = new Message();
            msg.arg1 = 4;
            m_Handler.sendMessage(msg);
        }
    }

    public boolean isPlay() {
        return NetCore.TBIsPlay(m_ndkHandle);
    }

    /**
     * Returns true only when playback was off and got started; calling play while already playing
     * just logs and returns false. stop mirrors this.
     */
    public boolean play() {
        if (!isPlay()) {
            Log.d(TAG, "play()");
            NetCore.TBStartPlay(m_ndkHandle);
            Message msg = new Message();
            msg.arg1 = 1;
            m_Handler.sendMessage(msg);
            return true;
        }
        Log.d(TAG, "TalkBack is play");
        return false;
    }

    public boolean stop() {
        if (isPlay()) {
            Log.d(TAG, "stop()");
            NetCore.TBStopPlay(m_ndkHandle);
            Message msg = new Message();
            msg.arg1 = 2;
            m_Handler.sendMessage(msg);
            return true;
        }
        Log.d(TAG, "TalkBack is close");
        return false;
    }

    public void destroy() {
        NetCore.TBCloseHandle(m_ndkHandle);
    }
}
