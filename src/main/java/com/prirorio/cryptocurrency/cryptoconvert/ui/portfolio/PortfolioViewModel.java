package com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio;

import androidx.lifecycle.ViewModel;

/**
 * Holds the edit-mode flag, which starts false, and whether the add/edit panel is open.
 */
public class PortfolioViewModel extends ViewModel {

    private boolean editMode = false;
    private boolean addEditPanelActive = false;

    public PortfolioViewModel() {
    }

    /**
     * Each call flips the flag, so two calls restore it.
     */
    public void toggleEditMode() {
        editMode = !editMode;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void onEditModeChanged (boolean editMode) {
    }

    public void setAddEditPanelActive(boolean addEditPanelActive) {
        this.addEditPanelActive = addEditPanelActive;
    }
}
