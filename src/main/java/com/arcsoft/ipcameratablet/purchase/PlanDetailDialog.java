/*
 * Shows a read-only dialog that describes a device's current plan: its name, price, expiry date,
 * retained days, client limit and auto-payment. All views are filled once in the constructor from
 * the ServicePurInfo and the DeviceInfo, and show() only displays the result. A plan that is not
 * free and is not a standard or premium monthly or yearly plan is shown as expired, with its
 * detail fields blanked.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.util.FormatUtils;

public class PlanDetailDialog {

	/**
	 * Copied from the device; any value above 0 shows yes.
	 */
	private int autoPayment = 0;
	private String planName = "";
	private String endTime; // service end time, in seconds
	private ServicePurInfo servicePurInfo = null;
	private AlertDialog dialog;
	private View planView;
	private Context context;

	private void showDialog(AlertDialog paramDialog) {
		paramDialog.setCanceledOnTouchOutside(true);
		paramDialog.show();
	}

	private void initView() {

		LayoutInflater inflater = LayoutInflater.from(context);
		planView = inflater.inflate(
				Res.layout.setting_subpage_dvr_details,
				null);
		// With no plan, the layout is shown as inflated. Otherwise endTime must hold a number of
		// seconds, which is multiplied by 1000 for the millisecond formatter; a null endTime, left
		// when deviceInfo was null, makes parseLong throw.
		if (servicePurInfo != null) {
			((TextView) planView
					.findViewById(Res.id.plan_expired_detail))
					.setText(FormatUtils.formatDate(
							1000 * Long.parseLong(endTime), "MM/dd/yyyy"));
			((TextView) planView.findViewById(Res.id.plan_reserved_detail)).setText(String
					.format(context.getString(Res.string.dvr_reserved_days), servicePurInfo.iDVRDays));
			((TextView) planView.findViewById(Res.id.plan_mobileclient_detail))
					.setText((servicePurInfo.iLimited >= 0) ? ""
							+ servicePurInfo.iLimited : context.getString(Res.string.dvr_mobile_clients_unlimited));
			((TextView) planView.findViewById(Res.id.plan_autopayment_detail))
					.setText(autoPayment > 0 ? Res.string.btn_yes : Res.string.btn_no);

			// A negative iLimited means no limit. A value of 0 or 1 takes the singular label and
			// anything higher the plural, so 3 formats the plural string with 3.
			if (servicePurInfo.iLimited >= 0) {
				String name = "";
				if (servicePurInfo.iLimited > 1)
					name = context.getString(Res.string.dvr_mobile_clients);
				else
					name = context.getString(Res.string.dvr_mobile_client);

				((TextView) planView.findViewById(Res.id.plan_item_tv_clients)).setText(String.format(
								name, servicePurInfo.iLimited));
			} else {
				((TextView) planView.findViewById(Res.id.plan_item_tv_clients))
						.setText(context
								.getString(Res.string.dvr_mobile_clients_any));
			}

			// Free is tested first and shows a trial whose format gets 2 as its count; the tier
			// and period tests that follow each pair a plan name with a per-month or per-year
			// price string.
			if (PurchaseUtils.isFree(servicePurInfo)) {
				planName = String
						.format(context
								.getString(Res.string.dvr_trial_week),
								2);

				((TextView) planView.findViewById(Res.id.plan_detail_name))
						.setText(String
								.format(context
										.getString(Res.string.dvr_trial_week),
										2));
				((TextView) planView.findViewById(Res.id.plan_price_detail))
						.setText(Res.string.dvr_free);

			}

			else if (PurchaseUtils.isStd(servicePurInfo)
					&& PurchaseUtils.isMonth(servicePurInfo)) {

				planName = context
						.getString(Res.string.dvr_standard);

				((TextView) planView.findViewById(Res.id.plan_detail_name))
						.setText(context
								.getString(Res.string.dvr_standard));
				((TextView) planView.findViewById(Res.id.plan_price_detail))
						.setText(String
								.format(context
										.getString(Res.string.dvr_per_month),
										servicePurInfo.dPrice));
			} else if (PurchaseUtils.isStd(servicePurInfo)
					&& PurchaseUtils.isYear(servicePurInfo)) {

				planName = context
						.getString(Res.string.dvr_standard);

				((TextView) planView.findViewById(Res.id.plan_detail_name))
						.setText(context
								.getString(Res.string.dvr_standard));
				((TextView) planView.findViewById(Res.id.plan_price_detail))
						.setText(String.format(context
								.getString(Res.string.dvr_per_year),
								servicePurInfo.dPrice));
			} else if (PurchaseUtils.isPre(servicePurInfo)
					&& PurchaseUtils.isMonth(servicePurInfo)) {

				planName = context
						.getString(Res.string.dvr_premium);

				((TextView) planView.findViewById(Res.id.plan_detail_name))
						.setText(context
								.getString(Res.string.dvr_premium));
				((TextView) planView.findViewById(Res.id.plan_price_detail))
						.setText(String
								.format(context
										.getString(Res.string.dvr_per_month),
										servicePurInfo.dPrice));
			} else if (PurchaseUtils.isPre(servicePurInfo)
					&& PurchaseUtils.isYear(servicePurInfo)) {

				planName = context
						.getString(Res.string.dvr_premium);

				((TextView) planView.findViewById(Res.id.plan_detail_name))
						.setText(context
								.getString(Res.string.dvr_premium));
				((TextView) planView.findViewById(Res.id.plan_price_detail))
						.setText(String.format(context
								.getString(Res.string.dvr_per_year),
								servicePurInfo.dPrice));

			} else {

				// Fallback for any other plan: it shows the expired title, blanks the price and
				// auto-payment, and clears the detail values that were filled above.
				planName = "";

				((TextView) planView.findViewById(Res.id.plan_detail_name))
						.setText(context
								.getString(Res.string.dvr_cur_expired_title));
				((TextView) planView.findViewById(Res.id.plan_price_detail)).setText(" ");
				((TextView) planView.findViewById(Res.id.plan_autopayment_detail)).setText(" ");

				((TextView) planView.findViewById(Res.id.plan_expired_detail)).setText("");
				((TextView) planView.findViewById(Res.id.plan_reserved_detail)).setText("");
				((TextView) planView.findViewById(Res.id.plan_mobileclient_detail))
						.setText("");
			}
		}

		// The themed constructor exists only from API level 11, so older versions use the plain
		// one.
		AlertDialog.Builder builder = (SystemUtils.getVersionNO() < 11) ? new AlertDialog.Builder(
				context) : new AlertDialog.Builder(context, 3);

		dialog = builder
				.setNegativeButton(
						context.getResources().getString(
								Res.string.btn_cancel),
						new PlanDetailCancelListener(this))
				.setTitle(
						Res.string.dvr_details)
				.setView(planView).create();
		// The dismiss listener takes no action, and the cancel button only dismisses the dialog.
		dialog.setOnDismissListener(new PlanDetailDismissListener(this));
	}

	/**
	 * deviceInfo may be null, which leaves endTime null and autoPayment 0; the views are built
	 * right away.
	 */
	public PlanDetailDialog(Context context, ServicePurInfo servicePurInfo,
			DeviceInfo deviceInfo) {
		this.context = context;

		this.servicePurInfo = servicePurInfo;

		if (deviceInfo != null) {
			this.endTime = deviceInfo.sEndTime;
			this.autoPayment = deviceInfo.iAutoPayment;
		}

		initView();
	}

	/**
	 * An outside touch cancels the dialog.
	 */
	public void show() {
		showDialog(dialog);
	}
}
