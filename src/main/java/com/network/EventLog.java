/*
 * Decodes one event-log record: an 8-byte header of single bytes, then a body whose layout depends
 * on eventType. readObject fills the header, then picks one of five inner classes by the type code
 * and lets it read the body. The other four references stay null, and any unknown type keeps the
 * body as a reserved string. Callers check getEventType first and then use the matching getter,
 * because only that one is set by the read. The inner classes are non-static, so each is tied to
 * the EventLog that created it.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EventLog {

    private final String TAG = "smart_" + this.getClass().getSimpleName();

    /**
     * The header fields are stored as ints but read from signed bytes, so each holds a value from
     * -128 to 127.
     */
    private int year;
    private int month;
    private int day;
    private int eventType;
    private int hour;
    private int minute;
    private int sec;
    private int operMode;

    private final int STR_SIZE_RESERVED = 40;
    private String reserved;

    private UserAlarmEvent userAlarmEvent;
    private UserOperEvent userOperEvent;
    private UserFaultEvent userFaultEvent;
    private UserSystemEvent userSystemEvent;
    private UserMotionEvent userMotionEvent;

    /**
     * Only two year digits are stored, and the literal 20 is put before them. Each %02d pads to
     * two digits, so a year byte of 7 prints as 07 after that prefix, and minute 5 prints as 05.
     */
    public String getTime(){
        return String.format("20%02d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, sec);
    }

    public int getOperMode() {
        return operMode;
    }

    public int getEventType() {
        return eventType;
    }

    public UserAlarmEvent getUserAlarmEvent() {
        return userAlarmEvent;
    }

    public UserOperEvent getUserOperEvent() {
        return userOperEvent;
    }

    public UserFaultEvent getUserFaultEvent() {
        return userFaultEvent;
    }

    public UserSystemEvent getUserSystemEvent() {
        return userSystemEvent;
    }

    public UserMotionEvent getUserMotionEvent() {
        return userMotionEvent;
    }

    public void readObject(DataInput in) throws IOException{
        // The wire order is type, day, hour, minute, second, mode, year, month, which is not
        // calendar order. Reading in any other order would shift every header field.
        eventType = in.readByte();
        day = in.readByte();
        hour = in.readByte();
        minute = in.readByte();
        sec = in.readByte();
        operMode = in.readByte();
        year = in.readByte();
        month = in.readByte();
        // event type codes are ASCII letters: 'A'larm, 'O'peration, 'F'ault, 'S'ystem, 'M'otion
        if (eventType == 65) {
            // An object is created only in the branch that matches, so for a record of another
            // type this getter has nothing set by this read.
            userAlarmEvent = new UserAlarmEvent();
            userAlarmEvent.readObject(in);
            Log.d(TAG, "Recv : " + toString() + userAlarmEvent);
        } else if (eventType == 79) {
            userOperEvent = new UserOperEvent();
            userOperEvent.readObject(in);
            Log.d(TAG, "Recv : " + toString() + userOperEvent);
        } else if (eventType == 70) {
            userFaultEvent = new UserFaultEvent();
            userFaultEvent.readObject(in);
            Log.d(TAG, "Recv : " + toString() + userFaultEvent);
        } else if (eventType == 83) {
            userSystemEvent = new UserSystemEvent();
            userSystemEvent.readObject(in);
            Log.d(TAG, "Recv : " + toString() + userSystemEvent);
        } else if (eventType == 77) {
            userMotionEvent = new UserMotionEvent();
            userMotionEvent.readObject(in);
            Log.d(TAG, "Recv : " + toString() + userMotionEvent);
        } else {
            // Any other code reads the body as a 40-byte reserved string. Each typed branch also
            // requests 40 bytes, for example 4 + 36 for fault, system and motion. So every branch
            // consumes the same body length.
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
            Log.d(TAG, "Recv : " + toString());
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "eventType = " + eventType +
                ", day = " + day +
                ", hour = " + hour +
                ", minute = " + minute +
                ", operMode = " + operMode +
                ", year = " + year +
                ",month = " + month +
                "}";
    }

    /**
     * Alarm body: four single-byte fields, an 8-byte status string, a zone byte and a 27-byte
     * reserved tail, giving 1+1+1+1+8+1+27 = 40 bytes.
     */
    public class UserAlarmEvent{
        private int alarmType;
        private int aFlag;
        private int alarmNum;
        private int fangNum;
        private final int STR_SIZE_STATUS = 8;
        private String alarmStatus;
        private int zoneNum;
        private final int STR_SIZE_RESERVED = 27;
        private String reserved;

        public String getAlarmStatus() {
            return alarmStatus;
        }

        public void readObject(DataInput in) throws IOException{
            alarmType = in.readByte();
            aFlag = in.readByte();
            alarmNum = in.readByte();
            fangNum = in.readByte();
            alarmStatus = StreamUtil.readString8859(in, STR_SIZE_STATUS);
            zoneNum = in.readByte();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{" +
                    "alarmType = " + alarmType +
                    ", aFlag = " + aFlag +
                    ", alarmNum = " + alarmNum +
                    ", fangNum = " + fangNum +
                    ", alarmStatus = '" + alarmStatus + '\'' +
                    ", zoneNum = " + zoneNum +
                    ",reserved = '" + reserved + '\'' +
                    '}';
        }
    }

    /**
     * Operation body: a 4-byte code, three single bytes, a 17-byte reserved string and a 16-byte
     * operator name, giving 4+3+17+16 = 40 bytes. The reserved gap comes before the operator, not
     * after it.
     */
    public class UserOperEvent{
        private int operCode;
        private int operType;
        private int operNum;
        private int operStatus;
        private final int STR_SIZE_RESERVED = 17;
        private String reseved;
        private final int STR_SIZE_OPERATOR = 16;
        private String operator;

        public int getOperCode() {
            return operCode;
        }

        public String getOperator() {
            return operator;
        }

        public void readObject(DataInput in) throws IOException{
            operCode = in.readInt();
            operType = in.readByte();
            operNum = in.readByte();
            operStatus = in.readByte();
            reseved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
            operator = StreamUtil.readString8859(in, STR_SIZE_OPERATOR);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName()+ "{" +
                    "operCode = " + operCode +
                    ", operType = " + operType +
                    ", operNum = " + operNum +
                    ", operStatus = " + operStatus +
                    ", reseved = '" + reseved + '\'' +
                    ",operator = '" + operator + '\'' +
                    "}";
        }
    }

    /**
     * Fault body: a 4-byte code and a 36-byte reserved string. toString shows only the code.
     */
    public class UserFaultEvent{
        private int faultCode;
        private final int STR_SIZE_RESERVED = 36;
        private String reseved;

        public void readObject(DataInput in) throws IOException{
            faultCode = in.readInt();
            reseved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{" +
                    "faultCode = " + faultCode +
                    "}";
        }
    }

    /**
     * System body: the same 4 + 36 layout as the fault body, but here toString includes the
     * reserved text.
     */
    public class UserSystemEvent{
        private int systemCode;
        private final int STR_SIZE_RESERVED = 36;
        private String reseved;

        public int getSystemCode() {
            return systemCode;
        }

        public void readObject(DataInput in) throws IOException{
            systemCode = in.readInt();
            reseved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName()+ "{" +
                    "systemCode = " + systemCode +
                    ", reseved = '" + reseved + '\'' +
                    "}";
        }
    }

    /**
     * Motion body: a 4-byte ch value followed by 36 reserved bytes.
     */
    public class UserMotionEvent{
        private int ch;
        private final int STR_SIZE_RESERVED = 36;
        private String reseved;

        public void readObject(DataInput in) throws IOException{
            ch = in.readInt();
            reseved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName()+ "{" +
                    "ch = " + ch +
                    "}";
        }
    }

}
