/*
 * Presenter for DataView that holds the SDK config manager but issues no requests of its own.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.DataView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class DataPresenter extends BasePresenter<DataView> {

    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();
}
