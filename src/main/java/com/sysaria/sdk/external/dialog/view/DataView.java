package com.sysaria.sdk.external.dialog.view;

/** View of DataPresenter (the customer service page); the presenter calls nothing on it. */
public interface DataView {
}
