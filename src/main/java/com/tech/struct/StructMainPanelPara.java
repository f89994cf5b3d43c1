/*
 * Holds one large settings record built from password, system-option, central-phone, user-phone
 * and GSM sections plus 8 remote-control and 128 zone records, and converts it to and from a
 * fixed-layout byte stream. Each section is a non-static inner class with its own readObject,
 * writeObject and toString. Both outer readObject overloads walk the sections in one fixed order,
 * and getByteArrayOutputStream writes them in the same order, so that sequence alone defines the
 * byte layout. The sections' int arrays are created only by readObject, so the ID and IP setters
 * and the writer expect a record that has been read first.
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

/**
 * 主机参数配置
 */
public class StructMainPanelPara extends StructBase {
    
    /**
     * getSimpleName is resolved at run time, so this tag reads "Struct_StructMainPanelPara" here
     * and would carry a subclass's own name if the class were extended.
     */
    private final String TAG = "Struct_" + getClass().getSimpleName();

    /**
     * Width of the outer reserved string. Several inner classes declare their own
     * STR_SIZE_RESERVED, and inside those classes that field hides this one, so each section keeps
     * its own width.
     */
    private int STR_SIZE_RESERVED = 376;

    PassWordPara password = new PassWordPara(); // 密码设置
    SysOptionPara sysOption = new SysOptionPara(); //系统设置
    CmsPhonePara cmsPhone = new CmsPhonePara(); // 中心电话
    UserPhonePara userPhone = new UserPhonePara(); // 用户电话
    /**
     * The sizes 8 here and 128 for zone must match the hard-coded loop bounds in the constructor,
     * both readers and the writer; changing one count without the others shifts or breaks the
     * layout.
     */
    RemoteCtlPara[] remoteCtl = new RemoteCtlPara[8]; // 8个遥控器
    PanelZonePara[] zone;
    GsmModulePara gsmModule;
    byte alarmRestrict;
    byte alwaysupload;
    byte zeroZoneBuzz;
    String reserved;
    byte praRcvFromMcu;
    int changeinfo1, changeinfo2, changeinfo3, changeinfo4, changeinfo5;

    /**
     * Allocates every remote-control and zone element up front, so the read and write loops can
     * call each element without a null check. The arrays and strings inside each element stay
     * unset until readObject runs.
     */
    public StructMainPanelPara() {
        for (int i = 0; i < 8; i++) {
            remoteCtl[i] = new RemoteCtlPara();
        }

        zone = new PanelZonePara[128];
        for (int i = 0; i < 128; i++) {
            zone[i] = new PanelZonePara();
        }
        gsmModule = new GsmModulePara();
    }

    /**
     * Adding up the widths used below, and counting each int-array element and each string-width
     * unit as one byte: 12 (password) + 12 (system) + 44 (central phone) + 76 (user phone) + 8×32
     * (remotes) + 128×32 (zones) + 172 (GSM) + 400 (3 bytes, 376 reserved, 1 byte, 5 ints) = 5068.
     * Any layout change must update this constant.
     */
    public static int getSize() {
        return 5068;
    }

    public GsmModulePara getGsmModule() {
        return gsmModule;
    }

    public RemoteCtlPara[] getRemoteCtl() {
        return remoteCtl;
    }

    public PanelZonePara[] getZone() {
        return zone;
    }

    /**
     * The read and write loops index positions 0 to 127 and call methods on each entry. A
     * replacement array therefore needs at least 128 non-null entries, or those calls throw.
     */
    public void setZone(PanelZonePara[] zone) {
        this.zone = zone;
    }

    public SysOptionPara getSysOption() {
        return sysOption;
    }

    public void setSysOption(SysOptionPara sysOption) {
        this.sysOption = sysOption;
    }

    public int getChangeinfo1() {
        return changeinfo1;
    }

    public void setChangeinfo1(int changeinfo1) {
        this.changeinfo1 = changeinfo1;
    }

    public int getChangeinfo2() {
        return changeinfo2;
    }

    public void setChangeinfo2(int changeinfo2) {
        this.changeinfo2 = changeinfo2;
    }

    public int getChangeinfo3() {
        return changeinfo3;
    }

