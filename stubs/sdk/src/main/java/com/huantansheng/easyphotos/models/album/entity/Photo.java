// Stand-in for EasyPhotos (not served; a photo picker UI): a chosen photo.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds and parcels only uri, name and path; the library's Photo also carries size, dimensions,
 * time and type.
 */
public class Photo implements Parcelable {

    public Uri uri;
    public String name;
    public String path;

    public Photo(Uri uri, String name, String path) {
        this.uri = uri;
        this.name = name;
        this.path = path;
    }

    protected Photo(Parcel in) {
        this(in.<Uri>readParcelable(Uri.class.getClassLoader()), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
