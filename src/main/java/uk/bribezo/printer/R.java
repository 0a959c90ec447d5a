package uk.bribezo.printer;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int bribezo_kiosk_device_admin = 2132148235;

        private xml() {
        }
    }
}
