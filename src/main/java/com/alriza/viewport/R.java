package com.alriza.viewport;

public final class R {

    public static final class id {
        public static final int RENDER_CONTINUOUS;
        public static final int RENDER_WHEN_DIRTY;
        public static final int coverage;
        public static final int high;
        public static final int low;
        public static final int medium;
        public static final int multisample;
        public static final int none;
        public static final int progress;
        public static final int ui_layout;
        public static final int surface_container;
        public static final int viewer_cardboard;
        public static final int viewer_gyro;

        static {
            RENDER_CONTINUOUS = 0x7f090004;
            RENDER_WHEN_DIRTY = 0x7f090005;
            coverage = 0x7f090244;
            high = 0x7f090416;
            low = 0x7f090556;
            medium = 0x7f09056b;
            multisample = 0x7f0905da;
            none = 0x7f090600;
            progress = 0x7f090749;
            ui_layout = 0x7f090a52;
            surface_container = 0x7f090909;
            viewer_cardboard = 0x7f090a87;
            viewer_gyro = 0x7f090a88;
        }
    }

    public static final class layout {
        public static final int vp_activity_pano_vr;
        public static final int vp_activity_panorama_loading;

        static {
            vp_activity_pano_vr = 0x7f0b01c6;
            vp_activity_panorama_loading = 0x7f0b01c7;
        }
    }

    public static final class drawable {
        public static final int ic_explore_white_24dp;
        public static final int ic_touch_app_white_24dp;
        public static final int notile;
        public static final int quantum_ic_cardboard_white_24;

        static {
            ic_explore_white_24dp = 0x7f080100;
            ic_touch_app_white_24dp = 0x7f08011b;
            notile = 0x7f080152;
            quantum_ic_cardboard_white_24 = 0x7f080174;
        }
    }

    public static final class styleable {

        public static final int[] SurfaceView;

        public static final int SurfaceView_antiAliasingType;
        public static final int SurfaceView_bitsAlpha;
        public static final int SurfaceView_bitsBlue;
        public static final int SurfaceView_bitsDepth;
        public static final int SurfaceView_bitsGreen;
        public static final int SurfaceView_bitsRed;
        public static final int SurfaceView_frameRate;
        public static final int SurfaceView_isTransparent;
        public static final int SurfaceView_multiSampleCount;
        public static final int SurfaceView_renderMode;

        public static final int[] TextureView;

        public static final int TextureView_antiAliasingType;
        public static final int TextureView_bitsAlpha;
        public static final int TextureView_bitsBlue;
        public static final int TextureView_bitsDepth;
        public static final int TextureView_bitsGreen;
        public static final int TextureView_bitsRed;
        public static final int TextureView_frameRate;
        public static final int TextureView_multiSampleCount;
        public static final int TextureView_renderMode;

        static {
            SurfaceView = new int[] {
                    0x7f04002c,
                    0x7f040042,
                    0x7f040043,
                    0x7f040044,
                    0x7f040045,
                    0x7f040046,
                    0x7f0400d7,
                    0x7f0400ef,
                    0x7f040158,
                    0x7f040181
            };

            SurfaceView_antiAliasingType = 0;
            SurfaceView_bitsAlpha = 1;
            SurfaceView_bitsBlue = 2;
            SurfaceView_bitsDepth = 3;
            SurfaceView_bitsGreen = 4;
            SurfaceView_bitsRed = 5;
            SurfaceView_frameRate = 6;
            SurfaceView_isTransparent = 7;
            SurfaceView_multiSampleCount = 8;
            SurfaceView_renderMode = 9;

            TextureView = new int[] {
                    0x7f04002c,
                    0x7f040042,
                    0x7f040043,
                    0x7f040044,
                    0x7f040045,
                    0x7f040046,
                    0x7f0400d7,
                    0x7f040158,
                    0x7f040181
            };

            TextureView_antiAliasingType = 0;
            TextureView_bitsAlpha = 1;
            TextureView_bitsBlue = 2;
            TextureView_bitsDepth = 3;
            TextureView_bitsGreen = 4;
            TextureView_bitsRed = 5;
            TextureView_frameRate = 6;
            TextureView_multiSampleCount = 7;
            TextureView_renderMode = 8;
        }

        public static final int[] ViewportImageView;
        public static final int ViewportImageView_is_auto_pan_enabled;
        public static final int ViewportImageView_is_gyro_enabled;
        public static final int ViewportImageView_is_thumbnail_enabled;
        public static final int ViewportImageView_mode;
        public static final int ViewportImageView_viewport_id;

        static {
            ViewportImageView = new int[] {
                    0x7f0400f0,
                    0x7f0400f1,
                    0x7f0400f2,
                    0x7f040156,
                    0x7f0401f0
            };

            ViewportImageView_is_auto_pan_enabled = 0;
            ViewportImageView_is_gyro_enabled = 1;
            ViewportImageView_is_thumbnail_enabled = 2;
            ViewportImageView_mode = 3;
            ViewportImageView_viewport_id = 4;
        }
    }
}
