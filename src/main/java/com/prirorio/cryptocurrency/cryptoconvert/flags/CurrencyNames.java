/*
 * Builds a fixed lookup from three-letter currency codes to English display names, filled once
 * when the class is first initialized and then published as a read-only map. Callers read it with
 * currencyNames.get(code), which returns null for any code not listed. Nothing can add or change
 * entries afterwards, because every write through the published map throws
 * UnsupportedOperationException.
 */
package com.prirorio.cryptocurrency.cryptoconvert.flags;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CurrencyNames {

/**
 * Assigned exactly once, at the end of the static block, so any reader sees the complete table.
 */
public static final Map<String, String> currencyNames;

static {

	// Staging map filled here and then wrapped. No other reference to it escapes the block, so the
	// wrapper is the only way to reach the entries.
	Map<String, String> names = new HashMap<>();

	// Keys are upper-case codes and HashMap lookups are case-sensitive, so "eur" finds nothing. A
	// second put with an existing key would silently replace the earlier name, because HashMap
	// keeps one value per key.
	names.put("EUR", "Euro");
	names.put("AED", "United Arab Emirates Dirham");
	names.put("AUD", "Australian Dollar");
	names.put("GBP", "British Pound");
	names.put("JPY", "Japan Yen");
	names.put("BGN", "Bulgarian Lev");
	names.put("BRL", "Brazilian Real");
	names.put("CAD", "Canadian Dollar");
	names.put("CHF", "Swiss Franc");
	names.put("CNY", "Chinese Yuan");
	names.put("CZK", "Czech Koruna");
	names.put("DKK", "Danish Krone");
	names.put("HKD", "Hong Kong Dollar");
	names.put("HRK", "Croatian Kuna");
	names.put("HUF", "Hungarian Forint");
	names.put("IDR", "Indonesian Rupiah");
	names.put("ILS", "Israeli New Shekel");
	names.put("INR", "Indian Rupee");
	names.put("KRW", "South Korean Won");
	names.put("MXN", "Mexican Peso");
	names.put("MYR", "Malaysian Ringgit");
	names.put("NOK", "Norwegian Krone");
	names.put("NZD", "New Zealand Dollar");
	names.put("PHP", "Philippine Piso");
	names.put("PLN", "Polish Zloty");
	names.put("RON", "Romanian Leu");
	names.put("RUB", "Russian Ruble");
	names.put("SEK", "Swedish Krona");
	names.put("SGD", "Singapore Dollar");
	names.put("THB", "Thai Baht");
	names.put("TRY", "Turkish Lira");
	names.put("ZAR", "South African Rand");
	// Names from here on are stored in a shorter, mostly country-first form. The text is shown
	// exactly as stored, so any wording change here shows up directly in the UI.
	names.put("AFN", "Afghan Afghani");
	names.put("AMD", "Armenia Dram");
	names.put("ALL", "Albania Lek");
	names.put("ANG", "NL Antilles Guilder");
	names.put("AOA", "Angola Kwanza");
	names.put("ARS", "Argentina Peso");
	names.put("AWG", "Aruba Florin");
	names.put("AZN", "Azerbaijan New Manat");
	names.put("BAM", "Bosnia Mark");
	names.put("BBD", "Barbados Dollar");
	names.put("BDT", "Bangladesh Taka");
	names.put("BHD", "Bahrain Dinar");
	names.put("BIF", "Burundi Franc");
	names.put("BMD", "Bermuda Dollar");
	names.put("BND", "Brunei Dollar");
	names.put("BOB", "Bolivia Boliviano");
	names.put("BSD", "Bahamas Dollar");
	names.put("BTN", "Bhutan Ngultrum");
	names.put("BWP", "Botswana Pula");
	// BYN and BYR are separate keys, so both codes resolve, each to its own name.
	names.put("BYN", "Belarusian Ruble");
	names.put("BYR", "Belarus Ruble");
	names.put("BZD", "Belize Dollar");
	names.put("CDF", "Congo Franc");
	names.put("CLF", "Chilean Unidad de Fomento");
	names.put("CLP", "Chili Peso");
	names.put("COP", "Colombia Peso");
	names.put("CRC", "Costa Rica Colon");
	names.put("CUC", "Cuba Convertible Peso");
	names.put("CUP", "Cuba Peso");
	names.put("CVE", "Cape Verde Escudo");
	names.put("DJF", "Djibouti Franc");
	names.put("DOP", "Dominican Republich Peso");
	names.put("DZD", "Algeria Dinar");
	names.put("EGP", "Egypt Pound");
	names.put("ERN", "Nakfa");
	names.put("ETB", "Ethiopia Birr");
	names.put("FJD", "Fiji Dollar");
	names.put("FKP", "Falkland Islands Pound");
	names.put("GEL", "Georgia Lari");
	names.put("GGP", "Guernsey Pound");
	names.put("GHS", "Ghana New Cedi");
	names.put("GIP", "Gibraltar Pound");
	names.put("GMD", "Gambia Dalasi");
	names.put("GNF", "Guinea Franc");
	names.put("GTQ", "Guatemala Quetzal");
	names.put("GYD", "Guyana Dollar");
	names.put("HNL", "Honduras Lempira");
	names.put("HTG", "Haiti Gourde");
	names.put("IMP", "Manx Pound");
	names.put("IQD", "Iraq Dinar");
	names.put("IRR", "Iran Rial");
	names.put("ISK", "Iceland Krona");
	names.put("JEP", "Jersey Pound");
	names.put("JMD", "Jamaica Dollar");
	names.put("JOD", "Jordan Dinar");
	names.put("KES", "Kenya Shilling");
	names.put("KGS", "Kyrgyzstan Som");
	names.put("KHR", "Cambodia Riel");
	names.put("KMF", "Comoros Franc");
	names.put("KPW", "North Korea Won");
	names.put("KWD", "Kuwait Dinar");
	names.put("KYD", "Cayman Islands Dollar");
	names.put("KZT", "Kazakhstan Tenge");
	names.put("LAK", "Laos Kip");
	names.put("LBP", "Lebanon Pound");
	names.put("LKR", "Sri Lanka Rupee");
	names.put("LRD", "Liberia Dollar");
	names.put("LSL", "Lesotho Loti");
	names.put("LTL", "Lithuania Litas");
	names.put("LVL", "Latvia Lats");
	names.put("LYD", "Libya Dinar");
	names.put("MAD", "Morocco Dirham");
	names.put("MDL", "Moldova Leu");
	names.put("MGA", "Malagasy Ariary");
	names.put("MKD", "Macedonia Denar");
	names.put("MMK", "Myanmar Kyat");
	names.put("MNT", "Mongolia Tugrik");
	names.put("MOP", "Macau Pataca");
	names.put("MRO", "Mauritania Ouguiya");
	names.put("MUR", "Mauritius Rupee");
	names.put("MVR", "Maldives Rufiyaa");
	names.put("MWK", "Malawi Kwacha");
	names.put("MZN", "Mozambique New Metical");
	names.put("NAD", "Namibia Dollar");
	names.put("NGN", "Nigeria Naira");
	names.put("NIO", "Nicaragua Cordoba Oro");
	names.put("NPR", "Nepal Rupee");
	names.put("OMR", "Oman Rial");
	names.put("PAB", "Panama Balboa");
	names.put("PEN", "Peru Nuevo Sol");
	names.put("PGK", "Papua New Guinea Kina");
	names.put("PKR", "Pakistan Rupee");
	names.put("PYG", "Paraguay Guarani");
	names.put("QAR", "Qatar Rial");
	names.put("RSD", "Serbia Dinar");
	names.put("RWF", "Rwanda Franc");
	names.put("SAR", "Saudi Arabia Riyal");
	names.put("SBD", "Solomon Islands Dollar");
	names.put("SCR", "Seychelles Rupee");
	names.put("SDG", "Sudan Pound");
	names.put("SHP", "St Helena Pound");
	names.put("SLL", "Sierra Leone Leone");
	names.put("SOS", "Somali Shilling");
	names.put("SRD", "Suriname Dollar");
	names.put("STD", "Sao Tome/Principe Dobra");
	names.put("SVC", "El Salvador Colon");
	names.put("SYP", "Syria Pound");
	names.put("SZL", "Swaziland Lilangeni");
	names.put("TJS", "Somoni");
	names.put("TMT", "Turkmenistan Manat");
	names.put("TOP", "Tonga Pa'anga");
	names.put("TND", "Tunisia Dinar");
	names.put("TTD", "Trinidad/Tobago Dollar");
	names.put("TWD", "Taiwan Dollar");
	names.put("TZS", "Tanzania Shilling");
	names.put("UAH", "Ukraine Hryvnia");
	// USD is listed among the other codes with no special placement. HashMap iteration order is
	// not insertion order anyway.
	names.put("USD", "United States Dollar");
	names.put("UGX", "Uganda Shilling");
	names.put("UYU", "Uruguay Peso");
	names.put("UZS", "Uzbekistan Sum");
	names.put("VES", "Venezuelan Bolívar");
	names.put("VND", "Vietnam Dong");
	names.put("VUV", "Vanuatu Vatu");
	names.put("WST", "Samoa Tala");
	names.put("XAF", "CFA Franc BEAC");
	names.put("XCD", "East Caribbean Dollar");
	names.put("XOF", "CFA Franc BCEAO");
	names.put("XPF", "CFP Franc");
	names.put("YER", "Yemen Rial");
	// ZMK and ZMW are kept as two keys, each with its own name.
	names.put("ZMK", "Zambia Kwacha");
	names.put("ZMW", "Zambian Kwacha");
	names.put("ZWL", "Zimbabwean Dollar");

	// Wraps the staging map as a read-only view. put, remove and clear on currencyNames then throw
	// instead of changing the table.
	currencyNames = Collections.unmodifiableMap(names);
}

}
