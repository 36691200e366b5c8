package torsavia.photoeditor.selfiecamera.camera;

/**
 * Selects the smaller (FitToParent) or larger (NoBlank) scale factor in layoutPreviewView.
 */
public enum PreviewScaleType {
    /**
     * This mode will insure the output preview frame is fitted into the parent container. There may
     * be blanks on the sides.
     */
    FitToParent,

    /**
     * This mode keeps the aspect ratio of preview frame, and insures that there is no blank on
     * the sides.
     */
    NoBlank
}
