/*
 * Reads the CameraView styled attributes once into plain integers and converts them back to option
 * enums on demand. The constructor fills every field, substituting each enum's DEFAULT value when
 * an attribute is absent, and each getter turns one stored integer into its enum through
 * fromValue.
 */
package com.otaliastudios.cameraview.controls;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.j;

public class b {

    /**
     * Field letters do not line up with getter letters: field a feeds i() for Preview, b feeds c()
     * for Facing, h feeds a() for Audio, j_2 feeds b() for Engine and k feeds h() for
     * PictureFormat, so check the constructor before editing a pair.
     */
    private int a;
    private int b;
    private int c;
    private int d;
    private int e;
    private int f;
    private int g;
    private int h;
    private int i;
    private int j_2;
    private int k;

    /**
     * Facing is the only default that needs the context; every other fallback is a fixed DEFAULT
     * value.
     */
    public b(@NonNull Context context,@NonNull TypedArray array) {
        a = array.getInteger(j.CameraView_cameraPreview, Preview.DEFAULT.value());
        b = array.getInteger(j.CameraView_cameraFacing, Facing.DEFAULT(context).value());
        c = array.getInteger(j.CameraView_cameraFlash, Flash.DEFAULT.value());
        d = array.getInteger(j.CameraView_cameraGrid, Grid.DEFAULT.value());
        e = array.getInteger(j.CameraView_cameraWhiteBalance, WhiteBalance.DEFAULT.value());
        f = array.getInteger(j.CameraView_cameraMode, Mode.DEFAULT.value());
        g = array.getInteger(j.CameraView_cameraHdr, Hdr.DEFAULT.value());
        h = array.getInteger(j.CameraView_cameraAudio, Audio.DEFAULT.value());
        i = array.getInteger(j.CameraView_cameraVideoCodec, VideoCodec.DEFAULT.value());
        j_2 = array.getInteger(j.CameraView_cameraEngine, Engine.DEFAULT.value());
        k = array.getInteger(j.CameraView_cameraPictureFormat, PictureFormat.DEFAULT.value());
    }

    /**
     * Each getter converts on every call and keeps no enum instance, so the stored integers remain
     * the single source of the values.
     */
    @NonNull
    public Audio a() {
        return Audio.fromValue(h);
    }

    @NonNull
    public Engine b() {
        return Engine.fromValue(j_2);
    }

    @NonNull
    public Facing c() {
        return Facing.fromValue(b);
    }

    @NonNull
    public Flash d() {
        return Flash.fromValue(c);
    }

    @NonNull
    public Grid e() {
        return Grid.fromValue(d);
    }

    @NonNull
    public Hdr f() {
        return Hdr.fromValue(g);
    }

    @NonNull
    public Mode g() {
        return Mode.fromValue(f);
    }

    @NonNull
    public PictureFormat h() {
        return PictureFormat.fromValue(k);
    }

    @NonNull
    public Preview i() {
        return Preview.fromValue(a);
    }

    @NonNull
    public VideoCodec j() {
        return VideoCodec.fromValue(i);
    }

    @NonNull
    public WhiteBalance k() {
        return WhiteBalance.fromValue(e);
    }
}
