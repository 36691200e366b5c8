/*
 * Checked exception that carries a numeric export error code and maps the known codes to fixed
 * English detail text.
 */
package torsavia.photoeditor.selfiecamera.exception;

/**
 * A failed photo export. Codes: 256 no storage, 257 low space, 260 export failed, 261 draw failed,
 * 263 no grid.
 */
public class ProcessException extends Exception {
    private final int errorCode;

    public ProcessException(int errorCode) {
        super("Process error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Codes without their own case, such as 260, fall through to the default text with the number
     * embedded, for example "export failed, code 260".
     */
    public String getDetail() {
        switch (errorCode) {
            case 256: return "storage not mounted";
            case 257: return "not enough storage space";
            case 261: return "drawing the image failed";
            case 263: return "no grid to export";
            default: return "export failed, code " + errorCode;
        }
    }
}
