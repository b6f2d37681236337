/*
 * Carries an IP string, a port number and a URL string. It implements Parcelable so the three
 * values can be written to an Android Parcel and rebuilt from it. writeToParcel and the Parcel
 * constructor must use the same order: IP, Url, then port.
 */
package com.drarilio.deyiyun.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FacilitySocketModel implements Parcelable {
    private String IP;
    private int port;
    private String Url;

    /**
     * Reads in the order writeToParcel writes; reordering either side shifts values into the wrong
     * fields.
     */
    public FacilitySocketModel(Parcel in) {
        IP = in.readString();
        Url = in.readString();
        port = in.readInt();
    }

    public static final Creator<FacilitySocketModel> CREATOR = new Creator<FacilitySocketModel>() {
        @Override
        public FacilitySocketModel createFromParcel(Parcel in) {
            return new FacilitySocketModel(in);
        }

        @Override
        public FacilitySocketModel[] newArray(int size) {
            return new FacilitySocketModel[size];
        }
    };

    /**
     * Takes port before url, unlike the parcel order; the two orders are independent.
     */
    public FacilitySocketModel(String IP, int port,String url) {
        this.IP = IP;
        Url = url;
        this.port = port;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IP);
        dest.writeString(Url);
        dest.writeInt(port);
    }
}
