/*
 * Clears the service's cached downloader when the update dialog is confirmed, so the next download
 * fetches a fresh one.
 */
package com.nf.service;

import listener.DialogListener;

class UpdateCallback implements DialogListener {
    final ActivityService activityService;

    UpdateCallback(ActivityService acvt) {
        activityService = acvt;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activityService.updateDownloader = null;
    }
}
