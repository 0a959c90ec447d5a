package uk.bribezo.printer;

/**
 * Abstract printer transport -- one implementation per OEM printer service.
 *
 * <p>Receipts have two ways in: {@link #printLines} and {@link #sendEscPos}
 * (raw ESC/POS). Every transport implements {@code sendEscPos}; the line path has
 * a default implementation that converts the lines to ESC/POS text, so a transport
 * only overrides {@code printLines} when it prints lines another way (the BLD
 * transport renders a bitmap instead).
 */
public interface PrinterTransport {
    String name();
    void bind();
    boolean isAvailable();

    /** Send already-built ESC/POS bytes; throws if the transport is gone. */
    void sendEscPos(byte[] escPos) throws Exception;

    /**
     * Print short receipt lines. Default: lines joined with LF then sent as text.
     */
    default void printLines(String[] lines) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Every line, including the last, ends with LF. An empty array sends zero bytes.
        for (String line : lines) sb.append(line).append('\n');
        // UTF-8 turns each non-ASCII character into several bytes in the ESC/POS stream.
        sendEscPos(sb.toString().getBytes("UTF-8"));
    }

    /**
     * Print lines with per-line size, bold and alignment settings.
     * Default falls back to a plain {@link #printLines}.
     */
    default void printStyled(String[] lines, int[] sizes, boolean[] bolds, int[] aligns)
            throws Exception {
        // sizes, bolds and aligns are ignored by this default.
        printLines(lines);
    }

    /** Print a native QR code; throws if the transport cannot print one. */
    default void printQrCode(String content, String[] qrRows, String caption) throws Exception {
        // Callers must be ready for this unless the transport overrides it.
        throw new UnsupportedOperationException("QR printing is not supported by this transport");
    }

    /**
     * 0 = READY; nonzero is transport-specific (for BLD: 3 = PAPER_OUT). Transports
     * that can't report paper state return -1.
     */
    default int paperState() { return -1; }

    /** Unbind OEM services. */
    void unbind();
}
