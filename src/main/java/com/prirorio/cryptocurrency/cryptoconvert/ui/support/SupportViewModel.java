package com.prirorio.cryptocurrency.cryptoconvert.ui.support;

import androidx.lifecycle.r;
import androidx.lifecycle.z;

/**
 * Backing model for the support screen. The message holder is created with the object and never
 * replaced.
 */
public class SupportViewModel extends z {

    private r<String> message;

    public SupportViewModel() {
        message = new r<>();
        message.b("This is support fragment");
    }
}
