package me.dm7.barcodescanner.zbar;

public final class R {
    private R() {
        super();
    }
    
    public static final class attr {
        
        public static final int borderAlpha = 2130968707;
        public static final int borderColor = 2130968708;
        public static final int borderLength = 2130968709;
        public static final int borderWidth = 2130968710;
        public static final int cornerRadius = 2130968916;
        public static final int finderOffset = 2130969082;
        public static final int laserColor = 2130969246;
        public static final int laserEnabled = 2130969247;
        public static final int maskColor = 2130969373;
        public static final int roundedCorner = 2130969587;
        public static final int shouldScaleToFill = 2130969622;
        public static final int squaredFinder = 2130969661;
        
        private attr() {
            super();
        }
    }
    
    public static final class color {
        
        public static final int viewfinder_border = 2131100161;
        public static final int viewfinder_laser = 2131100162;
        public static final int viewfinder_mask = 2131100163;
        
        private color() {
            super();
        }
    }
    
    public static final class integer {
        
        public static final int viewfinder_border_length = 2131427352;
        public static final int viewfinder_border_width = 2131427353;
        
        private integer() {
            super();
        }
    }
    
    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
        public static final int[] BarcodeScannerView = {2130968707, 2130968708, 2130968709, 2130968710, 2130968916,
                2130969082, 2130969246, 2130969247, 2130969373, 2130969587, 2130969622, 2130969661};
        
        private styleable() {
            super();
        }
    }
}
