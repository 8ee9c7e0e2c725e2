/*
 * Builds a fixed lookup from three-letter fiat currency codes to Android drawable resource IDs for
 * flag icons, filled once in a static initializer when the class is first loaded. The table is
 * published through a read-only view, so callers can read it from anywhere without setup but
 * cannot add or change entries at runtime. A code with no entry yields null from get, and unboxing
 * that null into an int throws NullPointerException, so callers must handle the missing case
 * first.
 */
package com.prirorio.cryptocurrency.cryptoconvert.flags;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides static data for currency flags
 */
public class CurrencyFlags {

    /**
     * Maps the flag icon with the fiat code
     * Key: fiat code, Value: flag icon reference
     */
    public static final Map<String, Integer> flagResourceByCode;

    static {
        // A mutable HashMap is filled first and only exposed after wrapping. A HashMap keeps no
        // insertion order, so the order of the put calls below affects neither lookups nor
        // iteration order. Keys are matched exactly, so a lowercase code such as "usd" finds no
        // flag.
        Map<String, Integer> map = new HashMap<>();
        // Each put stores the int ID generated in R for a drawable. If a code were put twice, the
        // later call would silently replace the earlier value rather than fail.
        map.put("AED", R.drawable.united_arab_emirates);
        map.put("AUD", R.drawable.australia);
        map.put("BRL", R.drawable.brazil);
        map.put("BGN", R.drawable.bulgaria);
        map.put("CAD", R.drawable.canada);
        map.put("CNY", R.drawable.china);
        map.put("HRK", R.drawable.croatia);
        map.put("CZK", R.drawable.czech_republic);
        map.put("DKK", R.drawable.denmark);
        map.put("EUR", R.drawable.european_union);
        map.put("HKD", R.drawable.hong_kong);
        map.put("HUF", R.drawable.hungary);
        map.put("INR", R.drawable.india);
        map.put("IDR", R.drawable.indonesia);
        map.put("ILS", R.drawable.israel);
        map.put("JPY", R.drawable.japan);
        map.put("MYR", R.drawable.malaysia);
        map.put("MXN", R.drawable.mexico);
        map.put("NZD", R.drawable.new_zealand);
        map.put("NOK", R.drawable.norway);
        map.put("PHP", R.drawable.philippines);
        map.put("PLN", R.drawable.poland);
        map.put("RON", R.drawable.romania);
        map.put("RUB", R.drawable.russia);
        map.put("SGD", R.drawable.singapore);
        map.put("ZAR", R.drawable.south_africa);
        map.put("KRW", R.drawable.south_korea);
        map.put("SEK", R.drawable.sweden);
        map.put("CHF", R.drawable.switzerland);
        map.put("TRY", R.drawable.turkey);
        map.put("GBP", R.drawable.united_kingdom);
        // Values are plain int IDs, not loaded images; turning one into a drawable is left to a
        // caller with access to Android resources.
        map.put("USD", R.drawable.united_states);
        // Further codes follow. Several distinct codes share one drawable, so the map is
        // many-to-one and cannot be inverted to recover a code from a flag.
        map.put("AFN", R.drawable.afghanistan);
        map.put("ALL", R.drawable.albania);
        map.put("AMD", R.drawable.armenia);
        // ANG is given the netherlands drawable rather than one of its own.
        map.put("ANG", R.drawable.netherlands);
        map.put("AOA", R.drawable.angola);
        map.put("ARS", R.drawable.argentina);
        map.put("AWG", R.drawable.aruba);
        map.put("AZN", R.drawable.azerbaijan);
        map.put("BAM", R.drawable.bosnia);
        map.put("BBD", R.drawable.barbados);
        map.put("BDT", R.drawable.bangladesh);
        map.put("BHD", R.drawable.bahrain);
        map.put("BIF", R.drawable.burundi);
        map.put("BMD", R.drawable.bermuda);
        map.put("BND", R.drawable.brunei);
        map.put("BOB", R.drawable.bolivia);
        map.put("BSD", R.drawable.bahamas);
        map.put("BTN", R.drawable.bhutan);
        map.put("BWP", R.drawable.botswana);
        // BYN and BYR both resolve to the same belarus drawable, so either code shows an identical
        // icon.
        map.put("BYN", R.drawable.belarus);
        map.put("BYR", R.drawable.belarus);
        map.put("BZD", R.drawable.belize);
        map.put("CDF", R.drawable.republic_of_the_congo);
        // CLF and CLP share the chile drawable, just as CUC and CUP below share cuba.
        map.put("CLF", R.drawable.chile);
        map.put("CLP", R.drawable.chile);
        map.put("COP", R.drawable.colombia);
        map.put("CRC", R.drawable.costa_rica);
        map.put("CUC", R.drawable.cuba);
        map.put("CUP", R.drawable.cuba);
        map.put("CVE", R.drawable.cape_verde);
        map.put("DJF", R.drawable.djibouti);
        map.put("DOP", R.drawable.dominican_republic);
        map.put("DZD", R.drawable.algeria);
        map.put("EGP", R.drawable.egypt);
        map.put("ERN", R.drawable.eritrea);
        map.put("ETB", R.drawable.ethiopia);
        map.put("FJD", R.drawable.fiji);
        map.put("FKP", R.drawable.falkland_islands);
        map.put("GEL", R.drawable.georgia);
        map.put("GGP", R.drawable.guernsey);
        map.put("GHS", R.drawable.ghana);
        map.put("GIP", R.drawable.gibraltar);
        map.put("GMD", R.drawable.gambia);
        map.put("GNF", R.drawable.guinea);
        map.put("GTQ", R.drawable.guatemala);
        map.put("GYD", R.drawable.guyana);
        map.put("HNL", R.drawable.honduras);
        map.put("HTG", R.drawable.haiti);
        map.put("IMP", R.drawable.isle_of_man);
        map.put("IQD", R.drawable.iraq);
        map.put("IRR", R.drawable.iran);
        map.put("ISK", R.drawable.iceland);
        map.put("JEP", R.drawable.jersey);
        map.put("JMD", R.drawable.jamaica);
        map.put("JOD", R.drawable.jordan);
        map.put("KES", R.drawable.kenya);
        map.put("KGS", R.drawable.kyrgyzstan);
        map.put("KHR", R.drawable.cambodia);
        map.put("KMF", R.drawable.comoros);
        map.put("KPW", R.drawable.north_korea);
        map.put("KWD", R.drawable.kuwait);
        map.put("KYD", R.drawable.cayman_islands);
        map.put("KZT", R.drawable.kazakhstan);
        map.put("LAK", R.drawable.laos);
        map.put("LBP", R.drawable.lebanon);
        map.put("LKR", R.drawable.sri_lanka);
        map.put("LRD", R.drawable.liberia);
        map.put("LSL", R.drawable.lesotho);
        map.put("LTL", R.drawable.lithuania);
        map.put("LVL", R.drawable.latvia);
        map.put("LYD", R.drawable.libya);
        map.put("MAD", R.drawable.morocco);
        map.put("MDL", R.drawable.moldova);
        map.put("MGA", R.drawable.madagascar);
        map.put("MKD", R.drawable.republic_of_macedonia);
        map.put("MMK", R.drawable.myanmar);
        map.put("MNT", R.drawable.mongolia);
        map.put("MOP", R.drawable.macao);
        map.put("MRO", R.drawable.mauritania);
        map.put("MUR", R.drawable.mauritius);
        map.put("MVR", R.drawable.maldives);
        map.put("MWK", R.drawable.malawi);
        map.put("MZN", R.drawable.mozambique);
        map.put("NAD", R.drawable.namibia);
        map.put("NGN", R.drawable.nigeria);
        map.put("NIO", R.drawable.nicaragua);
        map.put("NPR", R.drawable.nepal);
        map.put("OMR", R.drawable.oman);
        map.put("PAB", R.drawable.panama);
        map.put("PEN", R.drawable.peru);
        map.put("PGK", R.drawable.papua_new_guinea);
        map.put("PKR", R.drawable.pakistan);
        map.put("PYG", R.drawable.paraguay);
        map.put("QAR", R.drawable.qatar);
        map.put("RSD", R.drawable.serbia);
        map.put("RWF", R.drawable.rwanda);
        map.put("SAR", R.drawable.saudi_arabia);
        map.put("SBD", R.drawable.solomon_islands);
        map.put("SCR", R.drawable.seychelles);
        map.put("SDG", R.drawable.sudan);
        map.put("SHP", R.drawable.st_helena);
        map.put("SLL", R.drawable.sierra_leone);
        map.put("SOS", R.drawable.somalia);
        map.put("SRD", R.drawable.suriname);
        map.put("STD", R.drawable.sao_tome_and_principe);
        map.put("SVC", R.drawable.salvador);
        map.put("SYP", R.drawable.syria);
        map.put("SZL", R.drawable.swaziland);
        map.put("TJS", R.drawable.tajikistan);
        map.put("TMT", R.drawable.turkmenistan);
        map.put("TND", R.drawable.tunisia);
        map.put("THB", R.drawable.thailand);
        map.put("TOP", R.drawable.tonga);
        map.put("TTD", R.drawable.trinidad_and_tobago);
        map.put("TWD", R.drawable.taiwan);
        map.put("TZS", R.drawable.tanzania);
        map.put("UAH", R.drawable.ukraine);
        map.put("UGX", R.drawable.uganda);
        map.put("UYU", R.drawable.uruguay);
        map.put("UZS", R.drawable.uzbekistan);
        map.put("VES", R.drawable.venezuela);
        map.put("VND", R.drawable.vietnam);
        map.put("VUV", R.drawable.vanuatu);
        map.put("WST", R.drawable.samoa);
        // XAF, XCD, XOF and XPF are each tied to a single drawable (ivory_coast,
        // st_vincent_and_the_grenadines, niger and french_polynesia), so one flag stands for each
        // of these codes.
        map.put("XAF", R.drawable.ivory_coast);
        map.put("XCD", R.drawable.st_vincent_and_the_grenadines);
        map.put("XOF", R.drawable.niger);
        map.put("XPF", R.drawable.french_polynesia);
        map.put("YER", R.drawable.yemen);
        // ZMK and ZMW are both kept and both map to zambia, so either code still finds a flag.
        map.put("ZMK", R.drawable.zambia);
        map.put("ZMW", R.drawable.zambia);
        map.put("ZWL", R.drawable.zimbabwe);
        // Wrapping makes the public field a read-only view, so any put, remove or clear on
        // flagResourceByCode throws UnsupportedOperationException. The local map is not referenced
        // after this line, so the view is the only path to the data.
        flagResourceByCode = Collections.unmodifiableMap(map);
    }

}
