/*
 * Shows a centered popup warning that a currency's price is stale. It displays the currency's
 * icon, its name sized to its length, its abbreviation in parentheses and, when known, the date of
 * the price. Either createOnClickListener wires the popup to a view, or showStalePopup is called
 * directly. Each call inflates and shows a fresh popup, which any tap on its button or container
 * dismisses.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;

import java.text.DateFormat;
import java.util.Date;

public class StalePopup {

	/**
	 * The listener captures this activity and currency, so each click builds a new popup for that
	 * same currency.
	 */
	public static View.OnClickListener createOnClickListener(final Activity activity, final Currency currency) {
		return new View.OnClickListener() {
			public void onClick(View view) {
				StalePopup.showStalePopup(activity, currency);
			}
		};
	}

	/**
	 * Shows the stale-price popup for the given currency.
	 */
	public static void showStalePopup(final Activity activity, final Currency currency) {
		final Resources resources = activity.getResources();
		Log.d("StalePromptManager", "message: " + resources.getString(R.string.stale_popup_message));

		final LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent, so the size comes from the PopupWindow created below.
		final View popupView = inflater.inflate(R.layout.stale_popup, null);

		final ImageView iconImageView = popupView.findViewById(R.id.stale_currency_icon);
		// The resource id from CurrencyResIds is 0 when there is no bundled icon or flag.
		// R.mipmap.ic_round is passed as the remaining image argument.
		GlideImageLoader.loadImageOrPlaceholder(activity, currency.getLogoUrl(), CurrencyResIds.getCurrencyResId(currency), R.mipmap.ic_round, iconImageView);

		// Modify names when too long.
		final TextView nameView = popupView.findViewById(R.id.stale_currency_name);
		final String name = currency.getName();
		nameView.setText(name);
		// A null name would throw NullPointerException here.
		final int nameLength = name.length();

		int newTextSize = 24;
		boolean smallAbbreviation = false;
		// Thresholds are tested from longest down, so the first match wins. For example, a
		// 25-character name gets 16sp and also shrinks the abbreviation, while a 16-character name
		// keeps 24sp.
		if (nameLength >= 30) {
			newTextSize = 8;
			smallAbbreviation = true;
		} else if (nameLength >= 28) {
			newTextSize = 12;
			smallAbbreviation = true;
		} else if (nameLength >= 26) {
			newTextSize = 14;
			smallAbbreviation = true;
		} else if (nameLength >= 24) {
			newTextSize = 16;
			smallAbbreviation = true;
		} else if (nameLength >= 18) {
			newTextSize = 20;
		} else if (nameLength >= 15) {
			// leave as-is
		} else if (nameLength >= 12) {
			newTextSize = 28;
		} else if (nameLength >= 10) {
			newTextSize = 32;
		} else if (nameLength >= 8) {
			newTextSize = 36;
		} else {
			newTextSize = 40;
		}

		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);

		final TextView abbreviationView = popupView.findViewById(R.id.stale_currency_abbreviation);
		final String abbreviationString = resources.getString(R.string.utility_open_parenthesis) + currency.getAbbreviation() + resources.getString(R.string.utility_close_parenthesis);
		abbreviationView.setText(abbreviationString);

		// Size the abbreviation view appropriately.
		if (smallAbbreviation) {
			// Only names of 24 or more characters resize the abbreviation. Otherwise it keeps its
			// layout size.
			abbreviationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
		}

		// Modify date when missing.
		final Date date = currency.getPriceTimestamp();
		final TextView priceDateView = popupView.findViewById(R.id.stale_popup_date_value);
		if (date != null) {
			// Short date style in the default locale.
			String dateString = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
			priceDateView.setText(dateString);
		} else {
			// Hides the label together with the value, so no empty "date" row remains.
			ViewUtils.hide(popupView.findViewById(R.id.stale_popup_date_label));
			ViewUtils.hide(priceDateView);
		}

		final Display display = activity.getWindowManager().getDefaultDisplay();

		final Point size = new Point();
		// The display size in pixels. Only the width is used.
		display.getSize(size);
		int displayWidth = size.x;

		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Overrides the MATCH_PARENT width given to the constructor, leaving 100 pixels of total
		// side margin.
		popupWindow.setWidth(displayWidth - 100);

		final View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// Captures popupWindow, so this one listener can close the popup from both the
				// button and the container.
				popupWindow.dismiss();
			}
		};

		final Button button = popupView.findViewById(R.id.stale_popup_demo);
		button.setOnClickListener(onClickListener);

		// Make the container tap-able, too.
		final ConstraintLayout containerView = popupView.findViewById(R.id.stale_popup_container);
		containerView.setOnClickListener(onClickListener);

		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		// Centered on the screen with no offset.
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
}
