/*
 * Builds and parses one message whose first two ints are a command code and a result, followed by
 * a payload whose shape depends on the command. getByteArrayOutputStream writes cmd and ret, then
 * the motion payload when cmd is MAPP_COMPLEX_CMD_SET_MOTION or the reserved string for any other
 * command. The readObject overloads read cmd and ret, then fill the learn-code or alive payload
 * only for commands 3 and 4. The inner classes are non-static, so they share the outer TAG and
 * need an outer instance; the constructor creates one of each, and every later read refills those
 * same objects. cmd must be set before writing, since it picks the payload.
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

public class StructMappComplex extends StructBase {
    private final String TAG = "Struct_" + this.getClass().getSimpleName();
    /**
     * Size argument for the reserved payload; after two 4-byte ints the header and payload come to
     * 4 + 4 + 4088 = 4096.
     */
    private int STR_SIZE_AUTO = 4088;   // 保留

    /**
     * Only codes 3, 4 and 5 change how a message is read, written or printed; the others carry
     * just the reserved string on output and nothing beyond cmd and ret on input.
     */
    public static int MAPP_COMPLEX_CMD_GET_CONFIG = 0;              //获取无线报警器配置
    public static int MAPP_COMPLEX_CMD_GET_WIRELESS_SIREN = 1;      //实时获取无线报警器信息
    public static int MAPP_COMPLEX_CMD_SET_WIRELESS_SIREN = 2;      //修改无线报警器配置
    public static int MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE = 3;     //实时获取无线报警器学习码，返回值是StructMappComplexLearnWirelessCode
    public static int MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE = 4;      //实时获取无线扩展设备信息，返回值是StructMappComplexAlive
    public static int MAPP_COMPLEX_CMD_SET_MOTION = 5;              //设置移动侦测

    /**
     * Overwritten by readObject, so after a read it holds the received command and result rather
     * than the values set before sending.
     */
    int cmd;
    int ret;

    String au8 = "";    // 保留

    StructMappComplexLearnWirelessCode mappComplexLearnWirelessCode = null;
    StructMappComplexAlive mappComplexAlive = null;
    StructMappComplexMotion mappComplexMotion = null;

    /**
     * All three payload objects exist from construction so readObject and setMotionEnable can call
     * into them directly; replacing one through a setter with null makes the matching read or
     * toString throw NullPointerException.
     */
    public StructMappComplex() {
        mappComplexLearnWirelessCode = new StructMappComplexLearnWirelessCode();
        mappComplexAlive = new StructMappComplexAlive();
        mappComplexMotion = new StructMappComplexMotion();
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public StructMappComplexLearnWirelessCode getMappComplexLearnWirelessCode() {
        return mappComplexLearnWirelessCode;
    }

    public void setMappComplexLearnWirelessCode(StructMappComplexLearnWirelessCode mappComplexLearnWirelessCode) {
        this.mappComplexLearnWirelessCode = mappComplexLearnWirelessCode;
    }

    public StructMappComplexAlive getMappComplexAlive() {
        return mappComplexAlive;
    }

    public void setMappComplexAlive(StructMappComplexAlive mappComplexAlive) {
        this.mappComplexAlive = mappComplexAlive;
    }

    /**
     * The value is stored for any cmd but only reaches the output when cmd is
     * MAPP_COMPLEX_CMD_SET_MOTION.
     */
    public void setMotionEnable(int s32Enable) {
        mappComplexMotion.setEnable(s32Enable);
    }

    /**
     * With cmd 5 the payload is enable (4 bytes) plus a 4084 size argument, 4088 in all, the same
     * size passed for au8 in the else branch, so both branches describe the same total length.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

        out.writeInt(cmd);
        out.writeInt(ret);
        if (cmd == MAPP_COMPLEX_CMD_SET_MOTION) {
            mappComplexMotion.writeObject(out);
        } else {
            StreamUtil.writeStringGbk(out, au8, STR_SIZE_AUTO);
        }

        Log.d(TAG, "Set : " + toString());
        return baos;
    }

    /**
     * Wraps data through the inherited getDataInput and then reads exactly the sequence of the
     * DataInput overload below; the two must be changed together.
     */
    public void readObject(byte[] data) throws IOException {
        DataInput in = getDataInput(data);
        cmd = in.readInt();
        ret = in.readInt();
        if (cmd == MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE) {
            mappComplexLearnWirelessCode.readObject(in);
        } else if (cmd == MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE) {
            mappComplexAlive.readObject(in);
        }
        Log.d(TAG, "Recv : " + toString());
    }
    /**
     * Reads cmd and ret, then only for commands 3 and 4 fills the matching existing payload
     * object, overwriting its previous contents; for any other cmd the rest of the stream is left
     * unread. Input that ends inside an int makes readInt throw EOFException under the DataInput
     * contract.
     */
    public void readObject(DataInput in) throws IOException {
        cmd = in.readInt();
        ret = in.readInt();
        if (cmd == MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE) {
            mappComplexLearnWirelessCode.readObject(in);
        } else if (cmd == MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE) {
            mappComplexAlive.readObject(in);
        }
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        // Only commands 3 and 4 contribute payload text; every other command leaves an empty slot
        // after the comma.
        String strComplex = "";
        if (cmd == MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE) {
            strComplex = mappComplexLearnWirelessCode.toString();
        } else if (cmd == MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE) {
            strComplex = mappComplexAlive.toString();
        }
        return this.getClass().getSimpleName()
                + "{"
                + "cmd = " + cmd
                + ", ret = " + ret
                +","+ strComplex
                + "}, "
                ;
    }

    // 无线扩展设备
    public class StructMappComplexAlive {
        /**
         * Number of device records read on every call; each record's size arguments are 3 + 1 + 24
         * + 1 + 1 + 2 = 32, so count, reserved, 96 records and 1008 give 8 + 3072 + 1008 = 4088.
         */
        private int STR_SIZE_SINGLE = 96;
        private int STR_SIZE_AUTO = 1008;

        StructMappComplexSingleDevice[] stMappComplexSingleDevice;
        int count;
        int reserved;                       // 保留
        String au8 = "";                    // 保留

        /**
         * Every slot is filled here because readObject reads into each existing element rather
         * than creating records.
         */
        public StructMappComplexAlive() {
            stMappComplexSingleDevice = new StructMappComplexSingleDevice[STR_SIZE_SINGLE];
            for (int i = 0; i < STR_SIZE_SINGLE; i++) {
                stMappComplexSingleDevice[i] = new StructMappComplexSingleDevice();
            }
        }

        public StructMappComplexSingleDevice[] getStMappComplexSingleDevice() {
            return stMappComplexSingleDevice;
        }

        /**
         * A replacement array needs at least 96 non-null elements, or the loop in readObject
         * throws ArrayIndexOutOfBoundsException or NullPointerException.
         */
        public void setStMappComplexSingleDevice(StructMappComplexSingleDevice[] stMappComplexSingleDevice) {
            this.stMappComplexSingleDevice = stMappComplexSingleDevice;
        }

        /**
         * All 96 records are read whatever count says; count is stored but does not limit the
         * loop.
         */
        public void readObject(DataInput in) throws IOException {
            count = in.readInt();
            reserved = in.readInt();
            for (int i = 0; i < STR_SIZE_SINGLE; i++) {
                stMappComplexSingleDevice[i].readObject(in);
            }
            au8 = StreamUtil.readString8859(in, STR_SIZE_AUTO);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName()
                    + "{"
                    + "count = " + count
                    + ", reserved = " + reserved
                    + ", au8 = '" + au8 + '\''
                    + "}, ";
        }
    }

    /**
     * One wireless device record; readObject and writeObject move the fields in the same order, so
     * a change to one must be mirrored in the other.
     */
    public class StructMappComplexSingleDevice {
        private int STR_SIZE_ID = 3;
        private int STR_SIZE_NAME = 24;
        private int STR_SIZE_RESERVED = 2;

        int[] zoneID = new int[STR_SIZE_ID];           //0~255 000~255 000~225
        byte isAlive;           //0:离线1:在线
        String zoneName = "";
        byte zoneType;          // 0 遥控器, 1 紧急, 2 红外, 4 即时, 5 周界二次, 6 内部二次, 8 报警枪(PA), 9 有人
        byte zoneState;         //0:从未触发   1:触发(a.触发后设置成触发状态发配置给设备,b.如果有蜂鸣提示的,则设备自动提示3次) 2:解除(0001工具配对类型确认是解除状态)
        String reserved = "";   //保留

        /**
         * Zero-pads each part to three digits, so parts {1, 23, 255} give "001023255".
         */
        public String getZoneID() {
            return String.format("%03d%03d%03d", zoneID[0], zoneID[1], zoneID[2]);
        }

        /**
         * Needs at least nine digits: "001023255" splits into 1, 23 and 255; a shorter string
         * throws StringIndexOutOfBoundsException, non-digits throw NumberFormatException, and
         * anything after the ninth character is ignored.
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

        public byte getZoneType() {
            return zoneType;
        }

        public void setZoneType(byte zoneType) {
            this.zoneType = zoneType;
        }

        public byte getZoneState() {
            return zoneState;
        }

        public void setZoneState(byte zoneState) {
            this.zoneState = zoneState;
        }

        public byte getIsAlive() {
            return isAlive;
        }

        public void setIsAlive(byte isAlive) {
            this.isAlive = isAlive;
        }

        /**
         * The order here is the record layout: ID (size 3), alive flag, name (size 24), type,
         * state, reserved (size 2); zoneID is replaced by the array readByteToInt returns, and the
         * log line uses the outer class's TAG.
         */
        public void readObject(DataInput in) throws IOException {
            zoneID = StreamUtil.readByteToInt(in, STR_SIZE_ID);
            isAlive = in.readByte();
            zoneName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
            zoneType = in.readByte();
            zoneState = in.readByte();

            reserved = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
            Log.d(TAG, "Recv : " + toString());
        }
        /**
         * DataOutput.write(int) keeps the low-order 8 bits, which for these byte fields is the
         * whole value.
         */
        public void writeObject(DataOutput out) throws IOException {

            StreamUtil.writeIntToByte(out, zoneID);
            out.write(isAlive);

            StreamUtil.writeStringGbk(out, zoneName, STR_SIZE_NAME);

            out.write(zoneType);
            out.write(zoneState);

            StreamUtil.writeStringGbk(out, reserved, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName()
                    + "{"
                    + "zoneID = " + String.format("'%03d%03d%03d'", zoneID[0], zoneID[1], zoneID[2])
                    + ", isAlive = " + isAlive
                    + ", zoneName = '" + zoneName + '\''
                    + ", zoneType = '" + zoneType + '\''
                    + ", zoneState = '" + zoneState + '\''
                    + ", reserved = '" + reserved + '\''
                    + "}, ";
        }
    }

    // 防区配置
    public class StructMappComplexConfig {
    }

    //无线报警器
    public class StructMappComplexWirelessSiren {
    }

    /**
     * Payload for command 3; its size arguments 32 + 4 + 4052 add up to the same 4088 that follows
     * cmd and ret.
     */
    public class StructMappComplexLearnWirelessCode {
        private int STR_SIZE_CODE = 32;
        private int STR_SIZE_AUTO = 4052;   // 保留

        String code = "";                   //学习码
        int type;                           // 学习码对应的类型: 0 探测器, 1 警号, 2 遥控器
        String au8 = "";                    // 保留

        public String getCode() {
            return code;
        }

        public int getType() {
            return type;
        }

        /**
         * The code uses the GBK helper while the reserved tail uses the 8859 helper.
         */
        public void readObject(DataInput in) throws IOException {
            code = StreamUtil.readStringGbk(in, STR_SIZE_CODE);
            type = in.readInt();
            au8 = StreamUtil.readString8859(in, STR_SIZE_AUTO);
        }

        @Override
        public String toString() {
            return "{"
                    + "code = '" + code + '\''
                    + ", type = " + type
                    + ", au8 = '" + au8 + '\''
                    + "}, ";
        }
    }

    //设置移动侦测
    public class StructMappComplexMotion {
        /**
         * Given as 4080 + 4 = 4084 so that with the 4-byte enable the payload totals 4088,
         * matching the other commands.
         */
        private int STR_SIZE_AUTO = 4080 + 4;   // 保留

        int enable; //  1 开启 ， 0 关闭,
        String au8Data = "";

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void readObject(DataInput in) throws IOException {
            enable = in.readInt();
            au8 = StreamUtil.readString8859(in, STR_SIZE_AUTO);
        }

        /**
         * Writes enable, then au8Data with the 4084 size argument; getByteArrayOutputStream calls
         * this only when cmd is MAPP_COMPLEX_CMD_SET_MOTION.
         */
        public void writeObject(DataOutput out) throws IOException {
            out.writeInt(enable);
            StreamUtil.writeStringGbk(out, au8Data, STR_SIZE_AUTO);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName()
                    + "{"
                    + "enable = " + enable
                    + ", au8 = '" + au8 + '\''
                    + "}, ";
        }
    }

}
