/*
 * Holds the string tags under which fragments are added to and looked up in the fragment manager,
 * so code that adds a fragment and code that finds it share one spelling.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

public class FragmentTags {

    public static String currencyPickerTag = "currency_picker";
    public static String singleModeTag = "single_mode";
    public static String multiModeTag = "multi_mode";
    public static String portfolioAddEditPopupTag = "portfolio_add_edit_popup";
    public static String portfolioDisplayControlBottomSheetTag = "portfolio_display_control_bottom_sheet";
    public static String customAdvertisementFragmentTag = "custom_advertisement_fragment";


}
