/*
 * Ties a request's life to a StateLayout. onStart raises the layout's loading count once, and
 * whichever of onNext, onError or onComplete comes first lowers it again.
 */
package com.talnelin.meeting.http.subsciber;

import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.statelayout.StateLayout;

/** Shows the loading state on the given StateLayout (may be null) while the request runs. */
public abstract class LoaddingSubscriber<T> extends BaseSubscriber<T> {

    private final StateLayout stateLayout;
    /**
     * Makes hideLoading act at most once per subscription, since onNext is followed by onComplete.
     * A second showContent would end another request's loading early.
     */
    private boolean loading;

    public LoaddingSubscriber(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    @Override
    protected void onStart() {
        if (stateLayout != null) {
            stateLayout.showLoading();
            loading = true;
        }
    }

    @Override
    public void onNext(T t) {
        hideLoading();
    }

    @Override
    public void onError(ApiException e) {
        // The base onError runs first so the failure is still logged.
        super.onError(e);
        hideLoading();
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (loading) {
            loading = false;
            stateLayout.showContent();
        }
    }
}