    public void setChangeinfo3(int changeinfo3) {
        this.changeinfo3 = changeinfo3;
    }

    public int getChangeinfo4() {
        return changeinfo4;
    }

    public void setChangeinfo4(int changeinfo4) {
        this.changeinfo4 = changeinfo4;
    }

    public int getChangeinfo5() {
        return changeinfo5;
    }

    public void setChangeinfo5(int changeinfo5) {
        this.changeinfo5 = changeinfo5;
    }

    /**
     * Gets a DataInput over the raw bytes from the inherited getDataInput, then follows the same
     * field sequence as the DataInput overload below.
     */
    public void readObject(byte[] data) throws IOException {
        DataInput in = this.getDataInput(data);

        // The order of these calls is the wire order. It must stay identical to the other reader
        // and to getByteArrayOutputStream, because no field carries a tag or length.
        password.readObject(in);
        sysOption.readObject(in);
        cmsPhone.readObject(in);
        userPhone.readObject(in);

        for (int i = 0; i < 8; i++) {
            remoteCtl[i].readObject(in);
        }
        for (int i = 0; i < 128; i++) {
            zone[i].readObject(in);
        }

        gsmModule.readObject(in);

        alarmRestrict = in.readByte();
        alwaysupload = in.readByte();
        zeroZoneBuzz = in.readByte();
        // The reserved area is read as a fixed 376-unit GBK string, which keeps the five trailing
        // ints at a fixed offset whatever text it holds.
        reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);

        praRcvFromMcu = in.readByte();

