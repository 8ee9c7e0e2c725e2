/*
 * Shows one movers tab: a ranked list of currencies for one period, filtered by a minimum value
 * and a percent-or-value metric, read from the currency database. onCreateView reads the mover
 * type from the arguments, binds the period buttons, the collapsible controls, the slider and the
 * metric radio group, applies the restriction layer, and then loads the default period. The fields
 * minimumValue, searchByPercent and timePeriod are shared: listeners write them, and every reload
 * through changeTimePeriod reads them. After applyProRestriction runs, the shown code reloads the
 * list only when a period button is tapped.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CollectionUtils;

import java.util.ArrayList;

/**
 * A Fragment whose view and state live from onCreateView onward, so the helpers that call
 * rootView.findViewById only work once rootView has been inflated.
 */
public class MoversShakersTabFragment extends Fragment
{
	/**
	 * The period that is queried and highlighted when the tab first opens, before the user taps
	 * any period.
	 */
	private static final ChangePeriod defaultPeriod = ChangePeriod.MONTHLY;
	private View rootView;
	private MoverType moverType;
	private ChangePeriod timePeriod;
	private TextView hourlyView;
	private TextView dailyView;
	private TextView weeklyView;
	private TextView monthlyView;
	private TextView ytdView;
	private TextView last365View;

	private RecyclerView recyclerView;
	private MoversShakersAdapter adapter;

	/**
	 * The minimum filter sent to the database query. It starts at 1.00, the slider overwrites it,
	 * and the label shows it formatted as currency.
	 */
	private double minimumValue = 1.00D;
	private boolean searchByPercent = true;  // set as default

	/**
	 * Tracks the collapsible controls panel. It starts false because the layout begins collapsed
	 * and the rotated arrow is loaded to match.
	 */
	private boolean controlsExpanded = false;

	// We are being asked for a fragment for a tab, set it up and return it.
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Log.d( "MoversShakerTabFragment", "onCreateView() called for MoversShakersTabFragment()" );
		rootView = inflater.inflate( R.layout.fragment_movers_shakers_tab, container, false );

		// The argument string must exactly match a MoverType constant such as "WINNERS". valueOf
		// throws IllegalArgumentException on any other text.
		moverType = MoverType.valueOf( getArguments().getString( "movers_shakers_type_key" ) );

		// Initialize the time buttons that select the period over which the calculations were made.
		setupTimeButtons();
		// Order matters: the time views must be bound before changeTimePeriod colours them, or
		// updateTimeColors hits null fields.
		setupControlsToggle();
		setupDisabledApplyButton();
		setupApplyButton();
		setupMinimumPriceSlider();
		setupMetricRadioGroup();

		// This runs after the setup methods, so its hide and disable calls override their initial
		// state. The live apply button ends up hidden, the disabled one shows in its place, and
		// the metric radio buttons stop responding.
		applyProRestriction();
		// The first query uses the field defaults MONTHLY, 1.00 and percent, so the list is filled
		// before the view is returned.
		changeTimePeriod( defaultPeriod, minimumValue, searchByPercent );

