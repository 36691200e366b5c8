package torsavia.photoeditor.selfiecamera.camera.fragment;

import android.view.View;

import com.ixvovia.photogrid.data.ShotDataManager;
import com.ixvovia.photogrid.ui.GridIndicatorView;
import com.ixvovia.photogrid.ui.GridTemplatesLayout;

/**
 * The grid template chosen on the camera screen, shown by the template picker and by the cell
 * indicator (visible only for templates of more than one photo).
 */
class GridTemplates {
    private final GridIndicatorView indicatorView;
    private final GridTemplatesLayout templatesLayout;
    private int current;

    GridTemplates(GridIndicatorView indicatorView, GridTemplatesLayout templatesLayout, int current) {
        this.indicatorView = indicatorView;
        this.templatesLayout = templatesLayout;
        this.current = current;
    }

    int getCurrent() {
        return current;
    }

    void setCurrent(int current) {
        this.current = current;
    }

    void refresh() {
        templatesLayout.setTemplateType(current);
        indicatorView.setGridType(current);
        indicatorView.setVisibility(ShotDataManager.getInstance().getPhotoCount(current) > 1 ? View.VISIBLE : View.GONE);
    }
}