        changeinfo1 = in.readInt();
        changeinfo2 = in.readInt();
        changeinfo3 = in.readInt();
        changeinfo4 = in.readInt();
        changeinfo5 = in.readInt();
        // toString indexes the first remote and zone arrays, which this method has just filled.
        // Calling it on a freshly constructed object would dereference arrays that are still null.
        Log.d(TAG, "Recv : " + toString());
    }

    /**
     * Reads from a stream the caller has already positioned. Because every DataInput read advances
     * the stream, it is left just past this block for whatever the caller reads next.
     */
    public void readObject(DataInput in) throws IOException {
        password.readObject(in);
        sysOption.readObject(in);
        cmsPhone.readObject(in);
        userPhone.readObject(in);

        for (int i = 0; i < 8; i++) {
            remoteCtl[i].readObject(in);
        }
        for (int i = 0; i < 128; i++) {
            zone[i].readObject(in);
        }

        gsmModule.readObject(in);

        alarmRestrict = in.readByte();
        alwaysupload = in.readByte();
        zeroZoneBuzz = in.readByte();
        reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);

        praRcvFromMcu = in.readByte();

        changeinfo1 = in.readInt();
        changeinfo2 = in.readInt();
        changeinfo3 = in.readInt();
        changeinfo4 = in.readInt();
        changeinfo5 = in.readInt();
        Log.d(TAG, "Recv : " + toString());
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every section writes through this single wrapped output, so the bytes gather in baos in
        // call order.
        DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

        password.writeObject(out);
        sysOption.writeObject(out);
        cmsPhone.writeObject(out);
        userPhone.writeObject(out);

        // The loop bounds and their position between userPhone and gsmModule mirror the readers
        // exactly. Reordering any line here desynchronises the writer from readObject.
        for (int i = 0; i < 8; i++) {
            remoteCtl[i].writeObject(out);
        }
        for (int i = 0; i < 128; i++) {
            zone[i].writeObject(out);
        }

        gsmModule.writeObject(out);

        // DataOutput.write(int) emits only the low 8 bits, so each byte field takes exactly one
        // byte.
        out.write(alarmRestrict);
        out.write(alwaysupload);
        out.write(zeroZoneBuzz);
        // Writes the reserved string at the fixed 376 width, keeping the changeinfo ints at the
        // same offsets the readers expect.
        StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);

        out.write(praRcvFromMcu);

        out.writeInt(changeinfo1);
        out.writeInt(changeinfo2);
        out.writeInt(changeinfo3);
        out.writeInt(changeinfo4);
        out.writeInt(changeinfo5);
        Log.d(TAG, "Set : " + toString());

        // Returns the stream itself rather than a byte array; callers take the bytes with
        // toByteArray.
        return baos;
    }

    @Override
    public String toString() {
        // 只输出第一个遥控器和第一个防区
        String strRemoteCtl = "";
        // With the bound set to 1, only index 0 is formatted, which keeps the log line from
        // growing by 7 remotes and 127 zones.
        for (int i = 0; i < 1; i++)
            strRemoteCtl += remoteCtl[i].toString();
        String strZone = "";
        for (int i = 0; i < 1; i++)
            strZone += zone[i].toString();

        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append("{");
        // append(Object) calls each section's toString, and each of those ends with "}, ", so
        // sections run together separated by that suffix.
        sb.append(password).append(sysOption).append(cmsPhone).append(userPhone);
        sb.append(strRemoteCtl).append(strZone).append(gsmModule);
        sb.append(", alarmRestrict = ").append(alarmRestrict);
        sb.append(", alwaysupload = ").append(alwaysupload);
        sb.append(", zeroZoneBuzz = ").append(zeroZoneBuzz);
        sb.append(", reserved = ").append(reserved);
        sb.append(", changeinfo1 = ").append(changeinfo1);
        sb.append(", changeinfo2 = ").append(changeinfo2);
        sb.append(", changeinfo3 = ").append(changeinfo3);
        sb.append(", changeinfo4 = ").append(changeinfo4);
        sb.append(", changeinfo5 = ").append(changeinfo5);
        sb.append("}, ");
        return sb.toString();
    }

    /**
     * 主机参数配置-密码设置
     */
    public class PassWordPara {
        /**
         * The two widths give 7 + 5 = 12 elements read in sequence, administrator digits first.
         */
        private int STR_SIZE_ADM_PWD = 7;
        private int STR_SIZE_MST_PWD = 5;

        int[] admPwd; // 管理员密码
        int[] mstPwd; // 主控密码

        public void readObject(DataInput in) throws IOException {
            admPwd = StreamUtil.readByteToInt(in, STR_SIZE_ADM_PWD);
            mstPwd = StreamUtil.readByteToInt(in, STR_SIZE_MST_PWD);
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntToByte(out, admPwd);
            StreamUtil.writeIntToByte(out, mstPwd);
        }

        /**
         * Prints fixed asterisks instead of the array contents, so neither password value appears
         * in the text built here.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            sb.append("admPwd = ");
            sb.append("'***'");
            sb.append(", mstPwd = ");
            sb.append("'***'");
            sb.append("}, ");
            return sb.toString();
        }
    }

    /**
     * 主机参数配置-系统设置
     */
    public class SysOptionPara {
        byte entryDelay; // 延时进入
        byte exitDelay; // 延时退出
        byte sirenTime; // 声光报警时间
        byte singCycle; // 信号发送周期
        byte phoneLineDect; // 电话线检测次数
        byte lossDetectTime; // 线路检测脉冲
        /**
         * Java's short is signed, so a stored value above 32767 reads back negative. For example
         * 40000 comes back as -25536.
         */
        short acLossTime; // 电力丢失时间
        byte armDisReport; // 布撤防上报电话
        byte armDisTone; // 布撤防提示音
        byte forceArm; // 强制布防
        byte reserved; // 保留

        public byte getArmDisReport() {
            return armDisReport;
        }

        public void setArmDisReport(byte armDisReport) {
            this.armDisReport = armDisReport;
        }

        public void readObject(DataInput in) throws IOException {
            entryDelay = in.readByte();
            exitDelay = in.readByte();
            sirenTime = in.readByte();
            singCycle = in.readByte();
            phoneLineDect = in.readByte();
            lossDetectTime = in.readByte();
            // The single 2-byte short sits between byte fields, so the byte fields after it begin
            // two positions later. This section's total is 6 + 2 + 4 = 12.
            acLossTime = in.readShort();

            armDisReport = in.readByte();
            armDisTone = in.readByte();
            forceArm = in.readByte();
            reserved = in.readByte();
        }

        public void writeObject(DataOutput out) throws IOException {
            out.write(entryDelay);
            out.write(exitDelay);
            out.write(sirenTime);
            out.write(singCycle);
            out.write(phoneLineDect);
            out.write(lossDetectTime);
            out.writeShort(acLossTime);

            out.write(armDisReport);
            out.write(armDisTone);
            out.write(forceArm);
            out.write(reserved);

        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            sb.append("entryDelay = ").append(entryDelay);
            sb.append(", exitDelay =  ").append(exitDelay);
            sb.append(", sirenTime =  ").append(sirenTime);
            sb.append(", singCycle =  ").append(singCycle);
            sb.append(", phoneLineDect =  ").append(phoneLineDect);
            sb.append(", lossDetectTime =  ").append(lossDetectTime);
            sb.append(", acLossTime =  ").append(acLossTime);

            sb.append(", armDisReport =  ").append(armDisReport);
            sb.append(", armDisTone =  ").append(armDisTone);
            sb.append(", forceArm =  ").append(forceArm);
            sb.append(", reserved =  ").append(reserved);
            sb.append("}, ");
            return sb.toString();
        }
    }

    /**
     * 主机参数配置-中心电话
     */
    public class CmsPhonePara {
        /**
         * Two numbers of 18 entries each, then a 4-entry account: 36 + 4 + 1 + 1 + 2 = 44 in the
         * layout.
         */
        private int STR_SIZE_ARRAY = 2;
        private int STR_SIZE_TEL = 18;
        private int STR_SIZE_NUM = 4;

        String centerPhone1; // 中心电话
        String centerPhone2; // 中心电话
        /**
         * Indexed as [number][digit position], with 2 rows of 18 once readObject has filled it.
         */
        int[][] centerPhone;
        int[] centerNum; // 中心账号
        byte centerDialCnt; // 中心拨号次数
        byte reserve; // 保留
        short centerTestTime; // 中心测试时间

        public CmsPhonePara() {
            centerPhone1 = "";
            centerPhone2 = "";
        }

        public void readObject(DataInput in) throws IOException {
            centerPhone = StreamUtil.readByteToIntInt(in, STR_SIZE_ARRAY, STR_SIZE_TEL);
            centerNum = StreamUtil.readByteToInt(in, STR_SIZE_NUM);
            centerDialCnt = in.readByte();
            reserve = in.readByte();
            centerTestTime = in.readShort();
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntIntToByte(out, centerPhone);
            StreamUtil.writeIntToByte(out, centerNum);
            out.write(centerDialCnt);
            out.write(reserve);
            out.writeShort(centerTestTime);
        }

        /**
         * Concatenates each row's 18 ints with no separator. A row starting {1, 3, 8, 0} prints
         * "1380...", and a multi-digit entry such as 12 merges into its neighbours.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            sb.append("centerPhone = ");
            String strCenterPhone1 = "";
            for (int i = 0; i < STR_SIZE_TEL; i++)
                strCenterPhone1 += centerPhone[0][i];
            sb.append(strCenterPhone1);
            sb.append(" , ");
            String strCenterPhone2 = "";
            for (int i = 0; i < STR_SIZE_TEL; i++)
                strCenterPhone2 += centerPhone[1][i];
            sb.append(strCenterPhone2);

            // Reads indices 0 to 3 directly, so centerNum must hold at least four entries when
            // this runs.
            sb.append(", centerNum = ").append(centerNum[0]).append(centerNum[1]).append(centerNum[2]).append(centerNum[3]);
            sb.append(", centerDialCnt = ").append(centerDialCnt);
            sb.append(", reserve = '").append(reserve).append('\'');
            sb.append(", centerTestTime = '").append(centerTestTime).append('\'');

            sb.append("}, ");
            return sb.toString();
        }
    }

    /**
     * 主机参数配置-用户电话
     */
    public class UserPhonePara {
        /**
         * Four numbers of 18 entries plus a dial count and 3 reserved units: 72 + 1 + 3 = 76.
         */
        private int STR_SIZE_ARRAY = 4;
        private int STR_SIZE_TEL = 18;
        private int STR_SIZE_RESERVED = 3;

        int[][] voicePhone; // 语音电话
        byte userDialCnt; // 用户拨号次数
        String reserved; // 保留

        public UserPhonePara() {
            reserved = "";
        }

        public void readObject(DataInput in) throws IOException {
            // Fills a 4×18 table, and toString later reads all four rows by fixed index.
            voicePhone = StreamUtil.readByteToIntInt(in, STR_SIZE_ARRAY, STR_SIZE_TEL);
            userDialCnt = in.readByte();
            reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntIntToByte(out, voicePhone);
            out.write(userDialCnt);
            StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            sb.append("voicePhone = ");
            String strVoicePhone1 = "";
            for (int i = 0; i < STR_SIZE_TEL; i++)
                strVoicePhone1 += voicePhone[0][i];
            sb.append(strVoicePhone1);
            sb.append(" , ");
            String strVoicePhone2 = "";
            for (int i = 0; i < STR_SIZE_TEL; i++)
                strVoicePhone2 += voicePhone[1][i];
            sb.append(strVoicePhone2);
            sb.append(" , ");
            String strVoicePhone3 = "";
            for (int i = 0; i < STR_SIZE_TEL; i++)
                strVoicePhone3 += voicePhone[2][i];
            sb.append(strVoicePhone3);
            sb.append(" , ");
            String strVoicePhone4 = "";
            for (int i = 0; i < STR_SIZE_TEL; i++)
                strVoicePhone4 += voicePhone[3][i];
            sb.append(strVoicePhone4);

            sb.append(", userDialCnt = ").append(userDialCnt);
            sb.append(", reserved= '").append(reserved).append('\'');

            sb.append("}, ");
            return sb.toString();
        }
    }

    /**
     * 主机参数配置-遥控器
     */
    public class RemoteCtlPara {
        /**
         * One record is 3 + 1 + 24 + 4 = 32 units wide, and 8 of them are read back to back.
         */
        private int STR_SIZE_ID = 3;
        private int STR_SIZE_NAME = 24;
        private int STR_SIZE_RESERVED = 4;

        int[] remoteID; // 遥控器ID
        byte remoteEnable; // 遥控器使能
        String remoteName; // 遥控器名称
        String reserved; // 保留

        public RemoteCtlPara() {
            remoteName = "";
            reserved = "";
        }

        /**
         * Splits a 9-character string into three 3-character numbers, for example "012345678"
         * becomes {12, 345, 678}. A shorter string throws StringIndexOutOfBoundsException, and
         * non-digit text throws NumberFormatException. The target array exists only after
         * readObject.
         */
        public void setRemoteID(String zoneID) {
            remoteID[0] = Integer.valueOf(zoneID.substring(0, 3));
            remoteID[1] = Integer.valueOf(zoneID.substring(3, 6));
            remoteID[2] = Integer.valueOf(zoneID.substring(6, 9));
        }

        /**
         * Each part is zero-padded to three digits, so {12, 345, 678} gives "012345678". The
         * string round-trips with setRemoteID only while every part stays between 0 and 999.
         */
        public String getRemoteID() {
            String ret = String.format("%03d%03d%03d", remoteID[0], remoteID[1], remoteID[2]);
            return ret;
        }

        public void setRemoteName(String Name) {
            remoteName = Name;
        }

        public String getRemoteName() {
            return remoteName;
        }

        public void setRemoteEnable(byte zoneEnable) {
            remoteEnable = zoneEnable;
        }

        public byte getRemoteEnable() {
            return remoteEnable;
        }

        /**
         * The ID is read before the enable flag and name; writeObject emits the same sequence.
         */
        public void readObject(DataInput in) throws IOException {
            remoteID = StreamUtil.readByteToInt(in, STR_SIZE_ID);
            remoteEnable = in.readByte();
            remoteName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
            reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntToByte(out, remoteID);
            out.write(remoteEnable);
            StreamUtil.writeStringGbk(out, remoteName, STR_SIZE_NAME);
            StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            // Uses the same zero-padded format as getRemoteID, wrapped in quotes.
            sb.append("remoteID = ").append(String.format("'%03d%03d%03d'", remoteID[0], remoteID[1], remoteID[2]));
            sb.append(", remoteEnable = ").append(remoteEnable);
            sb.append(", remoteName = '").append(remoteName).append('\'');
            sb.append(", reserved = '").append(reserved).append('\'');
            sb.append("}, ");
            return sb.toString();
        }
    }

    /**
     * 主机参数配置-防区
     */
    public class PanelZonePara {
        /**
         * One zone record is 3 + 1 + 1 + 24 + 1 + 2 = 32 units wide, the same as a remote record.
         */
        private int STR_SIZE_ID = 3;
        private int STR_SIZE_NAME = 24;
        private int STR_SIZE_RESERVED = 2;

        int[] zoneID; // 防区ID
        byte zoneEnable; // 防区使能
        /**
         * Held as one raw byte. The getter and setter pass it through unchanged, without splitting
         * it into parts.
         */
        byte buzzAndType; // 报警方式与防区类型
        String zoneName; // 防区名称
        byte zoneType; // 防区属性
        String reserved; // 保留

        public String getZoneID() {
            String ret = String.format("%03d%03d%03d", zoneID[0], zoneID[1], zoneID[2]);
            return ret;
        }

        /**
         * Same parsing as RemoteCtlPara.setRemoteID. It needs at least 9 digit characters and an
         * array already created by readObject.
         */
        public void setZoneID(String zoneID) {
            this.zoneID[0] = Integer.valueOf(zoneID.substring(0, 3));
            this.zoneID[1] = Integer.valueOf(zoneID.substring(3, 6));
            this.zoneID[2] = Integer.valueOf(zoneID.substring(6, 9));
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getZoneName() {
            return zoneName;
        }

        public byte getZoneEnable() {
            return zoneEnable;
        }

        public void setZoneEnable(byte zoneEnable) {
            this.zoneEnable = zoneEnable;
        }

        public byte getBuzzAndType() {
            return buzzAndType;
        }

        public void setBuzzAndType(byte buzzAndType) {
            this.buzzAndType = buzzAndType;
        }

        public byte getZoneType() {
            return zoneType;
        }

        public void setZoneType(byte zoneType) {
            this.zoneType = zoneType;
        }

        /**
         * zoneType follows the name rather than sitting next to buzzAndType. writeObject mirrors
         * this order exactly.
         */
        public void readObject(DataInput in) throws IOException {
            zoneID = StreamUtil.readByteToInt(in, STR_SIZE_ID);
            zoneEnable = in.readByte();
            buzzAndType = in.readByte();
            zoneName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
            zoneType = in.readByte();
            reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntToByte(out, zoneID);
            out.write(zoneEnable);
            out.write(buzzAndType);
            StreamUtil.writeStringGbk(out, zoneName, STR_SIZE_NAME);
            out.write(zoneType);
            StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);

        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            sb.append("zoneID = ").append(String.format("'%03d%03d%03d'", zoneID[0], zoneID[1], zoneID[2]));
            sb.append(", zoneEnable = ").append(zoneEnable);
            sb.append(", buzzAndType = ").append(buzzAndType);
            sb.append(", zoneName = '").append(zoneName).append('\'');
            sb.append(", zoneType = '").append(zoneType).append('\'');
            sb.append(", reserved = '").append(reserved).append('\'');

            sb.append("}, ");
            return sb.toString();
        }
    }

    /**
     * 主机参数配置-GSM模块参数
     */
    public class GsmModulePara {
        /**
         * One width is shared by the APN, the user name and the password, giving 3×48 = 144 units.
         * The whole section is 2 + 144 + 4 + 9 + 9 + 2 + 2 = 172.
         */
        private int STR_SIZE_GPS = 48;
        private int STR_SIZE_IP = 4;
        private int STR_SIZE_ID = 9;
        private int STR_SIZE_PSW = 9;
        private int STR_SIZE_RESERVED = 2;

        byte gsmEnable; // 启用gsm
        byte gprsEnable; // 启用gprs
        String gprsApn; // gprs APN
        String gprsUser; // gprs用户名
        String gprsPwd; // gprs密码

        /**
         * Holds one int per address part, read as 4 entries.
         */
        int[] serverIP; // 服务器IP地址
        String serverID; // 设备ID
        String serverPwd; // 服务器密码
        /**
         * Signed short, so ports above 32767 are held as negatives. For example 50000 is stored as
         * -15536, and the setter takes that short as given.
         */
        short serverPort; // 服务器端口
        String reserved; // 保留

        public GsmModulePara() {
            gprsApn = "";
            gprsUser = "";
            gprsPwd = "";
            serverID = "";
            serverPwd = "";
            reserved = "";
        }

        public byte getGsmEnable() {
            return gsmEnable;
        }

        public void setGsmEnable(byte gsmEnable) {
            this.gsmEnable = gsmEnable;
        }

        public byte getGprsEnable() {
            return gprsEnable;
        }

        public void setGprsEnable(byte gprsEnable) {
            this.gprsEnable = gprsEnable;
        }

        public String getGprsUser() {
            return gprsUser;
        }

        public void setGprsUser(String gprsUser) {
            this.gprsUser = gprsUser;
        }

        public String getGprsPwd() {
            return gprsPwd;
        }

        public void setGprsPwd(String gprsPwd) {
            this.gprsPwd = gprsPwd;
        }

        public int[] getServerIP() {
            return serverIP;
        }

        public void setServerIP(String serverIP) {
            String[] array = serverIP.split("\\.");
            for (int i = 0; i < array.length; i++) {
                this.serverIP[i] = Integer.valueOf(array[i]);
            }
        }

        public String getServerID() {
            return serverID;
        }

        public void setServerID(String serverID) {
            this.serverID = serverID;
        }

        public String getServerPwd() {
            return serverPwd;
        }

        public void setServerPwd(String serverPwd) {
            this.serverPwd = serverPwd;
        }

        public short getServerPort() {
            return serverPort;
        }

        public void setServerPort(short serverPort) {
            this.serverPort = serverPort;
        }

        /**
         * Reads two flags, three 48-unit strings, the address, ID, password, port and reserved
         * area, in that order.
         */
        public void readObject(DataInput in) throws IOException {
            gsmEnable = in.readByte();
            gprsEnable = in.readByte();

            gprsApn = StreamUtil.readStringGbk(in, STR_SIZE_GPS);
            gprsUser = StreamUtil.readStringGbk(in, STR_SIZE_GPS);
            gprsPwd = StreamUtil.readStringGbk(in, STR_SIZE_GPS);

            serverIP = StreamUtil.readByteToInt(in, STR_SIZE_IP);
            serverID = StreamUtil.readStringGbk(in, STR_SIZE_ID);
            serverPwd = StreamUtil.readStringGbk(in, STR_SIZE_PSW);
            serverPort = in.readShort();
            reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
        }

        /**
         * Mirrors readObject field by field, so the two methods must change together.
         */
        public void writeObject(DataOutput out) throws IOException {
            out.write(gsmEnable);
            out.write(gprsEnable);
            StreamUtil.writeStringGbk(out, gprsApn, STR_SIZE_GPS);
            StreamUtil.writeStringGbk(out, gprsUser, STR_SIZE_GPS);
            StreamUtil.writeStringGbk(out, gprsPwd, STR_SIZE_GPS);
            StreamUtil.writeIntToByte(out, serverIP);
            StreamUtil.writeStringGbk(out, serverID, STR_SIZE_ID);
            StreamUtil.writeStringGbk(out, serverPwd, STR_SIZE_PSW);
            out.writeShort(serverPort);
            StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append("{");
            sb.append("gsmEnable = ").append(gsmEnable);
            sb.append(", gprsEnable = ").append(gprsEnable);

            sb.append(", gprsApn = '").append(gprsApn).append('\'');
            sb.append(", gprsUser = '").append(gprsUser).append('\'');
            sb.append(", gprsPwd = '").append("***").append('\'');

            // Formats entries 0 to 3 as a dotted address, so serverIP needs four entries. Both
            // passwords on the neighbouring lines are replaced by asterisks.
            sb.append(", serverIP = ").append(String.format("%d.%d.%d.%d", serverIP[0], serverIP[1], serverIP[2], serverIP[3]));
            sb.append(", serverID = '").append(serverID).append('\'');
            sb.append(", serverPwd = '").append("***").append('\'');
            sb.append(", serverPort = '").append(serverPort).append('\'');
            sb.append(", reserved = '").append(reserved).append('\'');
            sb.append("}, ");
            return sb.toString();
        }
    }

}