		return rootView;
	}

	private void setupApplyButton()
	{
		// The real button that updates the view should be live
		Button applyButton = rootView.findViewById( R.id.movers_shakers_apply_controls_button );
		applyButton.setOnClickListener( new DebouncedClickListener()
		{
			@Override
			public void onDebouncedClick( View v )
			{
				// This reads the current field values, so any slider or metric change made since
				// the last load is applied here.
				changeTimePeriod( timePeriod, minimumValue, searchByPercent );
			}
		});
	}

	/**
	 * We need a clickable button for the preview user to get an upsell notification.
	 */
	private void setupDisabledApplyButton()
	{
		Button disabledButton = rootView.findViewById( R.id.movers_shakers_apply_controls_disabled_button );
		// DebouncedClickListener filters rapid repeat clicks, so a burst of taps produces only one
		// snackbar.
		disabledButton.setOnClickListener( new DebouncedClickListener()
		{
			@Override
			public void onDebouncedClick( View view )
			{
				showUpsellSnackbar( view );
			}
		} );
	}

	private void setupMetricRadioGroup()
	{
		RadioGroup metricRadioGroup = rootView.findViewById( R.id.movers_shakers_metric_change_radio_group );
		RadioButton percentButton = rootView.findViewById( R.id.movers_shakers_metric_change_percent );
		RadioButton valueButton = rootView.findViewById( R.id.movers_shakers_metric_change_value );

		// Set the default analysis on percent change
		if( searchByPercent )
		{
			percentButton.setChecked( true );
		}
		else
		{
			valueButton.setChecked( true );
		}

		// This only records the chosen metric. Nothing reloads until the next changeTimePeriod
		// call, which passes searchByPercent into the query.
		metricRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( RadioGroup radioGroup, int buttonId )
			{
				if( buttonId == R.id.movers_shakers_metric_change_percent )
				{
					searchByPercent = true;
				}
				else if( buttonId == R.id.movers_shakers_metric_change_value )
				{
					searchByPercent = false;
				}
			}
		} );
	}

	private void setupControlsToggle()
	{
		// Toggle for the arrow orientation.  Default state is collapsed.
		ImageView imgView = rootView.findViewById( R.id.movers_shakers_control_title_arrow );
		// The rotated arrow image marks the collapsed state. The click handler swaps images based
		// on controlsExpanded.
		GlideImageLoader.loadDrawableImage( rootView.getContext(), rootView.getResources().getDrawable( R.mipmap.arrow_616161_rotated ), imgView );

		// Controls toggle container and all contained buttons.
		final ConstraintLayout content = rootView.findViewById( R.id.movers_shakers_control_content_container );
		final ConstraintLayout title = rootView.findViewById( R.id.movers_shakers_control_title_container );

		// Handle the click for the toggle
		title.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				// The image is chosen from the state before the toggle. For example, collapsed
				// (false) loads the unrotated arrow and shows the content, then the flag flips to
				// true; the next click loads the rotated arrow and hides it.
				final int imageResource = controlsExpanded ? R.mipmap.arrow_616161_rotated : R.mipmap.arrow_616161;
				GlideImageLoader.loadDrawableImage( rootView.getContext(), rootView.getResources().getDrawable( imageResource ), imgView );

				if( controlsExpanded )
				{
					ViewUtils.hide( content );
				}
				else
				{
					ViewUtils.show( content );
				}

				controlsExpanded = !controlsExpanded;
			}
		} );
	}

	/**
	 * The null check lets this run safely before inflation. Because of the early return path, it
	 * changes nothing when rootView is unset.
	 */
	private void applyProRestriction()
	{
		// These may not be ready.
		if( rootView != null )
		{
			// Disable all controls except the period view and minimum value slider.
			final Button disabledApplyButton = rootView.findViewById( R.id.movers_shakers_apply_controls_disabled_button );
			final Button enabledApplyButton = rootView.findViewById( R.id.movers_shakers_apply_controls_button );
			final TextView proRestrictionLabel = rootView.findViewById( R.id.movers_shakers_pro_restriction_label );

			ViewUtils.hide( enabledApplyButton );
			ViewUtils.show( disabledApplyButton );
			( (RadioButton) rootView.findViewById( R.id.movers_shakers_metric_change_percent ) ).setEnabled( false );
			( (RadioButton) rootView.findViewById( R.id.movers_shakers_metric_change_value ) ).setEnabled( false );

			// The label doubles as an entry point to the upsell, and so does the disabled button.
			ViewUtils.show( proRestrictionLabel );
			proRestrictionLabel.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					showUpsellSnackbar( view );
				}
			});
		}
	}

	private void setupTimeButtons()
	{
		hourlyView = rootView.findViewById( R.id.movers_time_hourly );
		// Each listener captures only its own period. The minimum and metric are read from the
		// fields at click time.
		hourlyView.setOnClickListener(timePeriodClickListener( ChangePeriod.HOURLY) );

		dailyView = rootView.findViewById( R.id.movers_time_daily );
		dailyView.setOnClickListener(timePeriodClickListener( ChangePeriod.DAILY) );

		weeklyView = rootView.findViewById( R.id.movers_time_weekly );
		weeklyView.setOnClickListener(timePeriodClickListener( ChangePeriod.WEEKLY) );

		monthlyView = rootView.findViewById( R.id.movers_time_monthly );
		monthlyView.setOnClickListener(timePeriodClickListener( ChangePeriod.MONTHLY) );

		ytdView = rootView.findViewById( R.id.movers_time_ytd );
		ytdView.setOnClickListener(timePeriodClickListener( ChangePeriod.YEAR_TO_DATE) );

		last365View = rootView.findViewById( R.id.movers_time_last_365 );
		last365View.setOnClickListener(timePeriodClickListener( ChangePeriod.LAST_365) );
	}

	private void setupMinimumPriceSlider()
	{
		// The label is filled before the listener is attached, so it shows the 1.00 default before
		// any slide.
		updateMinimumPriceLabel( minimumValue );

		Slider slider = rootView.findViewById( R.id.movers_shakers_minimum_price_slider );
		slider.addOnChangeListener( new Slider.OnChangeListener()
		{
			@Override
			public void onValueChange( Slider slider, float newValue, boolean doneSliding )
			{
				// The slider reports a float, which widens to double for the comparison. The label
				// is rewritten only when the value really differs, and the list is not reloaded
				// here.
				if( minimumValue != newValue )
				{
					minimumValue = newValue;
					updateMinimumPriceLabel( newValue );
				}
			}
		});
	}

	private void showUpsellSnackbar( View view )
	{
		// The context is taken up front so the action click can open the URL even after this
		// method returns.
		final Context context = rootView.getContext();
		final Resources resources = getResources();
		// The snackbar is anchored to the clicked view, which Snackbar uses to find a parent
		// layout to show in.
		final Snackbar upsellSnackbar = Snackbar.make( view, resources.getString( R.string.settings_upsell_description ), Snackbar.LENGTH_LONG );
		upsellSnackbar.setAction( resources.getString( R.string.settings_button_upgrade ), new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				BrowserUtils.openUrl( context, R.string.cryptoconvert_pro_url );
			}
		} );

		upsellSnackbar.setActionTextColor( resources.getColor( R.color.colorAccent ) );
		upsellSnackbar.show();
	}

	private void updateTimeColors( ChangePeriod selectedTime )
	{
		// This needs an attached fragment; requireContext throws IllegalStateException when the
		// fragment is detached.
		final Resources resources = requireContext().getResources();
		final int linkColorSelected = resources.getColor( R.color.linkColorSelected );
		final int accentColor = resources.getColor( R.color.colorAccent );

		// Each case gives the accent colour to exactly one period view and the link colour to the
		// other five. A period with no case here leaves all colours unchanged.
		switch( selectedTime )
		{
			case HOURLY:
			{
				hourlyView.setTextColor( accentColor );
				dailyView.setTextColor( linkColorSelected );
				weeklyView.setTextColor( linkColorSelected );
				monthlyView.setTextColor( linkColorSelected );
				ytdView.setTextColor( linkColorSelected );
				last365View.setTextColor( linkColorSelected );
				break;
			}
			case DAILY:
			{
				hourlyView.setTextColor( linkColorSelected );
				dailyView.setTextColor( accentColor );
				weeklyView.setTextColor( linkColorSelected );
				monthlyView.setTextColor( linkColorSelected );
				ytdView.setTextColor( linkColorSelected );
				last365View.setTextColor( linkColorSelected );
				break;
			}
			case WEEKLY:
			{
				hourlyView.setTextColor( linkColorSelected );
				dailyView.setTextColor( linkColorSelected );
				weeklyView.setTextColor( accentColor );
				monthlyView.setTextColor( linkColorSelected );
				ytdView.setTextColor( linkColorSelected );
				last365View.setTextColor( linkColorSelected );
				break;
			}
			case MONTHLY:
			{
				hourlyView.setTextColor( resources.getColor( R.color.linkColorSelected ) );
				dailyView.setTextColor( linkColorSelected );
				weeklyView.setTextColor( linkColorSelected );
				monthlyView.setTextColor( accentColor );
				ytdView.setTextColor( linkColorSelected );
				last365View.setTextColor( linkColorSelected );
				break;
			}
			case YEAR_TO_DATE:
			{
				hourlyView.setTextColor( linkColorSelected );
				dailyView.setTextColor( linkColorSelected );
				weeklyView.setTextColor( linkColorSelected );
				monthlyView.setTextColor( linkColorSelected );
				ytdView.setTextColor( accentColor );
				last365View.setTextColor( linkColorSelected );
				break;
			}
			case LAST_365:
			{
				hourlyView.setTextColor( linkColorSelected );
				dailyView.setTextColor( linkColorSelected );
				weeklyView.setTextColor( linkColorSelected );
				monthlyView.setTextColor( linkColorSelected );
				ytdView.setTextColor( linkColorSelected );
				last365View.setTextColor( accentColor );
				break;
			}
		}
	}

	private void updateMinimumPriceLabel( double minimumValue )
	{
		TextView label = rootView.findViewById( R.id.movers_shakers_minimum_price_value );
		// The formatter receives the double parameter, which shadows the field of the same name.
		label.setText( NumberFormatter.formatCurrencyAmount( minimumValue ) );
	}

	private void updateListVisibility( boolean isEmpty, MoverType type )
	{
		TextView textView = rootView.findViewById( R.id.movers_empty_list_message );
		RecyclerView recyclerView = rootView.findViewById( R.id.movers_list );

		if( isEmpty )
		{
			// The list is made INVISIBLE rather than hidden through ViewUtils, while the empty
			// message is shown in its place.
			recyclerView.setVisibility( View.INVISIBLE );
			ViewUtils.show( textView );
			return;
		}

		ViewUtils.hide( textView );
		ViewUtils.show( recyclerView );
	}

	private void populateList( ArrayList<Currency> moversList )
	{
		Log.d( "MoversShakerTabFragment", "initMoversShakersList() called. winnersList valid collection? " + CollectionUtils.isNotEmpty( moversList ) );

		// Guard against this not being ready.  This may be called from changeTimePeriod to update a list that is being displayed.
		if( rootView != null )
		{
			final Context context = rootView.getContext();

			// For an empty or null list, only the empty message is shown, and the adapter set
			// earlier stays attached to the now invisible list.
			if( CollectionUtils.isNotEmpty( moversList ) )
			{
				updateListVisibility( false, moverType );

				// Every non-empty load builds a new layout manager and adapter rather than
				// updating the old ones.
				recyclerView = rootView.findViewById( R.id.movers_list );
				recyclerView.setLayoutManager( new LinearLayoutManager( context ) );
				// The adapter receives timePeriod, which changeTimePeriod has already set to the
				// period of this query.
				adapter = new MoversShakersAdapter( getActivity(), timePeriod, moversList );
				recyclerView.setAdapter( adapter );
			}
			else
			{
				updateListVisibility( true, moverType );
			}
		}
	}

	/**
	 * Called when the user changes periods or applies the controls; reloads the list from the database.
	 *
	 * @param changePeriod  - The various periods of changes, ie Weekly, Monthly.
	 */
	private void changeTimePeriod( ChangePeriod changePeriod, double minimumValue, boolean searchByPercent )
	{
		Log.d( "MoversShakerTabFragment", "changeTimePeriod() - minimumValue: " + minimumValue + " isSearchByPercent: " + searchByPercent );
		// This must be assigned before populateList runs, because the adapter is built from the
		// field and not from the parameter.
		timePeriod = changePeriod;			// save for use later

		updateTimeColors( timePeriod );	// Color the selected time period

		CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance( requireContext() );
		// The parameters shadow the fields of the same name. Callers pass the fields, so the query
		// reflects the current slider and metric state, for example WEEKLY, 5.0, percent, WINNERS.
		ArrayList<Currency> moversList = dbHelper.getMoversShakers( timePeriod, minimumValue, searchByPercent, moverType );

		populateList( moversList );
	}
	/**
	 * The same reload path is shared by all six period views and differs only in the captured
	 * period.
	 */
	private View.OnClickListener timePeriodClickListener( ChangePeriod changePeriod )
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				// Tapping the already selected period still queries the database again and
				// rebuilds the list.
				changeTimePeriod( changePeriod, minimumValue, searchByPercent );
			}
		};
	}
}
