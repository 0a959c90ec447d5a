package androidx.coordinatorlayout;

/**
 * 资源文件管理类
 */
public final class R {
    private R() {}

    /**
     * 标识符类
     */
    public static final class id {
        private id() {}

        public static int left = 0x7f0a016e;
        public static int right = 0x7f0a0204;
        public static int start = 0x7f0a0255;
        public static int top = 0x7f0a028a;
        public static int bottom = 0x7f0a0080;
        public static int end = 0x7f0a00e3;
        public static int none = 0x7f0a01c7;
    }

    /**
     * 属性类
     */
    public static final class attr {
        private attr() {}
        
        public static int layout_anchor = 0x7f040312;
        public static int layout_anchorGravity = 0x7f040313;
        public static int layout_behavior = 0x7f040314;
        public static int layout_insetEdge = 0x7f04034f;
        public static int layout_dodgeInsetEdges = 0x7f040345;
        public static int layout_keyline = 0x7f040350;
        public static int coordinatorLayoutStyle = 0x7f040181;
        public static int statusBarBackground = 0x7f0404fc;
        public static int keylines = 0x7f040303;
    }

    /**
     * 可设置类
     */
    public static final class styleable {
        private styleable() {}

        public static int[] CoordinatorLayout = { 0x7f040303, 0x7f0404fc };
        public static int CoordinatorLayout_keylines = 0;
        public static int[] CoordinatorLayout_Layout = {
                android.R.attr.layout_gravity,
                0x7f040312,
                0x7f040313,
                0x7f040314,
                0x7f040345,
                0x7f04034f,
                0x7f040350
        };
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_statusBarBackground = 1;
    }

    /**
     * 风格类
     */
    public static final class style {
        private style() {}

        public static int Widget_Support_CoordinatorLayout = 0x7f140520;
    }
}
