/*
 * Adapts gViewList to the plan gallery. Each item is a plan view tagged with its ServicePurInfo,
 * and getView sizes it to the gallery, then fills in days, client count, title and the price
 * button. Only calls with a null convertView fill anything, so a recycled view is returned as it
 * is. The subscribe buttons it wires use the activity's shared click handler, which reads the plan
 * back from the button's tag.
 */
package com.arcsoft.lecam.amba.purchase;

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

class DVRPlanActivity$DVRPlanBaseAdapter extends BaseAdapter {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$DVRPlanBaseAdapter(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public int getCount() {
		// Counts views, not plans; before the first load this is the one placeholder from
		// initViews.
		return this.dvrPlan.gViewList.size();
	}

	public Object getItem(int position) {
		Object item;
		// A position past the end gives null instead of throwing.
		if(position >= this.dvrPlan.gViewList.size()) {
			item = null;
		} else {
			item = this.dvrPlan.gViewList.get(position);
		}

		return item;
	}

	public long getItemId(int position) {
		return (long)position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The gallery has no size before layout, so both values are re-read on every call while
		// either is still 0.
		if(this.dvrPlan.galleryHeight == 0 || this.dvrPlan.galleryWidth == 0) {
			this.dvrPlan.galleryHeight = this.dvrPlan.dpg_dvr_plans.getHeight();
			this.dvrPlan.galleryWidth = this.dvrPlan.dpg_dvr_plans.getWidth();
		}

		// Views come from gViewList rather than from inflation; updateData owns and rebuilds that
		// list.
		if(convertView == null) {
			view = (View)this.dvrPlan.gViewList.get(position);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if(params != null) {
				params.height = this.dvrPlan.galleryHeight;
				// The width leaves a 70 dp margin. Example: a gallery width of 1080 px at density
				// 3.0 gives 1080 - 210 = 870 px.
				params.width = (int)((float)this.dvrPlan.galleryWidth - 70.0F * this.dvrPlan.density);
				view.setLayoutParams(params);
			} else {
				// A view with no layout params yet gets gallery params of the same size.
				Gallery.LayoutParams galleryParams = new Gallery.LayoutParams((int)((float)this.dvrPlan.galleryWidth - 70.0F * this.dvrPlan.density), this.dvrPlan.galleryHeight);
				view.setLayoutParams(galleryParams);
			}

			ServicePurInfo info = (ServicePurInfo)view.getTag();
			// Negative ids, such as the -1 placeholder, skip all filling and are shown as they
			// are.
			if(info.iServiceID >= 0) {
				Button subscribe = (Button)view.findViewById(Res.id.dvr_plan_item_btn_subscribe);
				boolean enabled;
				// A plan with a negative status gets a disabled button with grey text.
				if(info.iStatus >= 0) {
					enabled = true;
				} else {
					enabled = false;
				}

				subscribe.setEnabled(enabled);
				Resources resources = this.dvrPlan.getResources();
				int colorId;
				if(info.iStatus >= 0) {
					colorId = Res.color.clr_white;
				} else {
					colorId = Res.color.clr_grey_7;
				}

				subscribe.setTextColor(resources.getColor(colorId));
				((TextView)view.findViewById(Res.id.dvr_plan_item_tv_days)).setText(String.format(this.dvrPlan.getString(Res.string.dvr_days), new Object[]{Integer.valueOf(info.iDVRDays)}));
				// Example: a limit of 1 uses the singular text, 3 the plural text, and -1 the
				// any-number text.
				if(info.iLimited >= 0) {
					String formatter;
					if(info.iLimited > 1) {
						formatter = this.dvrPlan.getString(Res.string.dvr_mobile_clients);
					} else {
						formatter = this.dvrPlan.getString(Res.string.dvr_mobile_client);
					}

					TextView clientsView = (TextView)view.findViewById(Res.id.dvr_plan_item_tv_clients);
					Object[] formatArgs = new Object[]{Integer.valueOf(info.iLimited)};
					clientsView.setText(String.format(formatter, formatArgs));
				} else {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_clients)).setText(this.dvrPlan.getString(Res.string.dvr_mobile_clients_any));
				}

				TextView clientsText = (TextView)view.findViewById(Res.id.dvr_plan_item_tv_clients);
				// The client text size depends on screen width and locale, through getTextSize.
				float textSize = this.dvrPlan.getTextSize();
				clientsText.setTextSize(textSize);
				// The current plan with a negative status keeps its button visible, with a fixed
				// grey color, and gets no tag or listener. Every other plan's button carries its
				// plan for the click handler.
				if(this.dvrPlan.cur_dvr_planInfo.iServiceID == info.iServiceID && info.iStatus < 0) {
					subscribe.setVisibility(View.VISIBLE);
					subscribe.setTextColor(ColorStateList.valueOf(0xff8f8f8f));
				} else {
					subscribe.setVisibility(View.VISIBLE);
					subscribe.setTag(info);
					subscribe.setOnClickListener(this.dvrPlan.mOnClickListener);
					subscribe.setShadowLayer(1.0F, 0.0F, 2.0F, -16777216);
				}

				// Order matters: free first, then standard and premium by month or year, and
				// otherwise the service name with a yearly price. A free plan hides its button.
				if(PurchaseUtils.isFree(info)) {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(this.dvrPlan.getString(Res.string.dvr_free));
					View subscribeView = view.findViewById(Res.id.dvr_plan_item_btn_subscribe);
					subscribeView.setVisibility(View.INVISIBLE);
				} else if(PurchaseUtils.isStd(info) && PurchaseUtils.isMonth(info)) {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(this.dvrPlan.getString(Res.string.dvr_standard));
					subscribe.setText(String.format(this.dvrPlan.getString(Res.string.dvr_per_month), new Object[]{Double.valueOf(info.dPrice)}));
				} else if(PurchaseUtils.isStd(info) && PurchaseUtils.isYear(info)) {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(this.dvrPlan.getString(Res.string.dvr_standard));
					subscribe.setText(String.format(this.dvrPlan.getString(Res.string.dvr_per_year), new Object[]{Double.valueOf(info.dPrice)}));
				} else if(PurchaseUtils.isPre(info) && PurchaseUtils.isMonth(info)) {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(this.dvrPlan.getString(Res.string.dvr_premium));
					subscribe.setText(String.format(this.dvrPlan.getString(Res.string.dvr_per_month), new Object[]{Double.valueOf(info.dPrice)}));
				} else if(PurchaseUtils.isPre(info) && PurchaseUtils.isYear(info)) {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(this.dvrPlan.getString(Res.string.dvr_premium));
					subscribe.setText(String.format(this.dvrPlan.getString(Res.string.dvr_per_year), new Object[]{Double.valueOf(info.dPrice)}));
				} else {
					((TextView)view.findViewById(Res.id.dvr_plan_item_tv_cur_plan_title)).setText(info.sServiceName);
					subscribe.setText(String.format(this.dvrPlan.getString(Res.string.dvr_per_year), new Object[]{Double.valueOf(info.dPrice)}));
				}
			}
		}

		return view;
	}
}
