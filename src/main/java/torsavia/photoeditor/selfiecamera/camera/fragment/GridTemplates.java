/*
 * Keeps no template of its own: getCurrent and setCurrent read and write session.gridTemplate, and
 * refresh pushes that value to the template picker and the cell indicator. setCurrent changes no
 * view, so refresh must follow it for the screen to show the new template.
 */
package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;

import com.ixvovia.photogrid.data.ShotDataManager;
import com.ixvovia.photogrid.ui.GridIndicatorView;
import com.ixvovia.photogrid.ui.GridTemplatesLayout;

import torsavia.photoeditor.selfiecamera.session.CaptureSession;

/**
 * The session's grid template, shown by the template picker and by the cell
 * indicator (visible only for templates of more than one photo).
 */
class GridTemplates {
    private final GridIndicatorView indicatorView;
    private final GridTemplatesLayout templatesLayout;
    private final CaptureSession session;

    /**
     * The views and the session are held by reference, so changes are shared with the fragment
     * that created them.
     */
    GridTemplates(GridIndicatorView indicatorView, GridTemplatesLayout templatesLayout, CaptureSession session) {
        this.indicatorView = indicatorView;
        this.templatesLayout = templatesLayout;
        this.session = session;
    }

    int getCurrent() {
        return session.gridTemplate;
    }

    void setCurrent(int current) {
        session.setGridTemplate(current);
    }

    void refresh() {
        templatesLayout.setTemplateType(getCurrent());
        indicatorView.setGridType(getCurrent());
        indicatorView.setVisibility(ShotDataManager.getInstance().getPhotoCount(getCurrent()) > 1 ? View.VISIBLE : View.GONE);
    }
}
