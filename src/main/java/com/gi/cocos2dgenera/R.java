package com.gi.cocos2dgenera;

public final class R {
    public static final class style {
        public static final int Theme=0x7f080014;
    }
    public static final class string {
        public static final int activity_actionmanagertest=0x7f0600a4;
        public static final int activity_actionstest=0x7f0600a5;
        public static final int activity_atlastest=0x7f0600a6;
        public static final int activity_box2dtest=0x7f0600a7;
        public static final int activity_clickandmovetest=0x7f0600a8;
        public static final int activity_cocosnodetest=0x7f0600a9;
        public static final int activity_drawprimitivestest=0x7f0600aa;
        public static final int activity_easeactionstest=0x7f0600ab;
        public static final int activity_effectsadvancedtest=0x7f0600ac;
        public static final int activity_effectstest=0x7f0600ad;
        public static final int activity_jbox2dtest=0x7f0600ae;
        public static final int activity_menutest=0x7f0600af;
        public static final int activity_motionstreaktest=0x7f0600b0;
        public static final int activity_parallaxtest=0x7f0600b1;
        public static final int activity_particletest=0x7f0600b2;
        public static final int activity_rotateworldtest=0x7f0600b3;
        public static final int activity_scenetest=0x7f0600b4;
        public static final int activity_schedulertest=0x7f0600b5;
        public static final int activity_soundenginetest=0x7f0600b6;
        public static final int activity_spritestest=0x7f0600b7;
        public static final int activity_tilemaptest=0x7f0600b8;
        public static final int activity_transitionstest=0x7f0600b9;
        public static final int hello=0x7f06006b;
    }
    public static final class raw {
        public static final int backsound=0x7f050000;
        public static final int effect=0x7f050005;
    }
    public static final class layout {
        public static final int main=0x7f030027;
    }
    public static final class drawable {
        public static final int icon=0x7f0200ea;
    }
}
