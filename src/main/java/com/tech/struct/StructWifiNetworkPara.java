/*
 * Converts a Wi-Fi network settings record to and from a fixed 148-byte binary layout, holding
 * each field in a plain Java field. getByteArrayOutputStream writes the fields in one fixed order,
 * and both readObject overloads read them back in that same order, so the write and read sequences
 * must be changed together. Text fields are GBK-encoded into fixed widths. The four address fields
 * are kept as arrays of byte values and exposed through dotted-decimal or hyphenated-hex strings.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructWifiNetworkPara extends StructBase {
    private final String TAG = "Activity_" + getClass().getSimpleName();
    /**
     * Each STR_SIZE_* value is the byte width of one field in the record that getSize adds up, so
     * a width changed here must also change in getSize.
     */
    private int STR_SIZE_IP = 4;
    private int STR_SIZE_MASK = 4;
    private int STR_SIZE_GATEWAY = 4;
    private int STR_SIZE_MAC = 6;
    private int STR_SIZE_RESERVED = 59;
    private int STR_SIZE_SSID = 32;
    private int STR_SIZE_KEY = 32;
    int wfecmd;
    int card;
    String ssid = "";
    String key = "";
    /**
     * The arrays are sized from the widths so that getters and toString can index every slot
     * before any read; readObject replaces them with new arrays.
     */
    int mac[] = new int[STR_SIZE_MAC];
    int ipv4[] = new int[STR_SIZE_IP];
    int netmask[] = new int[STR_SIZE_MASK];
    int gwv4[] = new int[STR_SIZE_GATEWAY];
    int wifiSw;
    String reserved = "";
    int changeInfo;

    /**
     * 获取 结构体对应的 buffer 长度
     */
    public static int getSize() {
        // The terms follow the write order: wfecmd, card, ssid, key, mac, ip, mask, gateway,
        // wifiSw, reserved and changeInfo, giving 2 + 64 + 18 + 1 + 59 + 4 = 148 bytes.
        return 1 + 1 + 32 + 32 + 6 + 4 + 4 + 4 + 1 + 59 + 4;
    }

    public int getWfecmd() {
        return wfecmd;
    }

    public void setWfecmd(int wfecmd) {
        this.wfecmd = wfecmd;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMac() {
        // Each byte prints as two lowercase hex digits, so {0x0a, 0x1b, 0, 0, 0, 1} gives
        // "0a-1b-00-00-00-01".
        return String.format("%02x-%02x-%02x-%02x-%02x-%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
    }

    /**
     * param[0-5] ==> mac[0-5]
     *
     * @param mac
     */
    public void setMac(String mac) {
        // The input must be split with '-' and each part is parsed as hex, so "0a-1b-..." sets
        // mac[0] = 10 and mac[1] = 27; slots beyond the number of parts keep their old values.
        String tmp[] = mac.split("-");
        for (int i = 0; i < tmp.length; i++) {
            this.mac[i] = Integer.valueOf(tmp[i], 16);
        }
    }

    public String getIpv4() {
        return String.format("%d.%d.%d.%d", ipv4[0], ipv4[1], ipv4[2], ipv4[3]);
    }

    /**
     * param[0-3] ==> ipv4[0-3]
     *
     * @param ipv4
     */
    public void setIpv4(String ipv4) {
        String tmp[] = ipv4.split("\\.");
        for (int i = 0; i < tmp.length; i++) {
            this.ipv4[i] = Integer.valueOf(tmp[i]);
        }
    }

    public String getNetmask() {
        return String.format("%d.%d.%d.%d", netmask[0], netmask[1], netmask[2], netmask[3]);
    }

    public void setNetmask(String netmask) {
        String tmp[] = netmask.split("\\.");
        for (int i = 0; i < tmp.length; i++) {
            this.netmask[i] = Integer.valueOf(tmp[i]);
        }
    }

    public String getGwv4() {
        return String.format("%d.%d.%d.%d", gwv4[0], gwv4[1], gwv4[2], gwv4[3]);
    }

    public void setGwv4(String gwv4) {
        String tmp[] = gwv4.split("\\.");
        for (int i = 0; i < tmp.length; i++) {
            this.gwv4[i] = Integer.valueOf(tmp[i]);
        }
    }

    public int getWifiSw() {
        return wifiSw;
    }

    public void setWifiSw(int wifiSw) {
        this.wifiSw = wifiSw;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getChangeInfo() {
        return changeInfo;
    }

    public void setChangeInfo(int changeInfo) {
        this.changeInfo = changeInfo;
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));
        // The fields are written in the same order that readObject reads them, and per the
        // DataOutput contract writeByte keeps only the low 8 bits of each int.
        out.writeByte(wfecmd);
        out.writeByte(card);
        // The text is GBK-encoded and zero-padded into exactly 32 bytes.
        StreamUtil.writeStringGbk(out, ssid, STR_SIZE_SSID);
        StreamUtil.writeStringGbk(out, key, STR_SIZE_KEY);
        StreamUtil.writeIntToByte(out, mac);
        StreamUtil.writeIntToByte(out, ipv4);
        StreamUtil.writeIntToByte(out, netmask);
        StreamUtil.writeIntToByte(out, gwv4);
        out.writeByte(wifiSw);
        StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);
        // changeInfo is the only 4-byte integer and closes the 148-byte record.
        out.writeInt(changeInfo);
        // The log line uses toString, which prints the key as '***'.
        Log.d(TAG, "Set : " + toString());
        return baos;
    }

    public void readObject(byte[] by) throws IOException {
        // The byte array is wrapped by getDataInput, inherited from StructBase, before the fields
        // are read in write order.
        DataInput in = getDataInput(by);
        // readByte is signed, so a stored byte above 127 reads back as a negative value here. This
        // differs from the address arrays, which readByteToInt masks to 0..255.
        wfecmd = in.readByte();
        card = in.readByte();
        ssid = StreamUtil.readStringGbk(in, STR_SIZE_SSID);
        key = StreamUtil.readStringGbk(in, STR_SIZE_KEY);
        mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
        ipv4 = StreamUtil.readByteToInt(in, STR_SIZE_IP);
        netmask = StreamUtil.readByteToInt(in, STR_SIZE_MASK);
        gwv4 = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
        wifiSw = in.readByte();
        reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
        changeInfo = in.readInt();
        Log.d(TAG, "Recv : " + toString());
    }

    /**
     * Reads the same sequence from a stream the caller has already positioned at the start of this
     * record, consuming exactly getSize() bytes.
     */
    public void readObject(DataInput in) throws IOException {
        wfecmd = in.readByte();
        card = in.readByte();
        ssid = StreamUtil.readStringGbk(in, STR_SIZE_SSID);
        key = StreamUtil.readStringGbk(in, STR_SIZE_KEY);
        mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
        ipv4 = StreamUtil.readByteToInt(in, STR_SIZE_IP);
        netmask = StreamUtil.readByteToInt(in, STR_SIZE_MASK);
        gwv4 = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
        wifiSw = in.readByte();
        reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
        changeInfo = in.readInt();
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        // The key is never printed, only '***'; the address arrays use the same formats as their
        // getters.
        return getClass().getSimpleName() + "{" +
                "wfecmd = " + wfecmd +
                ", card = " + card +
                ", ssid = '" + ssid + '\'' +
                ", key = '***'" +
                ", mac = " + String.format("'%02x-%02x-%02x-%02x-%02x-%02x'", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]) +
                ", ipv4 = " + String.format("'%d.%d.%d.%d'", ipv4[0], ipv4[1], ipv4[2], ipv4[3]) +
                ", netmask = " + String.format("'%d.%d.%d.%d'", netmask[0], netmask[1], netmask[2], netmask[3]) +
                ", gwv4 = " + String.format("'%d.%d.%d.%d'", gwv4[0], gwv4[1], gwv4[2], gwv4[3]) +
                ", wifiSw = " + wifiSw +
                ", reserved = '" + reserved + '\'' +
                ", changeInfo = " + changeInfo +
                "}, ";
    }

}
