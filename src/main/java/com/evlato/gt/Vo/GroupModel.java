package com.evlato.gt.Vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chip of a vehicle-list filter: a group, trip status, delay or idle bucket and how many
 * vehicles fall in it. Parcelable, because the filter strips receive their chips as a bundle's
 * "arrayList".
 */
public class GroupModel implements Parcelable {
    private String groupName;
    private int count;

    public GroupModel() {
    }

    protected GroupModel(Parcel in) {
        groupName = in.readString();
        count = in.readInt();
    }

    public static final Creator<GroupModel> CREATOR = new Creator<GroupModel>() {
        @Override
        public GroupModel createFromParcel(Parcel in) {
            return new GroupModel(in);
        }

        @Override
        public GroupModel[] newArray(int size) {
            return new GroupModel[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeInt(count);
    }
}
