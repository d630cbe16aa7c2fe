/*
 * Fills the current DVR plan title on the player when a device service query returns. The service
 * id captured at construction decides first: zero always shows the expired text, whatever the
 * query returned. Otherwise the returned ServiceInfo is run through free, standard or premium, and
 * monthly or yearly tests in a fixed order. If none match, the title falls back to the service
 * name with its first letter upper-cased.
 */
package com.arcsoft.lecam.amba;

import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.utils.Function;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class PlanQueryListener implements DeviceServiceQueryTask.IQueryPlanOPListener {
    final Player1Activity$MediaPlayerController this$0;
    /**
     * Service id the query was made for; zero selects the expired title and skips every plan test.
     */
    final int val$serviceId;
    
    PlanQueryListener(final Player1Activity$MediaPlayerController this$0, final int val$serviceId) {
        this.this$0 = this$0;
        this.val$serviceId = val$serviceId;
    }
    //实现接口IQueryPlanOPListener中的onDeviceServiceInfo回调方法
    @Override
    public void onDeviceServiceInfo(final DeviceServiceQueryTask t, final ServiceInfo serviceInfo) {
        // Nothing is updated once the activity has finished, so a reply that arrives late does not
        // touch the views of a closed screen.
        if (!this$0.player.activityFinished) {
            if (val$serviceId == 0) {
                this$0.player.tv_cur_dvr_plan_title.setText(this$0.player.getString(R.string.dvr_expired));//dvr服务过期
            }
            else if (serviceInfo != null) {//显示服务套餐
                // Order matters: a free plan matches before any tier check, and a standard or
                // premium plan that is neither monthly nor yearly falls through to the name
                // fallback.
                if (PurchaseUtils.isFree(serviceInfo)) {
                    final TextView tv_cur_dvr_plan_title = this$0.player.tv_cur_dvr_plan_title;
                    final Player1Activity activity = this$0.player;
                    final StringResources string = Res.string;
                    // The trial string is used as a format template, and the fixed value 2 is its
                    // only argument.
                    tv_cur_dvr_plan_title.setText(String.format(activity.getString(R.string.dvr_trial_week), Integer.valueOf(2)));
                }
                else if (PurchaseUtils.isStd(serviceInfo) && PurchaseUtils.isMonth(serviceInfo)) {
                    this$0.player.tv_cur_dvr_plan_title.setText(this$0.player.getString(R.string.dvr_stnd_monthly));
                }
                else if (PurchaseUtils.isStd(serviceInfo) && PurchaseUtils.isYear(serviceInfo)) {
                    this$0.player.tv_cur_dvr_plan_title.setText(this$0.player.getString(R.string.dvr_stnd_year));
                }
                else if (PurchaseUtils.isPre(serviceInfo) && PurchaseUtils.isMonth(serviceInfo)) {
                    this$0.player.tv_cur_dvr_plan_title.setText(this$0.player.getString(R.string.dvr_prem_monthly));
                }
                else if (PurchaseUtils.isPre(serviceInfo) && PurchaseUtils.isYear(serviceInfo)) {
                    this$0.player.tv_cur_dvr_plan_title.setText(this$0.player.getString(R.string.dvr_prem_year));
                }
                else {
                    // Fallback for a plan that none of the tests match; the raw sServiceName is
                    // shown after Function.UpperFirstChar.
                    this$0.player.tv_cur_dvr_plan_title.setText(Function.UpperFirstChar(serviceInfo.sServiceName));
                }
            }
        }
    }
}
