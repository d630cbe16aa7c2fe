/*
 * Supplies the plan cards for the DvrPlanDialog gallery. Each item is a prebuilt view from
 * page.planViews whose tag is a ServicePurInfo, and getView sizes that view and fills its title,
 * DVR days, client count and subscribe button from that tag. Height and width come from the page
 * fields selectedIndex and selectedOffset, which are seeded from the dialog size the first time
 * either is zero. Subscribe buttons carry their ServicePurInfo as a tag and send clicks to
 * page.clickListener, so the page's handler can tell which plan was chosen.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class PlanGalleryAdapter extends BaseAdapter {

    final DvrPlanDialog page;

    PlanGalleryAdapter(DvrPlanDialog dvrPlanDialog) {
        this.page = dvrPlanDialog;
    }

    @Override
    public int getCount() {
        // The count follows planViews directly, so the adapter has to be notified whenever that
        // list changes.
        return page.planViews.size();
    }

    @Override
    public Object getItem(int position) {
        if (position > page.planViews.size()) {
            return null;
        }

        return page.planViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If either size is still zero, both are reset from the dialog size. For example, a 600 by
        // 800 dialog gives a height of 600/2 = 300 and a width of 800/4 = 200. Because these are
        // shared page fields, later calls reuse the same values.
        if (page.selectedIndex == 0 || page.selectedOffset == 0) {
            page.selectedIndex = page.dialogHeight / 2;
            page.selectedOffset = page.dialogWidth / 4;
        }

        View container = convertView;
        ServicePurInfo servicePurInfo;
        // Views are built and filled only when no recycled view is passed. A non-null convertView
        // is returned unchanged and is not rebound to this position.
        if (convertView == null) {
            container = (View) page.planViews.get(position);
            android.view.ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params != null) {
                params.height = page.selectedIndex;
                // The width is the quarter-dialog width minus 10 density units. For example, 200 -
                // 1.5*10 = 185 pixels at density 1.5, and the int cast truncates any fraction.
                params.width = (int) (page.selectedOffset - (page.density * 10));
                container.setLayoutParams(params);
            } else {
                // A view without layout params gets fresh Gallery params with the same width and
                // height.
                container.setLayoutParams(new Gallery.LayoutParams((int) (page.selectedOffset - (page.density * 10)), page.selectedIndex));
            }

            servicePurInfo = (ServicePurInfo) container.getTag();
            // Only entries with a non-negative service id are filled in; any other entry keeps
            // whatever its prebuilt view already shows.
            if (servicePurInfo.iServiceID >= 0) {
                Button btn_subscribe = (Button) container.findViewById(Res.id.dvr_plan_item_btn_subscribe);
                // A negative iStatus disables the button and greys its text. Zero or above enables
                // it with white text.
                btn_subscribe.setEnabled(servicePurInfo.iStatus >= 0);

                Resources resources = page.activity.getResources();
                btn_subscribe.setTextColor(resources.getColor(servicePurInfo.iStatus >= 0 ? Res.color.clr_white : Res.color.clr_grey_7));

                ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_days)).setText(String.format(page.activity.getString(Res.string.dvr_days), servicePurInfo.iDVRDays));
                if (servicePurInfo.iLimited >= 0) {
                    // A limit above 1 uses the plural format and a limit of 0 or 1 the singular. A
                    // negative limit shows the any-number text instead.
                    String format = (servicePurInfo.iLimited > 1) ? page.activity.getString(Res.string.dvr_mobile_clients) : page.activity.getString(Res.string.dvr_mobile_client);
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_clients)).setText(String.format(format, servicePurInfo.iLimited));
                } else {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_clients)).setText(page.activity.getString(Res.string.dvr_mobile_clients_any));
                }

                ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_clients)).setTextSize(page.getTextSize());
                // For the current plan with a negative status, the button stays visible but
                // already disabled, gets a fixed grey text color, and gets no tag or listener
                // here. Every other plan gets its ServicePurInfo as tag and the shared click
                // listener.
                if (page.currentPurInfo.iServiceID == servicePurInfo.iServiceID && servicePurInfo.iStatus < 0) {
                    btn_subscribe.setVisibility(View.VISIBLE);
                    btn_subscribe.setTextColor(ColorStateList.valueOf(-0x707071));
                } else {
                    btn_subscribe.setVisibility(View.VISIBLE);
                    btn_subscribe.setTag(servicePurInfo);
                    btn_subscribe.setOnClickListener(page.clickListener);
                }

                // fill the plan info.
                if (PurchaseUtils.isFree(servicePurInfo)) {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(page.activity.getString(Res.string.dvr_free));
                    // INVISIBLE rather than GONE keeps the button's space, so a free card keeps
                    // the same layout as paid cards.
                    container.findViewById(Res.id.dvr_plan_item_btn_subscribe).setVisibility(View.INVISIBLE);
                } else if (PurchaseUtils.isStd(servicePurInfo) && PurchaseUtils.isMonth(servicePurInfo)) {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(page.activity.getString(Res.string.dvr_standard));
                    // Standard and premium plans each pick a monthly or yearly format, and dPrice
                    // is placed into it.
                    btn_subscribe.setText(String.format(page.activity.getString(Res.string.dvr_per_month), servicePurInfo.dPrice));
                } else if (PurchaseUtils.isStd(servicePurInfo) && PurchaseUtils.isYear(servicePurInfo)) {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(page.activity.getString(Res.string.dvr_standard));
                    btn_subscribe.setText(String.format(page.activity.getString(Res.string.dvr_per_year), servicePurInfo.dPrice));
                } else if (PurchaseUtils.isPre(servicePurInfo) && PurchaseUtils.isMonth(servicePurInfo)) {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(page.activity.getString(Res.string.dvr_premium));
                    btn_subscribe.setText(String.format(page.activity.getString(Res.string.dvr_per_month), servicePurInfo.dPrice));
                } else if (PurchaseUtils.isPre(servicePurInfo) && PurchaseUtils.isYear(servicePurInfo)) {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(page.activity.getString(Res.string.dvr_premium));
                    btn_subscribe.setText(String.format(page.activity.getString(Res.string.dvr_per_year), servicePurInfo.dPrice));
                } else {
                    ((TextView) container.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(servicePurInfo.sServiceName);
                    // A plan that is neither free nor a standard or premium month or year plan
                    // shows its own service name and uses the per-year price format.
                    btn_subscribe.setText(String.format(page.activity.getString(Res.string.dvr_per_year), servicePurInfo.dPrice));
                }

            }
        }

        // The prebuilt plan view itself is returned, so each position always maps to one shared
        // view object.
        return container;
    }
}
