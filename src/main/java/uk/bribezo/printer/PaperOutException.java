package uk.bribezo.printer;

/** Thrown when the printer reports no paper (see {@link BldTransport#PAPER_OUT}). */
public class PaperOutException extends Exception {
    /**
     * Callers tell paper-out apart from other print errors by this type.
     */
    public PaperOutException(String message) { super(message); }
}
