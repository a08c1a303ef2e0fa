/*
 * Carries a fourteen-field string record between Android components. writeToParcel flattens the
 * fields into a single string array, and the Parcel constructor, which CREATOR calls, unpacks that
 * array by position. The index each field gets in writeToParcel must match the index the
 * constructor reads it from.
 */
package com.zenrerio.selfcare.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelRecord implements Parcelable  {
    /**
     * Every field starts empty, but a field set to null comes back null after a round trip,
     * because the array carries nulls through.
     */
    private String name = "";
    private String type = "";
    private String status = "";
    private String region = "";
    private String branch = "";
    private String channel = "";
    private String source = "";
    private String reason = "";
    private String date = "";
    private String amount = "";
    private String reference = "";
    private String notes = "";
    private String channelCode = "";
    private String flag = "";

    public ParcelRecord() {
    }

    public ParcelRecord(Parcel parcel){

            // readStringArray throws unless the parcel's array length equals this array's length,
            // so this size must stay equal to the number of elements written in writeToParcel.
            String[] data = new String[14];
            parcel.readStringArray(data);
            // Indices follow the write order: channelCode, for example, is the thirteenth element
            // written, so it is read from data[12].
            this.name = data[0];
            this.type = data[1];
            this.status = data[2];
            this.region = data[3];
            this.branch = data[4];
            this.channel = data[5];
            this.source = data[6];
            this.reason = data[7];
            this.date = data[8];
            this.amount = data[9];
            this.reference = data[10];
            this.notes = data[11];
            this.channelCode = data[12];
            this.flag = data[13];

    }

    /**
     * Only some fields have getters; status, region, channel, notes, channelCode and flag leave
     * this object only through the parcel.
     */
    public String getReason() {
        return this.reason;
    }

    public String getType() {
        return this.type;
    }

    public String getDate() {
        return this.date;
    }

    public String getSource() {
        return this.source;
    }

    public String getBranch() {
        return this.branch;
    }

    public String getName() {
        return this.name;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getReference() {
        return this.reference;
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setReason(String str) {
        this.reason = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setChannelCode(String str) {
        this.channelCode = str;
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setFlag(String str) {
        this.flag = str;
    }

    public void setBranch(String str) {
        this.branch = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public void setReference(String str) {
        this.reference = str;
    }

    public void setNotes(String str) {
        this.notes = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Adding a field means extending this array, the constructor's array size and its index
        // assignments together.
        parcel.writeStringArray(new String[]{this.name, this.type, this.status, this.region, this.branch, this.channel, this.source, this.reason, this.date, this.amount, this.reference, this.notes, this.channelCode, this.flag});
    }

    public static final Creator<ParcelRecord> CREATOR = new Creator<ParcelRecord>() {
        @Override
        public ParcelRecord createFromParcel(Parcel parcel) {
            return new ParcelRecord(parcel);
        }

        @Override
        public ParcelRecord[] newArray(int size) {
            return new ParcelRecord[size];
        }
    };
}
