/*
 * Holds an on/off schedule for a switch and converts it to and from a fixed record: a 4-byte
 * enable value, then one byte each for the on hour, on minute, off hour and off minute. Writing
 * and reading use the same field order, so any new field must go into both methods at the same
 * position.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SwitchTimer
{
    int timerEnable;
    int switchOnHour;
    int switchOnMinute;
    int switchOffHour;
    int switchOffMinute;

    /**
     * Record length: 4 + 1 + 1 + 1 + 1 = 8 bytes.
     */
    private char m_nSize = 8;

    public char getSize()
    {
        return m_nSize;
    }

    public int getTimerEnable()
    {
        return timerEnable;
    }

    public void setTimerEnable(int timerEnable)
    {
        this.timerEnable = timerEnable;
    }

    public int getSwitchOnHour()
    {
        return switchOnHour;
    }

    public void setSwitchOnHour(int switchOnHour)
    {
        this.switchOnHour = switchOnHour;
    }

    public int getSwitchOnMinute()
    {
        return switchOnMinute;
    }

    public void setSwitchOnMinute(int switchOnMinute)
    {
        this.switchOnMinute = switchOnMinute;
    }

    public int getSwitchOffHour()
    {
        return switchOffHour;
    }

    public void setSwitchOffHour(int switchOffHour)
    {
        this.switchOffHour = switchOffHour;
    }

    public int getSwitchOffMinute()
    {
        return switchOffMinute;
    }

    public void setSwitchOffMinute(int switchOffMinute)
    {
        this.switchOffMinute = switchOffMinute;
    }


    public void writeObject(DataOutput out) throws IOException
    {
        out.writeInt(timerEnable);
        // writeByte keeps only the low 8 bits; hours 0 to 23 and minutes 0 to 59 fit without loss.
        out.writeByte(switchOnHour);
        out.writeByte(switchOnMinute);
        out.writeByte(switchOffHour);
        out.writeByte(switchOffMinute);
    }

    public void readObject(DataInput in) throws IOException
    {
        timerEnable = in.readInt();
        // readByte is signed, which does no harm for clock values under 128.
        switchOnHour = in.readByte();
        switchOnMinute = in.readByte();
        switchOffHour = in.readByte();
        switchOffMinute = in.readByte();
    }

    @Override
    public String toString()
    {
        return "{" +
                ", timerEnable = " + timerEnable +
                ", switchOnHour = " + switchOnHour +
                ", switchOnMinute =" + switchOnMinute +
                ", switchOffHour = " + switchOffHour +
                ", switchOffMinute = " + switchOffMinute +
                '}';
    }
}
